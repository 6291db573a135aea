package com.qualaza.pfep.ui.livescore;

import com.qualaza.lib.pronostic.BetGrid;
import com.qualaza.lib.util.AppUtils;
import com.qualaza.lib.ui.Messages;
import com.qualaza.pfep.ui.UiText;
import com.qualaza.pfep.ui.analysis.GridStatsDialog;

import java.awt.Window;
import java.awt.event.ActionEvent;

import javax.swing.AbstractAction;
import javax.swing.SwingUtilities;

/**
 * Shows how the session grid's rows are distributed and pauses the countdown while the dialog is
 * built.
 */
public final class GridRepartitionAction extends AbstractAction {
    private LiveScorePanel2 owner;

    /**
     * Constructeur.
     */
    public GridRepartitionAction(LiveScorePanel2 panel) {
        super(Messages.get(UiText.LIVESCORE_GRID_REPARTITION));
        this.owner = panel;
    }

    /**
     * Action d'afficher la repartition de la grille.
     */
    @Override
    public final void actionPerformed(ActionEvent e) {
        // Records whether the countdown was running, so it restarts only if it was running before,
        // followed by an immediate fetch.
        boolean healthCheckEnabled = this.owner.countdownTimer.isRunning();
        this.owner.countdownTimer.stop();
        BetGrid selection = this.owner.session.getConfig();
        Window dialog = SwingUtilities.getWindowAncestor(this.owner);
        GridStatsDialog zoom;
        
        // The same row count sets the dialog size and the number of rows used for the
        // probabilities.
        zoom = new GridStatsDialog(
                dialog,
                Messages.get(UiText.GRID_STATS_TITLE),
                selection.getRowCount(),
                selection.computeProbabilitiesWithCount(selection.getRowCount()),
                selection.getGrid());
        AppUtils.centerOnComponent(zoom, dialog);
        // restart countdown
        if (healthCheckEnabled) {
            this.owner.startCalculation();
            this.owner.countdownTimer.start();
        }
    }
}
