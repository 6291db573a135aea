/*
 * Downloads team names on a worker thread while a progress dialog tracks it, then judges how many
 * arrived. The dialog is handed to the downloader as its listener, and its progress limit is the
 * downloader's count of names to fetch. Once the dialog's start call returns, the downloaded count
 * is compared with the grid's match count to pick the result and any message.
 */
package com.qualaza.lib.ui;

import com.qualaza.lib.business.logic.TeamNameDownloader;
import com.qualaza.lib.business.model.lotofoot.SingleLotoFootGrid;
import com.qualaza.lib.business.model.lotofoot.TeamName;
import com.qualaza.lib.ui.dialog.DialogProgress;
import com.qualaza.lib.ui.toolbox.DialogUtilities;

import java.awt.Component;
import java.awt.Window;

import javax.swing.JOptionPane;
import javax.swing.SwingUtilities;

/**
 * Cette classe permet de recuperer les noms d'equipes avec la barre de
 * progression.
 * 
 */
public class TeamNameDownloadHelper {
    /**
     * Recupere les noms d'equipes.
     * 
     * @param refComponent
     *            Composant d'interface a utiliser comme reference.
     * @return <b>true</b> si les noms ont ete recuperes, <b>false</b> sinon
     */
    public static boolean downloadTeamNames(Component refComponent, TeamName teamName, String siteURL, int nbMatches, int parserNumber) {
        boolean success;

        Window wnd;
        DialogProgress listener;
        TeamNameDownloader downloader;
        String title, text;
        Thread workerThread;

        // Stays false on cancellation, in which case no message is shown.
        success = false;

        wnd = SwingUtilities.getWindowAncestor(refComponent);
        listener = new DialogProgress(wnd);
        downloader = new TeamNameDownloader(teamName, siteURL, nbMatches, parserNumber, listener);

        title = ResourceManager.getString(ResourceKey.TEAM_NAME_DOWNLOADING);
        text = ResourceManager.getString(ResourceKey.TEAM_NAME_READING_PAGE, siteURL);

        // The downloader runs as a Runnable on its own thread, so the calling thread stays free to
        // drive the dialog.
        workerThread = new Thread(downloader);
        workerThread.start();

        listener.setMaxProgress(downloader.getToDownloadNameCount());
        listener.start(title, text, downloader);

        DialogUtilities.centerWindow(listener, wnd);

        if (!listener.isCancelled()) {
            int downloaded, toDownload;
            
            downloaded = downloader.getDownloadedNames();
            // The target comes from the grid's match count, not from the nbMatches parameter.
            toDownload = SingleLotoFootGrid.GetNbMatchToShowInGrid();
            // With 10 matches to show, 0 names gives false and a not-found message, and 6 gives
            // true with an inconsistency message.
            if (downloaded < toDownload) {
                if (downloaded == 0) {
                    JOptionPane.showMessageDialog(refComponent, ResourceManager.getString(ResourceKey.TEAM_NAME_NOT_FOUND), ResourceManager.getString(ResourceKey.INFORMATION), JOptionPane.INFORMATION_MESSAGE);
                } else {
                    success = true;
                    JOptionPane.showMessageDialog(refComponent, ResourceManager.getString(ResourceKey.INCONSISTENT_TEAM_NUMBER), ResourceManager.getString(ResourceKey.INFORMATION), JOptionPane.INFORMATION_MESSAGE);
                }
            } else {
                success = true;
            }
        }

        return success;
    }
}
