package com.qualaza.lib.ui.widgets;

import javax.swing.JTextField;

/**
 * A text field that automatically selects its contents when it gains
 * focus, as long as there is no mouse button depressed.
 */
public class SelectAllTextField extends JTextField {

	/**
	 * Set by MousePressTracker and read by FocusSelectAllListener.
	 */
	boolean mouseHeld = false;

	public SelectAllTextField(int numColumns) {
		super(numColumns);
		addMouseListener(new MousePressTracker(this));
		addFocusListener(new FocusSelectAllListener(this));
	}
}
