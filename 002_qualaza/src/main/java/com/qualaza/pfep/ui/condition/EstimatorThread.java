package com.qualaza.pfep.ui.condition;

import com.qualaza.lib.core.AbstractFilter;
import com.qualaza.lib.util.AppUtils;
import com.qualaza.lib.ui.dialog.ProgressDialog;

/**
 * Runs one estimate off the event thread. Disposing the progress dialog at the end is what lets
 * the modal wait in EstimatorDialog return.
 */
final class EstimatorThread extends Thread {
	private EstimatorDialog dialog;
	private final ProgressDialog progressDialog;

	/**
	 * Create a new EstimatorThread value.
	 */
	EstimatorThread(EstimatorDialog dialog, ProgressDialog progressDialog) {
		super();
		this.dialog = dialog;
		this.progressDialog = progressDialog;
	}

	/**
	 * When an object implementing interface <code>Runnable</code> is used to create a thread, starting the thread
	 * causes the object's <code>run</code> method to be called in that separately executing thread.
	 * <p>
	 * The general contract of the method <code>run</code> is that it may take any action whatsoever.
	 * 
	 * @see java.lang.Thread#run()
	 */
	@Override
	public final void run() {
		// reset count
		this.dialog.counts.reset();
		// perform count
		final AbstractFilter filters[] = new AbstractFilter[2];
		// Only slot 0 holds a filter, the dialog's rule, and slot 1 stays null.
		filters[0] = this.dialog.repartitionModel;
		// The result lands in totalCount.
		this.dialog.totalCount = AppUtils.getSettings().estimate(this.dialog.pronostics, this.dialog.pronosticCount,
				filters, 1, this.progressDialog, this.dialog);
		this.progressDialog.dispose();
	}
}
