/*
 * Opens the grid-statistics dialog for the grid returned by the owner panel's studio, passing its
 * match count, the repartition percentages for that count and the team names. The owner's refresh
 * timer is paused while the dialog is built and centred. It is restarted only if it was running
 * beforehand, together with an immediate livescore fetch.
 */
package com.qualaza.pfep.ui.livescore;

import com.qualaza.lib.business.model.lotofoot.GridInfo;
import com.qualaza.lib.ui.ResourceManager;
import com.qualaza.lib.ui.toolbox.DialogUtilities;
import com.qualaza.pfep.ui.ResourceKeyApp;
import com.qualaza.pfep.ui.grid.DialogGridStats;

import java.awt.Window;
import java.awt.event.ActionEvent;

import javax.swing.AbstractAction;
import javax.swing.SwingUtilities;

public final class GridRepartitionAction extends AbstractAction {
    private LivescorePanel owner;

    /**
     * Constructeur.
     */
    public GridRepartitionAction(LivescorePanel panel) {
        super(ResourceManager.getString(ResourceKeyApp.LIVESCORE_GRID_REPARTITION));
        this.owner = panel;
    }

    /**
     * Action d'afficher la repartition de la grille.
     */
    @Override
    public final void actionPerformed(ActionEvent e) {
        // Read before stop(), so a timer that was already stopped stays stopped after the dialog
        // is shown.
        boolean healthCheckEnabled = this.owner.timer.isRunning();
        this.owner.timer.stop();
        GridInfo selection = this.owner.mLotoFootStudio.GetGridInfo();
        Window dialog = SwingUtilities.getWindowAncestor(this.owner);
        DialogGridStats zoom;
        
        zoom = new DialogGridStats(
                dialog,
                ResourceManager.getString(ResourceKeyApp.GRID_STATS_TITLE),
                selection.GetNbMatch(),
                selection.GetRepartitionPercentage(selection.GetNbMatch()),
                selection.GetTeamName());
        DialogUtilities.centerWindow(zoom, dialog);
        // restart countdown
        if (healthCheckEnabled) {
            this.owner.fetchAndUpdateLivescoreInfo();
            this.owner.timer.start();
        }
    }
}
