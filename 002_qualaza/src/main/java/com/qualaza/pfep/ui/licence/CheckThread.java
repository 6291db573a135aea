package com.qualaza.pfep.ui.licence;

import com.qualaza.lib.util.AppUtils;

import javax.swing.SwingUtilities;

/**
 * Thread de verification de la licence
 */
final class CheckThread extends Thread {

	/** Reference a la fenetre de licence */
	LicenceCheckDialog dialog;

	private final Runnable onDone;

	/**
	 * Thread qui verifie la licence de la fenetre donnee
	 */
	CheckThread(final LicenceCheckDialog dialog, final Runnable onDone) {

		super();

		this.dialog = dialog;
		this.onDone = onDone;
	}

	/* (non-Javadoc)
	 * @see java.lang.Thread#run() */
	@Override
	public final void run() {

		try {
			// An exception leaves valid at its previous value and sets failed instead.
			LicenceCheckDialog.valid = LicenceManager.verify(dialog.license);
		} catch (Throwable e) {

			dialog.failed = true;

			AppUtils.logException(e);

		} finally {

			// Set before the end task so DelayedShowThread no longer positions the dialog once the
			// check is over.
			dialog.finished = true;

			try {
				// Blocks until the dialog is closed and onDone has run; running is cleared only
				// after that.
				SwingUtilities.invokeAndWait(new CheckEndTask(this, onDone));
			} catch (Throwable e) {

				AppUtils.logException(e);
			}

			LicenceCheckDialog.running = false;
		}
	}
}
