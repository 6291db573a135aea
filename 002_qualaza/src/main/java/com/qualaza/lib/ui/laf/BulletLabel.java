package com.qualaza.lib.ui.laf;

import com.qualaza.lib.ui.image.ImageLoader;

import javax.swing.JLabel;

/**
 * Label with a bullet point
 */
public final class BulletLabel extends JLabel {
	/**
	 * Creates a new instance of BulletLabel
	 * @param s String
	 */
	public BulletLabel(final String s) {
		super(s);
		// The bullet is the label's icon; a later setIcon call replaces it.
		super.setIcon(ImageLoader.loadIcon("lib/images/new/label_bullet.png"));
	}
}
