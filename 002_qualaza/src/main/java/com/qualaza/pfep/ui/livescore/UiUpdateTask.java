/*
 * Applies one fetch result to the live panel; ResultsFetchThread runs it on the event thread
 * through invokeAndWait. On success it shows a new alert, picks a sound, copies official rank
 * winnings into the bet grid, sets the winnings label and recomputes the rank grid. On failure it
 * shows at most one error until the next success. It then sets the refresh button and countdown
 * text, plays the sound and stops the countdown once final winnings are in.
 */
package com.qualaza.pfep.ui.livescore;

import com.qualaza.lib.common.SoundPlayer;
import com.qualaza.lib.pronostic.SimpleGrid;
import com.qualaza.lib.ui.Messages;
import com.qualaza.lib.ui.MessageKey;
import com.qualaza.pfep.ui.UiText;

import java.awt.Window;

import javax.swing.JOptionPane;
import javax.swing.SwingUtilities;

final class UiUpdateTask implements Runnable {
    private ResultsFetchThread thread;
    private final boolean licenceValid;
    private final String previousAlert;

    UiUpdateTask(ResultsFetchThread fetchThread, boolean valid, String previousAlert) {
        this.thread = fetchThread;
        this.licenceValid = valid;
        this.previousAlert = previousAlert;
    }

    @Override
    public final void run() {
        LiveScorePanel2 panel = this.thread.owner;
        boolean valid = this.licenceValid;
        Window windowAncestor = SwingUtilities.getWindowAncestor(panel);
        String currentUrl = this.previousAlert;
        panel.liveScore.setFilter(Messages.get(UiText.LIVESCORE_UPDATING));
        // Empty means no sound. Later assignments win, so the rapports sound replaces a goal or
        // buzzer sound from the same update.
        String property = "";
        boolean endReached = false;
        boolean showRapports = false;
        int matchCount;
        
        if (valid) {
            panel.showErrors = true;
            // check alert messages
            String alertMessage;
            // Only a non-empty alert that differs from the one read before the fetch is shown, so
            // a standing alert appears once.
            if (!"".equals(alertMessage = panel.liveScore.getUrl()) && !alertMessage.equals(currentUrl)) {
                JOptionPane.showMessageDialog(windowAncestor, alertMessage,
                        Messages.get(MessageKey.INFORMATION), JOptionPane.INFORMATION_MESSAGE);
            }
            // The goal total is compared with the previous one: 3 to 4 picks the goal sound, 4 to
            // 3 the buzzer, and equal totals pick none.
            if ((matchCount = panel.liveScore.sumGoals()) > panel.lastScore) {
                property = "main/sounds/goal.wav";
            }
            else if (matchCount < panel.lastScore) {
                property = "main/sounds/buzzer.wav";
            }
            panel.lastScore = matchCount;
            int nbMatches = 0;
            matchCount = SimpleGrid.getMatchCount();
            nbMatches = panel.liveScore.countMatches();
            // Grids of up to 8 matches take 3 ranks of the 7-match winnings, and larger grids take
            // 6 of the 15-match ones. Slot i gets rank nbMatches - i, so with nbMatches 7, slots 0
            // to 2 get ranks 7, 6 and 5.
            if (matchCount <= 8) {
                // les -7 premiers matches avec le classement si disponible
                if (panel.liveScore.hasWinnings7()) {
                    for (int i = 0; i < 3; i++) {
                        // convert into winnings
                        panel.session.getConfig().setResult(
                                panel.liveScore.getRankWinnings(nbMatches - i), i);
                    }
                }
            }
            else {
                if (panel.liveScore.hasWinnings15()) {
                    for (int i = 0; i < 6; i++) {
                        // convert into winnings
                        panel.session.getConfig().setResult(
                                panel.liveScore.getRankWinnings(nbMatches - i), i);
                    }
                }
            }

            // Check rapports
            if (panel.liveScore.hasWinnings7()) {
                // An 8-match grid counts as official with either set of winnings, since the tests
                // are matchCount <= 8 and matchCount > 7.
                if (matchCount <= 8) {
                    showRapports = true;
                }
                if (!panel.firstRapportsShown) {
                    panel.firstRapportsShown = true;
                    property = "main/sounds/rapports.wav";
                }
            }
            if (panel.liveScore.hasWinnings15()) {
                if (matchCount > 7) {
                    showRapports = true;
                }
                if (!panel.secondRapportsShown) {
                    panel.secondRapportsShown = true;
                    property = "main/sounds/rapports.wav";
                }
            }

            if (showRapports) {
                // Official
                panel.winningsLabel.setText(Messages.get(UiText.LIVESCORE_OFFICIAL_WINNINGS));
            }
            else {
                // Estimated
                panel.winningsLabel.setText(Messages.get(UiText.LIVESCORE_ESTIMATED_WINNINGS));
            }

            panel.updateResultsGrid();
            panel.estimatorTable.repaint();
            panel.estimationPanel.repaint();

            // Grids of up to 8 live matches end once the 7-match winnings were seen; any grid ends
            // once the 15-match winnings were seen.
            if (nbMatches <= 8 && panel.firstRapportsShown) {
                endReached = true;
            }
            else if (panel.secondRapportsShown) {
                endReached = true;
            }
        }
        else {
            // showErrors stays false until a later successful fetch sets it again, so repeated
            // failures show one dialog.
            if (panel.showErrors) {
                JOptionPane.showMessageDialog(windowAncestor,
                        Messages.get(UiText.LIVESCORE_ERROR),
                        Messages.get(MessageKey.ERROR),
                        JOptionPane.ERROR_MESSAGE);
            }
            panel.showErrors = false;
        }
        // A zero timeout means livescore is off and refresh is disabled; otherwise refresh is
        // enabled and the countdown is shown.
        if (panel.liveScore.getTimeoutMs() == 0) {
            panel.busy = false;
            panel.liveScore.setFilter(Messages.get(UiText.LIVESCORE_DISABLED));
            panel.refreshButton.setEnabled(false);
        }
        else {
            // enable the update button if not finished
            panel.refreshButton.setEnabled(true);
            panel.liveScore.setFilter(
                    Messages.get(UiText.LIVESCORE_SECONDS, Integer.valueOf(
                            panel.secondsLeft)));
        }
        panel.estimationPanel.repaint();
        // On verifie si un son de but doit etre emis, et on le demarre
        // seulement a la fin de la donnée de refresh !!
        if (panel.soundCheckBox.isSelected() && !"".equals(property)) {
            SoundPlayer player = new SoundPlayer(property);
            player.start();
        }
        if (endReached) {
            // all winnings known: stop refreshing
            panel.countdownTimer.stop();
            // The refresh cycle stays ended until the timer is started again, as LicenceCheckTask
            // does.
            panel.refreshButton.setEnabled(false);
            panel.liveScore.setFilter(Messages.get(UiText.LIVESCORE_END_RAPPORTS));
        }
    }

}
