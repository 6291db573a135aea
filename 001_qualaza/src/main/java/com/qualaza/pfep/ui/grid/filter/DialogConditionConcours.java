/*
 * Swing modal dialog that edits a LotoFootConditionConcours filter: minimum and maximum counts for
 * four ranks, for three "plus" ranks, and bounds on a rank average. The constructor builds the
 * widgets and loads them from the model with UpdateData(false); UpdateData(true) writes the
 * widgets back into the same model object, so edits go straight into the caller's instance.
 * Checkbox clicks go through ConditionChanged, which saves and then reloads so that each text
 * field's enabled state follows its checkbox. The filter button saves, then counts the matching
 * grids on a worker thread behind a progress dialog. The update button refreshes the shared
 * GridInfo through the client and reloads the fields.
 */
package com.qualaza.pfep.ui.grid.filter;

import com.qualaza.lib.business.model.Filter;
import com.qualaza.lib.business.model.lotofoot.GridInfo;
import com.qualaza.lib.business.model.lotofoot.LotoFootConditionConcours;
import com.qualaza.lib.business.model.lotofoot.LotoFootGridFactoryHelper;
import com.qualaza.lib.business.model.lotofoot.SingleLotoFootGrid;
import com.qualaza.lib.ui.ResourceKey;
import com.qualaza.lib.ui.ResourceManager;
import com.qualaza.lib.ui.dialog.DialogProgress;
import com.qualaza.lib.ui.laf.ButtonFactory;
import com.qualaza.lib.ui.laf.CustomTitledBorder;
import com.qualaza.lib.ui.laf.LookAndFeelManager;
import com.qualaza.lib.ui.toolbox.CancellableDialog;
import com.qualaza.lib.ui.toolbox.DialogUtilities;
import com.qualaza.lib.ui.toolbox.ImageUtilities;
import com.qualaza.lib.ui.toolbox.NumericDocument;
import com.qualaza.lib.ui.toolbox.SpringLayout;
import com.qualaza.lib.ui.toolbox.TextUtilities;
import com.qualaza.lib.util.LogHelper;
import com.qualaza.pfep.ui.ResourceKeyApp;
import com.qualaza.pfep.ui.grid.concours.DialogConcours;
import com.qualaza.pfep.util.QualazaLotoFootClient;

import java.awt.BorderLayout;
import java.awt.Container;
import java.awt.Dialog;
import java.awt.Dimension;
import java.awt.FlowLayout;
import java.awt.GridLayout;
import java.awt.Window;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import javax.swing.JButton;
import javax.swing.JCheckBox;
import javax.swing.JLabel;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JTextField;
import javax.swing.SwingConstants;
import javax.swing.border.EmptyBorder;

/**
 * Acts as its own ActionListener for the six buttons; actionPerformed routes each event by
 * comparing its source. The sixteen checkboxes share a separate anonymous listener.
 */
public class DialogConditionConcours extends CancellableDialog implements ActionListener
{
	/**
	 * Client used by OnButtonUpdateConcours to refresh mGridInfo.
	 */
	private QualazaLotoFootClient mQualazaLotoFootClient;
	/**
	 * Model being edited; it is changed in place by every UpdateData(true) call, not only on
	 * validate.
	 */
	private LotoFootConditionConcours mLotoFootConditionConcours;

	/**
	 * Grids passed together with mNbSingleGrids to the factory's counting call in
	 * OnButtonFilterGrid.
	 */
	private SingleLotoFootGrid[] mSingleLotoFootGrids;
	private int mNbSingleGrids;
	/**
	 * Shared with DialogConcours for display and refreshed in place by the update button; the
	 * model then reads its download date from it.
	 */
	private GridInfo mGridInfo;

	/**
	 * When false, validate, update, filter and reset start disabled. The pronostics button and the
	 * checkboxes stay active.
	 */
	private boolean mIsLicensed;

	private JButton mButtonCancel, mButtonValidate;
	/**
	 * Min/max checkbox pairs: Rank1..Rank4 map to model indices 0..3, and Rank2Plus..Rank4Plus map
	 * to "plus" indices 1..3, so index 0 has no "plus" variant.
	 */
	private JCheckBox mCheckMinRank1, mCheckMaxRank1, mCheckMinRank2, mCheckMinRank3,
			mCheckMinRank4, mCheckMinRank2Plus, mCheckMinRank3Plus, mCheckMinRank4Plus, mCheckMinRankAverage;
	private JCheckBox mCheckMaxRank2, mCheckMaxRank3, mCheckMaxRank4, mCheckMaxRank2Plus,
			mCheckMaxRank3Plus, mCheckMaxRank4Plus, mCheckMaxRankAverage;
	/**
	 * Integer bound fields, each enabled only while its matching checkbox is selected (set in
	 * UpdateData(false)).
	 */
	private JTextField mEditMaxRank1, mEditMaxRank2, mEditMaxRank3, mEditMaxRank4, mEditMaxRank2Plus,
			mEditMaxRank3Plus, mEditMaxRank4Plus;
	private JTextField mEditMinRank1, mEditMinRank2, mEditMinRank3, mEditMinRank4, mEditMinRank2Plus,
			mEditMinRank3Plus, mEditMinRank4Plus;
	/**
	 * Both are read-only displays. The first shows the model's download date, the second shows the
	 * last count or "..." when no count is current.
	 */
	private JTextField mRepartitionDate, mStaticNbFilteredGrids;
	private JTextField mEditMinRankAverage, mEditMaxRankAverage;

	private JButton mButtonPronostics, mButtonUpdate, mButtonReset, mButtonFilterGrid;

	/**
	 * Count written by the filter worker thread; -1 means no count is available and is shown as
	 * "...".
	 */
	private int mNbFilteredGrid = -1;

	public DialogConditionConcours(Window wnd, QualazaLotoFootClient qualazaLotoFootClient, LotoFootConditionConcours lotoFootConditionConcours,
			SingleLotoFootGrid[] singleGrids, int nbSingleGrids, GridInfo gridInfo, boolean isLicensed)
	{
		// Application-modal, so other windows of the application are blocked until this dialog is
		// disposed or cancelled.
		super(wnd, ResourceManager.getString(ResourceKeyApp.CONCOURS_DIALOG_TITLE),
				Dialog.ModalityType.APPLICATION_MODAL);

		mQualazaLotoFootClient = qualazaLotoFootClient;
		mLotoFootConditionConcours = lotoFootConditionConcours;

		mSingleLotoFootGrids = singleGrids;
		mNbSingleGrids = nbSingleGrids;
		mGridInfo = gridInfo;
		mIsLicensed = isLicensed;

		// Validate is enabled only when licensed, so an unlicensed user can look at the settings
		// but cannot commit them through this button.
		mButtonValidate = ButtonFactory.getValidateButton();
		mButtonValidate.setEnabled(isLicensed);
		mButtonCancel = ButtonFactory.getCancelButton();

		// Minimum et maximum sur les classements
		mCheckMinRank1 = new JCheckBox(ResourceManager.getString(ResourceKeyApp.STATIC_MINIMUM));
		mCheckMaxRank1 = new JCheckBox(ResourceManager.getString(ResourceKeyApp.STATIC_MAXIMUM));
		mCheckMinRank2 = new JCheckBox(ResourceManager.getString(ResourceKeyApp.STATIC_MINIMUM));
		mCheckMaxRank2 = new JCheckBox(ResourceManager.getString(ResourceKeyApp.STATIC_MAXIMUM));
		mCheckMinRank3 = new JCheckBox(ResourceManager.getString(ResourceKeyApp.STATIC_MINIMUM));
		mCheckMaxRank3 = new JCheckBox(ResourceManager.getString(ResourceKeyApp.STATIC_MAXIMUM));
		mCheckMinRank4 = new JCheckBox(ResourceManager.getString(ResourceKeyApp.STATIC_MINIMUM));
		mCheckMaxRank4 = new JCheckBox(ResourceManager.getString(ResourceKeyApp.STATIC_MAXIMUM));
		mCheckMinRank2Plus = new JCheckBox(ResourceManager.getString(ResourceKeyApp.STATIC_MINIMUM));
		mCheckMaxRank2Plus = new JCheckBox(ResourceManager.getString(ResourceKeyApp.STATIC_MAXIMUM));
		mCheckMinRank3Plus = new JCheckBox(ResourceManager.getString(ResourceKeyApp.STATIC_MINIMUM));
		mCheckMaxRank3Plus = new JCheckBox(ResourceManager.getString(ResourceKeyApp.STATIC_MAXIMUM));
		mCheckMinRank4Plus = new JCheckBox(ResourceManager.getString(ResourceKeyApp.STATIC_MINIMUM));
		mCheckMaxRank4Plus = new JCheckBox(ResourceManager.getString(ResourceKeyApp.STATIC_MAXIMUM));
		mCheckMinRankAverage = new JCheckBox(ResourceManager.getString(ResourceKeyApp.STATIC_MINIMUM));
		mCheckMaxRankAverage = new JCheckBox(ResourceManager.getString(ResourceKeyApp.STATIC_MAXIMUM));

		// Every rank field gets a NumericDocument, right-aligned, ten columns wide; UpdateData
		// reads these fields with TextUtilities.getInt.
		mEditMinRank1 = new JTextField(10); mEditMinRank1.setHorizontalAlignment(SwingConstants.RIGHT); mEditMinRank1.setDocument(new NumericDocument());
		mEditMaxRank1 = new JTextField(10); mEditMaxRank1.setHorizontalAlignment(SwingConstants.RIGHT); mEditMaxRank1.setDocument(new NumericDocument());
		mEditMinRank2 = new JTextField(10); mEditMinRank2.setHorizontalAlignment(SwingConstants.RIGHT); mEditMinRank2.setDocument(new NumericDocument());
		mEditMaxRank2 = new JTextField(10); mEditMaxRank2.setHorizontalAlignment(SwingConstants.RIGHT); mEditMaxRank2.setDocument(new NumericDocument());
		mEditMinRank3 = new JTextField(10); mEditMinRank3.setHorizontalAlignment(SwingConstants.RIGHT); mEditMinRank3.setDocument(new NumericDocument());
		mEditMaxRank3 = new JTextField(10); mEditMaxRank3.setHorizontalAlignment(SwingConstants.RIGHT); mEditMaxRank3.setDocument(new NumericDocument());
		mEditMinRank4 = new JTextField(10); mEditMinRank4.setHorizontalAlignment(SwingConstants.RIGHT); mEditMinRank4.setDocument(new NumericDocument());
		mEditMaxRank4 = new JTextField(10); mEditMaxRank4.setHorizontalAlignment(SwingConstants.RIGHT); mEditMaxRank4.setDocument(new NumericDocument());

		mEditMinRank2Plus = new JTextField(10); mEditMinRank2Plus.setHorizontalAlignment(SwingConstants.RIGHT); mEditMinRank2Plus.setDocument(new NumericDocument());
		mEditMaxRank2Plus = new JTextField(10); mEditMaxRank2Plus.setHorizontalAlignment(SwingConstants.RIGHT); mEditMaxRank2Plus.setDocument(new NumericDocument());
		mEditMinRank3Plus = new JTextField(10); mEditMinRank3Plus.setHorizontalAlignment(SwingConstants.RIGHT); mEditMinRank3Plus.setDocument(new NumericDocument());
		mEditMaxRank3Plus = new JTextField(10); mEditMaxRank3Plus.setHorizontalAlignment(SwingConstants.RIGHT); mEditMaxRank3Plus.setDocument(new NumericDocument());
		mEditMinRank4Plus = new JTextField(10); mEditMinRank4Plus.setHorizontalAlignment(SwingConstants.RIGHT); mEditMinRank4Plus.setDocument(new NumericDocument());
		mEditMaxRank4Plus = new JTextField(10); mEditMaxRank4Plus.setHorizontalAlignment(SwingConstants.RIGHT); mEditMaxRank4Plus.setDocument(new NumericDocument());

		// The average fields use a differently configured NumericDocument; they are filled with
		// Double.toString and read back with TextUtilities.getDouble.
		mEditMinRankAverage = new JTextField(10); mEditMinRankAverage.setHorizontalAlignment(SwingConstants.RIGHT); mEditMinRankAverage.setDocument(new NumericDocument(true, false));
		mEditMaxRankAverage = new JTextField(10); mEditMaxRankAverage.setHorizontalAlignment(SwingConstants.RIGHT); mEditMaxRankAverage.setDocument(new NumericDocument(true, false));

		// Read-only and borderless with the titled-border content colour, so it reads as a label
		// inside the north panel.
		mRepartitionDate = new JTextField(20);
		mRepartitionDate.setBackground(LookAndFeelManager.titleBorderContent);
		mRepartitionDate.setEditable(false); mRepartitionDate.setBorder(null);

		// Centred read-only box next to the filter button that shows the grid count.
		mStaticNbFilteredGrids = new JTextField(10);
		mStaticNbFilteredGrids.setEditable(false);
		mStaticNbFilteredGrids.setHorizontalAlignment(SwingConstants.CENTER);
		mStaticNbFilteredGrids.setBackground(LookAndFeelManager.mainPanelBackgroundColor);

		// Blue buttons take a normal and a greyed icon; the greyed one is what appears when the
		// button is disabled.
		mButtonPronostics = ButtonFactory.getBlueButton(
			ResourceManager.getString(ResourceKeyApp.CONDITION_CONCOURS_SEE_PRONOSTICS), 
				ImageUtilities.getIcon("main/images/new/btn_afficher.png"), 
				ImageUtilities.getIcon("main/images/new/btn_afficher_greyed.png")
		);
		mButtonUpdate = ButtonFactory.getBlueButton(
			ResourceManager.getString(ResourceKeyApp.CONDITION_CONCOURS_UPDATE), 
				ImageUtilities.getIcon("main/images/new/btn_actualiser_btn_bleu.png"), 
				ImageUtilities.getIcon("main/images/new/btn_actualiser_btn_bleu_greyed.png")
		);
		// Plain button, unlike the others; it gets its normal icon as the disabled icon too, so
		// when disabled it is not shown with a greyed icon.
		mButtonReset = new JButton(ResourceManager.getString(ResourceKeyApp.CONDITION_CONCOURS_RESET),
			ImageUtilities.getIcon("lib/images/new/btn_effacer_small.png"));
		mButtonReset.setDisabledIcon(ImageUtilities.getIcon("lib/images/new/btn_effacer_small.png"));
		mButtonFilterGrid = ButtonFactory.getBlueButton(
			ResourceManager.getString(ResourceKeyApp.CONDITION_CONCOURS_APPLY), 
				ImageUtilities.getIcon("main/images/new/btn_calculer.png"), 
				ImageUtilities.getIcon("main/images/new/btn_calculer_greyed.png")
		);

		Container cont = getContentPane();

		JPanel mainPanel = new JPanel(new SpringLayout(SpringLayout.Type.VERTICAL, 5));
		mainPanel.setBackground(LookAndFeelManager.mainPanelBackgroundColor);
		mainPanel.setBorder(new EmptyBorder(10, 10, 10, 10));

		// Wrapping the main panel in a scroll pane keeps every control reachable if the window is
		// smaller than the packed size.
		cont.add(new JScrollPane(mainPanel));

		JPanel northPanel = new JPanel(new SpringLayout(SpringLayout.Type.HORIZONTAL, 5));
		northPanel.setBackground(LookAndFeelManager.mainPanelBackgroundColor);
		northPanel.setBorder(CustomTitledBorder
				.getMainBorder(ResourceManager.getString(ResourceKeyApp.CONDITION_CONCOURS_PRONOSTICS)));

		northPanel.add(new JLabel(ResourceManager.getString(ResourceKeyApp.CONDITION_CONCOURS_DOWNLOAD_DATE)));
		northPanel.add(mRepartitionDate);
		northPanel.add(mButtonPronostics);
		northPanel.add(mButtonUpdate);

		// A 4x2 grid filled row by row: rank1 and 2Plus in row one, rank2 and 3Plus in row two,
		// rank3 and 4Plus in row three, rank4 and average in row four.
		JPanel paramPanel = new JPanel(new GridLayout(4, 2, 50, 5));

		// Labels are built from GetNbMatchToShowInGrid: for example, if it returned 14, the exact
		// ranks would read (14,14), (13,14), (12,14), (11,14) and the plus ranks 13, 12, 11.
		JPanel tmp = getRankPanel(
			new JLabel(ResourceManager.getString(ResourceKeyApp.CONDITION_CONCOURS_NB_WINNER_1,
					SingleLotoFootGrid.GetNbMatchToShowInGrid(), SingleLotoFootGrid.GetNbMatchToShowInGrid())), 
			mCheckMinRank1, mCheckMaxRank1, mEditMinRank1, mEditMaxRank1
		);
		paramPanel.add(tmp);

		// The "plus" rows use a one-argument label, N-1 for index 1 down to N-3 for index 3, which
		// matches the exact rank of the same index.
		tmp = getRankPanel(
			new JLabel(ResourceManager.getString(ResourceKeyApp.CONDITION_CONCOURS_NB_WINNER_2,
				SingleLotoFootGrid.GetNbMatchToShowInGrid() - 1)), 
			mCheckMinRank2Plus, mCheckMaxRank2Plus, mEditMinRank2Plus, mEditMaxRank2Plus
		);
		paramPanel.add(tmp);

		tmp = getRankPanel(new JLabel(ResourceManager.getString(ResourceKeyApp.CONDITION_CONCOURS_NB_WINNER_1,
			SingleLotoFootGrid.GetNbMatchToShowInGrid() - 1, SingleLotoFootGrid.GetNbMatchToShowInGrid())), 
				mCheckMinRank2, mCheckMaxRank2, mEditMinRank2, mEditMaxRank2);
		paramPanel.add(tmp);

		tmp = getRankPanel(
			new JLabel(ResourceManager.getString(ResourceKeyApp.CONDITION_CONCOURS_NB_WINNER_2, SingleLotoFootGrid.GetNbMatchToShowInGrid() - 2)), 
			mCheckMinRank3Plus, mCheckMaxRank3Plus, mEditMinRank3Plus, mEditMaxRank3Plus
		);
		paramPanel.add(tmp);

		tmp = getRankPanel(new JLabel(ResourceManager.getString(
			ResourceKeyApp.CONDITION_CONCOURS_NB_WINNER_1, 
				SingleLotoFootGrid.GetNbMatchToShowInGrid() - 2, 
				SingleLotoFootGrid.GetNbMatchToShowInGrid()
		)), mCheckMinRank3, mCheckMaxRank3, mEditMinRank3, mEditMaxRank3);
		paramPanel.add(tmp);

		tmp = getRankPanel(
			new JLabel(ResourceManager.getString(ResourceKeyApp.CONDITION_CONCOURS_NB_WINNER_2, SingleLotoFootGrid.GetNbMatchToShowInGrid() - 3)), 
			mCheckMinRank4Plus, mCheckMaxRank4Plus, mEditMinRank4Plus, mEditMaxRank4Plus
		);
		paramPanel.add(tmp);

		tmp = getRankPanel(new JLabel(ResourceManager.getString(
			ResourceKeyApp.CONDITION_CONCOURS_NB_WINNER_1, 
				SingleLotoFootGrid.GetNbMatchToShowInGrid() - 3, 
				SingleLotoFootGrid.GetNbMatchToShowInGrid()
		)), mCheckMinRank4, mCheckMaxRank4, mEditMinRank4, mEditMaxRank4);
		paramPanel.add(tmp);

		// Average row; its fields take decimal values, unlike the integer rank rows.
		tmp = getRankPanel(new JLabel(ResourceManager.getString(ResourceKeyApp.CONDITION_CONCOURS_AVERAGE)), mCheckMinRankAverage, mCheckMaxRankAverage,
				mEditMinRankAverage, mEditMaxRankAverage);
		paramPanel.add(tmp);

		// Reset, apply and the count box are pushed to the right edge through BorderLayout.EAST.
		JPanel filterPanel = new JPanel(new BorderLayout(5, 5));

		tmp = new JPanel(new SpringLayout(SpringLayout.Type.HORIZONTAL, 5));
		tmp.add(mButtonReset, BorderLayout.WEST);
		tmp.add(mButtonFilterGrid);
		tmp.add(mStaticNbFilteredGrids);
		filterPanel.add(tmp, BorderLayout.EAST);

		JPanel centerPanel = new JPanel(new BorderLayout(5, 25));
		centerPanel.setBackground(LookAndFeelManager.mainPanelBackgroundColor);
		centerPanel
				.setBorder(CustomTitledBorder.getMainBorder(ResourceManager.getString(ResourceKeyApp.CONDITION_CONCOURS_CONDITIONS)));

		centerPanel.add(paramPanel, BorderLayout.CENTER);
		centerPanel.add(filterPanel, BorderLayout.SOUTH);

		// Cancel and validate sit right-aligned below the conditions panel.
		JPanel toolbar = new JPanel(new FlowLayout(FlowLayout.RIGHT, 5, 5));
		toolbar.setBackground(LookAndFeelManager.mainPanelBackgroundColor);
		toolbar.add(mButtonCancel);
		toolbar.add(mButtonValidate);

		mainPanel.add(northPanel);
		mainPanel.add(centerPanel);
		mainPanel.add(toolbar);

		// Packing sizes the dialog to the preferred sizes of all panels, including the SpaceLabel
		// spacers.
		pack();

		mButtonUpdate.addActionListener(this);
		mButtonFilterGrid.addActionListener(this);
		mButtonReset.addActionListener(this);
		mButtonPronostics.addActionListener(this);
		mButtonValidate.addActionListener(this);
		mButtonCancel.addActionListener(this);

		// One shared listener for all sixteen checkboxes, so every toggle saves the current fields
		// and reloads the enabled states.
		ActionListener checkListener = new ActionListener() {

			@Override
			public void actionPerformed(ActionEvent e)
			{
				ConditionChanged();
			}
		};

		// ActionEvents fire on user clicks but not on setSelected, so the loading done in
		// UpdateData(false) does not come back into ConditionChanged.
		mCheckMinRank1.addActionListener(checkListener); mCheckMaxRank1.addActionListener(checkListener);
		mCheckMinRank2.addActionListener(checkListener); mCheckMaxRank2.addActionListener(checkListener);
		mCheckMinRank3.addActionListener(checkListener); mCheckMaxRank3.addActionListener(checkListener);
		mCheckMinRank4.addActionListener(checkListener); mCheckMaxRank4.addActionListener(checkListener);
		mCheckMinRank2Plus.addActionListener(checkListener); mCheckMaxRank2Plus.addActionListener(checkListener);
		mCheckMinRank3Plus.addActionListener(checkListener); mCheckMaxRank3Plus.addActionListener(checkListener);
		mCheckMinRank4Plus.addActionListener(checkListener); mCheckMaxRank4Plus.addActionListener(checkListener);
		mCheckMinRankAverage.addActionListener(checkListener); mCheckMaxRankAverage.addActionListener(checkListener);

		SingleLotoFootGrid.GetNbMatchToShowInGrid();

		// Validate was already disabled above; this turns off the three remaining buttons that
		// change the model or start a count.
		if (mIsLicensed == false)
		{
			mButtonUpdate.setEnabled(false);
			mButtonFilterGrid.setEnabled(false);
			mButtonReset.setEnabled(false);
		}

		// No count exists until the filter button has run at least once.
		mStaticNbFilteredGrids.setText("...");

		// Loads all widgets from the model, including the enabled state of each field.
		UpdateData(false);
		// Reports the page view through the static current client, not through the instance passed
		// to the constructor.
		QualazaLotoFootClient.getCurrent().sendPageView("condition/concours/", "DialogConditionConcours");
	}

	/**
	 * Builds one row: the title on top, a 100x10 SpaceLabel on the left as an indent, a min/max
	 * checkbox column in the centre, and a matching edit column on the right.
	 */
	private JPanel getRankPanel(JLabel title, JCheckBox minCheck, JCheckBox maxCheck, JTextField minEdit, JTextField maxEdit)
	{
		JPanel panel = new JPanel(new BorderLayout(5, 5));
		JPanel checkPanel = new JPanel(new GridLayout(2, 1, 5, 5));
		JPanel editPanel = new JPanel(new GridLayout(2, 1, 5, 5));

		checkPanel.add(minCheck); checkPanel.add(maxCheck);
		editPanel.add(minEdit); editPanel.add(maxEdit);

		panel.add(new SpaceLabel(100, 10), BorderLayout.WEST);
		panel.add(title, BorderLayout.NORTH);
		panel.add(checkPanel, BorderLayout.CENTER);
		panel.add(editPanel, BorderLayout.EAST);

		return (panel);
	}

	/**
	 * Dispatches by identity on the event source; sources other than the six buttons are ignored.
	 */
	public void actionPerformed(ActionEvent e)
	{
		Object source = e.getSource();

		if (source == mButtonUpdate)
		{
			OnButtonUpdateConcours();
		}
		else if (source == mButtonFilterGrid)
		{
			OnButtonFilterGrid();
		}
		else if (source == mButtonReset)
		{
			OnButtonResetFilter();
		}
		else if (source == mButtonPronostics)
		{
			OnButtonViewConcours();
		}
		else if (source == mButtonValidate)
		{
			// Writes the fields into the model before closing; the caller reads the result from
			// the same object it passed in.
			UpdateData(true);
			dispose();
		}
		else if (source == mButtonCancel)
		{
			// Closes through CancellableDialog without a final save. Changes already saved by
			// checkbox clicks, filtering or reset stay in the model.
			cancel();
		}
	}

	/**
	 * Two-way sync between widgets and model: false copies model to widgets, true copies widgets
	 * to model. Calling true and then false is how ConditionChanged keeps typed values while
	 * refreshing enabled states.
	 */
	private void UpdateData(boolean update)
	{
		// Load direction: sets values first and enabled states last, because the enabled states
		// read the checkboxes just set.
		if (update == false)
		{
			// Shown as the model returns it, with no formatting.
			mRepartitionDate.setText(mLotoFootConditionConcours.GetConcoursDownloadDate());

			mCheckMinRank1.setSelected(mLotoFootConditionConcours.IsMinimumPerRankEnabled(0));
			mCheckMinRank2.setSelected(mLotoFootConditionConcours.IsMinimumPerRankEnabled(1));
			mCheckMinRank3.setSelected(mLotoFootConditionConcours.IsMinimumPerRankEnabled(2));
			mCheckMinRank4.setSelected(mLotoFootConditionConcours.IsMinimumPerRankEnabled(3));
			mCheckMaxRank1.setSelected(mLotoFootConditionConcours.IsMaximumPerRankEnabled(0));
			mCheckMaxRank2.setSelected(mLotoFootConditionConcours.IsMaximumPerRankEnabled(1));
			mCheckMaxRank3.setSelected(mLotoFootConditionConcours.IsMaximumPerRankEnabled(2));
			mCheckMaxRank4.setSelected(mLotoFootConditionConcours.IsMaximumPerRankEnabled(3));
			mEditMinRank1.setText(Integer.toString(mLotoFootConditionConcours.GetMinimumPerRank(0)));
			mEditMinRank2.setText(Integer.toString(mLotoFootConditionConcours.GetMinimumPerRank(1)));
			mEditMinRank3.setText(Integer.toString(mLotoFootConditionConcours.GetMinimumPerRank(2)));
			mEditMinRank4.setText(Integer.toString(mLotoFootConditionConcours.GetMinimumPerRank(3)));
			mEditMaxRank1.setText(Integer.toString(mLotoFootConditionConcours.GetMaximumPerRank(0)));
			mEditMaxRank2.setText(Integer.toString(mLotoFootConditionConcours.GetMaximumPerRank(1)));
			mEditMaxRank3.setText(Integer.toString(mLotoFootConditionConcours.GetMaximumPerRank(2)));
			mEditMaxRank4.setText(Integer.toString(mLotoFootConditionConcours.GetMaximumPerRank(3)));

			// "Plus" getters are called only with indices 1 to 3, the same indices the save branch
			// uses.
			mCheckMinRank2Plus.setSelected(mLotoFootConditionConcours.IsMinimumPerRankPlusEnabled(1));
			mCheckMinRank3Plus.setSelected(mLotoFootConditionConcours.IsMinimumPerRankPlusEnabled(2));
			mCheckMinRank4Plus.setSelected(mLotoFootConditionConcours.IsMinimumPerRankPlusEnabled(3));
			mCheckMaxRank2Plus.setSelected(mLotoFootConditionConcours.IsMaximumPerRankPlusEnabled(1));
			mCheckMaxRank3Plus.setSelected(mLotoFootConditionConcours.IsMaximumPerRankPlusEnabled(2));
			mCheckMaxRank4Plus.setSelected(mLotoFootConditionConcours.IsMaximumPerRankPlusEnabled(3));
			mEditMinRank2Plus.setText(Integer.toString(mLotoFootConditionConcours.GetMinimumPerRankPlus(1)));
			mEditMinRank3Plus.setText(Integer.toString(mLotoFootConditionConcours.GetMinimumPerRankPlus(2)));
			mEditMinRank4Plus.setText(Integer.toString(mLotoFootConditionConcours.GetMinimumPerRankPlus(3)));
			mEditMaxRank2Plus.setText(Integer.toString(mLotoFootConditionConcours.GetMaximumPerRankPlus(1)));
			mEditMaxRank3Plus.setText(Integer.toString(mLotoFootConditionConcours.GetMaximumPerRankPlus(2)));
			mEditMaxRank4Plus.setText(Integer.toString(mLotoFootConditionConcours.GetMaximumPerRankPlus(3)));

			mCheckMinRankAverage.setSelected(mLotoFootConditionConcours.IsMinimumRankAverageEnabled());
			mCheckMaxRankAverage.setSelected(mLotoFootConditionConcours.IsMaximumRankAverageEnabled());
			// Double.toString keeps the decimal form (for example 2.0), which the average fields
			// accept.
			mEditMinRankAverage.setText(Double.toString(mLotoFootConditionConcours.GetMinimumRankAverage()));
			mEditMaxRankAverage.setText(Double.toString(mLotoFootConditionConcours.GetMaximumRankAverage()));

			// A field is editable only while its checkbox is selected; the value stays in the
			// field when it is disabled.
			mEditMinRank1.setEnabled(mCheckMinRank1.isSelected()); mEditMinRank2.setEnabled(mCheckMinRank2.isSelected());
			mEditMinRank3.setEnabled(mCheckMinRank3.isSelected()); mEditMinRank4.setEnabled(mCheckMinRank4.isSelected());

			mEditMaxRank1.setEnabled(mCheckMaxRank1.isSelected()); mEditMaxRank2.setEnabled(mCheckMaxRank2.isSelected());
			mEditMaxRank3.setEnabled(mCheckMaxRank3.isSelected()); mEditMaxRank4.setEnabled(mCheckMaxRank4.isSelected());

			mEditMinRank2Plus.setEnabled(mCheckMinRank2Plus.isSelected()); mEditMinRank3Plus.setEnabled(mCheckMinRank3Plus.isSelected());
			mEditMinRank4Plus.setEnabled(mCheckMinRank4Plus.isSelected()); mEditMaxRank2Plus.setEnabled(mCheckMaxRank2Plus.isSelected());
			mEditMaxRank3Plus.setEnabled(mCheckMaxRank3Plus.isSelected()); mEditMaxRank4Plus.setEnabled(mCheckMaxRank4Plus.isSelected());

			mEditMinRankAverage.setEnabled(mCheckMinRankAverage.isSelected()); 
			mEditMaxRankAverage.setEnabled(mCheckMaxRankAverage.isSelected());
		}
		else
		{
			// Save direction: the model receives every checkbox state and every field value,
			// including values in disabled fields, so bounds entered earlier survive a later
			// untick.
			mLotoFootConditionConcours.SetMinimumPerRankEnabled(0, mCheckMinRank1.isSelected());
			mLotoFootConditionConcours.SetMinimumPerRankEnabled(1, mCheckMinRank2.isSelected());
			mLotoFootConditionConcours.SetMinimumPerRankEnabled(2, mCheckMinRank3.isSelected());
			mLotoFootConditionConcours.SetMinimumPerRankEnabled(3, mCheckMinRank4.isSelected());
			mLotoFootConditionConcours.SetMaximumPerRankEnabled(0, mCheckMaxRank1.isSelected());
			mLotoFootConditionConcours.SetMaximumPerRankEnabled(1, mCheckMaxRank2.isSelected());
			mLotoFootConditionConcours.SetMaximumPerRankEnabled(2, mCheckMaxRank3.isSelected());
			mLotoFootConditionConcours.SetMaximumPerRankEnabled(3, mCheckMaxRank4.isSelected());
			// TextUtilities.getInt converts the field text to an int for the model.
			mLotoFootConditionConcours.SetMinimumPerRank(0, TextUtilities.getInt(mEditMinRank1));
			mLotoFootConditionConcours.SetMinimumPerRank(1, TextUtilities.getInt(mEditMinRank2));
			mLotoFootConditionConcours.SetMinimumPerRank(2, TextUtilities.getInt(mEditMinRank3));
			mLotoFootConditionConcours.SetMinimumPerRank(3, TextUtilities.getInt(mEditMinRank4));
			mLotoFootConditionConcours.SetMaximumPerRank(0, TextUtilities.getInt(mEditMaxRank1));
			mLotoFootConditionConcours.SetMaximumPerRank(1, TextUtilities.getInt(mEditMaxRank2));
			mLotoFootConditionConcours.SetMaximumPerRank(2, TextUtilities.getInt(mEditMaxRank3));
			mLotoFootConditionConcours.SetMaximumPerRank(3, TextUtilities.getInt(mEditMaxRank4));

			mLotoFootConditionConcours.SetMinimumPerRankPlusEnabled(1, mCheckMinRank2Plus.isSelected());
			mLotoFootConditionConcours.SetMinimumPerRankPlusEnabled(2, mCheckMinRank3Plus.isSelected());
			mLotoFootConditionConcours.SetMinimumPerRankPlusEnabled(3, mCheckMinRank4Plus.isSelected());
			mLotoFootConditionConcours.SetMaximumPerRankPlusEnabled(1, mCheckMaxRank2Plus.isSelected());
			mLotoFootConditionConcours.SetMaximumPerRankPlusEnabled(2, mCheckMaxRank3Plus.isSelected());
			mLotoFootConditionConcours.SetMaximumPerRankPlusEnabled(3, mCheckMaxRank4Plus.isSelected());
			mLotoFootConditionConcours.SetMinimumPerRankPlus(1, TextUtilities.getInt(mEditMinRank2Plus));
			mLotoFootConditionConcours.SetMinimumPerRankPlus(2, TextUtilities.getInt(mEditMinRank3Plus));
			mLotoFootConditionConcours.SetMinimumPerRankPlus(3, TextUtilities.getInt(mEditMinRank4Plus));
			mLotoFootConditionConcours.SetMaximumPerRankPlus(1, TextUtilities.getInt(mEditMaxRank2Plus));
			mLotoFootConditionConcours.SetMaximumPerRankPlus(2, TextUtilities.getInt(mEditMaxRank3Plus));
			mLotoFootConditionConcours.SetMaximumPerRankPlus(3, TextUtilities.getInt(mEditMaxRank4Plus));

			mLotoFootConditionConcours.SetMinimumRankAverageEnabled(mCheckMinRankAverage.isSelected());
			mLotoFootConditionConcours.SetMaximumRankAverageEnabled(mCheckMaxRankAverage.isSelected());
			// Average bounds are read as doubles, matching how they were written in the load
			// branch.
			mLotoFootConditionConcours.SetMinimumRankAverage(TextUtilities.getDouble(mEditMinRankAverage));
			mLotoFootConditionConcours.SetMaximumRankAverage(TextUtilities.getDouble(mEditMaxRankAverage));
		}
	}

	/**
	 * Opens the pronostics view on the shared mGridInfo and centres it on this dialog.
	 */
	private void OnButtonViewConcours()
	{
		DialogConcours dialogConcours = new DialogConcours(this, mGridInfo, null);
		DialogUtilities.centerWindow(dialogConcours, this);
	}

	/**
	 * Refreshes mGridInfo through the client, then tells the user whether anything changed and
	 * reloads the fields from the model.
	 */
	private void OnButtonUpdateConcours()
	{
		// Snapshot taken before the call so the state after the update can be compared with the
		// state before.
		GridInfo previous = new GridInfo(); previous.Copy(mGridInfo);

		try
		{
			// A false result shows an error and leaves the model and the fields as they were.
			boolean success = mQualazaLotoFootClient.UpdateGridInfo(mGridInfo);

			if (success == false)
			{
				String message = ResourceManager.getString(ResourceKeyApp.CONDITION_CONCOURS_ERROR_UPDATE);
				String error = ResourceManager.getString(ResourceKey.ERROR);
				JOptionPane.showMessageDialog(this, message, error, JOptionPane.ERROR_MESSAGE);
			}
			else
			{
				// Special case: we warn the user the update was successful
				if (previous.NeedsUpdate(mGridInfo) == true)
				{
					String message = ResourceManager.getString(ResourceKeyApp.CONDITION_CONCOURS_UPDATE_SUCCESS);
					String info = ResourceManager.getString(ResourceKey.INFORMATION);
					JOptionPane.showMessageDialog(this, message, info, JOptionPane.INFORMATION_MESSAGE);
					mStaticNbFilteredGrids.setText("...");
				}
				else
				{
					String message = ResourceManager.getString(ResourceKeyApp.CONDITION_CONCOURS_UPDATE_NOT_NEEDED, 
							mLotoFootConditionConcours.GetConcoursDownloadDate());
					String info = ResourceManager.getString(ResourceKey.INFORMATION);
					JOptionPane.showMessageDialog(this, message, info, JOptionPane.INFORMATION_MESSAGE);
				}

				// Runs after either message, so the model takes the new data even when no update
				// was needed. The reload then replaces any field edits that were not saved yet.
				mLotoFootConditionConcours.UpdateFromGridInfo(mGridInfo);
				UpdateData(false);
			}
		}
		catch (Exception ex)
		{
			// Any exception from the update is logged and its message shown; neither the model nor
			// the fields are refreshed.
			LogHelper.log(ex);
			String error = ResourceManager.getString(ResourceKey.ERROR);
			JOptionPane.showMessageDialog(this, ex.getMessage(), error, JOptionPane.ERROR_MESSAGE);
		}
	}

	/**
	 * Saves the current widget values, marks the count as stale, then reloads so each field's
	 * enabled state follows its checkbox.
	 */
	private void ConditionChanged()
	{
		// Saving first matters: a reload alone would overwrite values typed since the last save
		// with the model's older ones.
		UpdateData(true);
		mStaticNbFilteredGrids.setText("...");
		UpdateData(false);
	}

	/**
	 * Saves the conditions, counts matching grids on a worker thread behind a progress dialog,
	 * then shows the count.
	 */
	private void OnButtonFilterGrid()
	{
		// The worker reads mLotoFootConditionConcours, so the fields must be saved before the
		// thread starts.
		UpdateData(true);
		// Called after saving so that it sees the new checkbox states.
		mLotoFootConditionConcours.UpdateIsActive();

		// Final so the anonymous worker thread can use it as the progress listener and dispose it
		// when the count is done.
		final DialogProgress progressListener = new DialogProgress(this);

		Thread workerThread = new Thread()
		{
			public void run()
			{
				// Filter array holding this condition and a null slot, passed to the factory as
				// is.
				Filter[] filters = new Filter[] { mLotoFootConditionConcours, null };

				// Runs off the event thread; the result is stored in the field that the event
				// thread reads below.
				mNbFilteredGrid = LotoFootGridFactoryHelper.getLotoFootGridFactory().GetNbFilteredSingleGrids(mSingleLotoFootGrids, mNbSingleGrids,
						filters, 1, progressListener);
				// Disposed by the worker once counting returns, which closes the progress window.
				progressListener.dispose();
			}
		};

		// The thread starts before the progress dialog is centred and shown, and the count is read
		// only after centerWindow returns.
		workerThread.start(); DialogUtilities.centerWindow(progressListener, this);
		
		// -1 is shown as "...", any other value as the number of grids that passed.
		if (mNbFilteredGrid != -1) mStaticNbFilteredGrids.setText(Integer.toString(mNbFilteredGrid));
		else mStaticNbFilteredGrids.setText("...");

		UpdateData(false);
	}

	/**
	 * Resets the model through its own Reset and shows the result; the count display is left
	 * unchanged.
	 */
	private void OnButtonResetFilter()
	{
		mLotoFootConditionConcours.Reset();
		UpdateData(false);
	}

	/**
	 * JLabel with a fixed preferred size, used as a blank spacer inside layouts.
	 */
	public class SpaceLabel extends JLabel
	{
		/**
		 * Returned as is by getPreferredSize; the no-argument constructor sets 10x15.
		 */
		private Dimension pref;

		public SpaceLabel()
		{
			this(10, 15);
		}

		public SpaceLabel(int w, int h)
		{
			pref = new Dimension(w, h);
		}

		/**
		 * Layouts that use preferred size give this label exactly the requested width and height,
		 * whatever text it holds.
		 */
		public Dimension getPreferredSize()
		{
			return pref;
		}
	}

}
