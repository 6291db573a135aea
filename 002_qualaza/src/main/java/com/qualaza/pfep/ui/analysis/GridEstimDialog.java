/*
 * Shows how a set of grids spreads over gain brackets for each prize rank, with the minimum,
 * maximum and average gain per rank. The constructor lays out the table, a percent/absolute pair
 * of radio buttons and a total label. getStatus then adds the fixed rows, runs the BetGrid's
 * GainEstimator once over either the ranked results or the raw grids, and fills the cells. After
 * that the radio buttons only redraw the same counts through updateCells, as percentages of
 * gridTotal or as raw counts; the estimator is not run again.
 */
package com.qualaza.pfep.ui.analysis;

import com.qualaza.lib.common.util.stats.GainEstimator;
import com.qualaza.lib.pronostic.BetGrid;
import com.qualaza.lib.pronostic.ResultGrid;
import com.qualaza.lib.pronostic.SimpleGrid;
import com.qualaza.lib.ui.Messages;
import com.qualaza.lib.ui.widgets.EscapeClosableDialog;
import com.qualaza.lib.util.AppUtils;
import com.qualaza.pfep.ui.UiText;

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

public final class GridEstimDialog extends EscapeClosableDialog implements ActionListener
{
    private SimpleGrid[] statGrids;
    private int gridCount;
    private ResultGrid[] rankArray;
    private int rankCount;
    /**
     * Package-visible because EstimTable reads the game type from it to decide how many rank
     * columns to build.
     */
    BetGrid session;
    private JButton closeButton;
    private JRadioButton percentRadio;
    private JRadioButton absoluteRadio;
    private EstimTable table;
    private JLabel totalLabel;
    /**
     * Taken from the session once. getStatus fills its counts, and updateCells reads them back on
     * each redraw.
     */
    private GainEstimator estimator;
    /**
     * Number of grids the estimator counted. Zero makes every count and gain cell show a dash.
     */
    private int gridTotal;

    public GridEstimDialog(Window owner, SimpleGrid[] grids, int gridNb, ResultGrid[] rank, int rankNb, BetGrid gp)
    {
        super(owner, Messages.translate(UiText.GRIDSTAT_ESTIM_TITLE), Dialog.ModalityType.APPLICATION_MODAL);

        statGrids = grids;
        gridCount = gridNb;
        rankArray = rank;
        rankCount = rankNb;
        session = gp;

        estimator = session.getSummary();

        gridTotal = 0;

        closeButton = AppUtils.createOkButton();
        percentRadio = new JRadioButton(Messages.translate(UiText.GRIDSTAT_ESTIM_PERCENTAGES));
        absoluteRadio = new JRadioButton(Messages.translate(UiText.GRIDSTAT_ESTIM_NB_ABS_GRIDS));

        table = new EstimTable(this);
        // Starts with the number of grids passed in; updateCells replaces it with gridTotal.
        totalLabel = new JLabel(Messages.translateFormat(UiText.GRIDSTAT_ESTIM_DISTRIB_GRIDS, statGrids.length));

        percentRadio.setSelected(true);
        ButtonGroup group = new ButtonGroup();
        group.add(percentRadio);
        group.add(absoluteRadio);

        Container mainPane = this.getContentPane();
        JPanel mainPanel = new JPanel(new BorderLayout(5, 5));
        mainPanel.setBorder(new EmptyBorder(10, 10, 10, 10));
        mainPane.add(new JScrollPane(mainPanel));

        mainPanel.add(table, BorderLayout.NORTH);

        JPanel radioPanel = new JPanel(new BorderLayout(5, 5 ));

        JPanel card2 = new JPanel(new GridLayout(2, 1, 5, 5));
        card2.add(percentRadio);
        card2.add(absoluteRadio);

        radioPanel.add(card2, BorderLayout.WEST);
        radioPanel.add(totalLabel, BorderLayout.EAST);

        mainPanel.add(radioPanel, BorderLayout.CENTER);

        JPanel buttonPanel = new JPanel(new FlowLayout(FlowLayout.RIGHT, 5, 5));
        buttonPanel.add(closeButton);

        mainPanel.add(buttonPanel, BorderLayout.SOUTH);

        // Packing happens before any row exists. This works because EstimTable reports a fixed
        // preferred size.
        pack();
        getStatus();

        closeButton.addActionListener(this);
        percentRadio.addActionListener(this);
        absoluteRadio.addActionListener(this);
    }

    /**
     * Remplit les lignes du tableau puis calcule la répartition des grilles
     */
    private void getStatus()
    {
        int nb = SimpleGrid.getMatchCount();

        String[] infos = new String[5];

        for (int i = 0; i < 5; i++)
        {
            infos[i] = String.format("%d/%d", (nb - i), nb);
        }

        // Ten bracket rows, indices 0 to 9, each spanning estimator thresholds i-1 to i with a
        // euro sign. For example, i = 3 builds row 2 from getThreshold(2) and getThreshold(3).
        for (int i = 1; i < 11; i++)
        {
            StringBuilder sb = null;

            sb = new StringBuilder(Messages.translateFormat(UiText.GRIDSTAT_ESTIM_FROM_TO, estimator.getThreshold(i - 1), estimator.getThreshold(i), "\u20ac"));

            EstimRow row = new EstimRow(this, "", sb.toString());
            table.addRow(row);
        }

        // Row 10 holds the open-ended bracket above the last threshold.
        StringBuilder sb = new StringBuilder(String.valueOf(Messages.translate(UiText.GRDISTAT_ESTIM_MORETHAN))).append("\u20ac");
        EstimRow row = new EstimRow(this, "", sb.toString());
        table.addRow(row);

        // Row 11 stays blank as a separator; updateCells never writes to it.
        EstimRow row2 = new EstimRow(this, "", "" );
        table.addRow(row2);

        // Rows 12, 13 and 14 get the minimum, maximum and average gains. updateCells reaches them
        // by offset from the end of its bracket loop, so this row order must not change.
        EstimRow row3 = new EstimRow(this, "", Messages.translate(UiText.GRIDSTAT_ESTIM_MIN));
        table.addRow(row3);

        EstimRow row4 = new EstimRow(this, "", Messages.translate(UiText.GRIDSTAT_ESTIM_MAX));
        table.addRow(row4);

        EstimRow row5 = new EstimRow(this, "", Messages.translate(UiText.GRIDSTAT_ESTIM_AVERAGE));
        table.addRow(row5);

        // Ranked results, when any were given, take priority over the raw grids. The returned
        // value becomes the total used for percentages.
        if (rankCount > 0)
        {
            gridTotal = estimator.estimateRanks(rankArray, rankCount);
        }
        else
        {
            gridTotal = estimator.estimateGrids(statGrids, gridCount);
        }

        updateCells(true);
    }

    /**
     * Met à jour les cellules du tableau
     *
     * @param pct true pour des pourcentages, false pour des nombres de grilles
     */
    private void updateCells(boolean pct)
    {
        // Loop index i is both the estimator's rank index and the cells slot, so rank i appears in
        // column RANK(i+1). The rank count comes from the game type, not from the number of
        // columns EstimTable built.
        int maxRank = GainEstimator.getRankCount(session.getGameType());

        for (int i = 0; i < maxRank; i++)
        {
            int j;

            // j covers the eleven bracket rows 0 to 10. After the loop j is 11, and the minimum,
            // maximum and average writes below depend on that value.
            for (j = 0; j < 11; j++)
            {
                String value = "-";

                // A zero count shows a dash rather than 0 or 0.0%. Testing for a zero total also
                // keeps the division below from running on zero.
                if ((estimator.getCount(j, i) != 0) && (gridTotal != 0))
                {
                    if (pct)
                    {
                        // Example: 3 grids in a bracket out of a gridTotal of 40 gives 300 / 40.0
                        // = 7.5, shown as 7.5%.
                        float percent = (estimator.getCount(j, i) * 100) / (float)gridTotal;
                        value = String.format("%1.1f%%", percent);
                    }
                    else
                    {
                        value = String.format("%d", estimator.getCount(j, i));
                    }
                }

                EstimRow row = table.getRow(j);
                row.cells[i] = value;
            }

            // lignes minimum, maximum et moyenne, après la ligne vide
            if (gridTotal == 0)
            {
                String value = "-";

                // j + 1, j + 2 and j + 3 are rows 12, 13 and 14, which skips the blank row 11.
                EstimRow row = table.getRow(j + 1);
                row.cells[i] = value;

                row = table.getRow(j + 2);
                row.cells[i] = value;

                row = table.getRow(j + 3);
                row.cells[i] = value;
            }
            else
            {
                EstimRow row = table.getRow(j + 1);
                row.cells[i] = estimator.formatGain(i, estimator.getMinGain(i));

                row = table.getRow(j + 2);
                row.cells[i] = estimator.formatGain(i, estimator.getMaxGain(i));

                row = table.getRow(j + 3);
                row.cells[i] = estimator.formatGain(i, estimator.getAverageGain(i));
            }
        }

        totalLabel.setText(Messages.translateFormat(UiText.GRIDSTAT_ESTIM_DISTRIB_GRIDS, gridTotal));

        // Cells were changed directly on the row objects and no table event is sent here, so a
        // repaint is what makes the new values visible.
        repaint();
    }

    public final void actionPerformed(ActionEvent e)
    {
        Object source = e.getSource();

        if (source == closeButton)
        {
            this.dispose();
        }
        else if (source == absoluteRadio)
        {
            updateCells(false);
        }
        else
        {
            updateCells(true);
        }
    }
}
