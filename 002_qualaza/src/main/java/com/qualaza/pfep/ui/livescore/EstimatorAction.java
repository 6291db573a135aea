/*
 * Opens the estimator dialog for the session's bet grid and tertiary grid, centred on the panel's
 * window with 400 extra pixels of width. The countdown timer is paused while the dialog is created
 * and placed. It resumes, after a fresh fetch is started, only when it was running at the click.
 */
package com.qualaza.pfep.ui.livescore;

import com.qualaza.lib.pronostic.BetGrid;
import com.qualaza.lib.util.AppUtils;
import com.qualaza.lib.ui.Messages;
import com.qualaza.pfep.ui.UiText;
import com.qualaza.pfep.ui.analysis.estimator.EstimatorDialog;

import java.awt.Dimension;
import java.awt.Window;
import java.awt.event.ActionEvent;

import javax.swing.AbstractAction;
import javax.swing.SwingUtilities;

public final class EstimatorAction extends AbstractAction {
    private LiveScorePanel2 owner;

    /**
     * Constructeur.
     */
    public EstimatorAction(LiveScorePanel2 panel) {
        super(Messages.get(UiText.LIVESCORE_ESTIMATOR));
        this.owner = panel;
    }

    /**
     * Action d'afficher les parametres de l'estimateur.
     */
    @Override
    public final void actionPerformed(ActionEvent e) {
        // Captured before stop() so the resume step below restarts only a countdown that was live
        // when the user clicked.
        boolean healthCheckEnabled = this.owner.countdownTimer.isRunning();
        this.owner.countdownTimer.stop();
        BetGrid selection = this.owner.session.getConfig();
        Window dialog = SwingUtilities.getWindowAncestor(this.owner);
        EstimatorDialog zoom = new EstimatorDialog(dialog, selection,
                this.owner.session.getTertiaryGrid());
        AppUtils.centerOnComponentWithPadding(zoom, dialog, new Dimension(400, 0));
        // restart countdown
        if (healthCheckEnabled) {
            this.owner.startCalculation();
            this.owner.countdownTimer.start();
        }
    }
}
