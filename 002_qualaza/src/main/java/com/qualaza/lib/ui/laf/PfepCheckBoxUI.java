/*
 * Reuses the radio button painting for check boxes, swapping in check box images for the normal,
 * selected, rollover and rollover-selected states and using the CheckBox. key prefix. Check boxes
 * share their own UI instance, separate from the radio buttons' instance, while writing the same
 * static rectangles.
 */
package com.qualaza.lib.ui.laf;

import com.qualaza.lib.ui.util.ImageLoader;

import javax.swing.Icon;
import javax.swing.JCheckBox;
import javax.swing.JComponent;
import javax.swing.plaf.ComponentUI;

public class PfepCheckBoxUI extends PfepRadioButtonUI {

	private static final PfepCheckBoxUI sharedInstance2 = new PfepCheckBoxUI();
	private static Icon normalIcon = ImageLoader
			.loadIcon("lib/images/new/checkbox_normal.png");
	private static Icon selectedIcon = ImageLoader
			.loadIcon("lib/images/new/checkbox_actif.png");
	private static Icon rolloverIcon = ImageLoader
			.loadIcon("lib/images/new/checkbox_hover.png");
	private static Icon rolloverSelectedIcon = ImageLoader
			.loadIcon("lib/images/new/checkbox_actif_hover.png");

	/**
	 * Unlike the radio button version, this leaves the background colour untouched.
	 */
	public static ComponentUI createUI(JComponent c) {
		JCheckBox b = (JCheckBox) c;
		b.setOpaque(false);
		b.setIcon(normalIcon);
		b.setSelectedIcon(selectedIcon);
		b.setRolloverIcon(rolloverIcon);
		b.setRolloverSelectedIcon(rolloverSelectedIcon);

		return sharedInstance2;
	}

	@Override
	public String getPropertyPrefix() {
		return "CheckBox.";
	}

	@Override
	public final void resetRects() {
		// Moves the shared icon rectangle up 6 pixels and the text rectangle up 3 pixels.
		iconRect.y -= 6;

		textRect.y -= 3;
	}

}
