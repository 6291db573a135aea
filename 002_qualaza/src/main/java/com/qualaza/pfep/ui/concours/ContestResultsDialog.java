/*
 * Builds a modal dialog where the user fills a test grid, by hand or with the logic, surprise and
 * random buttons, and sees how the game's contest players rank against it. Every change to the
 * editor grid, whether from a button or through RefreshListener, calls getStatus. getStatus
 * redistributes the players by match count, rewrites the rank and player tables in place, and
 * records each player row's player index in matchIndexByRow. RowSelectionListener reads that map
 * and the package-private fields to show the chosen player's grid in the read-only detail view.
 */
package com.qualaza.pfep.ui.concours;

import com.qualaza.lib.util2.Copyable;
import com.qualaza.lib.pronostic.BetGrid;
import com.qualaza.lib.pronostic.PlayerEntry;
import com.qualaza.lib.pronostic.PlayerRanking;
import com.qualaza.lib.pronostic.ResultGrid;
import com.qualaza.lib.pronostic.SimpleGrid;
import com.qualaza.lib.util.AppUtils;
import com.qualaza.lib.ui.Messages;
import com.qualaza.lib.ui.bets.NumberMatchPanel;
import com.qualaza.lib.ui.bets.PronoGridPanel;
import com.qualaza.lib.ui.laf.LookAndFeelDefaults;
import com.qualaza.lib.ui.laf.RoundedTitleBorder;
import com.qualaza.lib.ui.widgets.EscapeClosableDialog;
import com.qualaza.lib.ui.widgets.ImageLoader;
import com.qualaza.lib.ui.widgets.ImagePanel;
import com.qualaza.lib.ui.widgets.Orientation;
import com.qualaza.lib.ui.widgets.SpacingLayout;
import com.qualaza.pfep.ui.UiText;
import com.qualaza.pfep.ui.analysis.InfoField;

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
import javax.swing.border.EmptyBorder;

/** Contest dialog: tests a grid and ranks the contest players against it. */
public final class ContestResultsDialog extends EscapeClosableDialog implements ActionListener {
    /** Grid under test. */
    private ResultGrid gridModel;

    /** Grid of the selected player. */
    ResultGrid detailModel;

    /** Player index in the ranking for each row. */
    Map matchIndexByRow = new Hashtable();

    /** Last selected row. */
    int selectedIndex = 0;

    /** Game grid definition. */
    BetGrid gameData;

    /** Bottom close button. */
    private JButton closeButton;

    /** Logic pick button. */
    private JButton logicButton;

    /** Surprise pick button. */
    private JButton surprisesButton;

    /** Random pick button. */
    private JButton randomButton;

    /** Button to clear the editor grid. */
    private JButton clearButton;

    /** Match list of the game grid. */
    private NumberMatchPanel matchGrid;

    /** User-editor grid display. */
    private PronoGridPanel gridView;

    /** Selected player's grid display. */
    PronoGridPanel detailView;

    /** Contest player name field. */
    JTextField nameField;

    /** Ranking and average information parts. */
    private RankTable rankTable;

    /** Player list. */
    PlayerTable playerTable;

    /**
     * Creates the dialog.
     * @param parent parent window
     * @param gameData game grid definition
     * @param data grid to test, or null for an empty one
     */
    public ContestResultsDialog(Window parent, BetGrid gameData, ResultGrid data) {
        super(parent, Messages.translate(UiText.CONCOURS_DIALOG_TITLE), Dialog.ModalityType.APPLICATION_MODAL);
        this.gameData = gameData;
        // A null grid is replaced by an empty ResultGrid, so gridModel is never null when
        // getStatus ranks against it.
        if(data == null)

        {
            System.out.println("null grid");
            data = new ResultGrid();
        }
        gridModel = data;
        detailModel = new ResultGrid();
        logicButton = new JButton(Messages.translate(UiText.ESTIMATOR_LOGIC));
        surprisesButton = new JButton(Messages.translate(UiText.ESTIMATOR_SURPRISES));
        randomButton = new JButton(Messages.translate(UiText.ESTIMATOR_RANDOM));
        clearButton = new JButton(Messages.translate(UiText.ESTIMATOR_CLEAR), ImageLoader.loadIcon("lib/images/new/btn_annuler.png"));
        closeButton = AppUtils.createOkButton();
        matchGrid = new NumberMatchPanel();
        matchGrid.setModel(gameData.getGrid());
        matchGrid.setWinamaxMode(gameData.isWinType());
        // The match list only shows the game's matches; the picks are edited in gridView beside
        // it.
        matchGrid.lockFields();

        gridView = PronoGridPanel.create();
        gridView.setModel(gridModel, SimpleGrid.getMatchCount());
        // gridView edits gridModel itself, so what the user changes there is what getStatus ranks
        // against.
        gridView.setAutoCheck(true);

        detailView = PronoGridPanel.create();
        detailView.setModel(detailModel, SimpleGrid.getMatchCount());
        // Disabled because detailModel only mirrors the selected player's grid; it is refilled by
        // copyFrom and never edited here.
        detailView.setEnabled(false);
        rankTable = new RankTable();
        playerTable = new PlayerTable();
        nameField = new JTextField(5);
        nameField.setEditable(false);
        nameField.setHorizontalAlignment(JTextField.LEFT);
        nameField.setBackground(LookAndFeelDefaults.whiteColor);

        Container container = getContentPane();
        JPanel dialogPanel = new JPanel(new BorderLayout(5, 5));
        dialogPanel.setBackground(LookAndFeelDefaults.whiteColor);

        dialogPanel.setBorder(new EmptyBorder(10, 10, 10, 10));
        container.add(new JScrollPane(dialogPanel));

        JPanel infoPanel = new JPanel(new BorderLayout(2, 2));
        JTextField infoLabel = new JTextField(Messages.translate(UiText.MANUAL_GRID));
        infoLabel.setEditable(false);
        infoLabel.setHorizontalAlignment(JTextField.CENTER);
        JTextField infoValue = new JTextField(10);
        infoValue.setEditable(false);
        infoValue.setHorizontalAlignment(JTextField.CENTER);
        infoPanel.add(new InfoField(infoLabel, infoValue, null, this.gameData.getGameType()), BorderLayout.SOUTH);
        infoLabel.setText(gameData.getGridTitle());
        infoValue.setText(gameData.getDownloadDate());

        JPanel matchGridPanel = new JPanel(new BorderLayout(5, 5));
        matchGridPanel.add(matchGrid, BorderLayout.CENTER);
        matchGridPanel.add(gridView, BorderLayout.EAST);
        JPanel matchTestPanel = new JPanel(new SpacingLayout(Orientation.VERTICAL, 5));
        matchTestPanel.setBackground(LookAndFeelDefaults.whiteColor);
        matchTestPanel.setBorder(RoundedTitleBorder.createPrimary(Messages.translate(UiText.CONCOURS_GRID_TEST)));
        JPanel buttonPanel1 = new JPanel(new SpacingLayout(Orientation.HORIZONTAL, 5));
        buttonPanel1.add(logicButton);
        buttonPanel1.add(surprisesButton);
        buttonPanel1.add(randomButton);
        buttonPanel1.add(clearButton);

        matchTestPanel.add(infoPanel);
        matchTestPanel.add(matchGridPanel);
        matchTestPanel.add(buttonPanel1);

        JPanel resultPanel = new JPanel(new BorderLayout(5, 5));
        JPanel leftPanel = new JPanel(new SpacingLayout(Orientation.HORIZONTAL, 0));
        leftPanel.setBackground(LookAndFeelDefaults.whiteColor);

        leftPanel.add(rankTable);
        leftPanel.add(playerTable);
        resultPanel.add(leftPanel, BorderLayout.CENTER);

        JPanel rightPanel = new JPanel(new BorderLayout(5, 5));
        rightPanel.add(nameField, BorderLayout.NORTH);
        JPanel detailPanel = new JPanel(new BorderLayout(5, 5));
        detailPanel.add(ImagePanel.fromResource(gameData.isWinType() ? "lib/images/num_match_winamax.png" : "lib/images/num_match.png"), BorderLayout.WEST);
        detailPanel.add(detailView, BorderLayout.CENTER);
        rightPanel.add(detailPanel, BorderLayout.CENTER);
        resultPanel.add(rightPanel, BorderLayout.EAST);
        JPanel winnerPanel = new JPanel(new BorderLayout(5, 5));
        winnerPanel.setBackground(LookAndFeelDefaults.whiteColor);

        winnerPanel.setBorder(RoundedTitleBorder.createPrimary(Messages.translate(UiText.CONCOURS_RANK_AND_GRID)));
        winnerPanel.add(resultPanel, BorderLayout.NORTH);
        JPanel bottomPanel = new JPanel(new FlowLayout(FlowLayout.RIGHT));
        bottomPanel.setBackground(LookAndFeelDefaults.whiteColor);

        bottomPanel.add(closeButton);
        dialogPanel.add(matchTestPanel, BorderLayout.CENTER);
        dialogPanel.add(winnerPanel, BorderLayout.EAST);
        dialogPanel.add(bottomPanel, BorderLayout.SOUTH);
        // pack runs before getStatus so that nameField has a real width when showTruncatedName
        // measures it; at width 0 every name would shrink to "...".
        pack();
        closeButton.addActionListener(this);
        logicButton.addActionListener(this);
        surprisesButton.addActionListener(this);
        randomButton.addActionListener(this);
        clearButton.addActionListener(this);
        // Listeners are attached only after the widgets are built and laid out, so no event
        // reaches getStatus or the selection code half-built.
        playerTable.addSelectionListener(new RowSelectionListener(this));
        gridView.addListener(new RefreshListener(this));
        gridView.setExclusive(false);
        detailView.setExclusive(true);

        // The rank table layout that getStatus relies on is built here: rows 0 to matchCount hold
        // the counts from matchCount down to 0, then a blank row, the total and the average. With
        // a match count of 15, rows 0 to 15 are counts 15 to 0, row 16 is blank, row 17 the total
        // and row 18 the average.
        int matchCount = SimpleGrid.getMatchCount();
        for(int index = 0; index <= matchCount; index++) {
            String label = Integer.toString(matchCount - index);
            rankTable.addRow(new RankRow(Integer.toString(matchCount - index), label));
        }

        rankTable.addRow(new RankRow("", ""));
        PlayerRanking concours = this.gameData.getConcours();
        // The total is the player count and is set once, since the players do not change while the
        // dialog is open; getStatus only refreshes the per-count and average cells.
        rankTable.addRow(new RankRow(Messages.translate(UiText.STATIC_TOTAL), Integer.toString(concours.getCount())));
        rankTable.addRow(new RankRow(Messages.translate(UiText.STATIC_AVERAGE), ""));

        // Runs last, because it writes into the rank rows added just above and fills the player
        // table for the first time.
        getStatus();
    }

    /** Process events. */
    @Override
    public final void actionPerformed(ActionEvent ev) {
        Object clickedSource;
        // Each branch returns, so one event triggers at most one action.
        if((clickedSource = ev.getSource()) == closeButton)

        {
            dispose();
            return;
        }
        if(clickedSource == logicButton)

        {
            SimpleGrid picks = computeLogic();
            // The three estimator buttons share one sequence: clear the editor grid, write the
            // computed picks into it through the app settings, repaint, then re-rank.
            ResultGrid editorGrid = gridView.getModel();
            editorGrid.clear();
            AppUtils.getSettings().applyPicks(picks, editorGrid);
            gridView.refresh();
            // The ranking must be recomputed by hand here, after the editor grid has been cleared
            // and refilled.
            getStatus();
            return;
        }
        if(clickedSource == surprisesButton)

        {
            SimpleGrid picks = computeSurprises();
            ResultGrid editorGrid = gridView.getModel();
            editorGrid.clear();
            AppUtils.getSettings().applyPicks(picks, editorGrid);
            gridView.refresh();
            getStatus();
            return;
        }
        if(clickedSource == randomButton)

        {
            SimpleGrid picks = computeRandom();
            ResultGrid editorGrid = gridView.getModel();
            editorGrid.clear();
            AppUtils.getSettings().applyPicks(picks, editorGrid);
            gridView.refresh();
            getStatus();
            return;
        }
        if(clickedSource == clearButton)

        {
            // After clearing, getStatus ranks the players against the empty grid.
            gridView.clear();
            getStatus();
            return;
        }
    }

    /** Compute by logic. */
    private SimpleGrid computeLogic() {
        SimpleGrid result = new SimpleGrid();
        result = gameData.computeMaxPicks();
        return result;
    }

    /** Compute by surprises. */
    private SimpleGrid computeSurprises() {
        SimpleGrid data1 = new SimpleGrid();
        data1 = gameData.computeMinPicks();
        return ((SimpleGrid)data1);
    }

    /** Compute random. */
    private SimpleGrid computeRandom() {
        SimpleGrid data1 = new SimpleGrid();
        data1.onEnd();
        return ((SimpleGrid)data1);
    }

    /** Ranks the players against the tested grid and refreshes both tables. */
    final void getStatus() {
        int matchCount = SimpleGrid.getMatchCount();
        PlayerRanking concours = gameData.getConcours();
        // Distributes every player into a bucket by their match count against gridModel; the
        // bucket counts and the average read below depend on this call.
        concours.distribute(gridModel);
        String average = String.format("%.3f", concours.getAverage());
        // The average lands at index matchCount + 3, which matches the order of rows added in the
        // constructor.
        rankTable.rowAt(matchCount + 3).setGrid(average);

        String countLabel;
        int entryIndex = 0;
        // From the best match count down, list the players of each count
        for(int count = matchCount; count >= 0; count--) {
            int countValue;
            // Row matchCount - count holds count, so the best count fills row 0. The bucket size
            // goes both into the rank table and into the loop bound below.
            rankTable.rowAt(matchCount - count).setGrid(countLabel = Integer.toString(countValue = concours.getBucketCount(count)));
            String resultLabel = Integer.toString(count);
            // The rank is taken once per bucket, from the first entry index of that bucket, so
            // tied players share a rank. With 3 players at 15 and 2 at 14, the ranks shown are 1,
            // 1, 1, 4, 4.
            String rankLabel = Integer.toString(entryIndex + 1);
            // Existing player rows are reused and renamed; a row is added only when entryIndex
            // passes the current row count.
            int rowCount = playerTable.getRowCount();
            for(int entryId = 0; entryId < countValue; entryId++) {
                int playerId = concours.getBucketPlayer(count, entryId);
                ResultGrid playerData = new ResultGrid();
                PlayerEntry resultEntry = concours.getPlayer(playerId);
                // The player's grid is copied into a fresh ResultGrid, which is not used further
                // in this loop.
                playerData.copyFrom((Copyable)resultEntry.getGrid());
                String displayName = String.format("%s. %s", rankLabel, resultEntry.getName());
                if(entryIndex >= rowCount) {
                    playerTable.addRow(new PlayerRow("", displayName));
                } else {
                    playerTable.rowAt(entryIndex).setName(displayName);
                }
                // Row order follows bucket order, not player order, so this map is the only link
                // from a table row back to the player index used by getPlayer.
                matchIndexByRow.put(entryIndex, playerId);
                playerTable.rowAt(entryIndex).setResult(resultLabel);
                entryIndex++;
            }
        }
        playerTable.repaint();
        rankTable.repaint();
        // Resets the selection to row 0, so the detail view always shows the top-ranked player
        // after a re-rank.
        selectedIndex = 0;
        Integer matchIndex;
        // Guarded for a contest with no players, where no row exists and the detail view keeps its
        // old content. The int key boxes to the same Integer used by put.
        if(entryIndex > 0 && (matchIndex = (Integer)matchIndexByRow.get(selectedIndex)) != null) {
            PlayerEntry detailEntry = concours.getPlayer(matchIndex.intValue());
            showTruncatedName(detailEntry.getName());
            // Moves the caret to the start so the text field shows the name from its first letter.
            nameField.setCaretPosition(0);
            detailModel.copyFrom((Copyable)detailEntry.getGrid());
            detailView.refresh();
        }
    }

    /** Clip the name to fit the field. */
    final void showTruncatedName(String nameText) {
        FontMetrics metrics = nameField.getFontMetrics(nameField.getFont());
        Dimension size = nameField.getSize();
        // Clips only when the full name is wider than the field's current pixel width.
        if(metrics.stringWidth(nameText) > size.width) {
            int charIndex;
            // Drops one character at a time from the end until the prefix plus "..." fits. It can
            // stop at index 0, which shows "..." alone when not even one character fits. With a
            // name of 10 characters, it first tries 9 characters plus "...", then 8, and so on.
            for(charIndex = nameText.length() - 1; charIndex > 0 && metrics.stringWidth(nameText.substring(0, charIndex) + "...") > size.width; charIndex--) {
            }
            nameField.setText(nameText.substring(0, charIndex) + "...");
        } else

        {
            nameField.setText(nameText);
        }
    }
}
