/*
 * Vertical JSlider whose preferred height is fixed at 100, while its preferred width is the one
 * the superclass computes.
 */
package com.qualaza.pfep.ui.reduction;

import java.awt.Dimension;

import javax.swing.JSlider;

/**
 * Vertical slider for level progressbar
 * 
 */
final class TallSliderTwo extends JSlider {
	TallSliderTwo(ReductionDialog dialog, int align) {
		super(VERTICAL);
	}

	@Override
	public final Dimension getPreferredSize() {
		Dimension pref = super.getPreferredSize();
		pref.height = 100;
		return pref;
	}
}
