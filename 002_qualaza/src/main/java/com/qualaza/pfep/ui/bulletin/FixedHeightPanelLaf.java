package com.qualaza.pfep.ui.bulletin;

import java.awt.Dimension;

import com.qualaza.lib.ui.laf.ListPopupButton;

/**
 * Popup button with a fixed preferred height.
 */
final class FixedHeightPanelLaf extends ListPopupButton {
	
	/**
	 * Constructor
	 */
	FixedHeightPanelLaf( PrintContext owner ) { }
	
	/**
	 * @see javax.swing.JComponent#getPreferredSize()
	 */
	public final Dimension getPreferredSize() {
		Dimension size = super.getPreferredSize();
		// Only the height is forced to 25. The width still follows the look and feel.
		size.height = 25;
		return size;
	}
}
