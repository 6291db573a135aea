/*
 * Shows prize amounts per rank for a LiveScoreGrid in two boxes: three rows for the base game (7,
 * 6 and 5 out of 7) and six grid rows counted down from the match count. Below them are a warning
 * text and a next-refresh field. refresh runs on every paint. It shows the box that matches the
 * game type, fills each row's value through setRankText, adds or removes the optional rows
 * according to hasPrize and relabels the grid rows from the match count. It also switches titles
 * and row colours between official and estimated, and shows the warning when some shown ranks are
 * only estimated.
 */
package com.qualaza.pfep.ui.livescore;

import com.qualaza.lib.pronostic.BetGrid;
import com.qualaza.lib.pronostic.LiveScoreGrid;
import com.qualaza.lib.ui.Messages;
import com.qualaza.lib.ui.laf.LookAndFeelDefaults;
import com.qualaza.lib.ui.widgets.Orientation;
import com.qualaza.lib.ui.widgets.SpacingLayout;
import com.qualaza.pfep.ui.UiText;

import java.awt.BorderLayout;
import java.awt.Font;
import java.awt.Graphics;

import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JTextArea;
import javax.swing.JTextField;
import javax.swing.SwingConstants;
import javax.swing.border.CompoundBorder;
import javax.swing.border.EmptyBorder;
import javax.swing.border.LineBorder;

/**
 * Components to display estimated rank and prizes by rank panel
 */
public final class RankEstimationPanel extends JPanel {
    /**
     * Indexes 0 to 2 are base game ranks and 3 to 8 are grid ranks from best to lowest; refresh
     * relies on this order.
     */
    private RankRow[] rankRows;
    private JLabel title;
    private JLabel gridTitle;
    private JTextField nextRefresh;
    private JTextArea warning;
    private JPanel rankPanel;
    private JPanel gridPanel;
    private LiveScoreGrid data;

    /**
     * Create a new panel for the given live score data.
     */
    public RankEstimationPanel(LiveScoreGrid data) {
        super();
        this.data = data;

        this.rankRows = new RankRow[9];
        this.title = new JLabel(Messages.translate(UiText.LIVESCORE_ESTIMATION_TITLE));
        title.setHorizontalAlignment(SwingConstants.CENTER);
        title.setFont (title.getFont().deriveFont(Font.BOLD));
        title.setForeground(LookAndFeelDefaults.whiteColor);

        // base game control elements
        rankRows[0] = new RankRow(this, Messages.translate(UiText.RANK7OUTOF7));
        rankRows[1] = new RankRow(this, Messages.translate(UiText.RANK6OUTOF7));
        rankRows[2] = new RankRow(this, Messages.translate(UiText.RANK5OUTOF7));

        // Starts with the estimation title; refresh switches it to the official title when grid
        // winnings are known.
        this.gridTitle = new JLabel(Messages.translate(UiText.LIVESCORE_ESTIMATION_TITLE));
        gridTitle.setHorizontalAlignment(SwingConstants.CENTER);
        gridTitle.setForeground(LookAndFeelDefaults.whiteColor);
        gridTitle.setFont (gridTitle.getFont().deriveFont(Font.BOLD));

        rankRows[3] = new RankRow(this, Messages.translate(UiText.RANK14OUTOF14));
        rankRows[4] = new RankRow(this, Messages.translate(UiText.RANK13OUTOF14));
        rankRows[5] = new RankRow(this, Messages.translate(UiText.RANK12OUTOF14));
        rankRows[6] = new RankRow(this, Messages.translate(UiText.RANK11OUTOF14));
        rankRows[7] = new RankRow(this, Messages.translate(UiText.RANK10OUTOF14));
        rankRows[8] = new RankRow(this, Messages.translate(UiText.RANK9OUTOF14));

        this.nextRefresh = createValueField();
        warning = new JTextArea(Messages.translate(UiText.RANK_ESTIMATION_WARNING));
        warning.setLineWrap(true);
        warning.setWrapStyleWord(true);
        warning.setOpaque(false);
        // Uses a label's default font so the wrapped warning text looks like the labels around it.
        warning.setFont(new JLabel().getFont());

        rankPanel = new JPanel(new SpacingLayout(Orientation.VERTICAL, 5));
        rankPanel.setBorder(new EmptyBorder(5, 5, 5, 5));
        rankPanel.setBackground(LookAndFeelDefaults.mediumGray);
        rankPanel.add(title);
        rankPanel.add(rankRows[0]);
        rankPanel.add(rankRows[1]);
        // At construction the 5 out of 7 row is added only if that prize exists; refresh checks
        // again and adds or removes it.
        if (this.data.hasPrize(5))
            rankPanel.add(rankRows[2]);

        gridPanel = new JPanel(new SpacingLayout(Orientation.VERTICAL, 5));
        gridPanel.setBorder(new EmptyBorder(5, 5, 5, 5));
        gridPanel.setBackground(LookAndFeelDefaults.mediumGray);
        gridPanel.add(gridTitle);
        gridPanel.add(rankRows[3]);
        gridPanel.add(rankRows[4]);
        gridPanel.add(rankRows[5]);
        gridPanel.add(rankRows[6]);
        // For 14 matches this checks prizes for 10 and 9 correct, the two lowest grid rows; with
        // no matches neither optional row is added.
        int nMatches = this.data.countMatches();
        if (nMatches > 0) {
            if (this.data.hasPrize(nMatches - 4))
                gridPanel.add(rankRows[7]);
            if (this.data.hasPrize(nMatches - 5))
                gridPanel.add(rankRows[8]);
        }

        setLayout(new BorderLayout(5, 5));
        JPanel cont = new JPanel(new BorderLayout(5, 15));
        cont.add(rankPanel, BorderLayout.NORTH);
        cont.add(gridPanel, BorderLayout.CENTER);
        add(cont, BorderLayout.NORTH);
        add(warning, BorderLayout.CENTER);

        JPanel nextRefreshPanel = new JPanel(new BorderLayout(5, 5));
        nextRefreshPanel.setBackground(LookAndFeelDefaults.whiteColor);
        nextRefreshPanel.setBorder(new CompoundBorder(new LineBorder(LookAndFeelDefaults.borderLight), new EmptyBorder(2, 5, 2, 5)));
        JLabel lbl = new JLabel (Messages.translate(UiText.LIVESCORE_NEXT_REFRESH));
        lbl.setHorizontalAlignment(SwingConstants.CENTER);
        nextRefreshPanel.add(lbl, BorderLayout.NORTH);
        nextRefreshPanel.add(nextRefresh, BorderLayout.SOUTH);
        add(nextRefreshPanel, BorderLayout.SOUTH);
    }

    public final void refresh() {
        rankPanel.setVisible(BetGrid.isBaseGameType(this.data.getType()));
        gridPanel.setVisible(BetGrid.isExtendedGameType(this.data.getType()));

        // update content
        int nMatches = data.countMatches();
        // With no matches every row gets empty text, and stays visible because only "-" hides a
        // row.
        if (nMatches == 0) {
            for (int i = 0; i < rankRows.length; i++) {
                setRankText("", i);
            }
        }
        else {
            setRankText(data.formatPrize(7), 0);
            setRankText(data.formatPrize(6), 1);
            if (data.hasPrize(5)) {
                setRankText(data.formatPrize(5), 2);
                // The parent checks stop refresh, which runs on every paint, from adding or
                // removing a row that is already in place and from revalidating for nothing.
                if (rankRows[2].getParent() != rankPanel) {
                    rankPanel.add(rankRows[2]);
                    rankPanel.revalidate();
                }
            }
            else {
                setRankText("-", 2);
                if (rankRows[2].getParent() == rankPanel) {
                    rankPanel.remove(rankRows[2]);
                    rankPanel.revalidate();
                }
            }
            // Grid rows are filled only when there are more than 7 matches; labels count down from
            // the match count, so with 15 matches row 3 reads 15 of 15 and row 8 reads 10 of 15,
            // matching the prize index nMatches minus (i minus 3).
            if (nMatches > 7) {
                for (int i = 3; i < rankRows.length; i++)
                    rankRows[i].setLabel(Messages.translateFormat(UiText.RANKOUTOF, Integer.valueOf (nMatches - i + 3), Integer.valueOf (nMatches)));
                setRankText(data.formatPrize(nMatches), 3);
                setRankText(data.formatPrize(nMatches - 1), 4);
                setRankText(data.formatPrize(nMatches - 2), 5);
                setRankText(data.formatPrize(nMatches - 3), 6);
                if (data.hasPrize(nMatches - 4)) {
                    setRankText(data.formatPrize(nMatches - 4), 7);
                    if (rankRows[7].getParent() != gridPanel) {
                        gridPanel.add(rankRows[7]);
                        gridPanel.revalidate();
                    }
                }
                else {
                    setRankText("-", 7);
                    if (rankRows[7].getParent() == gridPanel) {
                        gridPanel.remove(rankRows[7]);
                        gridPanel.revalidate();
                    }
                }
                if (data.hasPrize(nMatches - 5)) {
                    setRankText(data.formatPrize(nMatches - 5), 8);
                    if (rankRows[8].getParent() != gridPanel) {
                        gridPanel.add(rankRows[8]);
                        gridPanel.revalidate();
                    }
                }
                else {
                    setRankText("-", 8);
                    if (rankRows[8].getParent() == gridPanel) {
                        gridPanel.remove(rankRows[8]);
                        gridPanel.revalidate();
                    }
                }
            }
            else {
                // With 7 matches or fewer all grid rows get "-", which hides them.
                for (int i = 3; i < rankRows.length; i++)
                    setRankText("-", i);
            }
        }
        setNextRefresh(data.getFilter());

        // The warning shows if base winnings are not official and the type is not w12, or if grid
        // winnings are not official and the type is not w7. A w7 grid with official base winnings
        // therefore shows no warning.
        boolean noOfficial = false;
        if (data.hasWinnings7()) {
            title.setText(Messages.translate(UiText.LIVESCORE_OFFICIAL_TITLE));
            // Official values use a dark grey background with white text; estimates use a white
            // background with black text.
            for (int i = 0; i < 3; i++)
                rankRows[i].setColors(LookAndFeelDefaults.darkGray, LookAndFeelDefaults.whiteColor);
        }
        else {
            if (!"w12".equals (data.getType()))
                noOfficial = true;
            title.setText(Messages.translate(UiText.LIVESCORE_ESTIMATION_TITLE));
            for (int i = 0; i < 3; i++)
                rankRows[i].setColors(LookAndFeelDefaults.whiteColor, LookAndFeelDefaults.blackColor);
        }
        if (nMatches > 7 && data.hasWinnings15()) {
            gridTitle.setText(Messages.translate(UiText.LIVESCORE_OFFICIAL_TITLE));
            for (int i = 3; i < 9; i++)
                rankRows[i].setColors(LookAndFeelDefaults.darkGray, LookAndFeelDefaults.whiteColor);
        }
        else {
            if (!"w7".equals (data.getType()))
                noOfficial = true;
            gridTitle.setText(Messages.translate(UiText.LIVESCORE_ESTIMATION_TITLE));
            for (int i = 3; i < 9; i++)
                rankRows[i].setColors(LookAndFeelDefaults.whiteColor, LookAndFeelDefaults.blackColor);
        }
        warning.setVisible(noOfficial);
    }

    /* (non-Javadoc)
     * @see javax.swing.JComponent#paintComponent(java.awt.Graphics)
     */
    @Override
    public final void paintComponent(Graphics g) {
        // The panel is rebuilt from the data before each paint, so visibility, labels and values
        // follow the grid without a separate update call.
        refresh();
        super.paintComponent(g);
    }

    private void setRankText(String text, int index) {
        // Only the exact text "-" hides a row; empty text still shows it.
        rankRows[index].setVisible("-".equals(text) == false);
        rankRows[index].setValue(text);
    }

    /**
     * Set the next refresh text
     *
     * @param text next refresh text
     */
    public final void setNextRefresh(String text) {
        nextRefresh.setText(text);
    }

    /**
     * Package-level and static so RankRow can build its value field the same way: read-only,
     * centred and white.
     */
    static JTextField createValueField() {
        JTextField textField = new JTextField();
        textField.setEditable(false);
        textField.setHorizontalAlignment(SwingConstants.CENTER);
        textField.setBackground(LookAndFeelDefaults.whiteColor);
        return textField;
    }
}
