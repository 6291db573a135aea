/*
 * Selects all text of a SelectAllTextField when it gains focus, unless its mouseHeld flag is set;
 * empty text is left as is.
 */
package com.qualaza.lib.ui.widgets;

import java.awt.event.FocusAdapter;
import java.awt.event.FocusEvent;

final class FocusSelectAllListener extends FocusAdapter {
	
	private SelectAllTextField field;

	FocusSelectAllListener(SelectAllTextField field) {
		this.field = field;
	}

	public final void focusGained(FocusEvent e) {
		if (!field.mouseHeld) {
			int len = field.getText().length();
			if (len > 0) {
				field.setSelectionStart(0);
				field.setSelectionEnd(len);
			}
		}
	}
}
