package com.qualaza.pfep.ui.grid.filter;

import com.qualaza.lib.ui.dialog.DialogProgress;

/**
 * Posted to the event thread after a memory failure; passes the owner and dialog to
 * FilterPanel.showOutOfMemoryError.
 */
final class DisposeOnErrorTask implements Runnable {

	private final DialogProgress dialog;
	private MissingCrossesChecker thread;

	DisposeOnErrorTask(MissingCrossesChecker thread, DialogProgress dialog) {
		this.thread = thread;
		this.dialog = dialog;
	}

	public final void run() {
		FilterPanel.showOutOfMemoryError(thread.owner, dialog);
	}
}
