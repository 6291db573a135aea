/*
 * JButton whose only change is an empty padding border, 5 and 7 pixels by default.
 */
package com.qualaza.lib.ui.toolbox;

import javax.swing.JButton;
import javax.swing.border.EmptyBorder;

public class SmallButton extends JButton
{
	public SmallButton(String text)
	{
		this(text, 5, 7);
	}
	public SmallButton(String text, int hBorder, int vBorder)
	{
		super(text);
		// EmptyBorder takes top, left, bottom, right, so hBorder pads top and bottom and vBorder
		// pads left and right.
		setBorder(new EmptyBorder(hBorder, vBorder, hBorder, vBorder));
	}
}
