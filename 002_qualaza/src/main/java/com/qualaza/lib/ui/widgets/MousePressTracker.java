/*
 * Sets SelectAllTextField.mouseHeld on a mouse press and clears it on release, so
 * FocusSelectAllListener skips select-all while a button is down.
 */
package com.qualaza.lib.ui.widgets;

import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;

final class MousePressTracker extends MouseAdapter {
	
	private SelectAllTextField field;

	MousePressTracker(SelectAllTextField field) {
		this.field = field;
	}

	public final void mousePressed(MouseEvent e) {
		field.mouseHeld = true;
	}

	public final void mouseReleased(MouseEvent e) {
		field.mouseHeld = false;
	}
}
