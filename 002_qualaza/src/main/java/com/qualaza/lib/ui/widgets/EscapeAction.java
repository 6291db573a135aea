/*
 * Action bound to the Escape key that calls cancel on its dialog, which sets the cancelled flag
 * and disposes the dialog.
 */
package com.qualaza.lib.ui.widgets;

import java.awt.event.ActionEvent;

import javax.swing.AbstractAction;

final class EscapeAction extends AbstractAction {
	private EscapeClosableDialog dialog;

	EscapeAction(EscapeClosableDialog dialog) {
		this.dialog = dialog;
	}

	@Override
	public final void actionPerformed(ActionEvent e) {
		this.dialog.cancel();
	}
}
