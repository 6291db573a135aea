/*
 * Shows the live state of the selected contest: a per-rank count grid with a total, a rank
 * estimation, an estimator table and buttons for related dialogs. startLiveScore either hands over
 * to a LicenceCheckDialog, whose LicenceCheckTask starts the one-second countdown timer, or shows
 * the disabled state. Each tick in actionPerformed decrements secondsLeft. At zero,
 * startCalculation launches a ResultsFetchThread, which fetches off the event thread and then runs
 * UiUpdateTask on it to refresh the widgets through updateResultsGrid. The dialog actions and
 * helper classes read and write the package-private fields directly.
 */
package com.qualaza.pfep.ui.livescore;

import com.qualaza.lib.common.Copyable;
import com.qualaza.lib.pronostic.BetGrid;
import com.qualaza.lib.pronostic.LiveScoreGrid;
import com.qualaza.lib.pronostic.ResultGrid;
import com.qualaza.lib.pronostic.SimpleGrid;
import com.qualaza.lib.util.AppUtils;
import com.qualaza.lib.a.a.a.GridReducer;
import com.qualaza.lib.storage.OptionKey;
import com.qualaza.lib.storage.SettingsStore;
import com.qualaza.lib.ui.MessageKey;
import com.qualaza.lib.ui.Messages;
import com.qualaza.lib.ui.components.BasePanel;
import com.qualaza.lib.ui.components.ImageLoader;
import com.qualaza.lib.ui.laf.HeaderPanel;
import com.qualaza.lib.ui.laf.LookAndFeelDefaults;
import com.qualaza.lib.ui.laf.RoundedTitleBorder;
import com.qualaza.pfep.account.AccountSettings;
import com.qualaza.pfep.account.LicenseManager;
import com.qualaza.pfep.ui.UiText;
import com.qualaza.pfep.ui.analysis.GridSelection;
import com.qualaza.pfep.ui.analysis.WinningsEstimator;
import com.qualaza.pfep.ui.licence.LicenceCheckDialog;
import com.qualaza.pfep.ui.licence.LicenceManager;

import java.awt.BorderLayout;
import java.awt.FlowLayout;
import java.awt.Font;
import java.awt.Window;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.util.ArrayList;
import java.util.List;
import java.util.Properties;

import javax.swing.Action;
import javax.swing.JButton;
import javax.swing.JCheckBox;
import javax.swing.JLabel;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JTextField;
import javax.swing.SwingConstants;
import javax.swing.SwingUtilities;
import javax.swing.Timer;
import javax.swing.border.CompoundBorder;
import javax.swing.border.EmptyBorder;
import javax.swing.border.LineBorder;

/**
 * Main panel for LiveScore interface.
 */
public final class LiveScorePanel2
        extends BasePanel
        implements ActionListener
{
    boolean busy = false;
    /**
     * True while a ResultsFetchThread runs; startCalculation sets it and the thread's finally
     * block clears it, so no second fetch is launched while one is in progress.
     */
    boolean calculating = false;

    /**
     * Lets the refresh button act once: actionPerformed clears it on a click and startCalculation
     * sets it again, so clicks in between are ignored.
     */
    private boolean buttonArmed = true;

    /**
     * Set by LicenceCheckTask once a set grid and a selection were seen; while false, that task
     * takes its first-start branch.
     */
    boolean estimationReady = false;

    /**
     * Seconds before the next fetch; the value 1 makes the first tick, one second after start,
     * reach zero and fetch at once.
     */
    int secondsLeft = 1;
    /**
     * Fires every 1000 ms into actionPerformed; the dialog actions, LicenceCheckTask and
     * UiUpdateTask start and stop it.
     */
    Timer countdownTimer;

    // -----------------------------------------------------------------
    // 2. DATA & COMPONENTS
    // -----------------------------------------------------------------
    GridReducer session;
    /**
     * Holds the fetched live data and the status text set through setFilter; its request comes
     * from the session grid's game type, contest id and result index.
     */
    LiveScoreGrid liveScore;
    /**
     * One ScoreCell per rank row, rebuilt by startLiveScore and filled by updateResultsGrid.
     */
    LiveScoreData resultsGrid;
    GridResultTable estimatorTable;
    RankEstimationPanel estimationPanel;
    JCheckBox soundCheckBox;
    private Action estimatorAction;
    private Action resultsAction;
    private Action gridAction;
    private Action testAction;
    JButton refreshButton;
    JLabel winningsLabel;
    JTextField totalField;

    private LicenseManager config;

    // Sound stuff
    int lastScore = 0;
    /**
     * UiUpdateTask sets these the first time the 7-match or 15-match winnings appear, so the
     * rapports sound plays once for each per contest; startLiveScore clears them when the contest
     * changes.
     */
    boolean firstRapportsShown = false;
    boolean secondRapportsShown = false;

    // Error handling
    boolean showErrors = true;

    // Delay between each refresh, in seconds
    private int defaultDelay = 60;
    // Delay used once all matches are finished, in seconds
    private int extendedDelay = 300;
    // Current delay
    int currentDelay = 0;

    // preload livescore images
    static {
        // Runs once when the class is initialised, before any panel is built.
        ImageLoader.getIcon("main/images/livescore/estim.png");
        ImageLoader.getIcon("main/images/livescore/euro.png");
    }

    // -----------------------------------------------------------------
    // 3. INITIALIZATION
    // -----------------------------------------------------------------
    public LiveScorePanel2(GridReducer session, LicenseManager config) {
        this.session = session;
        this.liveScore = new LiveScoreGrid();
        this.config = config;
        // The live grid's request and calculator are taken from the session's bet grid here;
        // startLiveScore replaces them when the contest changes.
        int contestId = this.session.getConfig().getContestId();
        String gameType = this.session.getConfig().getGameType();
        this.liveScore.setRequest(gameType, contestId, this.session.getConfig().getResultIndex());
        this.liveScore.setCalculator(this.session.getConfig().getSummary());
        // sound on goals
        this.soundCheckBox = new JCheckBox(Messages.get(UiText.LIVESCORE_ACTIVATE_SOUND));

        // Each action keeps this panel as owner and reaches its package-private fields such as
        // countdownTimer and session.
        this.estimatorAction = new EstimatorAction(this);
        this.resultsAction = new ContestResultsAction(this);
        this.gridAction = new GridRepartitionAction(this);
        this.testAction = new TestAction(this);

        this.refreshButton = AppUtils.createBlueButton(
                Messages.get(UiText.LIVESCORE_REFRESH),
                ImageLoader.getIcon("main/images/new/btn_actualiser_btn_bleu.png"),
                ImageLoader.getIcon("main/images/new/btn_actualiser_btn_bleu_greyed.png"));
        // zone de résultats
        this.resultsGrid = new LiveScoreData();
        // résultat estimation
        this.totalField = new JTextField();
        this.totalField.setFont(totalField.getFont().deriveFont(Font.BOLD));
        this.totalField.setEditable(false);
        this.totalField.setHorizontalAlignment(SwingConstants.CENTER);
        this.totalField.setBackground(LookAndFeelDefaults.whiteColor);
        // table d'estimation
        this.estimatorTable = new GridResultTable(this.liveScore, session.getConfig());
        // panel estimation classement
        this.estimationPanel = new RankEstimationPanel(this.liveScore);

        // winnings label
        this.winningsLabel
                = new JLabel(Messages.get(UiText.LIVESCORE_OFFICIAL_WINNINGS));
        this.winningsLabel.setFont(winningsLabel.getFont().deriveFont(Font.BOLD));
        // Center the label
        this.winningsLabel.setHorizontalAlignment(SwingConstants.CENTER);

        // timer
        this.countdownTimer = new Timer(1000, this);

        // top-level panels
        JPanel topPanel = new JPanel(new BorderLayout(5, 5));
        JPanel bottomPanel = new JPanel(new BorderLayout(5, 10));
        JPanel centerPanel = new JPanel(new BorderLayout(5, 5));
        // This local container shadows the estimationPanel field; the field's RankEstimationPanel
        // is placed inside it through rankPanel below.
        JPanel estimationPanel = new JPanel(new BorderLayout(5, 10));
        JPanel livescorePanel = new JPanel(new BorderLayout(5, 10));

        centerPanel.add(estimationPanel, BorderLayout.CENTER);
        centerPanel.add(livescorePanel, BorderLayout.EAST);
        topPanel.add(centerPanel, BorderLayout.EAST);
        bottomPanel.add(this.estimatorTable, BorderLayout.CENTER);

        JPanel rankPanel = new JPanel(new BorderLayout(5, 5));
        rankPanel.add(new HeaderPanel(Messages.get(UiText.RANK_ESTIMATION)), BorderLayout.NORTH);
        rankPanel.add(this.estimationPanel, BorderLayout.CENTER);

        estimationPanel.add(rankPanel, BorderLayout.CENTER);

        JPanel livePanel = new JPanel(new BorderLayout(5, 5));
        livePanel.add(this.resultsGrid, BorderLayout.CENTER);

        JPanel totalPanel = new JPanel(new BorderLayout(5, 5));
        totalPanel.setBackground(LookAndFeelDefaults.whiteColor);

        totalPanel.setBorder(
                new CompoundBorder(new LineBorder(LookAndFeelDefaults.borderLight),
                        new EmptyBorder(2, 5, 2, 5)));
        totalPanel.add(this.winningsLabel, BorderLayout.NORTH);
        totalPanel.add(this.totalField, BorderLayout.SOUTH);
        livePanel.add(totalPanel, BorderLayout.SOUTH);
        livescorePanel.add(livePanel, BorderLayout.CENTER);

        JPanel northEast = new JPanel(new FlowLayout(FlowLayout.RIGHT, 15, 0));
        northEast.add(AppUtils.createArrowActionButton(estimatorAction));
        northEast.add(AppUtils.createArrowActionButton(resultsAction));
        bottomPanel.add(northEast, BorderLayout.SOUTH);

        estimationPanel.add(this.refreshButton, BorderLayout.SOUTH);

        livescorePanel.add(AppUtils.createActionButton(
                this.testAction,
                ImageLoader.getIcon("main/images/new/btn_calculer.png"),
                ImageLoader.getIcon("main/images/new/btn_calculer_greyed.png")), BorderLayout.SOUTH);

        setBorder(RoundedTitleBorder.createPrimary(Messages.get(UiText.LIVE_SCORE)));
        setBackground(LookAndFeelDefaults.whiteColor);
        setLayout(new BorderLayout(5, 5));
        add(new BasePanel(this.soundCheckBox), BorderLayout.NORTH);
        topPanel.add(bottomPanel, BorderLayout.CENTER);
        topPanel.add(centerPanel, BorderLayout.EAST);
        add(topPanel, BorderLayout.CENTER);

        // The panel also listens to its own countdown timer, so actionPerformed tells the three
        // sources apart by event source.
        this.refreshButton.addActionListener(this);
        this.soundCheckBox.addActionListener(this);

        // All four actions start disabled; updateButtons, called at the end of LicenceCheckTask,
        // enables them from the session state.
        this.estimatorAction.setEnabled(false);
        this.resultsAction.setEnabled(false);
        this.gridAction.setEnabled(false);
        this.testAction.setEnabled(false);

        soundCheckBox.setSelected(true);
        // Refresh stays disabled until UiUpdateTask enables it after a fetch whose live grid has a
        // non-zero timeout.
        refreshButton.setEnabled(false);

        // The stored sound.goal.enabled value sets the check box, with "true" when the key is
        // absent; on any failure the error is logged and the box stays selected.
        try {
            Properties props = SettingsStore.getInstance().load(OptionKey.SOUND_GOAL);

            // Check sound goals
            soundCheckBox.setSelected(
                    "true".equals(props.getProperty("sound.goal.enabled", "true")));
        }
        catch (Exception ex) {
            AppUtils.logException(ex);
        }
    }

    public final void setEstimationReady(boolean ready) {
        this.estimationReady = ready;
    }

    @Override
    public final void reset() {
        // Stops the countdown and empties the live data and tables; secondsLeft back at 1 means
        // the next timer start fetches after one tick.
        this.estimatorTable.clear();
        this.countdownTimer.stop();
        this.liveScore.clear();
        this.secondsLeft = 1;
        this.estimationPanel.reset();
        this.estimatorTable.refresh();
    }

    public final void startLiveScore(GridSelection selection) {
        BetGrid grid = this.session.getConfig();
        int contestId = grid.getContestId();
        String gameType = grid.getGameType();
        // another contest was selected: restart from scratch
        if (this.liveScore.getContestId() != contestId || !this.liveScore.getGameType().equals(gameType)) {
            // Reached when the contest id or game type differs from the live grid's request; the
            // sound flags and lastScore are also reset so sounds follow the new contest.
            this.liveScore.clear();
            this.secondsLeft = 1;
            this.liveScore.setRequest(gameType, contestId, grid.getResultIndex());
            this.liveScore.setCalculator(this.session.getConfig().getSummary());
            this.estimationPanel.reset();
            this.firstRapportsShown = false;
            this.secondRapportsShown = false;
            this.lastScore = 0;
        }
        // Rebuilds matchCount + 1 cells labelled from matchCount down to 0. With 7 matches that is
        // eight cells, "7" at index 0 to "0" at index 7, the order updateResultsGrid relies on.
        this.resultsGrid.clearCells();
        int matchCount = SimpleGrid.getMatchCount();
        for (int i = 0; i <= matchCount; i++) {
            this.resultsGrid.addCell(new ScoreCell(Integer.toString(matchCount - i), ""));
        }
        Window windowAncestor = SwingUtilities.getWindowAncestor(this);
        // Live mode needs both the licence flag and a set grid. Then the account is activated, the
        // LicenceCheckDialog runs, and LicenceCheckTask decides on completion whether the
        // countdown starts.
        if (LicenceManager.getInstance().isLiveScoreEnabled() && grid.isSet()) {
            AccountSettings account = this.config.getAccountSettings();
            LiveScoreGrid live = this.liveScore;
            LicenseManager.setActiveAccount(account.getAccountId());
            // A timeout of 10 is passed here and 180 on the disabled path; UiUpdateTask checks
            // getTimeoutMs() == 0 to decide the disabled state.
            live.setTimeout(10);
            LicenceCheckDialog dialog = new LicenceCheckDialog(windowAncestor, this.config, this.session.getConfig());
            dialog.setOnFinished(new LicenceCheckTask(this, selection, dialog));
            return;
        }
        // Disabled path: no countdown and no refresh, with a warning that tells an unset grid
        // apart from a licence without livescore.
        this.countdownTimer.stop();
        this.refreshButton.setEnabled(false);
        this.liveScore.setTimeout(180);
        this.liveScore.setFilter(Messages.get(UiText.LIVESCORE_DISABLED));
        if (!grid.isSet()) {
            JOptionPane.showMessageDialog(this, Messages.get(UiText.WARNING_NOT_VALID_LIVESCORE_GRID),
                    Messages.get(MessageKey.WARNING), JOptionPane.WARNING_MESSAGE);
        }
        else {
            JOptionPane.showMessageDialog(this, Messages.get(UiText.LIVESCORE_DISABLED_WARNING),
                    Messages.get(MessageKey.WARNING), JOptionPane.WARNING_MESSAGE);
        }
        this.estimationPanel.setMessage(Messages.get(UiText.LIVESCORE_DISABLED));
    }

    /**
     * The test action needs at least one final piece. The estimator and grid actions follow
     * canEstimate, and the results action follows hasContestResults.
     */
    public final void updateButtons() {
        int finalCount = this.session.getFinalCount();
        this.testAction.setEnabled(finalCount > 0);
        boolean estimable = this.session.getConfig().canEstimate();
        boolean resultsAvailable = this.session.getConfig().hasContestResults();
        this.estimatorAction.setEnabled(estimable);
        this.resultsAction.setEnabled(resultsAvailable);
        this.gridAction.setEnabled(estimable);
    }

    /**
     * Returns a new array of three actions on each call; the test action is not included.
     */
    public final Action[] getActions() {
        return new Action[]{this.estimatorAction, this.resultsAction, this.gridAction};
    }

    // -----------------------------------------------------------------
    // 6. ACTION HANDLING
    // -----------------------------------------------------------------
    @Override
    public final void actionPerformed(ActionEvent e) {
        Object source = e.getSource();
        if (source == this.refreshButton && this.buttonArmed) {
            this.buttonArmed = false;
            // Refresh requested early: shorten the remaining countdown
            if (this.secondsLeft > this.currentDelay - 10) {
                secondsLeft -= (this.currentDelay - 10);
            }
            else {
                this.secondsLeft = computeDelay();
                startCalculation();
            }
            return;
        }
        if (source == this.countdownTimer) {
            // Each one-second tick counts down; at zero a fetch starts and the countdown restarts,
            // otherwise the remaining seconds are shown.
            this.secondsLeft--;
            if (this.secondsLeft <= 0) {
                startCalculation();
                // computeDelay runs after the fetch thread is launched, so allFinished may still
                // reflect the previous fetch.
                this.secondsLeft = computeDelay();
            }
            else {
                this.liveScore.setFilter(
                        Messages.get(UiText.LIVESCORE_SECONDS, Integer.valueOf(secondsLeft)));
                this.estimationPanel.repaint();
            }
            return;
        }
        if (source == soundCheckBox) {
            // sauver les options sonores
            try {
                // Reloads the stored properties and writes only sound.goal.enabled back; failures
                // are logged and the check box keeps its state.
                Properties props = SettingsStore.getInstance().load(OptionKey.SOUND_GOAL);

                // Check sound goals
                props.setProperty("sound.goal.enabled", this.soundCheckBox.isSelected() ? "true" : "false");

                SettingsStore.getInstance().save(OptionKey.SOUND_GOAL, props);
            }
            catch (Exception ex) {
                AppUtils.logException(ex);
            }
        }
    }

    /**
     * Returns defaultDelay when currentDelay is 0, as on the first call or after LicenceCheckTask
     * zeroes it. Later calls return extendedDelay (300 s) when liveScore.allFinished() holds, and
     * defaultDelay (60 s) otherwise. The result is kept in currentDelay, which the refresh-button
     * test reads.
     */
    private int computeDelay() {
        // Set default timers
        int delay;
        // Once a delay was computed, wait longer when all matches are finished
        if (currentDelay == 0) {
            delay = defaultDelay;
        }
        else {
            if (this.liveScore.allFinished()) {
                // no more results, wait 5 mn
                delay = extendedDelay;
            }
            else {
                // results on some games, wait the default delay
                delay = defaultDelay;
            }
        }
        // set current delay
        currentDelay = delay;
        return currentDelay;
    }

    /**
     * Re-arms the refresh button even when a fetch is already running; a new thread starts only if
     * calculating was false.
     */
    final void startCalculation() {
        this.buttonArmed = true;
        if (!this.calculating) {
            this.calculating = true;
            ResultsFetchThread fetchTask = new ResultsFetchThread(this);
            fetchTask.start();
        }
    }

    final void updateResultsGrid() {
        // Runs on the event thread from UiUpdateTask. The fixed arrays of 17 cover ranks 0 to 16,
        // so the grid must have at most 16 matches.
        int matchCount = SimpleGrid.getMatchCount();
        // per-rank values filled by the estimator
        int[] rankCounts = new int[17];
        boolean[] highlights = new boolean[17];
        List[] rankGrids = new List[17];
        for (int i = 0; i < 17; i++) {
            rankGrids[i] = new ArrayList<>();
        }
        ResultGrid outcomes = new ResultGrid();
        // The live outcomes are copied into a fresh ResultGrid for the estimator.
        outcomes.copyFrom((Copyable) this.liveScore.buildOutcomes());
        // Official winnings switch the estimator to non-estimated mode. A 7-match grid checks the
        // 7-match winnings, and any other size checks the 15-match ones.
        boolean estimated = true;
        if (matchCount == 7 && this.liveScore.hasWinnings7()) {
            estimated = false;
        }
        else if (matchCount != 7 && this.liveScore.hasWinnings15()) {
            estimated = false;
        }
        // computeWinnings fills rankCounts, rankGrids and highlights by rank and returns the total
        // shown below.
        double total = WinningsEstimator.computeWinnings(this.session, outcomes, estimated, rankCounts, rankGrids,
                highlights);
        int rowCount = SimpleGrid.getMatchCount() + 1;
        for (int i = 0; i < rowCount; i++) {
            String text;
            if (rankCounts[i] > 0) {
                text = Integer.toString(rankCounts[i]);
            }
            else {
                text = "-";
            }
            // rankCounts[i] goes to cell rowCount - i - 1, which startLiveScore labelled i. With 7
            // matches, rankCounts[7] lands in cell 0 labelled "7". A zero count shows "-".
            this.resultsGrid.getCell(rowCount - i - 1).setValue(text);
            this.resultsGrid.getCell(rowCount - i - 1).setHighlighted(highlights[i]);
            // The session's rank counts are stored in the same reversed, cell order.
            this.session.getRankCounts()[rowCount - i - 1] = rankCounts[i];
        }
        this.resultsGrid.repaint();
        // One decimal and a euro sign in the default locale: 12.34 becomes "12.3 €", or "12,3 €"
        // in a French locale.
        this.totalField.setText(String.format("%.1f \u20ac", Double.valueOf(total)));
    }
}
