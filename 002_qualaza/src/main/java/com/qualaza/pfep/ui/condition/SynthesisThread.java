/*
 * A background thread that runs a synthesis for a ConditionPanel and writes the outcome into the
 * panel's result field. It passes the panel's date range and filter to the settings' synthesize,
 * together with the progress dialog.
 */
package com.qualaza.pfep.ui.condition;

import com.qualaza.lib.core.AbstractFilter;
import com.qualaza.lib.util.AppUtils;
import com.qualaza.lib.ui.dialog.ProgressDialog;

final class SynthesisThread extends Thread {

	private ConditionPanel	panel;
	private final ProgressDialog progressDialog;

    SynthesisThread(ConditionPanel panel, ProgressDialog progressDialog) {
    	this.panel = panel;
    	this.progressDialog = progressDialog;
    }

    @Override
    public final void run() {
		// The array has two slots; only slot 0 receives the panel's filter, so slot 1 stays null.
		AbstractFilter[] filters = new AbstractFilter[2];
		filters[0] = panel.filter;
		panel.result = AppUtils.getSettings().synthesize(panel.startDate, panel.endDate, filters, 1, progressDialog);
		// The dialog is closed only after synthesize returns, so it stays up for the whole
		// computation.
		progressDialog.dispose();
    }
}
