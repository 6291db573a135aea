package com.qualaza.pfep.ui.combi1x2;

import com.qualaza.lib.ui.dialog.ProgressDialog;

/**
 * Posted to the event thread after a memory failure; passes the owner and dialog to access$1200.
 */
final class DisposeOnErrorTask implements Runnable {

	private final ProgressDialog dialog;
	private FilterResultThread thread;

	DisposeOnErrorTask(FilterResultThread thread, ProgressDialog dialog) {
		this.thread = thread;
		this.dialog = dialog;
	}

	public final void run() {
		FilterController.access$1200(thread.owner, dialog);
	}
}
