/*
 * Shows the contest-results dialog for the session's bet grid and the session's tertiary grid,
 * centred on the window holding the panel. The countdown timer is stopped while the dialog is
 * created and placed. If it had been running, a results fetch is started and the timer resumes.
 */
package com.qualaza.pfep.ui.livescore;

import com.qualaza.lib.pronostic.BetGrid;
import com.qualaza.lib.util.AppUtils;
import com.qualaza.lib.ui.Messages;
import com.qualaza.pfep.ui.UiText;
import com.qualaza.pfep.ui.analysis.results.ContestResultsDialog;

import java.awt.Window;
import java.awt.event.ActionEvent;

import javax.swing.AbstractAction;
import javax.swing.SwingUtilities;

public final class ContestResultsAction extends AbstractAction {
    private LiveScorePanel2 owner;

    /**
     * Constructeur.
     */
    public ContestResultsAction(LiveScorePanel2 panel) {
        super(Messages.get(UiText.LIVESCORE_CONTEST_RESULTS));
        this.owner = panel;
    }

    /**
     * Action d'afficher les resultats du concours.
     */
    @Override
    public final void actionPerformed(ActionEvent e) {
        boolean healthCheckEnabled = this.owner.countdownTimer.isRunning();
        this.owner.countdownTimer.stop();
        BetGrid selection = this.owner.session.getConfig();
        Window dialog = SwingUtilities.getWindowAncestor(this.owner);
        ContestResultsDialog zoom = new ContestResultsDialog(dialog, selection,
                this.owner.session.getTertiaryGrid());
        AppUtils.centerOnComponent(zoom, dialog);
        // restart countdown
        if (healthCheckEnabled) {
            // startCalculation launches a fetch only when none is in progress, and the timer then
            // carries on from the current secondsLeft.
            this.owner.startCalculation();
            this.owner.countdownTimer.start();
        }
    }
}
