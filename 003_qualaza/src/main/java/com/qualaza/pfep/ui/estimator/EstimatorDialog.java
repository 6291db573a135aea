/*
 * Modal dialog that lets the user edit a bet and shows, for each rank of the concours game type,
 * an estimate taken from the concours rank distribution. Both constructors settle the initial Bet
 * and then call buildUi(). buildUi() builds the layout, registers this dialog as listener of every
 * button, the checkbox and the bet panel, adds one table row per rank, loads the checkbox setting
 * and runs a first refresh(). refresh() converts the current bet into a ConditionItem, asks the
 * rank distribution for a RankEstimation and writes each rank's estimate into the matching row.
 * The checkbox sets the static RankDistribution.considerUnselectedWinning flag and stores it in a
 * preferences file, which is read back each time the dialog opens.
 */
package com.qualaza.pfep.ui.estimator;

import com.qualaza.lib.core.export.rank.RankDistribution;
import com.qualaza.lib.core.export.rank.RankEstimation;
import com.qualaza.lib.core.model.bet.Bet;
import com.qualaza.lib.core.model.bet.ConditionBean;
import com.qualaza.lib.core.model.bet.ConditionItem;
import com.qualaza.lib.prefs.PreferenceFile;
import com.qualaza.lib.prefs.PreferencesStore;
import com.qualaza.lib.ui.Localizer;
import com.qualaza.lib.ui.bet.BetPanel;
import com.qualaza.lib.ui.bet.MatchListView;
import com.qualaza.lib.ui.bet.RepartitionChart;
import com.qualaza.lib.ui.bet.event.BetChangeEvent;
import com.qualaza.lib.ui.bet.event.BetChangeListener;
import com.qualaza.lib.ui.widgets.ImageLabels;
import com.qualaza.lib.ui.widgets.Icons;
import com.qualaza.lib.ui.widgets.StackLayout;
import com.qualaza.lib.ui.widgets.Orientation;
import com.qualaza.lib.ui.widgets.HeaderLabels;
import com.qualaza.pfep.service.ApiSession;
import com.qualaza.pfep.ui.Messages;
import com.qualaza.pfep.ui.grid.GameInfoPanel;

import java.awt.BorderLayout;
import java.awt.Container;
import java.awt.Dialog;
import java.awt.Dimension;
import java.awt.Window;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.util.Properties;

import javax.swing.JButton;
import javax.swing.JCheckBox;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JTextField;
import javax.swing.SwingConstants;
import javax.swing.border.CompoundBorder;
import javax.swing.border.EmptyBorder;
import javax.swing.border.LineBorder;

/**
 * A dialog to create estimations and compare them to the set of grids of a concours (game)
 *
 */
public final class EstimatorDialog extends com.qualaza.lib.ui.widgets.BaseDialog implements BetChangeListener, ActionListener {
    private JButton closeButton, logicButton, surprisesButton, randomButton, clearButton;
    private JCheckBox considerUnselectedCheckBox;
    private MatchListView gridView;
    private BetPanel estimationPanel;
    private EstimatorTable rankTable;
    private RepartitionChart repartitionChart;
    /**
     * Shows or hides repartitionsPanel, which starts hidden.
     */
    private JButton repartitionButton;
    private JPanel repartitionsPanel;
    /**
     * Starts as an empty Bet, so either constructor may leave it untouched when given null;
     * refresh() converts it to a filter.
     */
    private Bet estimation = new Bet();
    private ConditionBean concours;

    /**
     * Creates the dialog from a filter
     *
     * @param window
     *            the parent window
     * @param concours
     *            the current concours
     * @param estimation
     *            the initial estimation, may be null
     */
    public EstimatorDialog(Window window, ConditionBean concours, ConditionItem estimation) {
        super(window, Localizer.get(Messages.ESTIMATOR_DIALOG_TITLE), Dialog.ModalityType.APPLICATION_MODAL);

        // The ConditionItem is converted into the field's fresh Bet; with null the Bet stays
        // empty.
        if (null != estimation) {
            com.qualaza.lib.core.export.Toolbox.converter().copy(estimation, this.estimation);
        }
        buildUi(concours);
    }

    /**
     * Creates the dialog from a bet
     *
     * @param window
     *            the parent window
     * @param concours
     *            the current concours
     * @param estimation
     *            the initial estimation, may be null
     */
    public EstimatorDialog(Window window, ConditionBean concours, Bet estimation) {
        super(window, Localizer.get(Messages.ESTIMATOR_DIALOG_TITLE), Dialog.ModalityType.APPLICATION_MODAL);

        // Unlike the other constructor, this one keeps the caller's Bet itself, so edits made in
        // the dialog act on that object; null keeps the empty default.
        if (null != estimation) {
            this.estimation = estimation;
        }
        buildUi(concours);
    }

    /**
     * Build the dialog's UI
     *
     * @param concours
     *            the current concours
     */
    private void buildUi(ConditionBean concours) {
        // Runs after the estimation field is settled, because the bet panel below is bound to it.
        this.concours = concours;

        // init components
        this.logicButton = new JButton(Localizer.get(Messages.ESTIMATOR_LOGIC));
        this.surprisesButton = new JButton(Localizer.get(Messages.ESTIMATOR_SURPRISES));
        this.randomButton = new JButton(Localizer.get(Messages.ESTIMATOR_RANDOM));
        this.clearButton = new JButton(Localizer.get(Messages.ESTIMATOR_CLEAR), Icons.load("lib/images/new/btn_annuler.png"));
        this.closeButton = com.qualaza.lib.core.export.Toolbox.createCloseButton();

        this.considerUnselectedCheckBox = new JCheckBox(Localizer.get(Messages.ESTIMATOR_CONSIDER_UNSELECTED_WINNING));
        this.gridView = new MatchListView();

        this.gridView.setMatches(concours.getMatches());
        this.gridView.setBookmaker(concours.isBookmaker());

        this.estimationPanel = BetPanel.create();
        // The panel edits the estimation Bet, and its change events reach betChanged().
        this.estimationPanel.setBet(estimation, ConditionItem.getMatchCount());
        this.estimationPanel.setEditable(true);

        this.rankTable = new EstimatorTable();
        this.rankTable.setPreferredSize(new Dimension(190, 110));

        // The chart is built once, from the concours repartitions in the current repartition mode.
        this.repartitionChart = new RepartitionChart(concours.getRepartitions(concours.getRepartitionMode()), concours.getRepartitionMode());

        this.repartitionButton = com.qualaza.lib.core.export.Toolbox.createButton(Localizer.get(Messages.SHOW_REPARTITIONS), Icons.load("main/images/new/btn_repartition.png"),
                Icons.load("main/images/new/btn_repartition.png"));

        this.repartitionsPanel = new JPanel(new BorderLayout(5, 5));
        this.repartitionsPanel.setVisible(false);
        this.repartitionsPanel.setBackground(com.qualaza.lib.ui.laf.Colors.BACKGROUND);

        // Layout
        Container contentPane = getContentPane();
        JPanel mainPanel = new JPanel(new BorderLayout(5, 5));
        mainPanel.setBackground(com.qualaza.lib.ui.laf.Colors.BACKGROUND);
        mainPanel.setBorder(new EmptyBorder(10, 10, 10, 10));
        // The content is wrapped in a scroll pane so it stays reachable in a smaller window.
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
        gridCenter.add(this.gridView, BorderLayout.WEST);
        gridCenter.add(this.estimationPanel, BorderLayout.CENTER);

        JPanel gridPanel = new JPanel(new StackLayout(Orientation.VERTICAL, 5));
        gridPanel.setBackground(com.qualaza.lib.ui.laf.Colors.BACKGROUND);
        gridPanel.setBorder(com.qualaza.lib.ui.laf.Borders.titled(Localizer.get(Messages.ESTIMATOR_GRID)));

        JPanel buttonsPanel = new JPanel(new StackLayout(Orientation.HORIZONTAL, 5));
        buttonsPanel.add(this.logicButton);
        buttonsPanel.add(this.surprisesButton);
        buttonsPanel.add(this.randomButton);
        buttonsPanel.add(this.clearButton);

        gridPanel.add(gridNorth);
        gridPanel.add(gridCenter);
        gridPanel.add(buttonsPanel);
        gridPanel.add(this.considerUnselectedCheckBox);

        // 2. RankPanel
        JPanel rankPanel = new JPanel(new BorderLayout(5, 5));
        rankPanel.setBackground(com.qualaza.lib.ui.laf.Colors.BACKGROUND);
        rankPanel.setBorder(com.qualaza.lib.ui.laf.Borders.titled(Localizer.get(Messages.RANK_ESTIMATION)));
        rankPanel.add(this.rankTable, BorderLayout.CENTER);
        rankPanel.add(this.repartitionButton, BorderLayout.SOUTH);

        // 3. Chart panel
        JPanel chartPanel = new JPanel(new BorderLayout(5, 5));
        // Column headers 1, N and 2 over the repartition chart.
        HeaderLabels selector = new HeaderLabels(new String[] { "1", "N", "2" });
        selector.setPreferredSize(new Dimension(100, 20));
        chartPanel.setBorder(new CompoundBorder(new LineBorder(com.qualaza.lib.ui.laf.Colors.BORDER), new EmptyBorder(2, 2, 2, 2)));
        chartPanel.add(selector, BorderLayout.NORTH);
        chartPanel.setBackground(com.qualaza.lib.ui.laf.Colors.BACKGROUND);
        // One of two number-column images is chosen by isBookmaker(), the same flag given to
        // gridView.
        chartPanel.add(ImageLabels.create(concours.isBookmaker() ? "lib/images/num_match_winamax.png" : "lib/images/num_match.png"), BorderLayout.WEST);
        chartPanel.add(this.repartitionChart, BorderLayout.CENTER);
        this.repartitionChart.setPreferredSize(new Dimension(200, 368));
        repartitionsPanel.setBorder(com.qualaza.lib.ui.laf.Borders.titled(Localizer.get(Messages.GRID_STAT_ESTIMATOR_CONCOURS)));
        repartitionsPanel.add(chartPanel, BorderLayout.NORTH);

        // Footer
        JPanel footer = new JPanel(new BorderLayout(0, 0));
        footer.setBackground(com.qualaza.lib.ui.laf.Colors.BACKGROUND);
        footer.add(this.closeButton, BorderLayout.EAST);

        mainPanel.add(gridPanel, BorderLayout.WEST);
        mainPanel.add(rankPanel, BorderLayout.CENTER);
        mainPanel.add(repartitionsPanel, BorderLayout.EAST);
        mainPanel.add(footer, BorderLayout.SOUTH);
        // pack() sizes the dialog with the repartition panel hidden; the toggle calls pack()
        // again.
        pack();

        // interactions
        // - buttons
        this.closeButton.addActionListener(this);
        this.logicButton.addActionListener(this);
        this.surprisesButton.addActionListener(this);
        this.randomButton.addActionListener(this);
        this.clearButton.addActionListener(this);
        this.considerUnselectedCheckBox.addActionListener(this);
        this.estimationPanel.addChangeListener(this);
        this.repartitionButton.addActionListener(this);

        // Rank table initialization
        int numMatches = ConditionItem.getMatchCount();
        this.estimationPanel.setShowResults(false);
        // One row per rank of this game type, labelled from the full match count downwards. If
        // getMatchCount() returns 3 and there are two ranks, the rows read "3 sur 3" and "2 sur
        // 3". Estimates start empty, and the cell provider shows an empty estimate as "-".
        int count = RankDistribution.getRankCount(this.concours.getGameType());
        for (int j = 0; j < count; ++j) {
            EstimatorRow row = new EstimatorRow(String.format("%d sur %d", new Object[] { Integer.valueOf(numMatches - j), Integer.valueOf(numMatches) }),
                    "");
            this.rankTable.addRow(row);
        }
        // Load initial checkbox state from global preferences
        this.loadCheckboxState();

        // Refresh table and chart
        refresh();
        ApiSession.getCurrent().sendPageView("estimator/", "DialogEstimator");
    }

    /**
     * Buttons and checkbox handling
     *
     * @param ev
     *            the action event
     */
    @Override
    public final void actionPerformed(ActionEvent ev) {
        Object source = ev.getSource();
        if (source == closeButton) {
            dispose();
        }
        else if (source == this.logicButton) {
            ConditionItem logicFilter = new ConditionItem();
            Bet est = new Bet();
            logicFilter = this.concours.getLogicFilter();
            // est ends up as the panel's own Bet. It is cleared and filled from the concours logic
            // filter; then the panel and the rank table are refreshed, in that order.
            est = this.estimationPanel.getBet();
            est.clear();
            com.qualaza.lib.core.export.Toolbox.converter().copy(logicFilter, est);
            this.estimationPanel.refresh();
            refresh();
        }
        else if (source == this.surprisesButton) {
            ConditionItem surprisesFilter = new ConditionItem();
            Bet est = new Bet();
            surprisesFilter = this.concours.getSurprisesFilter();
            est = this.estimationPanel.getBet();
            est.clear();
            com.qualaza.lib.core.export.Toolbox.converter().copy(surprisesFilter, est);
            this.estimationPanel.refresh();
            refresh();
        }
        else if (source == this.randomButton) {
            ConditionItem randomFilter = new ConditionItem();
            Bet est = new Bet();
            // Each click randomizes a new ConditionItem before it is copied into the panel's Bet.
            randomFilter.randomize();
            est = this.estimationPanel.getBet();
            est.clear();
            com.qualaza.lib.core.export.Toolbox.converter().copy(randomFilter, est);
            this.estimationPanel.refresh();
            refresh();
        }
        else if (source == this.clearButton) {
            this.estimationPanel.clear();
        }
        else if (source == this.considerUnselectedCheckBox) {
            // The static flag is set before refresh() so the new estimate uses it. Because the
            // flag is static, it also holds for every other reader of RankDistribution.
            RankDistribution.considerUnselectedWinning = this.considerUnselectedCheckBox.isSelected();
            refresh();
            // Save checkbox state
            this.saveCheckboxState();
        }
        else if (source == this.repartitionButton) {
            // Visibility and button label flip together; pack() then resizes the dialog to add or
            // drop the east panel.
            if (this.repartitionsPanel.isVisible()) {
                this.repartitionsPanel.setVisible(false);
                this.repartitionButton.setText(Localizer.get(Messages.SHOW_REPARTITIONS));
            }
            else {
                this.repartitionsPanel.setVisible(true);
                this.repartitionButton.setText(Localizer.get(Messages.HIDE_REPARTITIONS));
            }
            pack();
        }
    }

    /**
     * Estimation changes handling
     */
    @Override
    public final void betChanged(BetChangeEvent change) {
        // Any change to the bet in estimationPanel recomputes the rank table.
        refresh();
    }

    /**
     * Refreshes the rank table
     */
    private void refresh() {
        // Filtering is switched off and the concours updated before its rank distribution is
        // fetched.
        concours.setFiltering(false);
        concours.update();

        /* Convert the estimation into a filter */
        ConditionItem logicFilter = new ConditionItem();
        // The Bet is converted into a ConditionItem because estimate() takes a filter.
        com.qualaza.lib.core.export.Toolbox.converter().copy(this.estimation, logicFilter);

        // Create rank distribution
        RankDistribution distribution = concours.getRankDistribution();
        RankEstimation distributions = distribution.estimate(logicFilter);

        // Compute rank probabilities for each rank and update the rank table
        int rankCount = RankDistribution.getRankCount(concours.getGameType());
        // Row j, labelled getMatchCount() - j, receives getEstimate(j). buildUi() fixed the number
        // of rows with the same getRankCount() call, so both must see the same game type.
        for (int j = 0; j < rankCount; ++j) {
            EstimatorRow row = this.rankTable.rowAt(j);
            row.setEstimate(distributions.getEstimate(j));
        }
        // Rows are changed in place, so the table is repainted explicitly.
        this.rankTable.repaint();
    }

    /**
     * Load the estimator checkbox state from global preferences
     *
     * @see EstimatorDialog#saveCheckboxState()
     */
    private void loadCheckboxState() {
        try {
            Properties props = PreferencesStore.getInstance().load(PreferenceFile.UNCHECKED_MATCHES_ESTIMATOR);
            // A missing key defaults to "true", so the box starts checked unless a stored value
            // other than "true" exists.
            this.considerUnselectedCheckBox.setSelected("true".equals(props.getProperty("unchecked.matches.winning", "true")));
            RankDistribution.considerUnselectedWinning = this.considerUnselectedCheckBox.isSelected();
        }
        catch (Exception e) {
            com.qualaza.lib.core.export.Toolbox.logError(e);
        }
    }

    /**
     * Save current estimator checkbox state to global preferences
     *
     * @see EstimatorDialog#loadCheckboxState()
     */
    private void saveCheckboxState() {
        try {
            // The existing properties are loaded first, so other keys in the same preferences file
            // are kept when saving.
            Properties props = PreferencesStore.getInstance().load(PreferenceFile.UNCHECKED_MATCHES_ESTIMATOR);
            props.setProperty("unchecked.matches.winning", this.considerUnselectedCheckBox.isSelected() ? "true" : "false");
            PreferencesStore.getInstance().save(PreferenceFile.UNCHECKED_MATCHES_ESTIMATOR, props);
        }
        catch (Exception e) {
            // A failed load or save is only logged; the flag already set on RankDistribution stays
            // in effect.
            com.qualaza.lib.core.export.Toolbox.logError(e);
        }
    }
}
