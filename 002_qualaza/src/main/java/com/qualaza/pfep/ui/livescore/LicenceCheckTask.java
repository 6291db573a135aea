/*
 * Runs as the completion callback of the LicenceCheckDialog created in
 * LiveScorePanel2.startLiveScore and decides whether the live countdown starts. It tests, in
 * order, a server error, an invalid licence, a panel not yet marked ready, and a ready panel with
 * a set grid. The first two show a message and do not start the timer. The other two clear the
 * estimation, start the countdown timer and load the session grid into the estimator table. In
 * every case the next computed delay is reset and the panel's actions are re-enabled from the
 * session state.
 */
package com.qualaza.pfep.ui.livescore;

import com.qualaza.pfep.ui.UiText;
import com.qualaza.pfep.ui.analysis.GridSelection;
import com.qualaza.pfep.ui.licence.LicenceCheckDialog;
import com.qualaza.lib.ui.Messages;
import com.qualaza.lib.ui.MessageKey;

import java.awt.Window;

import javax.swing.JOptionPane;
import javax.swing.SwingUtilities;

final class LicenceCheckTask implements Runnable {
    private LiveScorePanel2 owner;
    private final GridSelection grid;
    private final LicenceCheckDialog dialog;

    LicenceCheckTask(LiveScorePanel2 panel, GridSelection selection, LicenceCheckDialog licenceDialog) {
        this.owner = panel;
        this.grid = selection;
        this.dialog = licenceDialog;
    }

    @Override
    public final void run() {
        String message;
        LiveScorePanel2 panel = this.owner;
        String title;
        boolean licenceValid = LicenceCheckDialog.isLicenceValid();
        boolean error = dialog.hasError();
        Window windowAncestor = SwingUtilities.getWindowAncestor(panel);

        // When the dialog reports an error the licence flag is not consulted, so the error message
        // is shown instead of the expiry one.
        if (error) {
            title = Messages.get(MessageKey.INFORMATION);
            message = Messages.get(UiText.ERROR_CHECKING_SERVER_LICENCE);
            JOptionPane.showMessageDialog(windowAncestor, message, title,
                    JOptionPane.INFORMATION_MESSAGE);
            panel.estimationPanel.reset();
            panel.estimatorTable.refresh();
        }
        else if (!licenceValid) {
            title = Messages.get(MessageKey.INFORMATION);
            message = Messages.get(UiText.SERVER_LICENCE_EXPIRED);
            JOptionPane.showMessageDialog(windowAncestor, message, title,
                    JOptionPane.INFORMATION_MESSAGE);
            panel.liveScore.setFilter(Messages.get(UiText.LIVESCORE_DISABLED));
            panel.estimationPanel.setMessage(Messages.get(UiText.LIVESCORE_DISABLED));
            panel.estimationPanel.reset();
            panel.estimatorTable.refresh();
        }
        else if (!panel.estimationReady) {
            // The panel becomes ready only when the session grid is set and a selection was
            // passed; with a set grid but a null selection it stays not ready.
            if (panel.session.getConfig().isSet()) {
                if (grid != null) {
                    panel.estimationReady = true;
                }
            }
            else {
                title = Messages.get(MessageKey.WARNING);
                message = Messages.get(UiText.WARNING_NOT_VALID_LIVESCORE_GRID);
                JOptionPane.showMessageDialog(panel, message, title,
                        JOptionPane.WARNING_MESSAGE);
            }
            panel.estimationPanel.reset();
            panel.estimatorTable.refresh();
            // The timer is started in this branch even after the invalid-grid warning above.
            panel.countdownTimer.start();
            panel.estimatorTable.update(panel.session.getConfig());
        }
        else if (panel.session.getConfig().isSet()) {
            panel.estimationPanel.reset();
            panel.estimatorTable.refresh();
            panel.countdownTimer.start();
            panel.estimatorTable.update(panel.session.getConfig());
        }
        // With currentDelay at 0, the next computeDelay call returns defaultDelay even if all
        // matches had finished.
        panel.currentDelay = 0; // force delay immediately
        panel.updateButtons();
    }
}
