/*
 * Modal dialog that estimates how grids spread over eleven winnings brackets for each prize rank,
 * plus the minimum, maximum and average per rank, using the RankDistribution taken from the
 * ConditionBean. The constructor stores its inputs and the estimator before building the
 * EstimationTable, which reads the estimator. It lays out the window and then calls populateRows.
 * populateRows adds fixed rows, runs the estimate and fills the cells. The two radios switch
 * between percentages and absolute counts by calling refreshCells, which rewrites the rankValues
 * strings of the existing rows.
 */
package com.qualaza.pfep.ui.grid;

import com.qualaza.lib.core.export.SwingHelper;
import com.qualaza.lib.core.export.estimation.RankDistribution;
import com.qualaza.lib.core.model.grid.Bet;
import com.qualaza.lib.core.model.grid.ConditionBean;
import com.qualaza.lib.core.model.grid.ConditionItem;
import com.qualaza.lib.ui.Messages;
import com.qualaza.lib.ui.dialog.BaseDialog;
import com.qualaza.pfep.service.ApiSession;
import com.qualaza.pfep.ui.MessageKey;

import java.awt.BorderLayout;
import java.awt.Container;
import java.awt.Dialog;
import java.awt.FlowLayout;
import java.awt.GridLayout;
import java.awt.Window;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import javax.swing.ButtonGroup;
import javax.swing.JButton;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JRadioButton;
import javax.swing.JScrollPane;
import javax.swing.border.EmptyBorder;

public final class GridStatsEstimationDialog extends BaseDialog implements ActionListener{
	
	private JButton closeButton;
	private JRadioButton percentageRadio, absoluteRadio;
	private EstimationTable estimationTable;
	private JLabel distributionLabel;
	/**
	 * Package-private so that EstimationTable can read the rank count from it.
	 */
	RankDistribution estimator;
	/**
	 * This is the count returned by the estimate and the divisor for percentages. While it is 0,
	 * every cell shows "-".
	 */
	private int totalGrids;
	private ConditionItem [] grids;
	private int gridsCount;
	private Bet [] testedGrids;
	private int testedGridsCount;
	private ConditionBean gridStatsSource;
	
	/** Constructeur */
	public GridStatsEstimationDialog(Window owner, ConditionItem [] grids, int gridsCount, Bet [] testedGrids, int testedGridsCount, ConditionBean gridStatsSource) {
		super(owner, Messages.get(MessageKey.GRIDSTAT_ESTIM_TITLE), Dialog.ModalityType.APPLICATION_MODAL);
		
		this.grids = grids;
		this.gridsCount = gridsCount;
		this.testedGrids = testedGrids;
		this.testedGridsCount = testedGridsCount;
		this.gridStatsSource = gridStatsSource;
		// A null source fails here, so callers must pass one.
		this.estimator = gridStatsSource.getRankDistribution();
		this.totalGrids = 0;
		
		closeButton = SwingHelper.createOkButton();
		percentageRadio = new JRadioButton(Messages.get(MessageKey.GRIDSTAT_ESTIM_PERCENTAGES)); 
		absoluteRadio = new JRadioButton(Messages.get(MessageKey.GRIDSTAT_ESTIM_NB_ABS_GRIDS));
		
		// This must follow the estimator assignment above.
		estimationTable = new EstimationTable(this);
		// This shows grids.length only until refreshCells replaces it with the estimated total.
		distributionLabel = new JLabel(Messages.get(MessageKey.GRIDSTAT_ESTIM_DISTRIB_GRIDS, Integer.valueOf(grids.length)));

		percentageRadio.setSelected(true);
		ButtonGroup group = new ButtonGroup();
		group.add(percentageRadio);
		group.add(absoluteRadio);
		
		Container con = getContentPane();
		
		JPanel bPanel;
		
		// init part
		bPanel = new JPanel(new BorderLayout(5, 5));
		bPanel.setBorder(new EmptyBorder(10, 10, 10, 10));
		JScrollPane jsp = new JScrollPane(bPanel);
		con.add(jsp);
		
		bPanel.add(estimationTable, BorderLayout.NORTH);
		
		JPanel radioPanel, subPanel;
		
		subPanel = new JPanel(new BorderLayout(5, 5));
		radioPanel = new JPanel(new GridLayout(2, 1, 5, 5));
		radioPanel.add(percentageRadio);
		radioPanel.add(absoluteRadio);
		subPanel.add(radioPanel, BorderLayout.WEST);
		subPanel.add(distributionLabel, BorderLayout.EAST);
		bPanel.add(subPanel, BorderLayout.CENTER);
		
		JPanel buttonPanel = new JPanel(new FlowLayout(FlowLayout.RIGHT, 5, 5));
		buttonPanel.add(closeButton);
		bPanel.add(buttonPanel, BorderLayout.SOUTH);
		
		pack();

		// fill estim rows
		populateRows();
		
		// listeners
		closeButton.addActionListener(this);
		percentageRadio.addActionListener(this);
		absoluteRadio.addActionListener(this);
		
		ApiSession.getCurrent().sendPageView("gridstatsestimation/", "DialogGridStatsEstimation");

	}

	private void populateRows() {
		int matchCount = ConditionItem.getMatchCount();
		
		String [] labels = new String [5];
		for (int i = 0; i < labels.length; i++) {
			labels[i] = String.format("%d/%d", matchCount - i, matchCount);
		}
		
		// regular rows
		for (int i = 1; i < 11; i++) {
			String mainLabel = Messages.get(MessageKey.GRIDSTAT_ESTIM_FROM_TO, estimator.getBound(i - 1), estimator.getBound(i), "\u20AC");
			EstimationRow row = new EstimationRow(this, "", mainLabel);
			estimationTable.addRow(row);
		}
		String mainLabel = new StringBuilder(String.valueOf(Messages.get(MessageKey.GRDISTAT_ESTIM_MORETHAN))).append("\u20AC").toString();
		EstimationRow row = new EstimationRow(this, "", mainLabel);
		estimationTable.addRow(row);
		
		// empty separator row
		row = new EstimationRow(this, "", "");
		estimationTable.addRow(row);
		row = new EstimationRow(this, "", Messages.get(MessageKey.GRIDSTAT_ESTIM_MIN));
		estimationTable.addRow(row);
		row = new EstimationRow(this, "", Messages.get(MessageKey.GRIDSTAT_ESTIM_MAX));
		estimationTable.addRow(row);
		row = new EstimationRow(this, "", Messages.get(MessageKey.GRIDSTAT_ESTIM_AVERAGE));
		estimationTable.addRow(row);

		// calculate
		if (testedGridsCount > 0) {
			totalGrids = estimator.estimateBets(testedGrids, testedGridsCount);			
		} else {
			totalGrids = estimator.estimateGrids(grids, gridsCount);			
		}
		
		// refresh
		refreshCells(true);
	}
	
	private void refreshCells(boolean percentages) {
		String value = "";

		// The number of rank columns filled comes from the source's prize ranks. j indexes
		// rankValues in each row.
		final int ranksCount = RankDistribution.countRanks(gridStatsSource.getPrizeRanks());

		for (int j = 0; j < ranksCount; j++) {
			int i;
			
			for (i = 0; i < 11; i++) {
				// A zero count or a zero total both show "-", which avoids dividing by zero.
				if (estimator.getCount(i, j) == 0 || totalGrids == 0) {
					value = "-";
				} else {
					if (percentages) {
						// The count is multiplied by 100 before dividing. For example, 37 of 200
						// grids gives 3700/200 = 18.5, shown as "18.5%".
						value = String.format("%1.1f%%", ((float) (estimator.getCount(i, j) * 100) / totalGrids));
					} else {
						value = String.format("%d", estimator.getCount(i, j));
					}
				}

				// The first eleven rows are the bracket rows from populateRows.
				estimationTable.getRow(i).rankValues[j] = value;

			}
			
			// min, max and average rows come after the empty separator row
			if (totalGrids == 0) {
				// The loop leaves i at 11, so i+1, i+2 and i+3 reach rows 12 to 14 and skip the
				// blank separator row.
				value = "-";
				estimationTable.getRow(i + 1).rankValues[j] = value;
				estimationTable.getRow(i + 2).rankValues[j] = value;
				estimationTable.getRow(i + 3).rankValues[j] = value;
			} else {
				estimationTable.getRow(i + 1).rankValues[j] = estimator.formatValue(j, estimator.getMin(j));
				estimationTable.getRow(i + 2).rankValues[j] = estimator.formatValue(j, estimator.getMax(j));
				estimationTable.getRow(i + 3).rankValues[j] = estimator.formatValue(j, estimator.getAverage(j));
			}
		}
		
		// The label now shows the estimated total rather than the array length.
		distributionLabel.setText(Messages.get(MessageKey.GRIDSTAT_ESTIM_DISTRIB_GRIDS, totalGrids));
		// Repaint is needed because row values were changed in place, without any table event.
		repaint();
	}
	
	@Override
	public final void actionPerformed(ActionEvent evt) {
		Object o = evt.getSource();
		if (o == closeButton) {
			dispose();
		} else if (o == absoluteRadio) {
			refreshCells(false);
		} else {
			// Any other source, in practice the percentage radio, returns to percentages.
			refreshCells(true);
		}
	}
}
