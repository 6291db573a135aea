/*
 * Modal dialog that compares an editable user bet against every player grid of a concours
 * distribution, then lists those grids grouped by the distribution's count key. The constructor
 * builds the layout, adds a fixed set of stats rows and calls refresh(). refresh() hands the
 * estimation to the GridDistribution, writes the per-key counts and the average into the stats
 * list, and rebuilds the grid list from key getMatchCount() down to 0. It also fills a map from
 * list row to grid index, which gridSelectionChanged() uses to show the chosen grid's name in the
 * status field and its selection in the read-only result panel. The buttons replace or clear the
 * user bet, and each is followed by refresh().
 */
package com.qualaza.pfep.ui.concours;

import com.qualaza.lib.core.model.bet.Bet;
import com.qualaza.lib.core.model.bet.ConditionBean;
import com.qualaza.lib.core.model.bet.ConditionItem;
import com.qualaza.lib.core.model.bet.GridDistribution;
import com.qualaza.lib.core.model.bet.PlayerGrid;
import com.qualaza.lib.selection.Selectable;
import com.qualaza.lib.ui.Localizer;
import com.qualaza.lib.ui.bet.BetPanel;
import com.qualaza.lib.ui.bet.MatchListView;
import com.qualaza.lib.ui.widgets.ImageLabels;
import com.qualaza.lib.ui.widgets.Icons;
import com.qualaza.lib.ui.widgets.StackLayout;
import com.qualaza.lib.ui.widgets.Orientation;
import com.qualaza.pfep.service.ApiSession;
import com.qualaza.pfep.ui.Messages;
import com.qualaza.pfep.ui.grid.GameInfoPanel;

import java.awt.BorderLayout;
import java.awt.Container;
import java.awt.Dialog;
import java.awt.Dimension;
import java.awt.FlowLayout;
import java.awt.FontMetrics;
import java.awt.Window;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.util.Hashtable;
import java.util.Map;

import javax.swing.JButton;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JTextField;
import javax.swing.SwingConstants;
import javax.swing.border.EmptyBorder;

public final class ConcoursDialog extends com.qualaza.lib.ui.widgets.BaseDialog implements ActionListener {
    /**
     * The bet handed to the distribution on each refresh(); it is never null, because the
     * constructor substitutes an empty Bet.
     */
    private Bet estimation;
    /**
     * Displayed by resultPanel; its selection is overwritten with the selection of whichever grid
     * is currently shown in the status field.
     */
    Bet resultEstimation;
    /**
     * Maps a grid-list row position (Integer) to the grid's index in the GridDistribution;
     * refresh() writes it and selection lookups read it.
     */
    Map matchIndexes = new Hashtable();
    /**
     * Row position whose grid is currently shown; refresh() resets it to 0, and
     * gridSelectionChanged() uses it to skip reselecting the same row.
     */
    int selectedIndex = 0;
    private JButton closeButton;
    private JButton logicButton, surprisesButton, randomButton, clearButton;
    private MatchListView summaryView;
    private BetPanel userEstimationPanel;
    BetPanel resultPanel;
    private ConcoursStatsList statsList;
    ConcoursGrid gridList;
    JTextField statusField;
    /**
     * Package-visible, like several fields here, because the static methods at the end of the
     * class read them through a dialog argument.
     */
    ConditionBean concours;

    /**
     * Creates the dialog
     * 
     * @param window
     *            The parent window
     * @param concours
     *            a ConditionBean containing the concours data
     * @param estimation
     *            the grid to display
     */
    public ConcoursDialog(Window window, ConditionBean concours, Bet estimation) {
        // Application-modal, so the application's other windows are blocked while this dialog is
        // open.
        super(window, Localizer.get(Messages.CONCOURS_DIALOG_TITLE), Dialog.ModalityType.APPLICATION_MODAL);

        this.concours = concours;
        // A null estimation becomes an empty Bet, so the user panel and refresh() always have an
        // object to work with.
        if (null == estimation) {
            estimation = new Bet();
        }
        this.estimation = estimation;
        this.resultEstimation = new Bet();

        // init components
        this.logicButton = new JButton(Localizer.get(Messages.ESTIMATOR_LOGIC));
        this.surprisesButton = new JButton(Localizer.get(Messages.ESTIMATOR_SURPRISES));
        this.randomButton = new JButton(Localizer.get(Messages.ESTIMATOR_RANDOM));
        this.clearButton = new JButton(Localizer.get(Messages.ESTIMATOR_CLEAR), Icons.load("lib/images/new/btn_annuler.png"));
        this.closeButton = com.qualaza.lib.core.export.Toolbox.createCloseButton();

        // - Grid and buttons panel
        this.summaryView = new MatchListView();
        // The match list is filled once here; nothing later in the dialog updates it.
        this.summaryView.setMatches(concours.getMatches());
        this.summaryView.setBookmaker(concours.isBookmaker());
        this.summaryView.update();

        // - User estimation panel
        this.userEstimationPanel = BetPanel.create();
        // The user panel edits the estimation, while resultPanel is disabled and only displays the
        // grid picked in the list.
        this.userEstimationPanel.setBet(estimation, ConditionItem.getMatchCount());
        this.userEstimationPanel.setEditable(true);
        this.resultPanel = BetPanel.create();
        this.resultPanel.setBet(resultEstimation, ConditionItem.getMatchCount());
        this.resultPanel.setEnabled(false);

        // - Detailed stats
        this.statsList = new ConcoursStatsList();

        this.gridList = new ConcoursGrid();

        // - status field
        this.statusField = new JTextField(5);
        this.statusField.setEditable(false);
        this.statusField.setHorizontalAlignment(SwingConstants.LEFT);
        this.statusField.setBackground(com.qualaza.lib.ui.laf.Colors.BACKGROUND);

        // Layout
        Container contentPane = getContentPane();
        JPanel mainPanel = new JPanel(new BorderLayout(5, 5));
        mainPanel.setBackground(com.qualaza.lib.ui.laf.Colors.BACKGROUND);
        mainPanel.setBorder(new EmptyBorder(10, 10, 10, 10));
        // The whole content sits inside a scroll pane, so it stays reachable when the window is
        // smaller than the packed size.
        contentPane.add(new JScrollPane(mainPanel));

        // 1. Grid + estimation + buttons
        JPanel gridNorth = new JPanel(new BorderLayout(2, 2));
        String manualGridLabel = Localizer.get(Messages.MANUAL_GRID);
        JTextField summaryText = new JTextField(manualGridLabel);
        summaryText.setEditable(false);
        summaryText.setHorizontalAlignment(SwingConstants.CENTER);
        JTextField summaryValue = new JTextField(10);
        summaryValue.setEditable(false);
        summaryValue.setHorizontalAlignment(SwingConstants.CENTER);

        GameInfoPanel gameInfoPanel = new GameInfoPanel(summaryText, summaryValue, null, this.concours.getGameType());
        gridNorth.add(gameInfoPanel, BorderLayout.SOUTH);
        summaryText.setText(concours.getTitle());
        summaryValue.setText(concours.getSummary());

        JPanel gridCenter = new JPanel(new BorderLayout(5, 5));
        gridCenter.add(this.summaryView, BorderLayout.CENTER);
        gridCenter.add(this.userEstimationPanel, BorderLayout.EAST);

        JPanel gridPanel = new JPanel(new StackLayout(Orientation.VERTICAL, 5));
        gridPanel.setBackground(com.qualaza.lib.ui.laf.Colors.BACKGROUND);
        gridPanel.setBorder(com.qualaza.lib.ui.laf.Borders.titled(Localizer.get(Messages.CONCOURS_GRID_TEST)));

        JPanel buttonsPanel = new JPanel(new StackLayout(Orientation.HORIZONTAL, 5));
        buttonsPanel.add(this.logicButton);
        buttonsPanel.add(this.surprisesButton);
        buttonsPanel.add(this.randomButton);
        buttonsPanel.add(this.clearButton);

        gridPanel.add(gridNorth);
        gridPanel.add(gridCenter);
        gridPanel.add(buttonsPanel);

        // 2. Grid list + stats + game status
        JPanel bottompanel = new JPanel(new BorderLayout(5, 5));
        bottompanel.setBackground(com.qualaza.lib.ui.laf.Colors.BACKGROUND);
        bottompanel.setBorder(com.qualaza.lib.ui.laf.Borders.titled(Localizer.get(Messages.CONCOURS_RANK_AND_GRID)));

        JPanel ranks = new JPanel(new BorderLayout(5, 5));
        JPanel ranksGrid = new JPanel(new StackLayout(Orientation.HORIZONTAL, 0));
        ranksGrid.setBackground(com.qualaza.lib.ui.laf.Colors.BACKGROUND);
        ranksGrid.add(this.statsList);
        ranksGrid.add(this.gridList);
        ranks.add(ranksGrid, BorderLayout.CENTER);

        JPanel matchPanel = new JPanel(new BorderLayout(5, 5));
        matchPanel.add(this.statusField, BorderLayout.NORTH);
        JPanel statusPanel = new JPanel(new BorderLayout(5, 5));
        // One of two number-column images is chosen by isBookmaker(), the same flag given to the
        // match list.
        statusPanel.add(ImageLabels.create(concours.isBookmaker() ? "lib/images/num_match_winamax.png" : "lib/images/num_match.png"), BorderLayout.WEST);
        statusPanel.add(this.resultPanel, BorderLayout.CENTER);
        matchPanel.add(statusPanel, BorderLayout.CENTER);

        ranks.add(matchPanel, BorderLayout.EAST);

        bottompanel.add(ranks, BorderLayout.NORTH);

        // Footer
        JPanel footer = new JPanel(new FlowLayout(FlowLayout.RIGHT));
        footer.setBackground(com.qualaza.lib.ui.laf.Colors.BACKGROUND);
        footer.add(this.closeButton);

        mainPanel.add(gridPanel, BorderLayout.CENTER);
        mainPanel.add(bottompanel, BorderLayout.EAST);
        mainPanel.add(footer, BorderLayout.SOUTH);
        // pack() runs before refresh() below, so statusField already has its laid-out width when
        // setTruncatedText() measures it.
        pack();

        // interactions
        // - buttons
        this.closeButton.addActionListener(this);
        this.logicButton.addActionListener(this);
        this.surprisesButton.addActionListener(this);
        this.randomButton.addActionListener(this);
        this.clearButton.addActionListener(this);
        // Row selection in the grid list and edits to the user bet are passed to handler objects
        // that receive this dialog.
        this.gridList.addSelectionListener(new GridSelectionHandler(this));
        this.userEstimationPanel.addChangeListener(new ChangeHandler(this));
        this.userEstimationPanel.setShowResults(false);
        this.resultPanel.setShowResults(true);

        // initialize stats
        for (int i = 0, n = ConditionItem.getMatchCount(); i <= n; ++i) {
            String resultText = Integer.toString(n - i);
            this.statsList.addRow(new StatRow(Integer.toString(n - i), resultText));
        }
        this.statsList.addRow(new StatRow("", ""));
        // The total is written only here; refresh() rewrites the per-key counts and the average,
        // never this row.
        GridDistribution distribution = this.concours.getDistribution();
        // total
        this.statsList.addRow(new StatRow(Localizer.get(Messages.STATIC_TOTAL), Integer.toString(distribution.getTotal())));
        // average
        this.statsList.addRow(new StatRow(Localizer.get(Messages.STATIC_AVERAGE), ""));

        // Fills counts, average and grid list for the initial estimation.
        refresh();
        ApiSession.getCurrent().sendPageView("concours/", "DialogConcours");
    }

    @Override
    public final void actionPerformed(ActionEvent ev) {
        Object source = ev.getSource();
        // Every button of the dialog reports here and is told apart by reference.
        if (source == closeButton) {
            dispose();
        }
        else if (source == logicButton) {
            ConditionItem logicFilter = new ConditionItem();
            logicFilter = concours.getLogicFilter();
            Bet est = this.userEstimationPanel.getBet();
            // est is the panel's own Bet: it is emptied, the converter writes the concours logic
            // filter into it, and then the panel redraws before the dialog recomputes.
            est.clear();
            com.qualaza.lib.core.export.Toolbox.converter().copy(logicFilter, est);
            this.userEstimationPanel.refresh();
            refresh();
        }
        else if (source == surprisesButton) {
            ConditionItem surprisesFilter = new ConditionItem();
            surprisesFilter = concours.getSurprisesFilter();
            Bet est = this.userEstimationPanel.getBet();
            est.clear();
            com.qualaza.lib.core.export.Toolbox.converter().copy(surprisesFilter, est);
            this.userEstimationPanel.refresh();
            refresh();
        }
        else if (source == randomButton) {
            ConditionItem randomFilter = new ConditionItem();
            // A fresh ConditionItem is randomized on every click, so each press gives a new random
            // bet.
            randomFilter.randomize();
            Bet est = this.userEstimationPanel.getBet();
            est.clear();
            com.qualaza.lib.core.export.Toolbox.converter().copy(randomFilter, est);
            this.userEstimationPanel.refresh();
            refresh();
        }
        else if (source == clearButton) {
            // Clearing goes through the panel rather than the Bet, and the stats are then
            // recomputed.
            this.userEstimationPanel.clear();
            refresh();
        }
    }

    /**
     * Recomputes everything derived from the estimation: the counts and average, the stats rows
     * and the grid list, and then shows the first listed grid. It is called from the constructor,
     * from the buttons and from estimationChanged().
     */
    final void refresh() {
        int numColumns = ConditionItem.getMatchCount();
        GridDistribution distribution = concours.getDistribution();

        // store the estimation in the distribution
        distribution.setEstimation(this.estimation);

        // average
        double average = distribution.getAverage();
        // Three decimals, so 2.5 becomes 2.500; String.format uses the default locale, so the
        // decimal separator may be a comma.
        String averageStr = String.format("%.3f", Double.valueOf(average));
        // Row numColumns + 3 is the average row, which comes after the n+1 count rows, the blank
        // row and the total row.
        this.statsList.getRow(numColumns + 3).setValue(averageStr);

        // populate both stats and grid list view
        int globalIndex = 0;
        // Walks keys from numColumns down to 0, so grids enter the list in that order; globalIndex
        // counts list rows across all keys.
        for (int col = numColumns; col >= 0; --col) {
            int matchCount = distribution.getCount(col);
            String matchCountStr = Integer.toString(matchCount);
            // Key col goes into stats row numColumns - col, the row the constructor labelled col.
            this.statsList.getRow(numColumns - col).setValue(matchCountStr);

            String resultsStr = Integer.toString(col);
            // Every grid under the same key gets the same number: the 1-based position of that
            // group's first row. With 2 grids under key 3 and 3 under key 2, the rows read 1., 1.,
            // 3., 3., 3.
            String matchNumStr = Integer.toString(globalIndex + 1);

            // update grid's size if needed
            int listSize = gridList.getEntryCount();
            for (int i = 0; i < matchCount; ++i) {
                int matchIndex = distribution.getIndex(col, i);

                // update result grid
                Bet result = new Bet();
                // getIndex(col, i) gives the grid's position in the distribution, and getGrid()
                // resolves that position.
                PlayerGrid match = distribution.getGrid(matchIndex);
                result.setSelection((Selectable) match.getSelection());

                String matchText = String.format("%s. %s", new Object[] { matchNumStr, match.getName() });

                // Existing entries are reused and relabelled, and new ones are appended; this
                // method never removes entries.
                if (globalIndex >= listSize) {
                    gridList.addEntry(new GridEntry("", matchText));
                }
                else {
                    gridList.getEntry(globalIndex).setText(matchText);
                }

                // Records which distribution grid sits at this list row, for later selection
                // lookups.
                this.matchIndexes.put(globalIndex, matchIndex);
                gridList.getEntry(globalIndex).setResults(resultsStr);

                globalIndex++;
            }
        }
        // Entries are changed in place, so both lists are repainted explicitly.
        this.gridList.repaint();
        this.statsList.repaint();

        // select first row
        selectedIndex = 0;
        if (globalIndex > 0) {
            Integer matchIndex = (Integer) this.matchIndexes.get(selectedIndex);
            if (null != matchIndex) {
                PlayerGrid match = distribution.getGrid(matchIndex.intValue());
                setTruncatedText(match.getName());
                // Caret at 0 keeps the start of the name visible.
                statusField.setCaretPosition(0);
                resultEstimation.setSelection((Selectable) match.getSelection());
                resultPanel.refresh();
            }
        }
    }

    /**
     * Sets a truncated version of the given text
     * 
     * @param text
     *            the text to display in the status field
     */
    final void setTruncatedText(String text) {
        // Drops characters from the end until the prefix plus "..." fits the field's current
        // width. The loop stops at length 0, so a field too narrow for any prefix shows only
        // "...". An empty text never exceeds the width and is set unchanged.
        FontMetrics metrics = statusField.getFontMetrics(statusField.getFont());
        Dimension dim = statusField.getSize();
        if (metrics.stringWidth(text) > dim.width) {
            int length;
            for (length = text.length() - 1; (length > 0) && (metrics.stringWidth(text.substring(0, length) + "...") > dim.width); length--) {
            }
            statusField.setText(text.substring(0, length) + "...");
        }
        else {
            statusField.setText(text);
        }
    }

    /**
     * Shows the grid selected in the grid list when the selection changed
     */
    static void gridSelectionChanged(ConcoursDialog dialog) {
        // -1 means no row is selected; the row already in selectedIndex is skipped to avoid a
        // redundant update.
        int index = dialog.gridList.getSelectedIndex();
        if (index >= 0 && index != dialog.selectedIndex) {
            GridDistribution distribution = dialog.concours.getDistribution();
            Integer matchIndex = (Integer) dialog.matchIndexes.get(index);
            if (null != matchIndex) {
                PlayerGrid match = distribution.getGrid(matchIndex.intValue());
                dialog.setTruncatedText(match.getName());
                dialog.statusField.setCaretPosition(0);
                dialog.resultEstimation.setSelection((Selectable) match.getSelection());
                // selectedIndex moves only when the row has a mapping.
                dialog.selectedIndex = index;
                dialog.resultPanel.refresh();
            }
        }
    }

    /**
     * Refreshes the dialog when the user estimation changed
     */
    static void estimationChanged(ConcoursDialog dialog, boolean adjusting) {
        // The adjusting flag is ignored, so every change, including intermediate ones, triggers a
        // full refresh().
        dialog.refresh();
    }
}
