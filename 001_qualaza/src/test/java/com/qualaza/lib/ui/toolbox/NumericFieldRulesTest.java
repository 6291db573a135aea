package com.qualaza.lib.ui.toolbox;

import static org.junit.Assert.*;

import javax.swing.JTextField;

import org.junit.Test;

/**
 * What the number fields of the settings and filter dialogs let through (proxy port, grid price,
 * percentages, odds, print margins and the one-letter print cross): refused text leaves the field
 * as it was.
 */
public class NumericFieldRulesTest {
	private static String type(JTextField field, int offset, String text) throws Exception {
		field.getDocument().insertString(offset, text, null);
		return field.getText();
	}

	@Test
	public void onlyAllowedCharactersGetIn() throws Exception {
		JTextField count = TextUtilities.getIntTextField(4);
		assertEquals("", type(count, 0, "12a"));
		assertEquals("", type(count, 0, "-1"));
		assertEquals("", type(count, 0, "1.5"));
		assertEquals("150", type(count, 0, "150"));

		JTextField price = TextUtilities.getDoubleTextField(5);
		assertEquals("", type(price, 0, "-1.5"));
		assertEquals("1.5", type(price, 0, "1.5"));
		assertEquals(1.5, TextUtilities.getDouble(price), 0);

		JTextField odds = new JTextField();
		odds.setDocument(new NumericDocument(true, true));
		assertEquals("2.5", type(odds, 0, "2.5"));
		assertEquals("2.5", type(odds, 1, "-"));
		assertEquals("-2.5", type(odds, 0, "-"));
		assertEquals("-2.5", type(odds, 0, "-"));
		odds.setText("-0.75");
		assertEquals("-0.75", odds.getText());

		JTextField cross = new JTextField();
		cross.setDocument(new MaxCharacterDocument(1, cross));
		assertEquals("", type(cross, 0, "XY"));
		assertEquals("X", type(cross, 0, "X"));
		assertEquals("X", type(cross, 1, "O"));
		cross.setText("O");
		assertEquals("O", cross.getText());
	}
}
