package com.qualaza.pfep.ui.bulletin;

import java.awt.Dimension;

import javax.swing.JButton;

/**
 * A button class that enlarges the preferred width.
 */
final class WidePreferredButton extends JButton {
		
	/**
	 * Constructor
	 */
	WidePreferredButton( CouponDisplayDialog owner, String caption ) {
		super( caption );
	}
		
	/**
	 * @see javax.swing.JComponent#getPreferredSize()
	 */
	public final Dimension getPreferredSize() {
		Dimension size = super.getPreferredSize();
		// Only the width is forced. Every such button gets 110 whatever its caption, and the
		// height still comes from the look and feel.
		size.width = 110;
		return size;
	}
}
