/*
 * A modal Swing dialog edits the lower and upper bound of each criterion in a lotto-football sign
 * condition, and it can count how many single grids pass that condition. The constructor lays out
 * paired Min/Max spinners in five titled groups. It limits each pair to the bounds held by a fresh
 * condition that carries the same repartition, then loads the edited condition's current values.
 * UpdateData copies values in either direction between the spinners and the caller's condition
 * object, which the dialog changes in place. Filtering copies the spinners into the condition,
 * runs the count on a worker thread behind a progress dialog, and shows the result in a read-only
 * field.
 */
package com.qualaza.pfep.ui.grid.filter;

import com.qualaza.lib.business.model.Filter;
import com.qualaza.lib.business.model.lotofoot.LotoFootCondition;
import com.qualaza.lib.business.model.lotofoot.LotoFootGridFactoryHelper;
import com.qualaza.lib.business.model.lotofoot.LotoFootGridPercentage;
import com.qualaza.lib.business.model.lotofoot.SingleLotoFootGrid;
import com.qualaza.lib.ui.ResourceManager;
import com.qualaza.lib.ui.dialog.DialogProgress;
import com.qualaza.lib.ui.laf.ButtonFactory;
import com.qualaza.lib.ui.laf.CustomTitledBorder;
import com.qualaza.lib.ui.laf.LookAndFeelManager;
import com.qualaza.lib.ui.toolbox.CancellableDialog;
import com.qualaza.lib.ui.toolbox.DialogUtilities;
import com.qualaza.lib.ui.toolbox.ImageUtilities;
import com.qualaza.pfep.ui.ResourceKeyApp;

import java.awt.BorderLayout;
import java.awt.Container;
import java.awt.Dialog;
import java.awt.FlowLayout;
import java.awt.GridLayout;
import java.awt.Window;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import javax.swing.JButton;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JSpinner;
import javax.swing.JTextField;
import javax.swing.SpinnerNumberModel;
import javax.swing.border.EmptyBorder;

/**
 * Only the cancel button sets the inherited cancelled flag. Validate and the filter button both
 * write spinner values straight into the caller's condition, so if the user filters and then
 * cancels, the condition still holds the values used for the filter. The dialog is the
 * ActionListener for all four buttons and tells them apart by event source.
 */
public class DialogCondition1X2 extends CancellableDialog implements ActionListener
{
	/**
	 * The condition is edited in place: mConditionMin holds the lower bound of each criterion and
	 * mConditionMax the upper bound, and each spinner pair maps one to one onto the matching field
	 * of both.
	 */
	private LotoFootCondition mLotoFootCondition;
	/**
	 * The dialog never reads this array itself; it only hands the array and mNbSingleGrids
	 * together to GetNbFilteredSingleGrids.
	 */
	private SingleLotoFootGrid[] mSingleLotoFootGrids;
	/**
	 * mNbFilteredGrids is -1 until a count is known, and UpdateData shows "..." for any negative
	 * value. The worker thread in OnButtonFilterGrid writes it, and a reset sets it to
	 * mNbSingleGrids.
	 */
	private int mNbSingleGrids, mNbFilteredGrids;

	private JButton buttonResetCondition;
	private JButton buttonFilterGrid;

	private JButton validate, cancel;

	/**
	 * This read-only result field is eight columns wide and starts as "...", matching the -1
	 * sentinel.
	 */
	private JTextField mNbFilteredGrid;

	/**
	 * Going by UpdateData, Sign1/SignX/Sign2 map to nbHome/nbDraw/nbAway, and Cons1/ConsX/Cons2
	 * map to nbConsecutiveHome/Draw/Away.
	 */
	private JSpinner mSpinSign1Min;
	private JSpinner mSpinSign1Max;

	private JSpinner mSpinSignXMin;
	private JSpinner mSpinSignXMax;

	private JSpinner mSpinSign2Min;
	private JSpinner mSpinSign2Max;

	private JSpinner mSpinCons1Min;
	private JSpinner mSpinCons1Max;

	private JSpinner mSpinConsXMin;
	private JSpinner mSpinConsXMax;

	private JSpinner mSpinCons2Min;
	private JSpinner mSpinCons2Max;

	/**
	 * Altern, Sym and Diag map to nbAlternance, nbSymetrical and nbDiagonal; Paire, Tierce and
	 * Quarte map to nbPaire, nbTierce and nbQuarte.
	 */
	private JSpinner mSpinAlternMin;
	private JSpinner mSpinAlternMax;

	private JSpinner mSpinSymMin;
	private JSpinner mSpinSymMax;

	private JSpinner mSpinDiagMin;
	private JSpinner mSpinDiagMax;

	private JSpinner mSpinPaireMin;
	private JSpinner mSpinPaireMax;

	private JSpinner mSpinTierceMin;
	private JSpinner mSpinTierceMax;

	private JSpinner mSpinQuarteMin;
	private JSpinner mSpinQuarteMax;

	/**
	 * Vert, Orange and Rouge map to nbVert, nbOrange and nbRouge, and the constructor disables
	 * these six spinners when the repartition reports isNull().
	 */
	private JSpinner mSpinVertMin;
	private JSpinner mSpinVertMax;

	private JSpinner mSpinOrangeMin;
	private JSpinner mSpinOrangeMax;

	private JSpinner mSpinRougeMin;
	private JSpinner mSpinRougeMax;

	public DialogCondition1X2( Window parent, LotoFootCondition lotoFootCondition, SingleLotoFootGrid[] singleGrids, int nbSingleGrids )
	{
		super( parent, ResourceManager.getString( ResourceKeyApp.CONDITION1X2_DIALOG_TITLE ), Dialog.ModalityType.APPLICATION_MODAL );

		mLotoFootCondition = lotoFootCondition;
		mSingleLotoFootGrids = singleGrids;
		mNbSingleGrids = nbSingleGrids;
		// The -1 sentinel makes the first UpdateData(false) show "..." instead of a count.
		mNbFilteredGrids = -1;

		// A JSpinner built with no arguments gets an unbounded SpinnerNumberModel holding Integer
		// 0; SetRange depends on this when it casts the model.
		mSpinSign1Min = new JSpinner();
		mSpinSign1Max = new JSpinner();

		mSpinSignXMin = new JSpinner();
		mSpinSignXMax = new JSpinner();

		mSpinSign2Min = new JSpinner();
		mSpinSign2Max = new JSpinner();

		mSpinCons1Min = new JSpinner();
		// The three consecutive-sign pairs start at 1 rather than 0. The UpdateData(false) call at
		// the end of the constructor overwrites all of these starting values.
		mSpinCons1Min.setValue( 1 );
		mSpinCons1Max = new JSpinner();
		mSpinCons1Max.setValue( 1 );

		mSpinConsXMin = new JSpinner();
		mSpinConsXMin.setValue( 1 );
		mSpinConsXMax = new JSpinner();
		mSpinConsXMax.setValue( 1 );

		mSpinCons2Min = new JSpinner();
		mSpinCons2Min.setValue( 1 );
		mSpinCons2Max = new JSpinner();
		mSpinCons2Max.setValue( 1 );

		mSpinAlternMin = new JSpinner();
		mSpinAlternMax = new JSpinner();

		mSpinSymMin = new JSpinner();
		mSpinSymMax = new JSpinner();

		mSpinDiagMin = new JSpinner();
		mSpinDiagMax = new JSpinner();

		mSpinPaireMin = new JSpinner();
		mSpinPaireMax = new JSpinner();

		mSpinTierceMin = new JSpinner();
		mSpinTierceMax = new JSpinner();

		mSpinQuarteMin = new JSpinner();
		mSpinQuarteMax = new JSpinner();

		mSpinVertMin = new JSpinner();
		mSpinVertMax = new JSpinner();

		mSpinOrangeMin = new JSpinner();
		mSpinOrangeMax = new JSpinner();

		mSpinRougeMin = new JSpinner();
		mSpinRougeMax = new JSpinner();

		buttonResetCondition = new JButton( ResourceManager.getString( ResourceKeyApp.BUTTON_RESET_CONDITION ) );
		// The reset button gets its icon directly, while the filter button comes from
		// ButtonFactory with a normal and a greyed icon.
		buttonResetCondition.setIcon( ImageUtilities.getIcon( "lib/images/new/btn_annuler.png" ) );
		buttonFilterGrid = ButtonFactory.getBlueButton(
				ResourceManager.getString( ResourceKeyApp.BUTTON_FILTER_GRID ),
				ImageUtilities.getIcon( "main/images/new/btn_calculer.png" ),
				ImageUtilities.getIcon( "main/images/new/btn_calculer_greyed.png" ) );

		validate = ButtonFactory.getValidateButton();
		cancel = ButtonFactory.getCancelButton();

		mNbFilteredGrid = new JTextField( "...", 8 );
		mNbFilteredGrid.setEditable( false );
		mNbFilteredGrid.setHorizontalAlignment( JTextField.CENTER );
		mNbFilteredGrid.setBackground( LookAndFeelManager.mainPanelBackgroundColor );

		Container cont = this.getContentPane();

		JPanel mainPanel = new JPanel( new BorderLayout( 5, 5 ) );

		mainPanel.setBackground( LookAndFeelManager.mainPanelBackgroundColor );

		mainPanel.setBorder( new EmptyBorder( 10, 10, 10, 10 ) );

		// The whole content sits in a scroll pane, so all five groups can still be reached if the
		// window ends up smaller than its packed size.
		cont.add( new JScrollPane( mainPanel ) );

		// Five rows hold one titled group each, and GridLayout gives every group the same height.
		JPanel paramPanel = new JPanel( new java.awt.GridLayout( 5, 1, 5, 5 ) );

		JPanel paramPanel1 = new JPanel( new BorderLayout( 5, 5 ) );
		paramPanel1.setBorder( CustomTitledBorder.getOptionBorder( ResourceManager.getString( ResourceKeyApp.GROUP_NUMBER_OF_1X2 ) ) );
		// The label column has four rows with a blank first row, so each label lines up with its
		// spinner row below the Min/Max header cells in the east grid.
		JPanel tmp = new JPanel( new GridLayout( 4, 1, 5, 5 ) );
		tmp.setBackground( LookAndFeelManager.mainPanelBackgroundColor );
		tmp.add( new JLabel() );
		tmp.add( new JLabel( ResourceManager.getString( ResourceKeyApp.STATIC_NUMBER_OF_HOME_SIGN ) ) );
		tmp.add( new JLabel( ResourceManager.getString( ResourceKeyApp.STATIC_NUMBER_OF_DRAW_SIGN ) ) );
		tmp.add( new JLabel( ResourceManager.getString( ResourceKeyApp.STATIC_NUMBER_OF_AWAY_SIGN ) ) );
		paramPanel1.add( tmp, "Center" );
		// GridLayout fills this 4x2 grid row by row, left to right: first the Min and Max headers,
		// then a Min and a Max spinner for each criterion. Changing the add order therefore
		// changes which spinner sits under which header.
		tmp = new JPanel( new GridLayout( 4, 2, 0, 0 ) );
		tmp.setBackground( LookAndFeelManager.mainPanelBackgroundColor );
		tmp.add( new StaticLabel( ResourceManager.getString( ResourceKeyApp.STATIC_MIN ) ) );
		tmp.add( new StaticLabel( ResourceManager.getString( ResourceKeyApp.STATIC_MAX ) ) );
		tmp.add( mSpinSign1Min );
		tmp.add( mSpinSign1Max );
		tmp.add( mSpinSignXMin );
		tmp.add( mSpinSignXMax );
		tmp.add( mSpinSign2Min );
		tmp.add( mSpinSign2Max );
		paramPanel1.add( tmp, "East" );

		JPanel paramPanel2 = new JPanel( new BorderLayout( 5, 5 ) );
		paramPanel2.setBorder( CustomTitledBorder.getOptionBorder( ResourceManager.getString( ResourceKeyApp.GROUP_NUMBER_OF_CONSECUTIVE_1X2 ) ) );
		tmp = new JPanel( new GridLayout( 4, 1, 5, 5 ) );
		tmp.setBackground( LookAndFeelManager.mainPanelBackgroundColor );
		tmp.add( new JLabel() );
		tmp.add( new JLabel( ResourceManager.getString( ResourceKeyApp.STATIC_NUMBER_OF_CONSECUTIVE_HOME ) ) );
		tmp.add( new JLabel( ResourceManager.getString( ResourceKeyApp.STATIC_NUMBER_OF_CONSECUTIVE_DRAW ) ) );
		tmp.add( new JLabel( ResourceManager.getString( ResourceKeyApp.STATIC_NUMBER_OF_CONSECUTIVE_AWAY ) ) );
		paramPanel2.add( tmp, "Center" );
		tmp = new JPanel( new GridLayout( 4, 2, 0, 0 ) );
		tmp.setBackground( LookAndFeelManager.mainPanelBackgroundColor );
		tmp.add( new StaticLabel( ResourceManager.getString( ResourceKeyApp.STATIC_MIN ) ) );
		tmp.add( new StaticLabel( ResourceManager.getString( ResourceKeyApp.STATIC_MAX ) ) );
		tmp.add( mSpinCons1Min );
		tmp.add( mSpinCons1Max );
		tmp.add( mSpinConsXMin );
		tmp.add( mSpinConsXMax );
		tmp.add( mSpinCons2Min );
		tmp.add( mSpinCons2Max );
		paramPanel2.add( tmp, "East" );

		JPanel paramPanel3 = new JPanel( new BorderLayout( 5, 5 ) );
		paramPanel3.setBorder( CustomTitledBorder.getOptionBorder( ResourceManager.getString( ResourceKeyApp.GROUP_REPARTITION_1X2 ) ) );
		tmp = new JPanel( new GridLayout( 4, 1, 5, 5 ) );
		tmp.setBackground( LookAndFeelManager.mainPanelBackgroundColor );
		tmp.add( new JLabel() );
		tmp.add( new JLabel( ResourceManager.getString( ResourceKeyApp.STATIC_NB_SIGN_ALTERNANCE ) ) );
		tmp.add( new JLabel( ResourceManager.getString( ResourceKeyApp.STATIC_NB_SYMETRICAL_SIGN ) ) );
		tmp.add( new JLabel( ResourceManager.getString( ResourceKeyApp.STATIC_NB_DIAGONALS ) ) );
		paramPanel3.add( tmp, "Center" );
		tmp = new JPanel( new GridLayout( 4, 2, 0, 0 ) );
		tmp.setBackground( LookAndFeelManager.mainPanelBackgroundColor );
		tmp.add( new StaticLabel( ResourceManager.getString( ResourceKeyApp.STATIC_MIN ) ) );
		tmp.add( new StaticLabel( ResourceManager.getString( ResourceKeyApp.STATIC_MAX ) ) );
		tmp.add( mSpinAlternMin );
		tmp.add( mSpinAlternMax );
		tmp.add( mSpinSymMin );
		tmp.add( mSpinSymMax );
		tmp.add( mSpinDiagMin );
		tmp.add( mSpinDiagMax );
		paramPanel3.add( tmp, "East" );

		JPanel paramPanel4 = new JPanel( new BorderLayout( 5, 5 ) );
		paramPanel4.setBorder( CustomTitledBorder.getOptionBorder( ResourceManager.getString( ResourceKeyApp.GROUP_PAIRE_TIERCE_QUARTE ) ) );
		tmp = new JPanel( new GridLayout( 4, 1, 5, 5 ) );
		tmp.setBackground( LookAndFeelManager.mainPanelBackgroundColor );
		tmp.add( new JLabel() );
		tmp.add( new JLabel( ResourceManager.getString( ResourceKeyApp.STATIC_NB_PAIRES ) ) );
		tmp.add( new JLabel( ResourceManager.getString( ResourceKeyApp.STATIC_NB_TIERCE ) ) );
		tmp.add( new JLabel( ResourceManager.getString( ResourceKeyApp.STATIC_NB_QUARTE ) ) );
		paramPanel4.add( tmp, "Center" );
		tmp = new JPanel( new GridLayout( 4, 2, 0, 0 ) );
		tmp.setBackground( LookAndFeelManager.mainPanelBackgroundColor );
		tmp.add( new StaticLabel( ResourceManager.getString( ResourceKeyApp.STATIC_MIN ) ) );
		tmp.add( new StaticLabel( ResourceManager.getString( ResourceKeyApp.STATIC_MAX ) ) );
		tmp.add( mSpinPaireMin );
		tmp.add( mSpinPaireMax );
		tmp.add( mSpinTierceMin );
		tmp.add( mSpinTierceMax );
		tmp.add( mSpinQuarteMin );
		tmp.add( mSpinQuarteMax );
		paramPanel4.add( tmp, "East" );

		JPanel paramPanel5 = new JPanel( new BorderLayout( 5, 5 ) );
		paramPanel5.setBorder( CustomTitledBorder.getOptionBorder( ResourceManager.getString( ResourceKeyApp.GROUP_VERT_ORANGE_ROUGE ) ) );
		tmp = new JPanel( new GridLayout( 4, 1, 5, 5 ) );
		tmp.setBackground( LookAndFeelManager.mainPanelBackgroundColor );
		tmp.add( new JLabel() );
		tmp.add( new JLabel( ResourceManager.getString( ResourceKeyApp.STATIC_NB_VERT ) ) );
		tmp.add( new JLabel( ResourceManager.getString( ResourceKeyApp.STATIC_NB_ORANGE ) ) );
		tmp.add( new JLabel( ResourceManager.getString( ResourceKeyApp.STATIC_NB_ROUGE ) ) );
		paramPanel5.add( tmp, "Center" );
		tmp = new JPanel( new GridLayout( 4, 2, 0, 0 ) );
		tmp.setBackground( LookAndFeelManager.mainPanelBackgroundColor );
		tmp.add( new StaticLabel( ResourceManager.getString( ResourceKeyApp.STATIC_MIN ) ) );
		tmp.add( new StaticLabel( ResourceManager.getString( ResourceKeyApp.STATIC_MAX ) ) );
		tmp.add( mSpinVertMin );
		tmp.add( mSpinVertMax );
		tmp.add( mSpinOrangeMin );
		tmp.add( mSpinOrangeMax );
		tmp.add( mSpinRougeMin );
		tmp.add( mSpinRougeMax );
		paramPanel5.add( tmp, "East" );

		// These spinners are only disabled. UpdateData still copies them to and from the condition
		// in both directions.
		if ( lotoFootCondition.getRepartition().isNull() )
		{
			mSpinVertMin.setEnabled( false );
			mSpinVertMax.setEnabled( false );
			mSpinOrangeMin.setEnabled( false );
			mSpinOrangeMax.setEnabled( false );
			mSpinRougeMin.setEnabled( false );
			mSpinRougeMax.setEnabled( false );
		}

		paramPanel.add( paramPanel1 );
		paramPanel.add( paramPanel2 );
		paramPanel.add( paramPanel3 );
		paramPanel.add( paramPanel4 );
		paramPanel.add( paramPanel5 );

		JPanel resultPanel = new JPanel( new BorderLayout( 5, 5 ) );

		JPanel buttonPanel = new JPanel( new java.awt.GridLayout( 1, 2, 5, 5 ) );
		buttonPanel.add( buttonResetCondition );
		buttonPanel.add( buttonFilterGrid );
		resultPanel.add( buttonPanel, "Center" );
		resultPanel.add( mNbFilteredGrid, "East" );

		JPanel centerPanel = new JPanel( new BorderLayout( 5, 5 ) );

		centerPanel.setBackground( LookAndFeelManager.mainPanelBackgroundColor );
		centerPanel.setBorder( CustomTitledBorder.getMainBorder( ResourceManager.getString( ResourceKeyApp.FILTER_SIGN ) ) );
		centerPanel.add( paramPanel, "Center" );
		centerPanel.add( resultPanel, "South" );

		JPanel toolbar = new JPanel( new java.awt.FlowLayout( FlowLayout.RIGHT, 5, 5 ) );
		toolbar.setBackground( LookAndFeelManager.mainPanelBackgroundColor );
		toolbar.add( cancel );
		toolbar.add( validate );

		mainPanel.add( centerPanel, "Center" );
		mainPanel.add( toolbar, "South" );

		// Packing happens before the listeners and ranges are set; neither of those changes the
		// components' preferred sizes.
		pack();

		validate.addActionListener( this );
		cancel.addActionListener( this );
		buttonResetCondition.addActionListener( this );
		buttonFilterGrid.addActionListener( this );

		// The bounds come from a new LotoFootCondition that shares only the repartition with the
		// edited one. The spinner limits are therefore the min and max that a newly built
		// condition holds for that repartition, not the values the user last chose.
		LotoFootGridPercentage gridPercentage = mLotoFootCondition.getRepartition();
		LotoFootCondition cond = new LotoFootCondition();
		cond.setRepartition(gridPercentage);
		// ResetEdgeValue is called on the edited condition, not on cond, and it runs before
		// UpdateData(false) loads that condition's values into the spinners.
		lotoFootCondition.ResetEdgeValue();
		// Min and Max spinners of a pair get identical bounds, so nothing here keeps Min at or
		// below Max. For instance, if cond held 0 and 4 for nbDiagonal, both diagonal spinners
		// would accept any value from 0 to 4.
		SetRange( mSpinSymMin, cond.mConditionMin.nbSymetrical, cond.mConditionMax.nbSymetrical );
		SetRange( mSpinSymMax, cond.mConditionMin.nbSymetrical, cond.mConditionMax.nbSymetrical );
		SetRange( mSpinDiagMax, cond.mConditionMin.nbDiagonal, cond.mConditionMax.nbDiagonal );
		SetRange( mSpinDiagMin, cond.mConditionMin.nbDiagonal, cond.mConditionMax.nbDiagonal );
		SetRange( mSpinCons1Min, cond.mConditionMin.nbConsecutiveHome, cond.mConditionMax.nbConsecutiveHome );
		SetRange( mSpinCons1Max, cond.mConditionMin.nbConsecutiveHome, cond.mConditionMax.nbConsecutiveHome );
		SetRange( mSpinConsXMin, cond.mConditionMin.nbConsecutiveDraw, cond.mConditionMax.nbConsecutiveDraw );
		SetRange( mSpinConsXMax, cond.mConditionMin.nbConsecutiveDraw, cond.mConditionMax.nbConsecutiveDraw );
		SetRange( mSpinCons2Min, cond.mConditionMin.nbConsecutiveAway, cond.mConditionMax.nbConsecutiveAway );
		SetRange( mSpinCons2Max, cond.mConditionMin.nbConsecutiveAway, cond.mConditionMax.nbConsecutiveAway );
		SetRange( mSpinAlternMax, cond.mConditionMin.nbAlternance, cond.mConditionMax.nbAlternance );
		SetRange( mSpinAlternMin, cond.mConditionMin.nbAlternance, cond.mConditionMax.nbAlternance );
		SetRange( mSpinSignXMin, cond.mConditionMin.nbDraw, cond.mConditionMax.nbDraw );
		SetRange( mSpinSignXMax, cond.mConditionMin.nbDraw, cond.mConditionMax.nbDraw );
		SetRange( mSpinSign2Max, cond.mConditionMin.nbAway, cond.mConditionMax.nbAway );
		SetRange( mSpinSign2Min, cond.mConditionMin.nbAway, cond.mConditionMax.nbAway );
		SetRange( mSpinSign1Max, cond.mConditionMin.nbHome, cond.mConditionMax.nbHome );
		SetRange( mSpinSign1Min, cond.mConditionMin.nbHome, cond.mConditionMax.nbHome );
		SetRange( mSpinPaireMin, cond.mConditionMin.nbPaire, cond.mConditionMax.nbPaire );
		SetRange( mSpinPaireMax, cond.mConditionMin.nbPaire, cond.mConditionMax.nbPaire );
		SetRange( mSpinTierceMax, cond.mConditionMin.nbTierce, cond.mConditionMax.nbTierce );
		SetRange( mSpinTierceMin, cond.mConditionMin.nbTierce, cond.mConditionMax.nbTierce );
		SetRange( mSpinQuarteMax, cond.mConditionMin.nbQuarte, cond.mConditionMax.nbQuarte );
		SetRange( mSpinQuarteMin, cond.mConditionMin.nbQuarte, cond.mConditionMax.nbQuarte );
		SetRange( mSpinVertMin, cond.mConditionMin.nbVert, cond.mConditionMax.nbVert );
		SetRange( mSpinVertMax, cond.mConditionMin.nbVert, cond.mConditionMax.nbVert );
		SetRange( mSpinOrangeMax, cond.mConditionMin.nbOrange, cond.mConditionMax.nbOrange );
		SetRange( mSpinOrangeMin, cond.mConditionMin.nbOrange, cond.mConditionMax.nbOrange );
		SetRange( mSpinRougeMax, cond.mConditionMin.nbRouge, cond.mConditionMax.nbRouge );
		SetRange( mSpinRougeMin, cond.mConditionMin.nbRouge, cond.mConditionMax.nbRouge );
		// The condition is loaded into the spinners and the result field only after every range is
		// in place.
		UpdateData( false );
		// A page view is reported through the client's current instance when the dialog is built.
		com.qualaza.pfep.util.QualazaLotoFootClient.getCurrent().sendPageView("condition/1x2/", "DialogCondition1X2");
	}

	/**
	 * The cast holds for spinners built with the no-argument constructor and would throw
	 * ClassCastException for one given another model type. The ints are autoboxed to Integer.
	 * SpinnerNumberModel does no bounds checking here, so a current value outside the new range
	 * stays where it is.
	 */
	private void SetRange( JSpinner mSpinner, int min, int max )
	{
		SpinnerNumberModel model = (SpinnerNumberModel)mSpinner.getModel();

		model.setMinimum( min );
		model.setMaximum( max );
	}

	@Override
	public void actionPerformed( ActionEvent e )
	{
		// The source is compared by identity against the four buttons; an event from any other
		// source falls through and does nothing.
		Object source = e.getSource();

		if ( source == cancel )
		{
			// cancelled is set before dispose so that a caller reading it after the modal dialog
			// returns can see the cancel. No spinner values are copied on this path.
			cancelled = true;
			dispose();
		}
		else if ( source == validate )
		{
			// Validate copies every spinner into the condition and then closes, without touching
			// cancelled.
			UpdateData( true );
			dispose();
		}
		else if ( source == buttonResetCondition )
		{
			OnButtonResetCondition();
		}
		else if ( source == buttonFilterGrid )
		{
			OnButtonFilterGrid();
		}
	}

	void OnButtonFilterGrid()
	{
		// The spinners are copied into the condition first so that the count uses the bounds on
		// screen. This write stays in the caller's condition object whatever the user does
		// afterwards.
		UpdateData( true );

		// The progress dialog is owned by this dialog, passed to the counting call as its progress
		// listener, and disposed by the worker once the call returns.
		final DialogProgress progressListener = new DialogProgress( this );

		Thread workerThread = new Thread()
		{
			@Override
			public void run()
			{
				// The array has two slots but only slot 0 is filled. After the increment, nbFilter
				// is 1, the same as the literal 1 passed next to filterList.
				Filter[] filters = new Filter[ 2 ];
				int nbFilter = 0;

				filters[ nbFilter++ ] = mLotoFootCondition;

				Filter[] filterList = filters;

				// The result is stored in a field that the UI thread later reads in UpdateData.
				mNbFilteredGrids = LotoFootGridFactoryHelper.getLotoFootGridFactory().GetNbFilteredSingleGrids( mSingleLotoFootGrids, mNbSingleGrids, filterList, 1, progressListener );

				// Disposing the progress dialog from the worker is what closes it when counting
				// ends.
				progressListener.dispose();
			}
		};
		workerThread.start();

		// The progress dialog is positioned relative to this dialog.
		DialogUtilities.centerWindow( progressListener, this );

		// This refreshes the result field from mNbFilteredGrids and reloads every spinner from the
		// condition.
		UpdateData( false );
	}

	/**
	 * When update is false, values flow from the condition into the spinners and mNbFilteredGrids
	 * into the text field; when it is true, values flow from the spinners back into the condition.
	 * Both branches cover all thirty spinners, including disabled ones. A new criterion needs a
	 * spinner pair, layout rows, SetRange calls and a line in each branch.
	 */
	private void UpdateData( boolean update )
	{
		if ( !update )
		{
			// Any negative count shows "...". A count of zero shows "0", so "no grid passes" stays
			// distinct from "not counted yet".
			if ( mNbFilteredGrids >= 0 )
			{
				mNbFilteredGrid.setText( Integer.toString( mNbFilteredGrids ) );
			}
			else
			{
				mNbFilteredGrid.setText( "..." );
			}
			mSpinSign1Min.setValue( mLotoFootCondition.mConditionMin.nbHome );
			mSpinSignXMin.setValue( mLotoFootCondition.mConditionMin.nbDraw );
			mSpinSign2Min.setValue( mLotoFootCondition.mConditionMin.nbAway );
			mSpinSign1Max.setValue( mLotoFootCondition.mConditionMax.nbHome );
			mSpinSignXMax.setValue( mLotoFootCondition.mConditionMax.nbDraw );
			mSpinSign2Max.setValue( mLotoFootCondition.mConditionMax.nbAway );

			mSpinCons1Min.setValue( mLotoFootCondition.mConditionMin.nbConsecutiveHome );
			mSpinConsXMin.setValue( mLotoFootCondition.mConditionMin.nbConsecutiveDraw );
			mSpinCons2Min.setValue( mLotoFootCondition.mConditionMin.nbConsecutiveAway );
			mSpinCons1Max.setValue( mLotoFootCondition.mConditionMax.nbConsecutiveHome );
			mSpinConsXMax.setValue( mLotoFootCondition.mConditionMax.nbConsecutiveDraw );
			mSpinCons2Max.setValue( mLotoFootCondition.mConditionMax.nbConsecutiveAway );

			mSpinAlternMin.setValue( mLotoFootCondition.mConditionMin.nbAlternance );
			mSpinAlternMax.setValue( mLotoFootCondition.mConditionMax.nbAlternance );
			mSpinSymMin.setValue( mLotoFootCondition.mConditionMin.nbSymetrical );
			mSpinSymMax.setValue( mLotoFootCondition.mConditionMax.nbSymetrical );
			mSpinDiagMin.setValue( mLotoFootCondition.mConditionMin.nbDiagonal );
			mSpinDiagMax.setValue( mLotoFootCondition.mConditionMax.nbDiagonal );

			mSpinPaireMin.setValue( mLotoFootCondition.mConditionMin.nbPaire );
			mSpinPaireMax.setValue( mLotoFootCondition.mConditionMax.nbPaire );
			mSpinTierceMin.setValue( mLotoFootCondition.mConditionMin.nbTierce );
			mSpinTierceMax.setValue( mLotoFootCondition.mConditionMax.nbTierce );
			mSpinQuarteMin.setValue( mLotoFootCondition.mConditionMin.nbQuarte );
			mSpinQuarteMax.setValue( mLotoFootCondition.mConditionMax.nbQuarte );

			mSpinVertMin.setValue( mLotoFootCondition.mConditionMin.nbVert );
			mSpinVertMax.setValue( mLotoFootCondition.mConditionMax.nbVert );
			mSpinOrangeMin.setValue( mLotoFootCondition.mConditionMin.nbOrange );
			mSpinOrangeMax.setValue( mLotoFootCondition.mConditionMax.nbOrange );
			mSpinRougeMin.setValue( mLotoFootCondition.mConditionMin.nbRouge );
			mSpinRougeMax.setValue( mLotoFootCondition.mConditionMax.nbRouge );
		}
		else
		{
			// getValue returns Object. The (int) cast unboxes the Integer held by the
			// SpinnerNumberModel, and a value of any other Number type would throw
			// ClassCastException here.
			mLotoFootCondition.mConditionMin.nbHome = Integer.valueOf( ( int )mSpinSign1Min.getValue() );
			mLotoFootCondition.mConditionMin.nbDraw = Integer.valueOf( ( int )mSpinSignXMin.getValue() );
			mLotoFootCondition.mConditionMin.nbAway = Integer.valueOf( ( int )mSpinSign2Min.getValue() );
			mLotoFootCondition.mConditionMax.nbHome = Integer.valueOf( ( int )mSpinSign1Max.getValue() );
			mLotoFootCondition.mConditionMax.nbDraw = Integer.valueOf( ( int )mSpinSignXMax.getValue() );
			mLotoFootCondition.mConditionMax.nbAway = Integer.valueOf( ( int )mSpinSign2Max.getValue() );

			mLotoFootCondition.mConditionMin.nbConsecutiveHome = Integer.valueOf( ( int )mSpinCons1Min.getValue() );
			mLotoFootCondition.mConditionMin.nbConsecutiveDraw = Integer.valueOf( ( int )mSpinConsXMin.getValue() );
			mLotoFootCondition.mConditionMin.nbConsecutiveAway = Integer.valueOf( ( int )mSpinCons2Min.getValue() );
			mLotoFootCondition.mConditionMax.nbConsecutiveHome = Integer.valueOf( ( int )mSpinCons1Max.getValue() );
			mLotoFootCondition.mConditionMax.nbConsecutiveDraw = Integer.valueOf( ( int )mSpinConsXMax.getValue() );
			mLotoFootCondition.mConditionMax.nbConsecutiveAway = Integer.valueOf( ( int )mSpinCons2Max.getValue() );

			mLotoFootCondition.mConditionMin.nbAlternance = Integer.valueOf( ( int )mSpinAlternMin.getValue() );
			mLotoFootCondition.mConditionMax.nbAlternance = Integer.valueOf( ( int )mSpinAlternMax.getValue() );
			mLotoFootCondition.mConditionMin.nbSymetrical = Integer.valueOf( ( int )mSpinSymMin.getValue() );
			mLotoFootCondition.mConditionMax.nbSymetrical = Integer.valueOf( ( int )mSpinSymMax.getValue() );
			mLotoFootCondition.mConditionMin.nbDiagonal = Integer.valueOf( ( int )mSpinDiagMin.getValue() );
			mLotoFootCondition.mConditionMax.nbDiagonal = Integer.valueOf( ( int )mSpinDiagMax.getValue() );

			mLotoFootCondition.mConditionMin.nbPaire = Integer.valueOf( ( int )mSpinPaireMin.getValue() );
			mLotoFootCondition.mConditionMax.nbPaire = Integer.valueOf( ( int )mSpinPaireMax.getValue() );
			mLotoFootCondition.mConditionMin.nbTierce = Integer.valueOf( ( int )mSpinTierceMin.getValue() );
			mLotoFootCondition.mConditionMax.nbTierce = Integer.valueOf( ( int )mSpinTierceMax.getValue() );
			mLotoFootCondition.mConditionMin.nbQuarte = Integer.valueOf( ( int )mSpinQuarteMin.getValue() );
			mLotoFootCondition.mConditionMax.nbQuarte = Integer.valueOf( ( int )mSpinQuarteMax.getValue() );

			mLotoFootCondition.mConditionMin.nbVert = Integer.valueOf( ( int )mSpinVertMin.getValue() );
			mLotoFootCondition.mConditionMax.nbVert = Integer.valueOf( ( int )mSpinVertMax.getValue() );
			mLotoFootCondition.mConditionMin.nbOrange = Integer.valueOf( ( int )mSpinOrangeMin.getValue() );
			mLotoFootCondition.mConditionMax.nbOrange = Integer.valueOf( ( int )mSpinOrangeMax.getValue() );
			mLotoFootCondition.mConditionMin.nbRouge = Integer.valueOf( ( int )mSpinRougeMin.getValue() );
			mLotoFootCondition.mConditionMax.nbRouge = Integer.valueOf( ( int )mSpinRougeMax.getValue() );
		}
	}

	/**
	 * The spinners are not read first, so any unsaved edits are overwritten when UpdateData(false)
	 * reloads the reset condition.
	 */
	void OnButtonResetCondition()
	{
		mLotoFootCondition.Reset();
		// The shown count becomes the number of grids passed in without running the filter; with
		// 729 single grids, for example, the field reads 729 right after a reset.
		mNbFilteredGrids = mNbSingleGrids;
		UpdateData( false );
	}

	/**
	 * Header cell for the Min and Max columns: a read-only, borderless, centered JTextField six
	 * columns wide with the panel background, so it looks like a label while its width is fixed by
	 * the column count. It is an inner, non-static class, so creating one needs an enclosing
	 * dialog instance.
	 */
	public class StaticLabel extends JTextField
	{
		public StaticLabel( String text )
		{
			super( text, 6 );
			this.setHorizontalAlignment( JTextField.CENTER );
			this.setEditable( false );
			this.setBorder( null );
			this.setBackground( LookAndFeelManager.mainPanelBackgroundColor );
		}
	}

}
