package com.qualaza.pfep.ui.livescore;

import com.qualaza.lib.util.AppUtils;

import javax.swing.SwingUtilities;

/**
 * Fetches results off the event thread and then hands the UI work to UiUpdateTask.
 */
final class ResultsFetchThread extends Thread {
    LiveScorePanel2 owner;

    ResultsFetchThread(LiveScorePanel2 panel) {
        super();
        this.owner = panel;
    }

    @Override
    public final void run() {
        boolean licenceValid;
        try {
            // The alert text from before the fetch, so the UI update can tell a new one.
            String previousAlert = owner.liveScore.getUrl();
            licenceValid = owner.liveScore.fetchResults();
            // invokeAndWait keeps calculating true until the UI update has finished, so a new
            // fetch cannot overlap it.
            SwingUtilities.invokeAndWait(new UiUpdateTask(this, licenceValid, previousAlert));
        } catch (Throwable e) {
            AppUtils.logException(e);
        }
        finally{
            // Cleared even when the fetch or UI update throws, so later fetches are not blocked.
            owner.calculating = false;
        }
    }
}
