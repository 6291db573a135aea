/*
 * Styled document that rejects any insert that would make the attached text field's text longer
 * than maxLength. An insert is either accepted whole or dropped.
 */
package com.qualaza.lib.ui.widgets;

import javax.swing.JTextField;
import javax.swing.text.AttributeSet;
import javax.swing.text.BadLocationException;
import javax.swing.text.DefaultStyledDocument;

/**
 * A Document that only allows n characters to be inserted.
 */
public final class LengthLimitedDocument extends DefaultStyledDocument {
	private int maxLength = 1;

	private JTextField textField;

	public LengthLimitedDocument(int length, JTextField textField) {
		this.maxLength = length;
		this.textField = textField;
	}

	@Override
	public final void insertString(int offs, String str, AttributeSet a)
			throws BadLocationException {
		boolean failure = false;

		// The check measures the field's current text. With a maximum of 5 and the text "abc",
		// inserting "de" reaches 5 and is accepted, while "def" reaches 6 and is dropped entirely,
		// not cut short.
		if (textField.getText().length() + str.length() > this.maxLength) {
			failure = true;
		}

		if (!failure) {
			super.insertString(offs, str, a);
		}
	}
}
