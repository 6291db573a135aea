package com.qualaza.pfep.ui.licence;

import com.qualaza.lib.util.AppUtils;

/**
 * Affiche la fenetre de licence si la verification dure plus de 500 ms
 */
final class DelayedShowThread extends Thread {

	/** Reference a la fenetre de licence */
	private LicenceCheckDialog dialog;

	/**
	 * Thread d'affichage differe de la fenetre de licence
	 */
	DelayedShowThread(final LicenceCheckDialog dialog) {

		super();

		this.dialog = dialog;
	}

	/* (non-Javadoc)
	 * @see java.lang.Thread#run() */
	@Override
	public final void run() {

		try {
			// An interrupted sleep is ignored and the state test below still runs.
			Thread.sleep(500);
		} catch (Exception e) {
			// Nothing
		}

		// Does nothing when the check already finished or failed within the delay.
		if (!dialog.failed && !dialog.finished) {

			AppUtils.centerOnComponent(dialog, dialog.parent);
		}
	}
}
