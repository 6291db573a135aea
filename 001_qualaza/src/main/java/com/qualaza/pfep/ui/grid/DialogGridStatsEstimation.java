/*
 * Builds a modal dialog that asks the grid's estimator for winnings statistics and shows them in a
 * table with one row per winnings band, then a blank row and minimum, maximum and average rows,
 * with one column per shown rank. The constructor builds the widgets and then calls init. init
 * adds every row in a fixed order, computes the statistics once and fills the cells. The two radio
 * buttons only re-run UpdateStatsDisplay, which switches the same stored counts between
 * percentages and raw counts. The order in which init adds rows must match the index arithmetic in
 * UpdateStatsDisplay.
 */
package com.qualaza.pfep.ui.grid;

import com.qualaza.lib.business.logic.lotofoot.LotoFootEstimator;
import com.qualaza.lib.business.model.lotofoot.GridInfo;
import com.qualaza.lib.business.model.lotofoot.MultipleLotoFootGrid;
import com.qualaza.lib.business.model.lotofoot.SingleLotoFootGrid;
import com.qualaza.lib.ui.ResourceManager;
import com.qualaza.lib.ui.laf.ButtonFactory;
import com.qualaza.lib.ui.table.RenderInfo;
import com.qualaza.lib.ui.table.RenderInfoProvider;
import com.qualaza.lib.ui.table.SimpleTableColumn;
import com.qualaza.lib.ui.table.SingleObjectTablePanel;
import com.qualaza.lib.ui.toolbox.CancellableDialog;
import com.qualaza.pfep.ui.ResourceKeyApp;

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
import javax.swing.Icon;
import javax.swing.JButton;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JRadioButton;
import javax.swing.JScrollPane;
import javax.swing.border.EmptyBorder;

/**
 * Display the dialog that shows the winning probability of each 
 * rank of a given grid
 */
public class DialogGridStatsEstimation extends CancellableDialog
implements ActionListener {

	/**
	 * The grid counts are passed to the estimator along with their arrays. If nbMultipleGrids is
	 * positive, the multiple grids are used and the single grids are ignored.
	 */
	public DialogGridStatsEstimation(final Window wnd,
			final SingleLotoFootGrid[] singleGrids, int nbSingleGrids,
			final MultipleLotoFootGrid[] multipleGrids, int nbMultipleGrids,
			final GridInfo gridInfo) {
		super(wnd, ResourceManager.getString(ResourceKeyApp.GRIDSTAT_ESTIM_TITLE),
				Dialog.ModalityType.APPLICATION_MODAL);
		
		mSingleLotoFootGrids = singleGrids;
    	mNbSingleGrids = nbSingleGrids;
    	mMultipleLotoFootGrids = multipleGrids;
    	mNbMultipleGrids = nbMultipleGrids;
    	// mGridInfo must be set before ListGridStatsEtim is built at the table creation below,
    	// because that constructor reads its type to choose the rank columns.
    	mGridInfo = gridInfo;
    	mEstimator = mGridInfo.GetLotoFootEstimator();
    	mNbDecomposedSingleGrids = 0;
    	
    	mOkButton = ButtonFactory.getOkButton();
    	mRadioPercentages = new JRadioButton(ResourceManager.getString(ResourceKeyApp.GRIDSTAT_ESTIM_PERCENTAGES));
    	mRadioAbsNbGrids = new JRadioButton(ResourceManager.getString(ResourceKeyApp.GRIDSTAT_ESTIM_NB_ABS_GRIDS));
    	mListWinningStats = new ListGridStatsEtim();
    	// This first text uses the array length and is replaced by the decomposed grid count once
    	// UpdateStatsDisplay runs.
    	mStaticGridDistribution = new JLabel(ResourceManager.getString(ResourceKeyApp.GRIDSTAT_ESTIM_DISTRIB_GRIDS, singleGrids.length));
    	
    	mRadioPercentages.setSelected(true);
    	ButtonGroup group = new ButtonGroup();
    	group.add(mRadioPercentages);
    	group.add(mRadioAbsNbGrids);
    	
    	Container cont = getContentPane();
    	JPanel mainPanel = new JPanel(new BorderLayout(5, 5));
    	mainPanel.setBorder(new EmptyBorder(10, 10, 10, 10));
    	// The scroll pane wraps the whole main panel, so small windows can still reach the OK
    	// button.
    	cont.add(new JScrollPane(mainPanel));
    	mainPanel.add(mListWinningStats, BorderLayout.NORTH);
    	
    	JPanel centerPanel = new JPanel(new BorderLayout(5, 5));
		JPanel leftPanel = new JPanel(new GridLayout(2, 1, 5, 5));
		leftPanel.add(mRadioPercentages);
		leftPanel.add(mRadioAbsNbGrids);
		centerPanel.add(leftPanel, BorderLayout.WEST);
		centerPanel.add(mStaticGridDistribution, BorderLayout.EAST);
		mainPanel.add(centerPanel, BorderLayout.CENTER);
		
		JPanel toolbar = new JPanel(new FlowLayout(FlowLayout.RIGHT, 5, 5));
		toolbar.add(mOkButton);
    	mainPanel.add(toolbar, BorderLayout.SOUTH);
		
    	pack();
		// pack runs before init, so the layout is sized from the table's fixed preferred size and
		// not from its rows. Listeners are attached after the first fill, so no event runs before
		// the statistics exist.
		init();
		mOkButton.addActionListener(this);
		mRadioPercentages.addActionListener(this);
		mRadioAbsNbGrids.addActionListener(this);
		com.qualaza.pfep.util.QualazaLotoFootClient.getCurrent().sendPageView("gridstatsestimation/", "DialogGridStatsEstimation");
	}
	
	private void init() {
		int nbMatch = SingleLotoFootGrid.GetNbMatchToShowInGrid();

		String[] rankString = new String[5];
		for (int i = 0; i < 5; i++) {
			rankString[i] = String.format("%d/%d", nbMatch - i, nbMatch);
		}

		String euro = "\u20ac";
		// This adds one row between each pair of consecutive winnings levels, which is
		// GetNbWinningsLevel minus one rows, and the "more than" row below makes the band rows
		// equal the level count. With 4 levels, rows 0 to 3 are bands, row 4 is blank, and rows 5,
		// 6 and 7 are minimum, maximum and average.
		for (int i = 1; i < mEstimator.GetNbWinningsLevel(); i++) {
			String text = ResourceManager.getString(ResourceKeyApp.GRIDSTAT_ESTIM_FROM_TO,
					mEstimator.GetWinningsLevel(i - 1),
					mEstimator.GetWinningsLevel(i), euro);
			mListWinningStats.addRankInfo(new RankInfo("", text));
		}
		String text = (ResourceManager.getString(ResourceKeyApp.GRDISTAT_ESTIM_MORETHAN)) + euro;
		mListWinningStats.addRankInfo(new RankInfo("", text));
		mListWinningStats.addRankInfo(new RankInfo("", ""));
		mListWinningStats.addRankInfo(new RankInfo("", ResourceManager.getString(ResourceKeyApp.GRIDSTAT_ESTIM_MIN)));
		mListWinningStats.addRankInfo(new RankInfo("", ResourceManager.getString(ResourceKeyApp.GRIDSTAT_ESTIM_MAX)));
		mListWinningStats.addRankInfo(new RankInfo("", ResourceManager.getString(ResourceKeyApp.GRIDSTAT_ESTIM_AVERAGE)));
		
		// build the hit probabilities
		ComputeStatsEstimation();
		UpdateStatsDisplay(true);
	}

	/**
	 * The estimator's return value is the total number of single grids the statistics cover, and
	 * it becomes the denominator for every percentage.
	 */
	private void ComputeStatsEstimation() {
    	if (mNbMultipleGrids > 0) {
    		mNbDecomposedSingleGrids = mEstimator.GenerateEstimationMultipleGridStats(mMultipleLotoFootGrids, mNbMultipleGrids);
    	}
    	else {
        	mNbDecomposedSingleGrids = mEstimator.GenerateEstimationStats(mSingleLotoFootGrids, mNbSingleGrids);    		
    	}
	}
	
	/**
	 * When percentage is true, cells show each band's share of the decomposed grids; otherwise
	 * they show raw counts.
	 */
	private void UpdateStatsDisplay(boolean percentage) {
		SingleLotoFootGrid.GetNbMatchToShowInGrid();
		
		final int nbRank = LotoFootEstimator.GetNbWinningsRank();
		for (int rank = 0; rank < nbRank; rank++) {
			int level;
			for (level = 0; level < mEstimator.GetNbWinningsLevel(); level++) {
				String number;
				// A zero count shows "-" rather than "0". Checking the total for zero also keeps
				// the percentage from dividing by zero.
				if (mEstimator.GetWinningsStats(level, rank) != 0 && mNbDecomposedSingleGrids != 0) {
					if (percentage) {
						// The count is multiplied by 100 in integer arithmetic before the float
						// cast. For example, 3 grids out of 120 gives 300 / 120 = 2.5, shown as
						// "2.5%".
						number = String.format("%1.1f%%", 
								(float)(mEstimator.GetWinningsStats(level, rank) * 100) / mNbDecomposedSingleGrids);
					}
					else {
						number = String.format("%d", mEstimator.GetWinningsStats(level, rank));
					}
				}
				else {
					number = "-";
				}
				// Rows are changed in place, and the rank index selects one of the five cells of
				// RankInfo.ranks.
				mListWinningStats.getRankInfo(level).ranks[rank] = number;
			}
			
			// After the inner loop, level equals the level count, so level is the blank row, which
			// is left untouched, and level+1 to level+3 are the minimum, maximum and average rows.
			// For the 4-level example these are rows 5, 6 and 7.
			if (mNbDecomposedSingleGrids == 0) {
				String number = "-";
				mListWinningStats.getRankInfo(level + 1).ranks[rank] = number;
				mListWinningStats.getRankInfo(level + 2).ranks[rank] = number;
				mListWinningStats.getRankInfo(level + 3).ranks[rank] = number;
			} 
			else {
				mListWinningStats.getRankInfo(level + 1).ranks[rank] = mEstimator.GetRankText(rank, mEstimator.GetMinimumRankWinnings(rank));
				mListWinningStats.getRankInfo(level + 2).ranks[rank] = mEstimator.GetRankText(rank, mEstimator.GetMaximumRankWinnings(rank));
				mListWinningStats.getRankInfo(level + 3).ranks[rank] = mEstimator.GetRankText(rank, mEstimator.GetAverageRankWinnings(rank));
			}
		}
		
		// Grid distribution
		mStaticGridDistribution.setText(ResourceManager.getString(
				ResourceKeyApp.GRIDSTAT_ESTIM_DISTRIB_GRIDS, 
				mNbDecomposedSingleGrids));
		// The row objects were mutated rather than replaced, so a repaint is needed for the table
		// to show the new strings.
		repaint();
	}
	
	/**
	 * This is an inner class because it reads the enclosing dialog's mGridInfo to decide how many
	 * rank columns to add.
	 */
	public class ListGridStatsEtim extends SingleObjectTablePanel {
		
		@SuppressWarnings("synthetic-access")
		public ListGridStatsEtim() {
			super();
			
			int nbMatch = SingleLotoFootGrid.GetNbMatchToShowInGrid();

			// Headers count down from a full match; with 14 matches they read 14/14, 13/14, 12/14,
			// 11/14 and 10/14.
			String[] rankString = new String[5];
			for (int i = 0; i < 5; i++) {
				rankString[i] = String.format("%d/%d", nbMatch - i, nbMatch);
			}
			
			setMutlipleSelection(false);
			
	        SimpleTableColumn column;
	        
	        column = new SimpleTableColumn(new PreferredRenderInfoProvider(Field.TYPE));
	        column.setPreferredWidth(20);
	        table.addColumn(column, "");
	        
	        column = new SimpleTableColumn(new PreferredRenderInfoProvider(Field.ESTIM_RANK));
	        column.setPreferredWidth(100);
	        table.addColumn(column, ResourceManager.getString(ResourceKeyApp.GRIDSTAT_ESTIM_RANK_ESTIM));
	        
	        table.addColumn(new SimpleTableColumn(new PreferredRenderInfoProvider(Field.RANK1)), rankString[0]);
	        table.addColumn(new SimpleTableColumn(new PreferredRenderInfoProvider(Field.RANK2)), rankString[1]);
	        // Type "w7" shows three rank columns. Any other type with 7 matches shows two, and
	        // every other case shows five. Cells for columns that are not added are still filled
	        // but never shown.
	        if ("w7".equals(mGridInfo.GetType())) {
	        	table.addColumn(new SimpleTableColumn(new PreferredRenderInfoProvider(Field.RANK3)), rankString[2]);
	        }
	        else {
	        	if (nbMatch != 7) {
			        table.addColumn(new SimpleTableColumn(new PreferredRenderInfoProvider(Field.RANK3)), rankString[2]);
			        table.addColumn(new SimpleTableColumn(new PreferredRenderInfoProvider(Field.RANK4)), rankString[3]);
			        table.addColumn(new SimpleTableColumn(new PreferredRenderInfoProvider(Field.RANK5)), rankString[4]);
	        	}
	        }
		}
		
		@Override
		public Dimension getPreferredSize() {
			// The size is fixed whatever the row count, and the dialog's scroll pane handles any
			// overflow.
			Dimension result = new Dimension(600, 400);
			return result;
		}
		
		public void addRankInfo(final RankInfo info) {
			table.addRow(info);
		}
		
		/**
		 * The index follows the insertion order of addRankInfo calls in init, and the cast holds
		 * because only RankInfo rows are added.
		 */
		public RankInfo getRankInfo(int index) {
			RankInfo rankInfo = (RankInfo)table.getRow(index);
			return rankInfo;
		}
	}
	
	/**
	 * Each constant picks which RankInfo string a column renders. RANK1 to RANK5 map to ranks[0]
	 * to ranks[4].
	 */
	public enum Field {
		TYPE,
		ESTIM_RANK,
		RANK1,
		RANK2,
		RANK3,
		RANK4,
		RANK5
	}

    public class PreferredRenderInfoProvider implements RenderInfoProvider {
        private Field field;

        public PreferredRenderInfoProvider(Field field) {
            this.field = field;
        }

        @SuppressWarnings("synthetic-access")
        @Override
        public RenderInfo getRenderInfo(Object value) {
        	String text = "";
            Icon icon = null;

        	// Values that are not RankInfo render as empty text with no icon.
        	if (value instanceof RankInfo) {
        		RankInfo info = (RankInfo)value;
        		
        		switch (field) {
					case TYPE:
						text = info.type;
						break;
					case ESTIM_RANK:
						text = info.estimRank;
						break;
					case RANK1:
						text = info.ranks[0];
						break;
					case RANK2:
						text = info.ranks[1];
						break;
					case RANK3:
						text = info.ranks[2];
						break;
					case RANK4:
						text = info.ranks[3];
						break;
					case RANK5:
						text = info.ranks[4];
						break;
					default:
						break;
				}
        	}

            final RenderInfo result = new RenderInfo(text, icon);
            return result;
        }
    }
    
    /**
     * This is one table row. In this dialog type is always "", estimRank holds the band or
     * statistic label, and ranks holds one display string per rank column.
     */
    public class RankInfo {
    	public RankInfo(String type, String estimRank) {
    		this.type = type;
    		this.estimRank = estimRank;
    		// Every cell starts as "" so the renderer has text before UpdateStatsDisplay fills the
    		// rows.
    		for (int i = 0; i < ranks.length; i++) {
    			ranks[i] = "";
    		}
    	}
    	
    	public String type;
    	public String estimRank;
    	public String[] ranks = new String[5];
    }

	// ======================================================================
	// Implementation of interface ActionListener
	// ======================================================================
	
    @Override
	public void actionPerformed(ActionEvent e) {
		Object source = e.getSource();
		if (source == mOkButton) {
			dispose();
		}
		else if (source == mRadioAbsNbGrids) {
			UpdateStatsDisplay(false);
		}
		else {
			UpdateStatsDisplay(true);
		}
	}

    private SingleLotoFootGrid[] mSingleLotoFootGrids;
    private int mNbSingleGrids;
    private MultipleLotoFootGrid[] mMultipleLotoFootGrids;
    private int mNbMultipleGrids;
    private GridInfo mGridInfo;
    private JButton mOkButton;
    private JRadioButton mRadioPercentages;
    private JRadioButton mRadioAbsNbGrids;
    private ListGridStatsEtim mListWinningStats;
    private JLabel mStaticGridDistribution;

    private LotoFootEstimator mEstimator;
    /**
     * Holds the total returned by the estimator. Zero makes every cell and the minimum, maximum
     * and average rows show "-".
     */
    private int mNbDecomposedSingleGrids;
}
