package com.qualaza.pfep.ui.grid.filter;

import com.qualaza.lib.ui.dialog.DialogProgress;
import com.qualaza.pfep.ui.grid.reduction.OutOfMemoryHandler;

/**
 * Posted to the event thread after a memory failure; passes the owner and dialog to
 * OutOfMemoryHandler.
 */
final class DisposeOnErrorTask implements Runnable {

	private final DialogProgress dialog;
	private MissingCrossesChecker thread;

	DisposeOnErrorTask(MissingCrossesChecker thread, DialogProgress dialog) {
		this.thread = thread;
		this.dialog = dialog;
	}

	public final void run() {
		new OutOfMemoryHandler(thread.owner, dialog).run();
	}
}
