package com.qualaza.pfep.ui.analysis;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

/** An object listening to close events. */
final class DialogCloseListener implements ActionListener {
	/** The dialog to close */
	private AboutDialog toClose;
	
	/** 
	 * Creates a new close listener for a dialog
	 * @param dialog dialog
	 */
	DialogCloseListener(final AboutDialog dialog) {
		this.toClose = dialog;
	}
	
	/** @see java.awt.event.ActionListener */
	@Override
	public final void actionPerformed(ActionEvent e) {
		// Closing disposes the dialog, freeing its window resources, rather than only hiding it.
		this.toClose.dispose();
	}
}
