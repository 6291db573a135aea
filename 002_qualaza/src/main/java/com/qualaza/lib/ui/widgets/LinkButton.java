/*
 * The text-only constructor gives a button 5 pixels of vertical padding and 7 of horizontal. The
 * title, URL and icon constructor left-aligns its content and opens the URL when pressed.
 */
package com.qualaza.lib.ui.widgets;

import javax.swing.Icon;
import javax.swing.JButton;
import javax.swing.border.EmptyBorder;

/**
 * A button for linking to a web page
 */
public class LinkButton extends JButton {
	public LinkButton(String text) {
		this(text, 5, 7);
	}

	private LinkButton(String text, int vPadding, int hPadding) {
		super(text);
		this.setBorder(new EmptyBorder(vPadding, hPadding,
		        vPadding, hPadding));
	}

	/**
	 * This constructor does not chain to the padded one, so it keeps the look-and-feel border.
	 */
	public LinkButton(String title, String url, Icon icon) {
		super(title, icon);
		this.setHorizontalAlignment(JButton.LEFT);
		this.addActionListener(new UrlActionListener(this, url));
	}
}
