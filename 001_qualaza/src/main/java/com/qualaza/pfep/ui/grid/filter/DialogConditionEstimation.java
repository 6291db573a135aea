/*
 * Shows a modal Swing dialog that edits a loto-foot estimation condition and estimates winnings
 * over the single grids that match it. The condition can set "no winner" flags for the first two
 * ranks and minimum and maximum amounts for up to four ranks. UpdateData(false) copies the
 * condition into the controls and gives the estimator its repartition, while UpdateData(true)
 * writes the controls back into the same condition object. Apply starts a worker thread that
 * counts the matching grids through the grid factory, passing this dialog as the callback that
 * feeds each grid to the shared estimator; a modal progress dialog blocks the Swing thread until
 * the worker disposes it. The estimator's counts and the stored match count are then formatted
 * into the rows of ListWinningStats.
 */
package com.qualaza.pfep.ui.grid.filter;

import com.qualaza.lib.business.logic.lotofoot.LotoFootEstimator;
import com.qualaza.lib.business.model.Filter;
import com.qualaza.lib.business.model.lotofoot.GridInfo;
import com.qualaza.lib.business.model.lotofoot.LotoFootConditionEstimation;
import com.qualaza.lib.business.model.lotofoot.LotoFootGridFactoryHelper;
import com.qualaza.lib.business.model.lotofoot.SingleLotoFootGrid;
import com.qualaza.lib.business.model.lotofoot.SingleLotoFootGridCallback;
import com.qualaza.lib.ui.ResourceKey;
import com.qualaza.lib.ui.ResourceManager;
import com.qualaza.lib.ui.dialog.DialogProgress;
import com.qualaza.lib.ui.laf.ButtonFactory;
import com.qualaza.lib.ui.laf.CustomTitledBorder;
import com.qualaza.lib.ui.laf.LookAndFeelManager;
import com.qualaza.lib.ui.toolbox.CancellableDialog;
import com.qualaza.lib.ui.toolbox.DialogUtilities;
import com.qualaza.lib.ui.toolbox.ExtendedGridLayout;
import com.qualaza.lib.ui.toolbox.ImageUtilities;
import com.qualaza.lib.ui.toolbox.NumericDocument;
import com.qualaza.lib.ui.toolbox.SpringLayout;
import com.qualaza.lib.util.LogHelper;
import com.qualaza.pfep.ui.ResourceKeyApp;
import com.qualaza.pfep.ui.grid.DialogGridStats;
import com.qualaza.pfep.ui.grid.estimator.DialogEstimator;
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

import javax.swing.ButtonGroup;
import javax.swing.JButton;
import javax.swing.JCheckBox;
import javax.swing.JLabel;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JRadioButton;
import javax.swing.JScrollPane;
import javax.swing.JTextField;
import javax.swing.border.EmptyBorder;

public class DialogConditionEstimation extends CancellableDialog implements ActionListener, SingleLotoFootGridCallback {
	private JButton mButtonShowRepartition;
	private JButton mButtonUpdate;

	/**
	 * "No winner" flags exist only for the first two ranks; selecting one disables that rank's
	 * minimum and maximum controls, and both boxes are disabled when only 7 matches are shown.
	 */
	private JCheckBox mCheckNoWinnerRank1;
	private JCheckBox mCheckNoWinnerRank2;

	/**
	 * Suffixes 1 to 4 map to condition rank indexes 0 to 3; each box enables the text field of the
	 * same name.
	 */
	private JCheckBox mCheckMinimumRank1;
	private JCheckBox mCheckMaximumRank1;
	private JCheckBox mCheckMinimumRank2;
	private JCheckBox mCheckMaximumRank2;
	private JCheckBox mCheckMinimumRank3;
	private JCheckBox mCheckMaximumRank3;
	private JCheckBox mCheckMinimumRank4;
	private JCheckBox mCheckMaximumRank4;

	/**
	 * Amount fields are read back through getValue, so an empty field is stored as 0.
	 */
	private JTextField mEditMinimumRank1;
	private JTextField mEditMaximumRank1;
	private JTextField mEditMinimumRank2;
	private JTextField mEditMaximumRank2;
	private JTextField mEditMinimumRank3;
	private JTextField mEditMaximumRank3;
	private JTextField mEditMinimumRank4;
	private JTextField mEditMaximumRank4;

    private JButton mButtonApplyFilter;
	/**
	 * Read-only; it shows "..." while no current result exists and the match count after a filter
	 * run.
	 */
	private JTextField mNbFilteredGrids;
	private JTextField mRepartitionDate;

	private JRadioButton mRadioPercentage;
	private JRadioButton mRadioNumbers;
    private JButton mButtonEstimator;
        
	private JButton mButtonCancel;
	private JButton mButtonValidate;

	/**
	 * Rows 0 to 9 are the amount ranges, row 10 is "more than", row 11 is blank, and rows 12 to 14
	 * hold minimum, maximum and average.
	 */
	private ListWinningStats mListWinningStats;

	private QualazaLotoFootClient mQualazaLotoFootClient;
	/**
	 * Accumulates per-level, per-rank counts; the worker thread writes to it through callback and
	 * the Swing thread reads it once the progress dialog has closed.
	 */
	private LotoFootEstimator mLotoFootEstimator = new LotoFootEstimator();
	private LotoFootConditionEstimation mLotoFootConditionEstimation;
	
	private GridInfo mGridInfo;
	/**
	 * Only the first mNbSingleGrids entries are passed to the grid factory as the collection to
	 * filter.
	 */
	private SingleLotoFootGrid[] mSingleLotoFootGrids;
	private int mNbSingleGrids;
	private boolean mIsLicensed;
		
	/**
	 * Set to true after a filter run and back to false whenever a condition control changes.
	 */
	private boolean onceLaunched = false;
	/**
	 * Starts at -1; OnButtonFilterGrid stores the factory's count here and treats -1 as "no
	 * result".
	 */
	private int mNbFilteredGrid = -1;

	/**
	 * The condition and the grid info are kept as references and edited in place: condition
	 * changes, Apply and Validate all write into the condition the caller passed in.
	 */
	public DialogConditionEstimation(Window wnd, 
			QualazaLotoFootClient qualazaLotoFootClient,
			LotoFootConditionEstimation lotoFootConditionEstimation, 
			SingleLotoFootGrid[] singleGrids, 
			int nbSingleGrids, 
			GridInfo gridInfo, 
			boolean isLicensed) 
	{
		// Use superclass constructor
		super(wnd, ResourceManager.getString(ResourceKeyApp.CONDITION_ESTIMATOR_DIALOG_TITLE), Dialog.ModalityType.APPLICATION_MODAL);

		// Init members
		mQualazaLotoFootClient = qualazaLotoFootClient;
		mLotoFootConditionEstimation = lotoFootConditionEstimation;
		mSingleLotoFootGrids = singleGrids;
		mNbSingleGrids = nbSingleGrids;
		mGridInfo = gridInfo;
		mIsLicensed = isLicensed; 

		// Create components
		mButtonShowRepartition = ButtonFactory.getBlueButton(ResourceManager.getString(ResourceKeyApp.BUTTON_SHOW_REPARTITION), ImageUtilities.getIcon("main/images/new/btn_repartition.png"), ImageUtilities.getIcon("main/images/new/btn_repartition_greyed.png"));
		mButtonUpdate = ButtonFactory.getBlueButton(ResourceManager.getString(ResourceKeyApp.BUTTON_UPDATE), ImageUtilities.getIcon("main/images/new/btn_actualiser_btn_bleu.png"), ImageUtilities.getIcon("main/images/new/btn_actualiser_btn_bleu_greyed.png"));
		
		mCheckNoWinnerRank1 = new JCheckBox(ResourceManager.getString(ResourceKeyApp.STATIC_NO_WINNING2));
		mCheckNoWinnerRank2 = new JCheckBox(ResourceManager.getString(ResourceKeyApp.STATIC_NO_WINNING2));

		mCheckMinimumRank1 = new JCheckBox(ResourceManager.getString(ResourceKeyApp.STATIC_MINIMUM));
		mCheckMaximumRank1 = new JCheckBox(ResourceManager.getString(ResourceKeyApp.STATIC_MAXIMUM));
		mCheckMinimumRank2 = new JCheckBox(ResourceManager.getString(ResourceKeyApp.STATIC_MINIMUM));
		mCheckMaximumRank2 = new JCheckBox(ResourceManager.getString(ResourceKeyApp.STATIC_MAXIMUM));
		mCheckMinimumRank3 = new JCheckBox(ResourceManager.getString(ResourceKeyApp.STATIC_MINIMUM));
		mCheckMaximumRank3 = new JCheckBox(ResourceManager.getString(ResourceKeyApp.STATIC_MAXIMUM));
		mCheckMinimumRank4 = new JCheckBox(ResourceManager.getString(ResourceKeyApp.STATIC_MINIMUM));
		mCheckMaximumRank4 = new JCheckBox(ResourceManager.getString(ResourceKeyApp.STATIC_MAXIMUM));
		
		// Every amount field is eight columns wide, right-aligned and backed by a NumericDocument.
		mEditMinimumRank1 = new JTextField(8);
		mEditMinimumRank1.setHorizontalAlignment(JTextField.RIGHT);
		mEditMinimumRank1.setDocument(new NumericDocument());
		mEditMaximumRank1 = new JTextField(8);
		mEditMaximumRank1.setHorizontalAlignment(JTextField.RIGHT);
		mEditMaximumRank1.setDocument(new NumericDocument());
		mEditMinimumRank2 = new JTextField(8);
		mEditMinimumRank2.setHorizontalAlignment(JTextField.RIGHT);
		mEditMinimumRank2.setDocument(new NumericDocument());
		mEditMaximumRank2 = new JTextField(8);
		mEditMaximumRank2.setHorizontalAlignment(JTextField.RIGHT);
		mEditMaximumRank2.setDocument(new NumericDocument());
		mEditMinimumRank3 = new JTextField(8);
		mEditMinimumRank3.setHorizontalAlignment(JTextField.RIGHT);
		mEditMinimumRank3.setDocument(new NumericDocument());
		mEditMaximumRank3 = new JTextField(8);
		mEditMaximumRank3.setHorizontalAlignment(JTextField.RIGHT);
		mEditMaximumRank3.setDocument(new NumericDocument());
		mEditMinimumRank4 = new JTextField(8);
		mEditMinimumRank4.setHorizontalAlignment(JTextField.RIGHT);
		mEditMinimumRank4.setDocument(new NumericDocument());
		mEditMaximumRank4 = new JTextField(8);
		mEditMaximumRank4.setHorizontalAlignment(JTextField.RIGHT);
		mEditMaximumRank4.setDocument(new NumericDocument());

		mButtonApplyFilter = ButtonFactory.getBlueButton(ResourceManager.getString(ResourceKeyApp.BUTTON_APPLY_FILTER_ESTIMATOR), ImageUtilities.getIcon("main/images/new/btn_calculer.png"), ImageUtilities.getIcon("main/images/new/btn_calculer_greyed.png"));		
		// The count is only displayed, so the field is read-only and blends with the panel
		// background.
		mNbFilteredGrids = new JTextField(8);
		mNbFilteredGrids.setEditable(false);
		mNbFilteredGrids.setHorizontalAlignment(JTextField.CENTER);
		mNbFilteredGrids.setBackground(LookAndFeelManager.mainPanelBackgroundColor);
		
		// The download date is shown as borderless read-only text on the titled border's
		// background.
		mRepartitionDate = new JTextField(20);
		mRepartitionDate.setBorder(null);
		mRepartitionDate.setEditable(false);
		mRepartitionDate.setBackground(LookAndFeelManager.titleBorderContent);
		
		mRadioPercentage = new JRadioButton(ResourceManager.getString(ResourceKeyApp.RADIO_PERCENTAGE));
		mRadioNumbers = new JRadioButton(ResourceManager.getString(ResourceKeyApp.RADIO_NUMBERS));
        mButtonEstimator = ButtonFactory.getArrowIconButton(ResourceManager.getString(ResourceKeyApp.BUTTON_ESTIMATOR));
		
		// The group makes percentage and count display mutually exclusive.
		ButtonGroup group = new ButtonGroup();
		group.add(mRadioPercentage);
		group.add(mRadioNumbers);

		mButtonCancel = ButtonFactory.getCancelButton();
		mButtonValidate = ButtonFactory.getValidateButton();

		// Special properties management
		mListWinningStats = new ListWinningStats();

		// Layout
		// Content pane
		Container cont = getContentPane();
		
		// General panel
		JPanel mainPanel = new JPanel(new ExtendedGridLayout(4, 1, 5));
		mainPanel.setBackground(LookAndFeelManager.mainPanelBackgroundColor);
		mainPanel.setBorder(new EmptyBorder(10, 10, 10, 10));
		// The main panel sits in a scroll pane, so the dialog stays usable if its content is
		// larger than the window.
		cont.add(new JScrollPane(mainPanel));

		// First sub panel
		JPanel firstPanel = new JPanel(new SpringLayout(SpringLayout.Type.HORIZONTAL, 5));
		firstPanel.setBackground(LookAndFeelManager.mainPanelBackgroundColor);
		firstPanel.setBorder(CustomTitledBorder.getMainBorder(ResourceManager.getString(ResourceKeyApp.STATIC_REPARTITION_PRONOSTICS)));
		firstPanel.add(new JLabel(ResourceManager.getString(ResourceKeyApp.STATIC_DOWNLOAD_DATE)));
		firstPanel.add(mRepartitionDate);
		firstPanel.add(mButtonShowRepartition);
		firstPanel.add(mButtonUpdate);
		
		// Second sub panel
		int nbMatch = SingleLotoFootGrid.GetNbMatchToShowInGrid();

		JPanel paramPanel = new JPanel(new ExtendedGridLayout((nbMatch == 7) ? 7 : 13, 4, 5));
		// Each rank block fills a four-column grid. The first two ranks take 12 cells each: the "N
		// out of N" label, the no-winner row, then the minimum and maximum rows. Ranks 3 and 4
		// take 8 cells each.
		paramPanel.add(new JLabel(ResourceManager.getString(ResourceKeyApp.STATIC_NB_OUT_OF_NB, SingleLotoFootGrid.GetNbMatchToShowInGrid(), SingleLotoFootGrid.GetNbMatchToShowInGrid())));
		paramPanel.add(mCheckNoWinnerRank1);
		paramPanel.add(new JLabel(ResourceManager.getString(ResourceKeyApp.STATIC_NO_WINNING)));
		// Empty labels pad cells so that the minimum and maximum checkboxes line up under the
		// no-winner checkbox.
		paramPanel.add(new JLabel(""));
		paramPanel.add(new JLabel(""));
		paramPanel.add(mCheckMinimumRank1);
		paramPanel.add(mEditMinimumRank1);
		paramPanel.add(new JLabel("€"));
		paramPanel.add(new JLabel(""));
		paramPanel.add(mCheckMaximumRank1);
		paramPanel.add(mEditMaximumRank1);
		paramPanel.add(new JLabel("€"));
		
		paramPanel.add(new JLabel(ResourceManager.getString(ResourceKeyApp.STATIC_NB_OUT_OF_NB, SingleLotoFootGrid.GetNbMatchToShowInGrid()-1, SingleLotoFootGrid.GetNbMatchToShowInGrid())));
		paramPanel.add(mCheckNoWinnerRank2);
		paramPanel.add(new JLabel(ResourceManager.getString(ResourceKeyApp.STATIC_NO_WINNING)));
		paramPanel.add(new JLabel(""));
		paramPanel.add(new JLabel(""));
		paramPanel.add(mCheckMinimumRank2);
		paramPanel.add(mEditMinimumRank2);
		paramPanel.add(new JLabel("€"));
		paramPanel.add(new JLabel(""));
		paramPanel.add(mCheckMaximumRank2);
		paramPanel.add(mEditMaximumRank2);
		paramPanel.add(new JLabel("€"));
		
		// Ranks 3 and 4 have no no-winner checkbox, so their blocks begin directly with the
		// minimum row.
		if (nbMatch != 7) {
			paramPanel.add(new JLabel(ResourceManager.getString(ResourceKeyApp.STATIC_NB_OUT_OF_NB, SingleLotoFootGrid.GetNbMatchToShowInGrid()-2, SingleLotoFootGrid.GetNbMatchToShowInGrid())));
			paramPanel.add(mCheckMinimumRank3);
			paramPanel.add(mEditMinimumRank3);
			paramPanel.add(new JLabel("€"));
			paramPanel.add(new JLabel(""));
			paramPanel.add(mCheckMaximumRank3);
			paramPanel.add(mEditMaximumRank3);
			paramPanel.add(new JLabel("€"));
			
			paramPanel.add(new JLabel(ResourceManager.getString(ResourceKeyApp.STATIC_NB_OUT_OF_NB, SingleLotoFootGrid.GetNbMatchToShowInGrid()-3, SingleLotoFootGrid.GetNbMatchToShowInGrid())));
			paramPanel.add(mCheckMinimumRank4);
			paramPanel.add(mEditMinimumRank4);
			paramPanel.add(new JLabel("€"));
			paramPanel.add(new JLabel(""));
			paramPanel.add(mCheckMaximumRank4);
			paramPanel.add(mEditMaximumRank4);
			paramPanel.add(new JLabel("€"));
		}
		
		JPanel winningStatPanel = new JPanel(new BorderLayout(5, 5));
		winningStatPanel.add(mListWinningStats, BorderLayout.CENTER);

		// The display-mode radios and the estimator button share one row under the statistics
		// list.
		JPanel tmp = new JPanel(new GridLayout(1, 3, 5, 5));
		tmp.add(mRadioPercentage);
		tmp.add(mRadioNumbers);
        tmp.add(mButtonEstimator);
		winningStatPanel.add(tmp, BorderLayout.SOUTH);
		
		JPanel secondPanel = new JPanel(new BorderLayout(5,5));
		JPanel northPanel = new JPanel(new BorderLayout(5,5));
		northPanel.add(paramPanel, BorderLayout.NORTH);
		secondPanel.add(northPanel, BorderLayout.WEST);
		secondPanel.add(winningStatPanel, BorderLayout.CENTER);
		
		// Third sub panel
		JLabel warningArea = new JLabel(ResourceManager.getString(ResourceKeyApp.STATIC_ESTIMATOR_WARNING));
		// The warning keeps a fixed 500x40 preferred size and takes the count field's font, so its
		// look does not depend on JLabel defaults.
		warningArea.setPreferredSize(new Dimension(500, 40));
		warningArea.setOpaque(false);
		warningArea.setFont(mNbFilteredGrids.getFont());

		// Fourth sub panel
		JPanel applyPanel = new JPanel(new BorderLayout(5, 5));
		tmp = new JPanel(new SpringLayout(SpringLayout.Type.HORIZONTAL, 5));
        tmp.add(mButtonApplyFilter);
		tmp.add(mNbFilteredGrids);
		applyPanel.add(tmp, BorderLayout.EAST);
		
		// Center panel
		JPanel centerPanel = new JPanel(new SpringLayout(SpringLayout.Type.VERTICAL, 10));
		centerPanel.setBackground(LookAndFeelManager.mainPanelBackgroundColor);
		centerPanel.setBorder(CustomTitledBorder.getMainBorder(ResourceManager.getString(ResourceKeyApp.STATIC_REPARTITION)));
		centerPanel.add(secondPanel);
		centerPanel.add(warningArea);
		centerPanel.add(applyPanel);

		// Toolbar panel
		JPanel toolbarPanel = new JPanel(new FlowLayout(FlowLayout.RIGHT, 5, 5));
		toolbarPanel.setBackground(LookAndFeelManager.mainPanelBackgroundColor);
		toolbarPanel.add(mButtonCancel);
		toolbarPanel.add(mButtonValidate);

        // Add panels to the main panel
        mainPanel.add(firstPanel);
        mainPanel.add(centerPanel);
        mainPanel.add(toolbarPanel);
        
        // Pack the dialog
		pack();
		
		// Add action listeners
        mButtonShowRepartition.addActionListener(this);
		mButtonUpdate.addActionListener(this);
		
		// Add specific dialog listeners
		mCheckNoWinnerRank1.addActionListener(this);
		mCheckNoWinnerRank2.addActionListener(this);

		mCheckMinimumRank1.addActionListener(this);
		mCheckMaximumRank1.addActionListener(this);
		mCheckMinimumRank2.addActionListener(this);
		mCheckMaximumRank2.addActionListener(this);
		mCheckMinimumRank3.addActionListener(this);
		mCheckMaximumRank3.addActionListener(this);
		mCheckMinimumRank4.addActionListener(this);
		mCheckMaximumRank4.addActionListener(this);

        mButtonApplyFilter.addActionListener(this);

		mRadioPercentage.addActionListener(this);
		mRadioNumbers.addActionListener(this);
        mButtonEstimator.addActionListener(this);
		
		mButtonCancel.addActionListener(this);
		mButtonValidate.addActionListener(this);
		
		// Set default values		
        // Add ranks
		int[] winningsLevel = new int[] { 1, 3, 10, 30, 100, 300, 1000, 3000, 10000, 30000, 100000, -1 };
        for (int i=1; (winningsLevel[i] != -1); i++) {
			// Create rank info
			RankInfo info = new RankInfo(ResourceManager.getString(ResourceKeyApp.GRIDSTAT_ESTIM_FROM_TO, winningsLevel[i-1], winningsLevel[i], "€"));

			// Add rank to the list
			mListWinningStats.addRankInfo(info);
        }
		// These five rows complete the 15-row layout the result code indexes: "more than", a blank
		// separator, minimum, maximum and average.
		mListWinningStats.addRankInfo(new RankInfo(String.format("%s %s", ResourceManager.getString(ResourceKeyApp.GRDISTAT_ESTIM_MORETHAN), "€")));
		mListWinningStats.addRankInfo(new RankInfo(""));
		mListWinningStats.addRankInfo(new RankInfo(ResourceManager.getString(ResourceKeyApp.STATIC_MINIMUM)));
		mListWinningStats.addRankInfo(new RankInfo(ResourceManager.getString(ResourceKeyApp.STATIC_MAXIMUM)));
		mListWinningStats.addRankInfo(new RankInfo(ResourceManager.getString(ResourceKeyApp.STATIC_AVERAGE)));
			
        // With 7 matches both no-winner boxes are disabled, but UpdateData still loads and saves
        // their state.
        if (nbMatch == 7) {
			mCheckNoWinnerRank1.setEnabled(false);
			mCheckNoWinnerRank2.setEnabled(false);
        }
        
		// Without a licence, Validate, Apply, the estimator and the repartition update are
		// disabled; Cancel and the repartition view stay active.
		if (!mIsLicensed) {
			mButtonValidate.setEnabled(false);
            mButtonApplyFilter.setEnabled(false);
            mButtonEstimator.setEnabled(false);
			mButtonUpdate.setEnabled(false);
		}

		// The percentage mode is selected without firing an action, so no statistics are formatted
		// at construction.
		mRadioPercentage.setSelected(true);

		// Fill gui with information
		mNbFilteredGrids.setText("...");
		// Loads the condition into the controls and gives the estimator the condition's
		// repartition and first-rank amount.
		UpdateData(false);
		
		setResizable(false);
		// The page view is sent through the static current client, not through the client passed
		// to the constructor.
		QualazaLotoFootClient.getCurrent().sendPageView("condition/estimation/", "DialogConditionEstimation");
	}
	
	// SingleLotoFootGridCallbacks functions
	/**
	 * Function called for each grid matching the filters.
	 * Note : This function is called in background (another thread than the Swing one) in order to get the calculation time as short as possible.
	 * 
	 * @param singleGrid the matching grid
	 * @param numGrid the grid number
	 */
	@Override
	public void callback(SingleLotoFootGrid singleGrid, int numGrid) {
		// For each rank win, we calculate the stats
		mLotoFootEstimator.GenerateGridEstimationStats(singleGrid);
	}
	
	// Actions management
	@Override
	public void actionPerformed(ActionEvent actionEvent) {
		Object actionSource = actionEvent.getSource();
		
		// Sources are matched by identity; the ten condition checkboxes all lead to
		// ConditionChanged.
		if (actionSource == mButtonShowRepartition) {
			OnButtonViewRepartition();
		} else if (actionSource == mButtonUpdate) {
			OnButtonUpdateRepartition();
		} else if (actionSource == mCheckNoWinnerRank1) {
			ConditionChanged();
		} else if (actionSource == mCheckNoWinnerRank2) {
			ConditionChanged();
		} else if (actionSource == mCheckMinimumRank1) {
			ConditionChanged();
		} else if (actionSource == mCheckMaximumRank1) {
			ConditionChanged();
		} else if (actionSource == mCheckMinimumRank2) {
			ConditionChanged();
		} else if (actionSource == mCheckMaximumRank2) {
			ConditionChanged();
		} else if (actionSource == mCheckMinimumRank3) {
			ConditionChanged();
		} else if (actionSource == mCheckMaximumRank3) {
			ConditionChanged();
		} else if (actionSource == mCheckMinimumRank4) {
			ConditionChanged();
		} else if (actionSource == mCheckMaximumRank4) {
			ConditionChanged();
		} else if (actionSource == mButtonApplyFilter) {
			OnButtonFilterGrid();
		} else if (actionSource == mRadioPercentage) {
			OnRadioPercentage();
		} else if (actionSource == mRadioNumbers) {
			OnRadioNumbers();
		} else if (actionSource == mButtonEstimator) {
			OnButtonEstimator();
		} else if (actionSource == mButtonCancel) {
			// Cancel only sets the inherited flag and closes the dialog. Values that condition
			// changes or filter runs have already written into the condition stay there.
			cancelled = true;
			dispose();
		} else if (actionSource == mButtonValidate) {
			// Validate writes the controls into the condition before closing.
			UpdateData(true);
			dispose();
		}
	}

	/**
	 * With update false the condition is copied into the controls and the estimator; with true the
	 * controls are written into the condition. Callers that refresh the screen call true and then
	 * false, so that amounts typed since the last save are kept.
	 */
	private void UpdateData(boolean update) {
		if (!update) {
			mRepartitionDate.setText(mLotoFootConditionEstimation.GetRepartitionDownloadDate());
			
			// Resetting the repartition on every load means that, after a grid info update, the
			// next filter run uses the new repartition.
			mLotoFootEstimator.SetRepartition(mLotoFootConditionEstimation.GetRepartition());
			mLotoFootEstimator.SetFirstRankAmount(mLotoFootConditionEstimation.GetFirstRankAmount());

			mCheckNoWinnerRank1.setSelected(mLotoFootConditionEstimation.IsNoWinnerAtRankEnabled(0));
			mCheckNoWinnerRank2.setSelected(mLotoFootConditionEstimation.IsNoWinnerAtRankEnabled(1));

			mCheckMaximumRank1.setSelected(mLotoFootConditionEstimation.IsMaximumPerRankEnabled(0));
			mCheckMinimumRank1.setSelected(mLotoFootConditionEstimation.IsMinimumPerRankEnabled(0));
			mCheckMaximumRank2.setSelected(mLotoFootConditionEstimation.IsMaximumPerRankEnabled(1));
			mCheckMinimumRank2.setSelected(mLotoFootConditionEstimation.IsMinimumPerRankEnabled(1));
			mCheckMaximumRank3.setSelected(mLotoFootConditionEstimation.IsMaximumPerRankEnabled(2));
			mCheckMinimumRank3.setSelected(mLotoFootConditionEstimation.IsMinimumPerRankEnabled(2));
			mCheckMaximumRank4.setSelected(mLotoFootConditionEstimation.IsMaximumPerRankEnabled(3));
			mCheckMinimumRank4.setSelected(mLotoFootConditionEstimation.IsMinimumPerRankEnabled(3));

			// A rank 1 or 2 amount field is enabled only if its own checkbox is selected and that
			// rank's no-winner box is not. For example, no-winner selected with Minimum selected
			// still disables the minimum field.
			mCheckMinimumRank1.setEnabled(!mCheckNoWinnerRank1.isSelected());
			mCheckMaximumRank1.setEnabled(!mCheckNoWinnerRank1.isSelected());
			mEditMinimumRank1.setEnabled(!mCheckNoWinnerRank1.isSelected() && mCheckMinimumRank1.isSelected());
			mEditMaximumRank1.setEnabled(!mCheckNoWinnerRank1.isSelected() && mCheckMaximumRank1.isSelected());

			mCheckMinimumRank2.setEnabled(!mCheckNoWinnerRank2.isSelected());
			mCheckMaximumRank2.setEnabled(!mCheckNoWinnerRank2.isSelected());
			mEditMinimumRank2.setEnabled(!mCheckNoWinnerRank2.isSelected() && mCheckMinimumRank2.isSelected());
			mEditMaximumRank2.setEnabled(!mCheckNoWinnerRank2.isSelected() && mCheckMaximumRank2.isSelected());

			// Ranks 3 and 4 have no no-winner flag, so each of their fields follows its own
			// checkbox.
			mEditMinimumRank3.setEnabled(mCheckMinimumRank3.isSelected());
			mEditMaximumRank3.setEnabled(mCheckMaximumRank3.isSelected());
			mEditMinimumRank4.setEnabled(mCheckMinimumRank4.isSelected());
			mEditMaximumRank4.setEnabled(mCheckMaximumRank4.isSelected());

			// The texts are filled even for disabled fields, so a stored amount reappears when its
			// checkbox is selected again.
			mEditMaximumRank1.setText(Integer.toString(mLotoFootConditionEstimation.GeMaximumPerRank(0)));
			mEditMaximumRank2.setText(Integer.toString(mLotoFootConditionEstimation.GeMaximumPerRank(1)));
			mEditMaximumRank3.setText(Integer.toString(mLotoFootConditionEstimation.GeMaximumPerRank(2)));
			mEditMaximumRank4.setText(Integer.toString(mLotoFootConditionEstimation.GeMaximumPerRank(3)));

			mEditMinimumRank1.setText(Integer.toString(mLotoFootConditionEstimation.GeMinimumPerRank(0)));
			mEditMinimumRank2.setText(Integer.toString(mLotoFootConditionEstimation.GeMinimumPerRank(1)));
			mEditMinimumRank3.setText(Integer.toString(mLotoFootConditionEstimation.GeMinimumPerRank(2)));
			mEditMinimumRank4.setText(Integer.toString(mLotoFootConditionEstimation.GeMinimumPerRank(3)));
			
			// Repaint content of the list
			mListWinningStats.repaint();
		} else {
			// The no-winner flags are saved first, because they decide whether the minimum and
			// maximum boxes are cleared below.
			mLotoFootConditionEstimation.SetNoWinnerAtRankEnabled(0, mCheckNoWinnerRank1.isSelected());
			mLotoFootConditionEstimation.SetNoWinnerAtRankEnabled(1, mCheckNoWinnerRank2.isSelected());

			// If no winner checked, uncheck min and max
			if (mCheckNoWinnerRank1.isSelected()) {
				mCheckMinimumRank1.setSelected(false);
				mCheckMaximumRank1.setSelected(false);
			}
			if (mCheckNoWinnerRank2.isSelected()) {
				mCheckMinimumRank2.setSelected(false);
				mCheckMaximumRank2.setSelected(false);
			}
			
			// After the clearing above, a rank with no-winner selected saves false for both
			// minimum and maximum.
			mLotoFootConditionEstimation.SetMaximumPerRankEnabled(0, mCheckMaximumRank1.isSelected());
			mLotoFootConditionEstimation.SetMinimumPerRankEnabled(0, mCheckMinimumRank1.isSelected());
			mLotoFootConditionEstimation.SetMaximumPerRankEnabled(1, mCheckMaximumRank2.isSelected());
			mLotoFootConditionEstimation.SetMinimumPerRankEnabled(1, mCheckMinimumRank2.isSelected());
			mLotoFootConditionEstimation.SetMaximumPerRankEnabled(2, mCheckMaximumRank3.isSelected());
			mLotoFootConditionEstimation.SetMinimumPerRankEnabled(2, mCheckMinimumRank3.isSelected());
			mLotoFootConditionEstimation.SetMaximumPerRankEnabled(3, mCheckMaximumRank4.isSelected());
			mLotoFootConditionEstimation.SetMinimumPerRankEnabled(3, mCheckMinimumRank4.isSelected());
			
			// Amounts are saved whatever their enabled state, so a disabled field still overwrites
			// the stored value with its text.
			mLotoFootConditionEstimation.SetMaximumPerRank(0, getValue(mEditMaximumRank1));
			mLotoFootConditionEstimation.SetMaximumPerRank(1, getValue(mEditMaximumRank2));
			mLotoFootConditionEstimation.SetMaximumPerRank(2, getValue(mEditMaximumRank3));
			mLotoFootConditionEstimation.SetMaximumPerRank(3, getValue(mEditMaximumRank4));


			mLotoFootConditionEstimation.SetMinimumPerRank(0, getValue(mEditMinimumRank1));
			mLotoFootConditionEstimation.SetMinimumPerRank(1, getValue(mEditMinimumRank2));
			mLotoFootConditionEstimation.SetMinimumPerRank(2, getValue(mEditMinimumRank3));
			mLotoFootConditionEstimation.SetMinimumPerRank(3, getValue(mEditMinimumRank4));
		}
	}

	/**
	 * Empty text counts as 0. Text that is not an int, such as a value above 2147483647, gives
	 * Integer.MAX_VALUE.
	 */
	private int getValue(JTextField editField) {
		int res = 0;
		String text = editField.getText();
		if (text.length()>0) {
			try {
				res = Integer.parseInt(text);
			} catch (NumberFormatException e) {
				res = Integer.MAX_VALUE;
			}
		}
		return res;
	}
	
	/**
	 * Saves the controls, counts and measures the matching grids on a worker thread, then formats
	 * the results on the Swing thread. The method waits in the modal progress dialog until the
	 * worker disposes it.
	 */
	private void OnButtonFilterGrid() {
		// Get Dialog data
		UpdateData(true);

		int nbMatch = SingleLotoFootGrid.GetNbMatchToShowInGrid();

		// The progress dialog also serves as the factory's progress listener; disposing it at the
		// end of the worker releases the modal wait below.
		final DialogProgress progressListener = new DialogProgress(this);
		Thread workerThread = new Thread() {
				@Override
				public void run() {
					// Reset statistics
					mLotoFootEstimator.ResetStats();

					// Count number of grids in collection matching the conditions of the filter
					Filter filterList[] = new Filter[2];
					filterList[0] = mLotoFootConditionEstimation;
					// The count is kept in a field because it is read on the Swing thread after
					// the modal dialog returns; passing this dialog sends each matching grid to
					// callback.
					mNbFilteredGrid = LotoFootGridFactoryHelper.getLotoFootGridFactory().GetNbFilteredSingleGrids(mSingleLotoFootGrids, mNbSingleGrids, filterList, 1, progressListener, DialogConditionEstimation.this);
					progressListener.dispose();
				}
			};
		workerThread.start();

		// The progress dialog is modal so make it visible
		DialogUtilities.centerWindow(progressListener, DialogConditionEstimation.this);

		// -1 means the worker stored no count, so no statistics are shown.
		if (mNbFilteredGrid !=-1) {
			// We have finished calculating statistics, process results
			mLotoFootEstimator.FinalizeStats();
			mNbFilteredGrids.setText(Integer.toString(mNbFilteredGrid));

			// We need to use a specific function to display all the grid stats in specific JList
			int nbRank = (nbMatch == 7) ? 2: 4;
			for (int rank=0; rank<nbRank; rank++) {
				int level;
				for (level=0; level<mLotoFootEstimator.GetNbWinningsLevel(); level++) {
					String number;
					// A zero count or zero matching grids shows a dash, which also avoids dividing
					// by zero. For example, 37 of 250 grids gives 3700/250 = 14.8, shown as
					// "14.8%".
					if ((mLotoFootEstimator.GetWinningsStats(level, rank) == 0) || (mNbFilteredGrid == 0)) {
						number = "\t-";
					} else {
						number = String.format("%.1f%%", (float)(mLotoFootEstimator.GetWinningsStats(level, rank)*100)/mNbFilteredGrid);
					}

					// Retrieve the rank stats
					mListWinningStats.getRankInfo(level).setRank(rank, number);
				}
					
				// After the loop, level equals GetNbWinningsLevel(), so level+1 to level+3 skip
				// the blank row. With 11 levels these are rows 12, 13 and 14: minimum, maximum and
				// average.
				if (mNbFilteredGrid == 0) {
					String number = "-";
					mListWinningStats.getRankInfo(level+1).setRank(rank, number);
					mListWinningStats.getRankInfo(level+2).setRank(rank, number);
					mListWinningStats.getRankInfo(level+3).setRank(rank, number);
				} else {
					mListWinningStats.getRankInfo(level+1).setRank(rank, mLotoFootEstimator.GetRankText(0, mLotoFootEstimator.GetMinimumRankWinnings(rank)));
					mListWinningStats.getRankInfo(level+2).setRank(rank, mLotoFootEstimator.GetRankText(0, mLotoFootEstimator.GetMaximumRankWinnings(rank)));
					mListWinningStats.getRankInfo(level+3).setRank(rank, mLotoFootEstimator.GetRankText(0, mLotoFootEstimator.GetAverageRankWinnings(rank)));
				}
			}

			// Repaint content of the list
			mListWinningStats.repaint();

			// Rewrites the same cells in the selected display mode, using the estimator's own grid
			// count as the denominator.
			UpdateStatsDisplay(mRadioPercentage.isSelected());
		} else {
			mLotoFootEstimator.ResetStats();
		}

		onceLaunched = true;
	}
	
	/**
	 * Redraws every statistics cell as a percentage or as a raw count. For example, 37 hits among
	 * 250 grids shows "14.8%" in percentage mode and "37" in count mode. A zero count shows "-".
	 */
	private void UpdateStatsDisplay(boolean percentage) {
		int nbMatch = SingleLotoFootGrid.GetNbMatchToShowInGrid();

		int nbRank = (nbMatch == 7) ? 2: 4;

		// The denominator comes from the estimator, not from mNbFilteredGrid, so a radio click
		// formats whatever the estimator currently holds.
		int nbFilteredGrid = mLotoFootEstimator.GetNbStatsGrids();
		
		// We need to use a specific function to display all the grid stats in specific JList
		for (int rank=0; rank<nbRank; rank++) {
			int level;
			for (level=0; level<mLotoFootEstimator.GetNbWinningsLevel(); level++) {
				String number;
				if ((mLotoFootEstimator.GetWinningsStats(level, rank) == 0) || (nbFilteredGrid == 0)) {
					number = "-";
				} else if (percentage) {
					number = String.format("%.1f%%", (float)(mLotoFootEstimator.GetWinningsStats(level, rank)*100)/nbFilteredGrid);
				} else {
					number = Integer.toString(mLotoFootEstimator.GetWinningsStats(level, rank));
				}

				// Retrieve the rank stats
				mListWinningStats.getRankInfo(level).setRank(rank, number);
			}
				
			// As in OnButtonFilterGrid, rows level+1 to level+3 are minimum, maximum and average,
			// and they show dashes when no grid matched.
			if (nbFilteredGrid == 0) {
				String number = "-";
				mListWinningStats.getRankInfo(level+1).setRank(rank, number);
				mListWinningStats.getRankInfo(level+2).setRank(rank, number);
				mListWinningStats.getRankInfo(level+3).setRank(rank, number);
			} else {
				mListWinningStats.getRankInfo(level+1).setRank(rank, mLotoFootEstimator.GetRankText(0, mLotoFootEstimator.GetMinimumRankWinnings(rank)));
				mListWinningStats.getRankInfo(level+2).setRank(rank, mLotoFootEstimator.GetRankText(0, mLotoFootEstimator.GetMaximumRankWinnings(rank)));
				mListWinningStats.getRankInfo(level+3).setRank(rank, mLotoFootEstimator.GetRankText(0, mLotoFootEstimator.GetAverageRankWinnings(rank)));
			}
		}
		
		// Refresh dialog, saving the controls first so amounts typed since the last save are kept
		UpdateData(true);
		UpdateData(false);
	}

	/**
	 * Every checkbox toggle saves the controls, marks the count as stale with "...", then reloads
	 * the controls so that the enabled states are recomputed. For example, selecting no-winner
	 * clears and disables that rank's minimum and maximum.
	 */
	private void ConditionChanged() {
		// Get Dialog data
		UpdateData(true);

		// Cancel results
		mNbFilteredGrids.setText("...");
		onceLaunched = false;

		// Update dialog
		UpdateData(false);
	}

	private void OnButtonEstimator() {
		// Open estimator dialog
        DialogEstimator dialogEstimator = new DialogEstimator((Window) this, mGridInfo, (SingleLotoFootGrid) null);
		DialogUtilities.centerWindow(dialogEstimator, this);
	}

	private void OnRadioPercentage() {
		UpdateStatsDisplay(true);
	}

	private void OnRadioNumbers() {
		UpdateStatsDisplay(false);
	}

	private void OnButtonViewRepartition() {
		// Shows the condition's current repartition for the shown number of matches, labelled with
		// the grid info's team names.
		DialogGridStats dialogGridStats = new DialogGridStats(this, 
															  ResourceManager.getString(ResourceKeyApp.GRID_STATS_ESTIMATOR_TITLE),
															  SingleLotoFootGrid.GetNbMatchToShowInGrid(),
															  mLotoFootConditionEstimation.GetRepartition(),
															  mGridInfo.GetTeamName());
		DialogUtilities.centerWindow(dialogGridStats, this);
	}
	
	/**
	 * Asks the client to refresh mGridInfo, tells the user whether anything changed, then rebuilds
	 * the condition and the controls from the refreshed info.
	 */
	private void OnButtonUpdateRepartition() {
		// Copy current GridInfo for comparison later
		GridInfo previous = new GridInfo();
		previous.Copy(mGridInfo);
		
		try {
			// Update GridInfo
			boolean success = mQualazaLotoFootClient.UpdateGridInfo(mGridInfo);

			String message;
			// On a false result only the error box appears; the condition and the controls are
			// left unchanged.
			if (!success) {
				message = ResourceManager.getString(ResourceKeyApp.ESTIMATOR_UPDATE_ERROR);
				String error = ResourceManager.getString(ResourceKey.ERROR);
				JOptionPane.showMessageDialog(this, message, error, JOptionPane.ERROR_MESSAGE);
			} else {

				// Show result to the user depending on what happened
				if (previous.NeedsUpdate(mGridInfo)) {
					message = ResourceManager.getString(ResourceKeyApp.ESTIMATOR_UPDATE_SUCCESS);
					String info = ResourceManager.getString(ResourceKey.INFORMATION);
					JOptionPane.showMessageDialog(this, message, info, JOptionPane.INFORMATION_MESSAGE);

					// Results must be recalculated
					mNbFilteredGrids.setText("...");
				} else {
					// The no-change message shows the download date the condition already held.
					message = ResourceManager.getString(ResourceKeyApp.ESTIMATOR_NO_CHANGE, mLotoFootConditionEstimation.GetRepartitionDownloadDate());
					String info = ResourceManager.getString(ResourceKey.INFORMATION);
					JOptionPane.showMessageDialog(this, message, info, JOptionPane.INFORMATION_MESSAGE);				
				}

				// Update the condition from the new grid info
				mLotoFootConditionEstimation.UpdateFromGridInfo(mGridInfo);

				// Update gui
				UpdateData(false);
			}
		} catch (Exception ex) {
			// The exception is logged, and its own message is shown in the error box without
			// further handling.
			LogHelper.log(ex);
			String message = ex.getMessage();
			String error = ResourceManager.getString(ResourceKey.ERROR);
			JOptionPane.showMessageDialog(this, message, error, JOptionPane.ERROR_MESSAGE);				
		}
	}
}
