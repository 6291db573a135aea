/*
 * Sends the title-bar close through the dialog's cancel method, so closing that way also sets the
 * cancelled flag.
 */
package com.qualaza.lib.ui.widgets;

import java.awt.event.WindowAdapter;
import java.awt.event.WindowEvent;

final class DialogCloseListener extends WindowAdapter {
	private EscapeClosableDialog dialog;

	DialogCloseListener(EscapeClosableDialog dialog) {
		this.dialog = dialog;
	}

	@Override
	public final void windowClosing(WindowEvent event) {
		this.dialog.cancel();
	}
}
