package com.qualaza.pfep.ui.reduction;

/**
 * Class to dispose the dialog
 * 
 */
final class DisposeTask implements Runnable {
	private ReductionDialog dialog;

	/**
	 * Class constructor
	 */
	DisposeTask(ReductionDialog dialog) {
		this.dialog = dialog;
	}

	@Override
	public final void run() {
		// Runs on the EDT, where dispose acts directly; a dialog that is not showing is skipped.
		if (dialog.isShowing()) {
			dialog.dispose();
		}
	}
}
