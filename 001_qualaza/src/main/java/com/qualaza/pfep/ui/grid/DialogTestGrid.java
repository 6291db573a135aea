/*
 * Lets the user enter a match-result grid and test the player's grids against it. The grid is
 * scored and paid either from the official winnings per rank or from the grid's estimator. The
 * user edits mWinningGrid through the grid editor, and the test button copies it and passes it to
 * the static TestGridResultsAndWinnings. That method fills per-score counts and per-score lists of
 * grid indices. TestWinningGrid turns these into the rank table, the total winnings, a best-first
 * list of grid indices and cumulative counts. UpdateListGrid then draws five grid columns from
 * that list at the horizontal scrollbar's position. Other buttons open dialogs that share the same
 * LotoFootStudio.
 */
package com.qualaza.pfep.ui.grid;

import com.qualaza.lib.business.logic.lotofoot.LotoFootEstimator;
import com.qualaza.lib.business.logic.lotofoot.LotoFootStudio;
import com.qualaza.lib.business.model.Coupon;
import com.qualaza.lib.business.model.lotofoot.GridInfo;
import com.qualaza.lib.business.model.lotofoot.LotoFootCoupon;
import com.qualaza.lib.business.model.lotofoot.LotoFootGridFactoryHelper;
import com.qualaza.lib.business.model.lotofoot.MultipleLotoFootGrid;
import com.qualaza.lib.business.model.lotofoot.SingleLotoFootGrid;
import com.qualaza.lib.ui.ResourceManager;
import com.qualaza.lib.ui.laf.ButtonFactory;
import com.qualaza.lib.ui.laf.CustomTitledBorder;
import com.qualaza.lib.ui.laf.HeaderButton;
import com.qualaza.lib.ui.laf.LookAndFeelManager;
import com.qualaza.lib.ui.lotofoot.EditableTeamNamePanel;
import com.qualaza.lib.ui.lotofoot.GridEditorPanel;
import com.qualaza.lib.ui.toolbox.CancellableDialog;
import com.qualaza.lib.ui.toolbox.DialogUtilities;
import com.qualaza.lib.ui.toolbox.ExtendedGridLayout;
import com.qualaza.lib.ui.toolbox.ImagePanel;
import com.qualaza.lib.ui.toolbox.ImageUtilities;
import com.qualaza.lib.ui.toolbox.SmallButton;
import com.qualaza.lib.ui.toolbox.SpringLayout;
import com.qualaza.pfep.ui.ResourceKeyApp;
import com.qualaza.pfep.ui.grid.estimator.DialogEstimator;
import com.qualaza.pfep.ui.livescore.ListResult;
import com.qualaza.pfep.ui.livescore.ResultInfo;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.Component;
import java.awt.Container;
import java.awt.Dialog;
import java.awt.Dimension;
import java.awt.FlowLayout;
import java.awt.Font;
import java.awt.GridLayout;
import java.awt.Window;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.AdjustmentEvent;
import java.awt.event.AdjustmentListener;
import java.util.ArrayList;
import java.util.List;

import javax.swing.DefaultListCellRenderer;
import javax.swing.DefaultListModel;
import javax.swing.Icon;
import javax.swing.JButton;
import javax.swing.JLabel;
import javax.swing.JList;
import javax.swing.JPanel;
import javax.swing.JScrollBar;
import javax.swing.JScrollPane;
import javax.swing.SwingConstants;
import javax.swing.border.CompoundBorder;
import javax.swing.border.EmptyBorder;
import javax.swing.border.LineBorder;
import javax.swing.event.ListSelectionEvent;
import javax.swing.event.ListSelectionListener;

public class DialogTestGrid extends CancellableDialog implements ActionListener, AdjustmentListener
{
	/**
	 * Fonts for the column lists: monospaced for the per-match rows, Verdana for the summary rows,
	 * bold Verdana for the winnings row.
	 */
	private Font monoFont = new Font(Font.MONOSPACED, Font.PLAIN, 11);
	private Font verdanaBoldFont = new Font("Verdana", Font.BOLD, 11);
	private Font verdanaFont = new Font("Verdana", Font.PLAIN, 11);
	
	/**
	 * Number of grid columns shown side by side; the scrollbar moves them through the sorted
	 * grids.
	 */
	private final static int NB_TEST_GRID_DISPLAYED = 5;

	/**
	 * Static, so one remembered grid is shared by every instance of this dialog and outlives each
	 * one; the memory buttons copy into and out of it.
	 */
	private static MultipleLotoFootGrid sMemWinningGrid = new MultipleLotoFootGrid();

	private LotoFootStudio mLotoFootStudio;
	private MultipleLotoFootGrid []mMultipleLotoFootGrids;
	private int mNbMultipleGrids;
	private SingleLotoFootGrid []mSingleLotoFootGrids;
	private int mNbSingleGrids;
	private int mNbGridPerCoupon;
	
	/**
	 * The winning grid being edited, bound to the grid editor panel; the result buttons change
	 * this object in place and then repaint the editor.
	 */
	private MultipleLotoFootGrid mWinningGrid = new MultipleLotoFootGrid();
	private int mLastNbColumn;
	
	/**
	 * True when winnings come from the estimator instead of the official amounts per rank;
	 * UpdateUseEstimator sets it before each test.
	 */
	private boolean mUseEstimator;
	
	/**
	 * Grid indices ordered from most to fewest good results, built by TestWinningGrid; a scrollbar
	 * position indexes straight into it.
	 */
	private List<Integer>mGridSortedResults = new ArrayList<Integer>();
	/**
	 * Indexed by number of good results, 0..16. Entry r holds how many grids scored r or more,
	 * filled by TestWinningGrid; entry 17 stays 0 for DialogExportTest with 16 matches.
	 */
	private int []		mNbCumulatedGridResult = new int[18];
	/**
	 * One list model per displayed column, each holding 20 rows: the per-match rows from index 0,
	 * then the summary rows at 16 to 19.
	 */
	private DefaultListModel[] mListCtrlGridModel = new DefaultListModel[NB_TEST_GRID_DISPLAYED];
	private JList[] mListCtrlGrid = new JList[NB_TEST_GRID_DISPLAYED];
	private JButton[] mButtonGrid = new JButton[NB_TEST_GRID_DISPLAYED];

	private EditableTeamNamePanel		mBitmapTeamName;
	private ListResult          		mListResult;
	private DefaultListModel 			mListNumMatchModel;
	private JLabel						mWinningType;
	private JLabel						mListWinnings;
	private JButton						mButtonMemPlus;
	private JButton						mButtonMemMinus;
	private JButton						mButtonRandom;
	private JButton						mButtonReset;
	private JButton						mButtonAllOne;
	private JButton						mButtonAllX;
	private JButton						mButtonAllTwo;
	private JButton						mButtonTestEstimator;
	private JButton						mButtonWinnings;
	private JButton						mButtonAnalyzeResults;
	private JButton						mButtonTest;
	private JButton						mButtonExport;
	private JButton						mButtonShowCoupons;
	private JScrollBar					mScrollbarListGrid;
	private GridEditorPanel				mBitmapMultipleLotoFootGrid;

	private static final Icon ICON_GRID_NUMBER    = ImageUtilities.getIcon("main/images/livescore/gridnumber.png");
	private static final Icon ICON_COUPON       = ImageUtilities.getIcon("main/images/new/logo_bulltin.png");
	private static final Icon ICON_ESTIM = ImageUtilities.getIcon("main/images/livescore/estim.png");
	private static final Icon ICON_EURO          = ImageUtilities.getIcon("main/images/livescore/euro.png");
	private static final Icon ICON_OK          = ImageUtilities.getIcon("main/images/new/logo_ok.png");
	private static final Icon ICON_KO          = ImageUtilities.getIcon("main/images/new/logo_false.png");
	private static final Icon ICON_THUMB_UP      = ImageUtilities.getIcon("main/images/new/logo_fleche.png");
	private static final Icon ICON_EMPTY         = ImageUtilities.getIcon("main/images/livescore/none.png");

	/**
	 * Builds no content and leaves the studio unset, because only the other two constructors call
	 * init.
	 */
	public DialogTestGrid(Window wnd)
	{
		super(wnd,ResourceManager.getString(ResourceKeyApp.TESTGRID_DIALOG_TITLE), Dialog.ModalityType.APPLICATION_MODAL);
	}

	/**
	 * Tests single grids; the multiple-grid fields are cleared so UpdateListGrid and
	 * OnButtonShowCoupons take the single-grid branch.
	 */
	public DialogTestGrid(Window wnd, LotoFootStudio lotofootStudio, SingleLotoFootGrid []singleGrids, int nbSingleGrids, int nbGridPerCoupon)
	{
		super(wnd,ResourceManager.getString(ResourceKeyApp.TESTGRID_DIALOG_TITLE), Dialog.ModalityType.APPLICATION_MODAL);
		
		mLotoFootStudio = lotofootStudio;
		mLotoFootStudio = lotofootStudio;
		mSingleLotoFootGrids = singleGrids;
		mNbSingleGrids = nbSingleGrids;
		mMultipleLotoFootGrids = null;
		mNbMultipleGrids = 0;
		mNbGridPerCoupon = nbGridPerCoupon;
		mLastNbColumn = 0;
		// Only a starting value, since init calls UpdateUseEstimator and recomputes it.
		mUseEstimator = false;
		
		init();
	}

	/**
	 * Tests multiple grids; the single-grid count is zeroed because UpdateListGrid picks the
	 * single-grid branch whenever that count is non-zero.
	 */
	public DialogTestGrid(Window wnd, LotoFootStudio lotofootStudio, MultipleLotoFootGrid []multipleGrids, int nbMultipleGrids, int nbGridPerCoupon)
	{
		super(wnd,ResourceManager.getString(ResourceKeyApp.TESTGRID_DIALOG_TITLE), Dialog.ModalityType.APPLICATION_MODAL);

		mLotoFootStudio = lotofootStudio;
		mLotoFootStudio = lotofootStudio;
		mMultipleLotoFootGrids = multipleGrids;
		mNbMultipleGrids = nbMultipleGrids;
		mSingleLotoFootGrids = null;
		mNbSingleGrids = 0;
		mNbGridPerCoupon = nbGridPerCoupon;
		mLastNbColumn = 0;
		
		init();
	}
	
	/**
	 * Builds the whole dialog, fills every list with placeholder rows, and sets up the winnings
	 * labels for the studio's grid. It must run after the studio field is set, because it reads
	 * the grid info from the studio.
	 */
	private void init()
	{
		mBitmapTeamName = new EditableTeamNamePanel();
		mBitmapTeamName.setTeamName(mLotoFootStudio.GetGridInfo().GetTeamName());
		mBitmapTeamName.setReadOnlyMode();

		mListResult = new ListResult();

		// List for num match
		mListNumMatchModel = new DefaultListModel();
		
		// List for winnings
		mWinningType = new JLabel();
		mListWinnings = new JLabel();
		mListWinnings.setFont(verdanaBoldFont);
		mWinningType.setHorizontalAlignment(SwingConstants.CENTER);
		mListWinnings.setHorizontalAlignment(SwingConstants.CENTER);
		mWinningType.setOpaque(true);
		mListWinnings.setOpaque(true);
		mWinningType.setBackground(LookAndFeelManager.mainPanelBackgroundColor);
		mListWinnings.setBackground(LookAndFeelManager.mainPanelBackgroundColor);
		
		// Each column gets a list, a renderer that reads ListResultInfo values, and a header
		// button; the last header uses the RIGHT style to close the header row.
		for (int i = 0; i < NB_TEST_GRID_DISPLAYED; i++)
		{
			mListCtrlGridModel[i] = new DefaultListModel();
			mListCtrlGrid[i] = new JList(mListCtrlGridModel[i]);
			mListCtrlGrid[i].setCellRenderer(new ListResultCellRenderer());
			mListCtrlGrid[i].setBorder(new LineBorder(Color.lightGray));
			mListCtrlGrid[i].setFixedCellHeight(23);
			mListCtrlGrid[i].setFixedCellWidth(60);
			final JList list = mListCtrlGrid[i];
			// Clears any selection at once, so clicking a column never leaves a row highlighted
			// and the lists stay display-only.
			mListCtrlGrid[i].getSelectionModel().addListSelectionListener(new ListSelectionListener() {
				public void valueChanged(ListSelectionEvent arg0)
				{
					list.clearSelection();
				}});
			
			HeaderButton.Type type = HeaderButton.Type.MIDDLE;
			
			if (i == (NB_TEST_GRID_DISPLAYED - 1))
				type = HeaderButton.Type.RIGHT;
			
			mButtonGrid[i] = new HeaderButton(Integer.toString(i + 1), type);
		}
		
		mButtonMemPlus = new SmallButton(ResourceManager.getString(ResourceKeyApp.BUTTON_MEM_PLUS));
		mButtonMemMinus = new SmallButton(ResourceManager.getString(ResourceKeyApp.BUTTON_MEM_MINUS));
		mButtonRandom = new JButton(ResourceManager.getString(ResourceKeyApp.BUTTON_RANDOM));
		mButtonReset = new JButton(ResourceManager.getString(ResourceKeyApp.BUTTON_RESET),ImageUtilities.getIcon("lib/images/new/btn_annuler.png"));
		mButtonAllOne = new SmallButton("1");
		mButtonAllX = new SmallButton("X");
		mButtonAllTwo = new SmallButton("2");

		mButtonTestEstimator = ButtonFactory.getArrowIconButton(ResourceManager.getString(ResourceKeyApp.BUTTON_TEST_ESTIMATOR));
		mButtonWinnings = ButtonFactory.getArrowIconButton(ResourceManager.getString(ResourceKeyApp.BUTTON_WINNINGS));
		mButtonAnalyzeResults = new JButton(ResourceManager.getString(ResourceKeyApp.BUTTON_ANALYZE_RESULTS),ImageUtilities.getIcon("lib/images/new/btn_analyser.png"));
		mButtonTest = ButtonFactory.getBlueButton(ResourceManager.getString(ResourceKeyApp.TEST_YOUR_GRIDS),ImageUtilities.getIcon("main/images/new/btn_calculer.png"),ImageUtilities.getIcon("main/images/new/btn_calculer_greyed.png"));
		mButtonExport = ButtonFactory.getArrowIconButton(ResourceManager.getString(ResourceKeyApp.BUTTON_EXPORT));
		mButtonShowCoupons = ButtonFactory.getArrowIconButton(ResourceManager.getString(ResourceKeyApp.BUTTON_SHOW_COUPONS));
		
		mScrollbarListGrid = new JScrollBar(SwingConstants.HORIZONTAL);

		mBitmapMultipleLotoFootGrid = GridEditorPanel.getDefaultGridEditorPanel();
		mBitmapMultipleLotoFootGrid.SetIncompleteGrid(true);
		// The editor is bound to the mWinningGrid object itself, so later in-place changes show
		// after Invalidate; replacing the object needs SetWinningGrid.
		mBitmapMultipleLotoFootGrid.SetMultipleLotoFootGrid(mWinningGrid,SingleLotoFootGrid.GetNbMatchToShowInGrid());

		JPanel leftPanel = new JPanel(new BorderLayout(5, 5));
		leftPanel.setBorder(CustomTitledBorder.getMainBorder(ResourceManager.getString(ResourceKeyApp.TEST_YOUR_GAME)));
		
		JPanel editorPanel = new JPanel(new BorderLayout(0, 0));
		
		editorPanel.add(mBitmapTeamName, BorderLayout.CENTER);
		editorPanel.add(mBitmapMultipleLotoFootGrid, BorderLayout.EAST);
		
		JPanel tmp = new JPanel(new BorderLayout(5, 5));
		tmp.add(new GridTitlePanel(mLotoFootStudio.GetGridInfo().GetName(), mLotoFootStudio.GetGridInfo().GetDownloadDate()), BorderLayout.NORTH);
		tmp.add(editorPanel, BorderLayout.SOUTH);
		
		leftPanel.add(tmp, BorderLayout.NORTH);
		
		JPanel buttonPanel = new JPanel(new SpringLayout(SpringLayout.Type.VERTICAL, 5));
		
		JPanel linePanel = new JPanel(new FlowLayout(FlowLayout.RIGHT, 5, 5));
		linePanel.add(mButtonRandom);
		linePanel.add(mButtonReset);
		buttonPanel.add(linePanel);
		
		linePanel = new JPanel(new FlowLayout(FlowLayout.RIGHT, 5, 5));
		linePanel.add(mButtonTestEstimator);
		linePanel.add(mButtonWinnings);
		buttonPanel.add(linePanel);
		
		linePanel = new JPanel(new FlowLayout(FlowLayout.RIGHT, 5, 5));
		linePanel.add(mButtonAnalyzeResults);
		linePanel.add(mButtonTest);
		buttonPanel.add(linePanel);
		
		leftPanel.add(buttonPanel, BorderLayout.CENTER);

		// Right panel
		JPanel rightPanel = new JPanel(new BorderLayout(5, 5));
		rightPanel.setBorder(CustomTitledBorder.getMainBorder(ResourceManager.getString(ResourceKeyApp.RESULTS)));

		tmp = new JPanel(new BorderLayout(5, 5));
		tmp.add(mListResult, BorderLayout.NORTH);
		
		JPanel tmp2 = new JPanel(new GridLayout(2, 1, 5, 5));
		tmp2.setBackground(LookAndFeelManager.mainPanelBackgroundColor);
		tmp2.add(mWinningType);
		tmp2.add(mListWinnings);
		
		JPanel tmp3 = new JPanel(new BorderLayout(5, 5));
		tmp3.setBorder(new LineBorder(LookAndFeelManager.titleBorderLine));
		tmp3.setBackground(LookAndFeelManager.mainPanelBackgroundColor);
		tmp3.add(tmp2, BorderLayout.NORTH);
		tmp.add(tmp3, BorderLayout.CENTER);

		rightPanel.add(tmp, BorderLayout.CENTER);

		// The "N" header and the five column buttons are added first, then the match-number image
		// and the five lists; this order pairs each button with the list of the same index.
		tmp = new JPanel(new ExtendedGridLayout(2, 6, 0));
		tmp.setBorder(new CompoundBorder(new LineBorder(LookAndFeelManager.titleBorderLine), new LineBorder(LookAndFeelManager.mainPanelBackgroundColor, 2)));
		tmp.setBackground(LookAndFeelManager.mainPanelBackgroundColor);
		tmp.add(new HeaderButton("N", HeaderButton.Type.LEFT));
		
		for (int i = 0; i < NB_TEST_GRID_DISPLAYED; i++)
			tmp.add(mButtonGrid[i]);

		String numMatchPath = mLotoFootStudio.GetGridInfo().isWinamax() ? "lib/images/num_match_winamax.png" : "lib/images/num_match.png";
		numMatchPath = "lib/images/num_match.png";
		ImagePanel imagePanel = ImagePanel.getImagePanel(numMatchPath);
		JPanel imageContainer = new JPanel(new BorderLayout(0, 0));
		imageContainer.add(imagePanel, BorderLayout.NORTH);
		imageContainer.setOpaque(true);
		imageContainer.setBackground(LookAndFeelManager.mainPanelBackgroundColor);
		tmp.add(imageContainer);
		
		for (int i = 0; i < NB_TEST_GRID_DISPLAYED; i++)
			tmp.add(mListCtrlGrid[i]);
		
		tmp2 = new JPanel(new BorderLayout(0, 0));
		tmp2.add(tmp, BorderLayout.CENTER);
		tmp2.add(mScrollbarListGrid, BorderLayout.SOUTH);

		rightPanel.add(tmp2, BorderLayout.EAST);

		tmp2 = new JPanel(new FlowLayout(FlowLayout.LEFT, 5, 5));

		JLabel label = new JLabel();
		label.setPreferredSize(new Dimension(130, 15));
		tmp2.add(label);

		tmp2.add(mButtonExport);
		tmp2.add(mButtonShowCoupons);

		rightPanel.add(tmp2, BorderLayout.SOUTH);

		Container cont = getContentPane();

		JPanel mainPanel = new JPanel(new BorderLayout(5, 5));
		mainPanel.setBorder(new EmptyBorder(10, 10, 10, 10));

		JScrollPane scrollingPanel = new JScrollPane(mainPanel);
		cont.add(scrollingPanel);

		mainPanel.setBackground(LookAndFeelManager.mainPanelBackgroundColor);
		leftPanel.setBackground(LookAndFeelManager.mainPanelBackgroundColor);
		rightPanel.setBackground(LookAndFeelManager.mainPanelBackgroundColor);
		mainPanel.add(leftPanel, BorderLayout.CENTER);
		mainPanel.add(rightPanel, BorderLayout.EAST);

		mButtonMemPlus.addActionListener(this);
		mButtonMemMinus.addActionListener(this);
		mButtonRandom.addActionListener(this);
		mButtonReset.addActionListener(this);
		mButtonAllOne.addActionListener(this);
		mButtonAllX.addActionListener(this);
		mButtonAllTwo.addActionListener(this);
		mButtonTestEstimator.addActionListener(this);		
		mButtonWinnings.addActionListener(this);
		mButtonAnalyzeResults.addActionListener(this);
		mButtonTest.addActionListener(this);
		mButtonExport.addActionListener(this);
		mButtonShowCoupons.addActionListener(this);
	
		mScrollbarListGrid.addAdjustmentListener(this);
		
		// Clears the cumulative counts so that Export, used before any test, sees zero grids at
		// every score.
		for (int i = 0; i < 17; i++)
			mNbCumulatedGridResult[i] = 0;
			
		mBitmapMultipleLotoFootGrid.SetMultipleGrid(false);
		
		int nbMatchToShowInGrid = SingleLotoFootGrid.GetNbMatchToShowInGrid();
		
		UpdateUseEstimator();
		
		// Twenty blank rows are added per column because UpdateListGrid only calls setElementAt,
		// which needs the row to exist already. The match-number model only gets "01" up to the
		// match count, for example "01" to "14" for 14 matches.
		for (int numMatch = 0; numMatch < 20; numMatch++)
		{
			for (int i = 0; i < NB_TEST_GRID_DISPLAYED; i++)
				mListCtrlGridModel[i].addElement(new ListResultInfo("", monoFont));

			if (numMatch < nbMatchToShowInGrid)
				mListNumMatchModel.addElement(String.format("%02d", numMatch + 1));
		}

		// Adds one row per possible score, labelled from the match count down to 0. For 14 matches
		// that is 15 rows, "14" at index 0 and "0" at index 14, which is the order TestWinningGrid
		// writes into.
		for (int numMatch = 0; numMatch <= nbMatchToShowInGrid; numMatch++)
		{
			mListResult.addResultInfo(new ResultInfo(Integer.toString(nbMatchToShowInGrid - numMatch), ""));
		}

		// Before any test the label reflects only whether the grid supports the estimator;
		// TestWinningGrid later sets it from mUseEstimator.
		String gainsText = mLotoFootStudio.GetGridInfo().IsGridValidForEstimator() ? ResourceManager.getString(ResourceKeyApp.WINNINGS_ESTIMATION) : ResourceManager.getString(ResourceKeyApp.WINNINGS_OFFICIAL);
		mWinningType.setText(gainsText);
		mListWinnings.setText("");
		mListWinnings.setIcon(ICON_ESTIM);

		// A grid the estimator cannot handle cannot open the estimator dialog.
		if (!mLotoFootStudio.GetGridInfo().IsGridValidForEstimator())
			mButtonTestEstimator.setEnabled(false);
		
		pack();
		
		setResizable(false);
		// Reports a page view for this dialog to the client's tracking service once the dialog is
		// built.
		com.qualaza.pfep.util.QualazaLotoFootClient.getCurrent().sendPageView("test/", "DialogTestGrid");
	}

	/**
	 * Dispatches each button to its handler by comparing the event source against the button
	 * fields by identity.
	 */
	public void actionPerformed(ActionEvent e)
	{
		Object source = e.getSource();

		if (source == mButtonMemPlus)
		{
			OnButtonMemPlus();
		}
		else if (source == mButtonMemMinus)
		{
			OnButtonMemMinus();
		}
		else if (source == mButtonRandom)
		{
			OnButtonRandom();
		}
		else if (source == mButtonReset)
		{
			OnButtonReset();
		}
		else if (source == mButtonAllOne)
		{
			OnButtonAll1();
		}
		else if (source == mButtonAllX)
		{
			OnButtonAllX();
		}
		else if (source == mButtonAllTwo)
		{
			OnButtonAll2();
		}
		else if (source == mButtonTestEstimator)
		{
			OnButtonTestEstimator();
		}
		else if (source == mButtonWinnings)
		{
			OnButtonWinnings();
		}
		else if (source == mButtonAnalyzeResults)
		{
			OnButtonAnalyzeResults();
		}
		else if (source == mButtonTest)
		{
			OnButtonTest();
		}
		else if (source == mButtonExport)
		{
			OnButtonExport();
		}
		else if (source == mButtonShowCoupons)
		{
			OnButtonShowCoupons();
		}
	}

	/**
	 * Refreshes the columns only when the scrollbar value settles, so dragging the thumb does not
	 * rebuild the twenty rows of every column on each step.
	 */
	public void adjustmentValueChanged(AdjustmentEvent e)
	{
		if (!e.getValueIsAdjusting())
			UpdateListGrid();
	}
	
	/**
	 * Swaps in a new winning grid object and rebinds the editor to it, so the editor and the later
	 * tests both use the same object.
	 */
	public void SetWinningGrid(MultipleLotoFootGrid winningGrid)
	{
		mWinningGrid = winningGrid;
		mBitmapMultipleLotoFootGrid.SetMultipleLotoFootGrid(mWinningGrid, SingleLotoFootGrid.GetNbMatchToShowInGrid());
	}

	private void OnButtonTest()
	{
		TestWinningGrid(false);
	}

	/**
	 * Result index 0 is "1", 1 is "X" and 2 is "2", as the three handlers below show; each one
	 * sets every match and repaints the editor.
	 */
	private void OnButtonAll1()
	{
		mWinningGrid.SetAllMatchNumResult(0);
		mBitmapMultipleLotoFootGrid.Invalidate();
	}

	private void OnButtonAll2()
	{
		mWinningGrid.SetAllMatchNumResult(2);
		mBitmapMultipleLotoFootGrid.Invalidate();
	}
	
	private void OnButtonAllX()
	{
		mWinningGrid.SetAllMatchNumResult(1);
		mBitmapMultipleLotoFootGrid.Invalidate();
	}

	private void OnButtonReset()
	{
		mWinningGrid.ResetGrid();
		mBitmapMultipleLotoFootGrid.Invalidate();
	}

	/**
	 * The grid is cleared before Random, so the random fill starts from an empty grid.
	 */
	private void OnButtonRandom()
	{
		mWinningGrid.ResetGrid();
		mWinningGrid.Random();
		mBitmapMultipleLotoFootGrid.Invalidate();
	}

	/**
	 * Stores a copy of the current grid in the shared memory grid; OnButtonMemMinus copies it back
	 * and repaints.
	 */
	private void OnButtonMemPlus()
	{
		sMemWinningGrid.Copy(mWinningGrid);
	}

	private void OnButtonMemMinus()
	{
		mWinningGrid.Copy(sMemWinningGrid);
		mBitmapMultipleLotoFootGrid.Invalidate();
	}
	
	/**
	 * The estimator is used only when the first five official rank amounts add up to zero and the
	 * grid supports the estimator. For example, official amounts {0, 0, 0, 0, 0} on a valid grid
	 * select the estimator, while any non-zero rank amount selects the official amounts.
	 */
	private void UpdateUseEstimator()
	{
		double officialWinnings = 0;
		
		for (int i = 0; i < 5; i++)
			officialWinnings += mLotoFootStudio.GetWinningsPerRank()[i];

		GridInfo gridInfo = mLotoFootStudio.GetGridInfo();
		
		mUseEstimator = (officialWinnings == 0.0) && gridInfo.IsGridValidForEstimator();
	}
	
	/**
	 * Runs a full test against a copy of the winning grid, so edits made during the computation
	 * cannot change its input. It then refreshes the rank table, the winnings label, the sorted
	 * grid list, the cumulative counts, the scrollbar range and the columns, in that order.
	 */
	private void TestWinningGrid(boolean updateListGrid)
	{
		int nbMatchToShowInGrid = SingleLotoFootGrid.GetNbMatchToShowInGrid();

		UpdateUseEstimator();
		
		double computedWinnings = 0;
		
		// The four arrays have 17 entries, indexed by number of good results from 0 to 16, which
		// is the size TestGridResultsAndWinnings clears and indexes.
		int []tabResult = new int[17];
		boolean []tabIsWinningRank = new boolean[17];
		
		List []gridResults = new List[17];

		for (int i = 0; i < gridResults.length; i++)
			gridResults[i] = new ArrayList<Integer>();
		
		MultipleLotoFootGrid winningGrid = new MultipleLotoFootGrid();
		winningGrid.Copy(mWinningGrid);
		
		boolean				useEstimator = mUseEstimator;
		
		computedWinnings = TestGridResultsAndWinnings(mLotoFootStudio, winningGrid, useEstimator, computedWinnings, tabResult, gridResults, tabIsWinningRank);
		
		int nbResult = SingleLotoFootGrid.GetNbMatchToShowInGrid() + 1;
		
		// The counts are written in reverse into both the rank list and the studio's per-rank
		// counts. With 14 matches, nbResult is 15, so the 14-good count goes to index 0 and the
		// 13-good count to index 1, matching the labels added in init.
		for (int i = 0; i < nbResult; i++)
		{
			String number;
			
			if (tabResult[i] > 0)
				number = Integer.toString(tabResult[i]);
			else
				number = "-";
			mListResult.getResultInfo(nbResult - i - 1).setGrid(number);
			mListResult.getResultInfo(nbResult - i - 1).setIsWinningRank(tabIsWinningRank[i]);
			mLotoFootStudio.GetNbGridPerRank()[nbResult - i - 1] = tabResult[i];
		}
		
		mListResult.repaint();
		
		if (mUseEstimator)
		{
			mWinningType.setText(ResourceManager.getString(ResourceKeyApp.WINNINGS_ESTIMATION));
			mListWinnings.setIcon(ICON_ESTIM);
		}
		else
		{
			mWinningType.setText(ResourceManager.getString(ResourceKeyApp.WINNINGS_OFFICIAL));
			mListWinnings.setIcon(ICON_EURO);
		}
		
		String number = String.format("%.1f", computedWinnings);
		mListWinnings.setText(number);
		
		int nbCumulatedGridResult = 0;
		mGridSortedResults.clear();
		
		// Walks the scores from best to worst and appends each score's grid indices, keeping the
		// running total as the cumulative count. For example, with 1 grid at 14 and 3 grids at 13,
		// the list starts with those four indices, mNbCumulatedGridResult[14] is 1 and
		// mNbCumulatedGridResult[13] is 4.
		for (int r = nbResult - 1; r >= 0; r--)
		{
			int nbElement = gridResults[r].size();

			for (int e = 0; e < nbElement; e++)
			{
				mGridSortedResults.add((Integer)gridResults[r].get(e));
				nbCumulatedGridResult += 1;
			}
			
			mNbCumulatedGridResult[r] = nbCumulatedGridResult;
		}
		
		// Swing caps the scrollbar value at maximum minus the visible extent. With the default
		// extent and block increment of 10, a total of 25 gives a maximum of 34, so the value
		// stops at 24, the last sorted grid.
		mScrollbarListGrid.setMaximum(nbCumulatedGridResult - 1 + mScrollbarListGrid.getBlockIncrement());
		
		UpdateListGrid();
	}
	
	/**
	 * Fills the five columns from mGridSortedResults starting at the scrollbar value. The indices
	 * are looked up in the grid arrays passed to the constructor, so those arrays must line up
	 * with the studio's grids that TestGridResultsAndWinnings scored.
	 */
	private void UpdateListGrid()
	{
		int nbMatchToShowInGrid = SingleLotoFootGrid.GetNbMatchToShowInGrid();

		int minGoodResults = 0;
		// Index 0 holds the number of grids scoring 0 or more, which is every tested grid, so this
		// bounds the positions that can be shown.
		int nbCumulatedResults = mNbCumulatedGridResult[minGoodResults];

		int sliderPosition = mScrollbarListGrid.getValue();

		int nbMatch = SingleLotoFootGrid.GetNbMatchToShowInGrid();
		
		int nbGrids = Math.max(mNbSingleGrids, mNbMultipleGrids);
		
		LotoFootEstimator estimator = mLotoFootStudio.GetGridInfo().GetLotoFootEstimator();
		
		for (int i = 0; i < NB_TEST_GRID_DISPLAYED; i++)
		{
			int numGrid = -1;
			int cumulatedGridPosition = i + sliderPosition;
			
			// The header shows the rank of the grid in best-first order, counted from 1; positions
			// past the end leave an empty, disabled header and blank rows.
			if (cumulatedGridPosition < nbCumulatedResults)
			{
				numGrid = mGridSortedResults.get(cumulatedGridPosition);
				
				String number = Integer.toString(cumulatedGridPosition + 1);
				mButtonGrid[i].setText(number);
				mButtonGrid[i].setEnabled(true);
			}
			else
			{
				mButtonGrid[i].setText("");
				mButtonGrid[i].setEnabled(false);
			}
			
			int nbWrong = 0;
			
			for (int numMatch = 0; numMatch < nbMatch; numMatch++)
			{
				boolean resultCorrect = false;
				int numIcon = 0;
				String itemText;
				
				if (numGrid == -1)
				{
					itemText = "";
					numIcon = 0;
				}
				else if (mNbSingleGrids != 0)
				{
					itemText = mSingleLotoFootGrids[numGrid].GetMatchStringResultAt(numMatch);

					// A match is marked right or wrong only when exactly one result is chosen for
					// it in the winning grid. Matches left blank or with several results get the
					// empty icon and do not count toward nbWrong.
					if (mWinningGrid.GetMatchNbResultAt(numMatch) == 1)
					{
						int numResult = mWinningGrid.GetMatchNumSelectedResult(numMatch, 0);
						
						if (mSingleLotoFootGrids[numGrid].GetMatchNumResultAt(numMatch) != numResult)
						{
							numIcon = 2;
							nbWrong++;
						}
						else
							numIcon = 1;
					}
				}
				else
				{
					itemText = mMultipleLotoFootGrids[numGrid].GetMatchStringResultAt(numMatch);

					if (mWinningGrid.GetMatchNbResultAt(numMatch) == 1)
					{
						int numResult = mWinningGrid.GetMatchNumSelectedResult(numMatch, 0);
						
						// For a multiple grid a match is right when the winning result is one of
						// the results the grid selects.
						if (mMultipleLotoFootGrids[numGrid].GetMatchResultSelected(numMatch, numResult) == false)
						{
							numIcon = 2;
							nbWrong++;
						}
						else
							numIcon = 1;
					}
				}
				
				Icon icon = ICON_EMPTY;
				
				if (numIcon == 1)
					icon = ICON_OK;
				else if (numIcon == 2)
					icon = ICON_KO;
				
				mListCtrlGridModel[i].setElementAt(new ListResultInfo(itemText, icon, monoFont), numMatch);
			}

			// Columns with no grid blank the four summary rows and skip the winnings lookup.
			if (numGrid == -1)
			{
				mListCtrlGridModel[i].setElementAt(new ListResultInfo("", verdanaFont), 16);
				mListCtrlGridModel[i].setElementAt(new ListResultInfo("", verdanaFont), 17);
				mListCtrlGridModel[i].setElementAt(new ListResultInfo("", verdanaFont), 18);
				mListCtrlGridModel[i].setElementAt(new ListResultInfo("", verdanaFont), 19);
				
				continue;
			}

			double winnings = 0;
			
			// Official single-grid winnings index the per-rank amounts by the number of wrong
			// matches, so 0 wrong gives the first rank amount and 1 wrong the second.
			if (mMultipleLotoFootGrids == null)
			{
				if (mUseEstimator)
					winnings = estimator.ComputeSingleGridWinnings(mWinningGrid, mSingleLotoFootGrids[numGrid], null);
				else
					winnings = mLotoFootStudio.GetWinningsPerRank()[nbWrong];
			}
			else
			{
				if (mUseEstimator)
					winnings = estimator.ComputeMultipleGridWinnings(mWinningGrid, mMultipleLotoFootGrids[numGrid], null);
				else
					winnings = LotoFootGridFactoryHelper.getLotoFootGridFactory().ComputeWinningMultipleGrid(mMultipleLotoFootGrids[numGrid], mWinningGrid, mLotoFootStudio.GetWinningsPerRank());
			}

			// With 14 matches and 2 wrong, this row reads "12/14".
			String number = String.format("%02d/%02d", nbMatchToShowInGrid - nbWrong, nbMatchToShowInGrid);
			mListCtrlGridModel[i].setElementAt(new ListResultInfo(number, ICON_THUMB_UP, verdanaFont), 16);

			number = String.format("%.0f", winnings);
			
			if (mUseEstimator)
				mListCtrlGridModel[i].setElementAt(new ListResultInfo(number, ICON_ESTIM, verdanaBoldFont), 17);
			else
				mListCtrlGridModel[i].setElementAt(new ListResultInfo(number, ICON_EURO, verdanaBoldFont), 17);

			number = String.format("%d", numGrid + 1);
			mListCtrlGridModel[i].setElementAt(new ListResultInfo(number, ICON_GRID_NUMBER, verdanaFont), 18);
			
			// Grid indices are 0-based and coupons hold mNbGridPerCoupon grids each. Grid index 7
			// with 4 grids per coupon gives 7/4 + 1 = coupon 2. A zero per-coupon count makes this
			// division throw.
			number = String.format("%d", numGrid/mNbGridPerCoupon + 1);
			mListCtrlGridModel[i].setElementAt(new ListResultInfo(number, ICON_COUPON, verdanaFont), 19);
		}
	}
	
	private void OnButtonAnalyzeResults()
	{
		// Opens the result analyzer on the current winning grid, with this dialog as owner.
		DialogResultAnalyzer dialogResultAnalyzer = new DialogResultAnalyzer(mLotoFootStudio,mWinningGrid,this);
		DialogUtilities.centerWindow(dialogResultAnalyzer,this);
	}
	
	/**
	 * Passes the studio's stake number to the winnings dialog and reads it back once centerWindow
	 * returns, so a change made there is stored in the studio.
	 */
	private void OnButtonWinnings()
	{
		int numeroMise = mLotoFootStudio.GetNumeroMise();
		
		DialogWinnings dialogWinnings = new DialogWinnings(mLotoFootStudio.GetWinningsPerRank(),mLotoFootStudio.GetNbGridPerRank(),numeroMise,mLotoFootStudio.GetLotoFootCoupons(),this);
		DialogUtilities.centerWindow(dialogWinnings,this);
		numeroMise = dialogWinnings.getNumeroMise();
		mLotoFootStudio.SetNumeroMise(numeroMise);
	}

	/**
	 * Rebuilds the coupons only when the last coupon does not end at the last grid. For example,
	 * 10 grids and a last coupon ending at index 9 keep the existing coupons. With no coupons the
	 * end index is -1, which matches only when there are zero grids. The multiple-grid branch is
	 * checked first.
	 */
	private void OnButtonShowCoupons()
	{
		LotoFootCoupon lotoFootCoupons = mLotoFootStudio.GetLotoFootCoupons();
		int nbCoupons = lotoFootCoupons.GetNbLotoFootCoupons();
		int endGridIndex = -1;
		final int nbGridPerCoupon = mNbGridPerCoupon;

		if (nbCoupons > 0)
		{
			Coupon coupon = lotoFootCoupons.GetCouponAt(nbCoupons - 1);
			endGridIndex = coupon.GetEndGridIndex();
		}
		
		if (mMultipleLotoFootGrids != null)
		{
			if (endGridIndex != mNbMultipleGrids - 1)
			{
				lotoFootCoupons.Reset();
				lotoFootCoupons.CreateMultipleCoupons(mMultipleLotoFootGrids,mNbMultipleGrids,nbGridPerCoupon);
			}
			
			DialogCouponEditor dialogCouponEditor = new DialogCouponEditor(mLotoFootStudio,this);
	        DialogUtilities.centerWindow(dialogCouponEditor,this);
		}
		else if (mSingleLotoFootGrids != null)
		{
			if (endGridIndex != mNbSingleGrids - 1)
			{			
				lotoFootCoupons.Reset();
				lotoFootCoupons.CreateSimpleCoupons(mSingleLotoFootGrids,mNbSingleGrids,nbGridPerCoupon);
			}
			
			DialogCouponEditor dialogCouponEditor = new DialogCouponEditor(mLotoFootStudio,this);
	        DialogUtilities.centerWindow(dialogCouponEditor,this);
		}
	}

	/**
	 * The estimator dialog takes a single grid, so the winning grid is converted first; the button
	 * is disabled in init when the grid does not support the estimator.
	 */
	private void OnButtonTestEstimator()
	{
		GridInfo gridInfo = mLotoFootStudio.GetGridInfo();
		SingleLotoFootGrid singleGrid = new SingleLotoFootGrid();
		LotoFootGridFactoryHelper.getLotoFootGridFactory().ConvertMultipleGridToSingleGrid(mWinningGrid,singleGrid);
		DialogEstimator dialogEstimator = new DialogEstimator(this, gridInfo, singleGrid);
        DialogUtilities.centerWindow(dialogEstimator,this);
	}
	
	/**
	 * Hands the export dialog the cumulative counts and the sorted grid list from the last test,
	 * so it shows empty results if no test has run.
	 */
	private void OnButtonExport()
	{
		DialogExportTest dialogExportTest = new DialogExportTest(mLotoFootStudio,mWinningGrid,mNbCumulatedGridResult,mGridSortedResults,this);
        DialogUtilities.centerWindow(dialogExportTest,this);
	}
	
	/**
	 * Scores the studio's grids against a winning grid and returns the total winnings. It fills
	 * tabResult with counts per number of good results, gridResults with grid indices per score,
	 * and tabIsWinningRank with the scores that pay. All three arrays need at least 17 entries,
	 * and every gridResults entry must be non-null because it is cleared here. The
	 * computedWinnings argument is overwritten, and the sum starts from zero.
	 */
	public static double TestGridResultsAndWinnings(LotoFootStudio lotoFootStudio, MultipleLotoFootGrid winningGrid, boolean useEstimator, double computedWinnings, int []tabResult, List<Integer>[] gridResults, boolean []tabIsWinningRank)
	{
		int nbMatch = SingleLotoFootGrid.GetNbMatchToShowInGrid();
		int nbResult = SingleLotoFootGrid.GetNbMatchToShowInGrid() + 1;

		for (int i = 0; i < 17; i++)
		{
			tabResult[i] = 0;
			tabIsWinningRank[i] = false;
			gridResults[i].clear();
		}
		
		LotoFootEstimator estimator = lotoFootStudio.GetGridInfo().GetLotoFootEstimator();

		double []ranks = new double[5];
		
		// The estimator works on a single grid, so the winning grid is converted before its five
		// estimated rank values are read.
		if (useEstimator)
		{
			SingleLotoFootGrid singleGrid = new SingleLotoFootGrid();
			
			LotoFootGridFactoryHelper.getLotoFootGridFactory().ConvertMultipleGridToSingleGrid(winningGrid,singleGrid);
			
			LotoFootEstimator.RankValues rankValues = estimator.GetGridEstimation(singleGrid);
			ranks[0] = rankValues.rank1;
			ranks[1] = rankValues.rank2;
			ranks[2] = rankValues.rank3;
			ranks[3] = rankValues.rank4;
			ranks[4] = rankValues.rank5;
		}

		SingleLotoFootGrid[] mSingleLotoFootGrids = lotoFootStudio.GetReducedSingleGrids();
		int mNbSingleGrids = lotoFootStudio.GetNbReducedSingleGrids();
		MultipleLotoFootGrid []mMultipleLotoFootGrids = lotoFootStudio.GetRecomposedMultipleGrids();
		int mNbMultipleGrids = lotoFootStudio.GetNbRecomposedMultipleGrids();

		// When the studio has recomposed multiple grids, those are tested and the reduced single
		// grids are ignored.
		if (mNbMultipleGrids > 0)
		{
			mNbSingleGrids = 0;
			mSingleLotoFootGrids = null;
		}

		// Matches with no result entered in the winning grid are counted as good for every grid.
		int nbWinningMatch = winningGrid.GetNbMatchWithNbResult(0);
		int nbGridToTest = Math.max(mNbSingleGrids, mNbMultipleGrids);
		
		for (int numGrid = 0; numGrid < nbGridToTest; numGrid++)
		{
			int nbGoodResults = 0;
			
			if (mNbSingleGrids > 0)
			{
				// A grid's score is the entered-blank count plus the matches minus its wrong
				// count. With 14 matches, no blank match and 2 wrong, it scores 12. The score
				// indexes the 17-entry arrays, so it must stay within 0 to 16.
				nbGoodResults = nbWinningMatch + (nbMatch - winningGrid.GetNbWrong(mSingleLotoFootGrids[numGrid]));				
				tabResult[nbGoodResults]++;
				gridResults[nbGoodResults].add(numGrid);
			}
			else
			{
				// A multiple grid is listed under its own score, but tabResult counts the single
				// grids it expands into, each by its own score. A grid with one double adds two
				// counts that can fall on different scores, so tabResult totals single grids, not
				// multiple grids.
				nbGoodResults = nbWinningMatch + (nbMatch - winningGrid.GetNbWrong(mMultipleLotoFootGrids[numGrid]));				
				gridResults[nbGoodResults].add(numGrid);
				
				int nbSingleGrids = LotoFootGridFactoryHelper.getLotoFootGridFactory().ComputeNbSingleGrids(mMultipleLotoFootGrids[numGrid]);

				if (nbSingleGrids > 1)
				{
					SingleLotoFootGrid []singleGrids = LotoFootGridFactoryHelper.getLotoFootGridFactory().CreateSingleGridsFromMultipleGrid(mMultipleLotoFootGrids[numGrid], nbSingleGrids, null);

					for (int i = 0; i < nbSingleGrids; i++)
					{
						int nbSingleGoodResults = nbWinningMatch + nbMatch - winningGrid.GetNbWrong(singleGrids[i]);
						tabResult[nbSingleGoodResults]++;
					}
					
					nbSingleGrids = -1;
				}
				else
				{
					tabResult[nbGoodResults]++;
				}
			}
		}

		computedWinnings = 0;
		
		// The two best scores are always flagged as paying once at least one grid was tested. With
		// 14 matches, rank 1 is 14 good at index 14, rank 2 is 13 good, and so on down to rank 5
		// at 10 good.
		if (nbGridToTest > 0)
		{
			tabIsWinningRank[nbResult - 1] = true;
			tabIsWinningRank[nbResult - 2] = true;
			
			if (useEstimator)
			{
				// An estimated rank value of -1.0 with at least one grid at that rank adds the
				// first-rank amount once, not per grid; rank 2 adds half of it instead.
				if (ranks[0] == -1.0 && tabResult[nbResult - 1] > 0)
					computedWinnings += (double)estimator.GetFirstRankAmount();
				else
					computedWinnings += tabResult[nbResult - 1] * ranks[0];
				
				if (ranks[1] == -1.0 && tabResult[nbResult - 2] > 0)
					computedWinnings += (double)(estimator.GetFirstRankAmount()/2);
				else
					computedWinnings += tabResult[nbResult - 2] * ranks[1];
				
				if (ranks[2] > 0.0)
				{
					tabIsWinningRank[nbResult - 3] = true;
					computedWinnings += tabResult[nbResult - 3] * ranks[2];
				}
				
				// Ranks 4 and 5 are considered only with more than 7 matches, and then the total
				// is capped at the estimator's first-rank amount.
				if (nbMatch > 7)
				{
					if (nbResult - 4 >= 0 && ranks[3] > 0.0)
					{
						tabIsWinningRank[nbResult - 4] = true;
						computedWinnings += tabResult[nbResult - 4] * ranks[3];
					}

					if (nbResult - 5 >= 0 && ranks[4] > 0.0)
					{
						tabIsWinningRank[nbResult - 5] = true;
						computedWinnings += tabResult[nbResult - 5] * ranks[4];
					}

					computedWinnings = Math.min(estimator.GetFirstRankAmount(), computedWinnings);
				}
			}
			else
			{
				// Official mode multiplies each count by its rank amount. For example, 1 grid at
				// rank 1 paying 1000 and 3 grids at rank 2 paying 50 give 1150. Ranks 3 to 5 are
				// flagged only when their official amount is positive.
				computedWinnings += tabResult[nbResult - 1] * lotoFootStudio.GetWinningsPerRank()[0];
				computedWinnings += tabResult[nbResult - 2] * lotoFootStudio.GetWinningsPerRank()[1];
				computedWinnings += tabResult[nbResult - 3] * lotoFootStudio.GetWinningsPerRank()[2];
				
				if (lotoFootStudio.GetWinningsPerRank()[2] > 0)
					tabIsWinningRank[nbResult - 3] = true;
				
				if (nbResult - 4 >= 0)
					computedWinnings += tabResult[nbResult - 4] * lotoFootStudio.GetWinningsPerRank()[3];
				
				if (lotoFootStudio.GetWinningsPerRank()[3] > 0)
					tabIsWinningRank[nbResult - 4] = true;
				
				if (nbResult - 5 >= 0)
					computedWinnings += tabResult[nbResult - 5] * lotoFootStudio.GetWinningsPerRank()[4];
				
				if (lotoFootStudio.GetWinningsPerRank()[4] > 0)
					tabIsWinningRank[nbResult - 5] = true;
			}
		}

		return(computedWinnings);
	}
	
	/**
	 * The value shown in one row of a grid column: the text, an optional icon and the font to draw
	 * them with.
	 */
	public class ListResultInfo
	{
		public String	text;
		public Icon		icon;
		public Font		font;
		
		public ListResultInfo(String text, Font font)
		{
			this.text = text;
			this.icon = null;
			this.font = font;
		}

		public ListResultInfo(String text, Icon icon, Font font)
		{
			this.text = text;
			this.icon = icon;
			this.font = font;
		}
	}

	/**
	 * Calls the default renderer first so selection colours and borders apply, then replaces the
	 * text, icon, font and tooltip with the row's ListResultInfo. Any other value renders as an
	 * empty row with no icon.
	 */
	public class ListResultCellRenderer extends DefaultListCellRenderer
	{
		public Component getListCellRendererComponent(JList list, Object value, int index, boolean isSelected, boolean cellHasFocus)
		{
			super.getListCellRendererComponent(list, value, index, isSelected, cellHasFocus);
			if (value instanceof ListResultInfo)
			{
				ListResultInfo info = (ListResultInfo)value;
				setText(info.text);
				setIcon(info.icon);
				setFont(info.font);
				setToolTipText(info.text);
			}
			else
			{
				setText("");
				setIcon(null);
			}
			
			return this;
		}
	}
	
	/**
	 * Keeps the default text for a row and gives it the blank icon, the same icon the grid columns
	 * use for matches without a check.
	 */
	public class NumMatchResultCellRenderer extends DefaultListCellRenderer
	{
		public Component getListCellRendererComponent(JList list, Object value, int index, boolean isSelected, boolean cellHasFocus)
		{
			Component result = super.getListCellRendererComponent(list, value, index, isSelected, cellHasFocus);
			setIcon(ICON_EMPTY);
			return(result);
		}
	}
}
