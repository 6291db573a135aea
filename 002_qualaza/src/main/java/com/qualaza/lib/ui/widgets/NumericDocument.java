/*
 * Document that accepts an insert only if every character is allowed. Digits are always allowed.
 * One decimal point is allowed when enabled. One leading minus sign is allowed when enabled.
 */
package com.qualaza.lib.ui.widgets;

import javax.swing.text.AttributeSet;
import javax.swing.text.BadLocationException;
import javax.swing.text.DefaultStyledDocument;

/**
 * A Document that only allows numeric input from the user.
 */
public final class NumericDocument extends DefaultStyledDocument {
	private boolean allowDecimal = false;
	private boolean allowMinus = false;

	public NumericDocument() {
		this(false, false);
	}

	public NumericDocument(boolean allowDecimal, boolean allowMinus) {
		this.allowDecimal = allowDecimal;
		this.allowMinus = allowMinus;
	}

	@Override
	public final void insertString(int offs, String str, AttributeSet a)
			throws BadLocationException {
		char[] source = str.toCharArray();
		boolean failure = false;

		// A minus sign already anywhere in the text blocks another one.
		boolean existingMinus = this.getText(0, this.getLength()).indexOf("-") >= 0;
		// Likewise a decimal point already present, or earlier in this insert, blocks another.
		boolean existingDecimal = this.getText(0, this.getLength()).indexOf(".") >= 0;

		for (int index = 0; !failure && index < source.length; index++) {
			if ((source[index] >= '0') && (source[index] <= '9')) {
				continue;
			} else if (allowDecimal && source[index] == '.' && !existingDecimal) {
				existingDecimal = true;
				continue;
			} else if (allowMinus && source[index] == '-' && offs + index == 0
					&& !existingMinus) {
				continue;
			} else {
				failure = true;
			}
		}

		// Any single bad character drops the whole insert, so "12a" adds nothing.
		if (!failure) {
			super.insertString(offs, str, a);
		}
	}
}
