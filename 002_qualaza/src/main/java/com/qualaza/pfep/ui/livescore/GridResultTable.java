/*
 * Shows live results for 16 matches: a header above a column of ScoreRow panels, one per match
 * index 0 to 15. Each paint calls refreshCells, which reads the LiveScoreGrid and writes flags,
 * team names, date, chrono, score and outcome into the rows, keeps red-card counts in cellValues
 * and marks each row live or not. A Swing Timer built in the constructor calls tick through
 * RefreshListener every 100 ms. tick uses the shared rowLive flags and each row's last update time
 * to choose a goal or timer animation frame for that row's goal indicator. The timer runs only
 * between start and stop.
 */
package com.qualaza.pfep.ui.livescore;

import com.qualaza.lib.pronostic.BetGrid;
import com.qualaza.lib.pronostic.LiveScoreGrid;
import com.qualaza.lib.pronostic.MatchGrid;
import com.qualaza.lib.util.AppUtils;
import com.qualaza.lib.ui.widgets.ImageLoader;
import com.qualaza.pfep.ui.analysis.InfoField;

import java.awt.BorderLayout;
import java.awt.Font;
import java.awt.Graphics;
import java.awt.GridLayout;
import java.awt.Image;
import java.util.Date;

import javax.swing.JPanel;
import javax.swing.Timer;

/**
 * Results table
 *
 */
public final class GridResultTable extends JPanel {
    /**
     * Eight timer animation frames, loaded once for the class from timer1.png to timer8.png;
     * timerFrame indexes into this array.
     */
    private static Image[] timerImages;
    private static Image[] goalImages;
    static {
        timerImages = new Image[8];
        for (int i = 0; i < timerImages.length; i++)
            timerImages[i] = ImageLoader.loadImage("main/images/timer" + (i + 1) + ".png");

        // Seventeen goal animation frames, from goal1.png to goal17.png, indexed by goalFrame.
        goalImages = new Image[17];
        for (int i = 0; i < goalImages.length; i++)
            goalImages[i] = ImageLoader.loadImage("main/images/goal" + (i + 1) + ".png");
    }

    /**
     * Red-card counts per match: row 0 is the home side and row 1 the away side, column is the
     * match index; refreshCells fills it through setCell and paintComponent copies it into the
     * MarkerFields.
     */
    private int[][] cellValues = new int[2][16];
    private ScoreRow[] rows;
    private InfoField header;
    private Timer refreshTimer;
    private int goalFrame;
    private int timerFrame;
    /**
     * Counts ticks since timerFrame last advanced, and is reset to 0 when it reaches 10.
     */
    private int seconds;
    /**
     * Age limit in seconds: a live row updated less than this long ago shows the goal animation
     * instead of the timer one.
     */
    private int recentGoalSeconds;
    /**
     * True for matches whose status is fh, ht or sh; written by refreshCells and read by tick, so
     * rows only animate once a paint has run.
     */
    private boolean[] rowLive;
    Font boldFont;
    LiveScoreGrid dataSource;

    public GridResultTable(LiveScoreGrid dataSource, BetGrid info) {
        // boldFont must exist before the ScoreRows are built, because each row derives its status,
        // score and indicator fonts from it.
        boldFont = getFont().deriveFont(Font.BOLD);
        header = new InfoField(info.getGridTitle(), "");
        setLayout(new BorderLayout(5, 5));
        rowLive = new boolean[16];
        rows = new ScoreRow[16];
        JPanel rowCont = new JPanel(new GridLayout(16, 1, 2, 2));
        add(rowCont, BorderLayout.CENTER);
        for (int i = 0; i < 16; i++) {
            rows[i] = new ScoreRow(this, i);
            rowCont.add(rows[i]);
        }
        add(header, BorderLayout.NORTH);

        // Assigned after the rows are built, so ScoreRow still sees a null dataSource and picks
        // the plain flag file name; refreshCells later loads the right flag.
        this.dataSource = dataSource;

        clearCells();
        goalFrame = 0;
        timerFrame = 0;
        this.recentGoalSeconds = 20;
        // Created here but not running until start is called.
        refreshTimer = new Timer(100, new RefreshListener(this));

        for (int i = 0; i < rowLive.length; i++)
            rowLive[i] = false;
    }

    public final void start(BetGrid info) {
        // The end date is converted from UTC to local time before it is shown in the header.
        header.setValues(info.getGridTitle(), AppUtils.formatUtcToLocal(info.getDateEnd()), info.getGameType());
        refreshTimer.start();
    }

    public final void stop() {
        refreshTimer.stop();
    }

    private void clearCells() {
        for (int i = 0; i < 2; i++)
            for (int j = 0; j < 16; j++)
                cellValues[i][j] = 0;
    }

    private void setCell(int v, int index, boolean home) {
        cellValues[home ? 0:1][index] = v;
    }

    public final void tick() {
        // the goal animation advances every tick, the timer animation every ten ticks
        seconds++;
        for (int i = 0; i < 16; i++) {
            if (!rowLive[i]) {
                rows[i].goalIndicator.setImage(null);
                continue;
            }

            long last = dataSource.getLastUpdated(i);
            Date now = new Date();
            long tNow = now.getTime();
            if (last > 0) {
                // Whole seconds since the last update, truncated; 12.9 s gives 12.
                int diff = (int)((tNow - last) / 1000);

                // live and recently updated: show the goal animation
                if (diff < recentGoalSeconds) {
                    rows[i].goalIndicator.setImage(goalImages[goalFrame]);
                }
                else
                    rows[i].goalIndicator.setImage(timerImages[timerFrame]);
            }
            else
                rows[i].goalIndicator.setImage(timerImages[timerFrame]);
        }
        goalFrame++;
        // Wraps after the last frame, so index 16 goes back to 0.
        if (goalFrame == goalImages.length)
            goalFrame = 0;
        // With the 100 ms timer this advances the timer frame once a second, so the eight frames
        // repeat every eight seconds.
        if (seconds == 10) {
            timerFrame++;
            if (timerFrame == timerImages.length)
                timerFrame = 0;
            seconds = 0;
        }
    }

    public final void refreshCells() {
        clearCells();
        String gameFamily = "";
        if (dataSource != null)
            gameFamily = dataSource.getType();
        for (int i = 0; i < 16; i++) {
            Image fImg;
            String fname = "lib/images/new/" + (i+1) + ".png";
            // Game types w7 and w12 use the w-prefixed flag images, for example w3.png instead of
            // 3.png.
            if ("w7".equals (gameFamily) || "w12".equals (gameFamily))
                fname = "lib/images/new/w" + (i+1) + ".png";
            fImg = ImageLoader.loadImage(fname);
            rows[i].flag.setImage(fImg);
            setCellText(Integer.toString(i + 1), i, 0);

            String status = dataSource.getStatus(i);
            int red0 = dataSource.getRedCards(i, 0);
            int red1 = dataSource.getRedCards(i, 1);
            MatchGrid teams = dataSource.getTeams();
            String team0 = teams.getChoice(i, 0);
            // Names are cut to 17 characters minus the red-card count, leaving room for the
            // markers; two red cards allow at most 15 characters.
            team0 = team0.substring(0, Math.min(team0.length(), 17 - red0));
            String team1 = teams.getChoice(i, 1);
            team1 = team1.substring(0, Math.min(team1.length(), 17 - red1));
            setCellText(team0, i, 3);
            setCellText(team1, i, 5);
            setCell(red0, i, true);
            setCell(red1, i, false);

            String sPf = dataSource.formatScore(i);
            String outcomeText = "";
            // Live statuses leave the indicator text as it is; every other status writes the
            // formatted outcome there and clears rowLive, so the next tick removes the image.
            if ("fh".equals(status) || "ht".equals(status) || "sh".equals(status))
                rowLive[i] = true;
            else {
                outcomeText = dataSource.formatOutcome(i);
                setCellText(outcomeText, i, 6);
                rowLive[i] = false;
            }

            String chrono = dataSource.getChrono(i);
            // Statuses that are not running replace the source chrono with a fixed label, for
            // example ht gives MT and ft gives Fin; fh and sh keep the chrono from the data
            // source.
            if ("ny".equals(status))
                chrono = "-";
            else if ("ht".equals(status))
                chrono = "MT";
            else if ("ft".equals(status))
                chrono = "Fin";
            else if ("canc".equals(status))
                chrono = "Ann.";
            else if ("susp".equals(status))
                chrono = "Susp.";
            else if ("rep".equals(status))
                chrono = "Rep.";
            else if ("et".equals(status))
                chrono = "Prol.";
            else if ("fton".equals(status))
                chrono = "?";
            setCellText(dataSource.getDate(i), i, 1);
            setCellText(chrono, i, 2);
            setCellText(sPf, i, 4);
        }
    }

    @Override
    public final void paintComponent(Graphics g) {
        // Data is pulled before the default painting, so text and card counts reflect the grid at
        // this paint; the card counts are then passed to the MarkerFields, which draw them when
        // they paint as child components.
        refreshCells();
        super.paintComponent(g);
        for (int i = 0; i < 2; i++)
            for (int j = 0; j < 16; j++) {
                if (i == 0)
                    rows[j].homeTeam.cardCount =  cellValues[i == 0 ? 0 : 1][j];
                else
                    rows[j].awayTeam.cardCount =  cellValues[i == 0 ? 0 : 1][j];
            }
    }

    /**
     * Maps a column number to a ScoreRow field: 1 position, 2 status, 3 home team, 4 score, 5 away
     * team, 6 goal indicator; column 0 and any other value write nothing.
     */
    private void setCellText(String text, int row, int col) {
        switch (col) {
        case 0:
            break;
        case 1:
            rows[row].position.setText(text);
            break;
        case 2:
            rows[row].status.setText(text);
            break;
        case 3:
            rows[row].homeTeam.setText(text);
            break;
        case 4:
            rows[row].score.setText(text);
            break;
        case 5:
            rows[row].awayTeam.setText(text);
            break;
        case 6:
            rows[row].goalIndicator.setText(text);
            break;
        }
    }
}
