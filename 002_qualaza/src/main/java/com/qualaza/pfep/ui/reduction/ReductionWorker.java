/*
 * Background thread that runs one reduction for a ReductionPanel. It first makes the reduction
 * dialog the enhancer's listener, then either computes the final count or enhances it, reporting
 * progress to the progress window. Failures are handed to handlers on the Swing event thread. In
 * every case it then clears the panel's calculating flag and disposes both windows.
 */
package com.qualaza.pfep.ui.reduction;

import javax.swing.SwingUtilities;

import com.qualaza.lib.ui.dialog.ProgressDialog;
import com.qualaza.lib.util.AppUtils;

/**
 * Reduction worker.
 */
public final class ReductionWorker extends Thread {

    ReductionDialog progressDialog;
    private ProgressDialog progressWindow;
	private boolean enhanceMode;
    ReductionPanel panel;
	
	/**
	 * Constructor.
	 */
	public ReductionWorker(ReductionPanel panel, ReductionDialog progressDialog,
			ProgressDialog progressWindow, boolean enhanceMode) {
        this.panel = panel;
        this.progressDialog = progressDialog;
                this.progressWindow = progressWindow;
		this.enhanceMode = enhanceMode;
	}

	@Override
	public final void run() {
		panel.session.getEnhancer().setListener(progressDialog);
        try {
			if (!enhanceMode) panel.session.computeFinalCount(progressWindow);
			else panel.session.enhanceFinal(progressWindow);
        } catch (OutOfMemoryError e) {
                SwingUtilities.invokeLater(new OutOfMemoryHandler(this));
        } catch (Exception e) {
                AppUtils.logException(e);
                SwingUtilities.invokeLater(new ReductionErrorHandler(this, e));
        } finally {
			// Clearing this lets calculate decide whether to still show the reduction dialog.
			panel.calculating = false;
	        if (progressWindow != null) progressWindow.dispose();
	        if (progressDialog != null) progressDialog.dispose();
        }
	}
	
}
