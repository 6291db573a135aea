package com.qualaza.pfep.ui;

import com.qualaza.lib.util.LogHelper;

import javax.swing.SwingUtilities;

/**
 * Classe mettant a jour le modele en arriere-plan.
 */
final class BackgroundLoaderThread extends Thread {

	MainLimited owner;

	BackgroundLoaderThread(MainLimited limited) {
		super();
		owner = limited;
	}

    /**
     * Met a jour la licence.
     */
	@Override
	public final void run() {

        try {
        	owner.qualazaLotoFootClient.UpdateLicenseInfo();
        }
		catch (Exception e) {
                LogHelper.log(e);
        }
		finally {
        	// The notice task is queued on the event thread even when the licence check fails.
        	SwingUtilities.invokeLater(new LicenseNoticeTask(this));
        }
    }
}
