/*
 * Component that takes its preferred size and its look-and-feel refresh from a private JCheckBox
 * field, so it reports the size of a check box.
 */
package com.qualaza.pfep.ui.condition;

import java.awt.Dimension;

import javax.swing.JCheckBox;
import javax.swing.JComponent;

public final class CheckBoxComponent extends JComponent {

	private JCheckBox checkBox = new JCheckBox();

	public CheckBoxComponent( ConditionTable condTable ){

	}

	/**
	 * @see javax.swing.JComponent#getPreferredSize()
	 */
	@Override
	public final Dimension getPreferredSize() {
		return this.checkBox.getPreferredSize();
	}

	/**
	 *
	 * @see javax.swing.JComponent#updateUI()
	 */
	@Override
	public final void updateUI() {
		// Forwarding updateUI keeps the borrowed preferred size in step with look-and-feel
		// changes.
		this.checkBox.updateUI();
	}

}
