package com.qualaza.pfep.ui.licence;

import java.awt.Cursor;

/**
 * Classe qui s'execute a la fin de la verification de la licence
 */
final class CheckEndTask implements Runnable {

	/** Reference au thread de verification */
	private CheckThread thread;

	private final Runnable callback;

	/**
	 * Classe qui s'execute a la fin de la verification de la licence
	 */
	CheckEndTask(final CheckThread thread, final Runnable callback) {

		this.thread = thread;
		this.callback = callback;
	}

	/* (non-Javadoc)
	 * @see java.lang.Runnable#run() */
	@Override
	public final void run() {

		// Undoes the wait cursor set in the LicenceCheckDialog constructor.
		thread.dialog.setCursor(Cursor.getPredefinedCursor(Cursor.DEFAULT_CURSOR));

		// The dialog is only shown when the check lasts longer than 500 ms, so short checks have
		// nothing to close.
		if (thread.dialog.isShowing()) {

			thread.dialog.dispose();
		}

		// A null callback is allowed and simply skipped.
		if (callback != null) {

			callback.run();
		}

	}
}
