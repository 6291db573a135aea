package com.qualaza.lib.ui.laf;

import java.awt.Dimension;
import java.awt.Font;
import java.awt.FontMetrics;
import java.awt.Graphics;

import javax.swing.JButton;

/**
 * Custom header button for a table
 */
@SuppressWarnings("serial")
public class HeaderButton extends JButton
{

	/**
	 * The different types of header buttons
	 */
	public enum Type
	{
		/**
		 * Position within a row of header buttons. LEFT rounds only its left corners, RIGHT only
		 * its right, MIDDLE none and UNIQUE all four.
		 */
		LEFT, MIDDLE, RIGHT, UNIQUE
	}

	private Type type;

	/**
	 * Creates a new header button with the specified name and type
	 * 
	 * @param name The button name
	 * @param type The button type
	 */
	public HeaderButton(String name, Type type)
	{
		super(name);
		this.type = type;
	}

	/**
	 * Paints the button
	 * 
	 * @param g The graphics context
	 */
	@Override
	public void paintComponent(Graphics g)
	{
		// super is not called, so the look and feel draws no button background, icon or pressed
		// state here.
		Dimension size = this.getSize();
		Font font = this.getFont();
		FontMetrics fm = this.getFontMetrics(font);
		g.setColor(LookAndFeelManager.tableHeaderBackground);
		if (type == Type.UNIQUE)
		{
			g.fillRoundRect(0, 0, size.width - 1, size.height - 2, 6, 6);
			g.drawRoundRect(0, 0, size.width - 1, size.height - 2, 6, 6);
		}
		else if (type == Type.LEFT)
		{
			g.fillRoundRect(0, 0, size.width, size.height - 2, 6, 6);
			g.drawRoundRect(0, 0, size.width, size.height - 2, 6, 6);
			// A square block over the last 10 px hides the right-hand rounding so the button joins
			// the next one.
			g.fillRect(size.width - 10, 0, 10, size.height - 1);
		}
		else if (type == Type.MIDDLE)
		{
			g.fillRect(0, 0, size.width, size.height - 1);
		}
		else
		{
			// Also reached when type is null. The square strip over the first 11 px hides the
			// left-hand rounding.
			g.fillRect(0, 0, 11, size.height - 1);
			g.fillRoundRect(0, 0, size.width - 1, size.height - 2, 6, 6);
			g.drawRoundRect(0, 0, size.width - 1, size.height - 2, 6, 6);
		}
		g.setColor(LookAndFeelManager.tableHeaderForeground);
		int w = fm.stringWidth(this.getText());
		// Centred horizontally only; the baseline at the ascent puts the text at the top.
		g.drawString(this.getText(), (size.width - w) / 2, fm.getAscent());
	}

}
