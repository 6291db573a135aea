/*
 * A centred, non-editable, borderless text field six columns wide, showing the given text on the
 * LookAndFeelDefaults.whiteColor background.
 */
package com.qualaza.pfep.ui.condition;

import com.qualaza.lib.ui.laf.LookAndFeelDefaults;

import javax.swing.JTextField;

public final class ReadOnlyTextField extends JTextField {

	public ReadOnlyTextField(ConditionPanel conditionPanel, String text) {
		super(text, 6);
		setHorizontalAlignment(JTextField.CENTER);
		setEditable(false);
		setBorder(null);
		setBackground(LookAndFeelDefaults.whiteColor);
	}

}
