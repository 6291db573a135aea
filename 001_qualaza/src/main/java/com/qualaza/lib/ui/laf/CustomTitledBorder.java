/*
 * Border that fills a rounded panel and lays a rounded title cell holding the bold title across
 * its top edge. The constructor and setTitle derive the top inset from the title height, so
 * content starts below the cell. paintBorder recomputes that height on each paint and shortens a
 * title too wide for the cell area with an ellipsis. The two factories only choose a
 * LookAndFeelManager colour set.
 */
package com.qualaza.lib.ui.laf;

import java.awt.Color;
import java.awt.Component;
import java.awt.Font;
import java.awt.FontMetrics;
import java.awt.Graphics;
import java.awt.Graphics2D;
import java.awt.Insets;
import java.awt.RenderingHints;

import javax.swing.JLabel;
import javax.swing.border.Border;

public class CustomTitledBorder implements Border
{

	/**
	 * Bold form of the default JLabel font; fm measures it both for the insets and for painting.
	 */
	private Font font;
	private FontMetrics fm;
	private Insets insets;
	private String text;
	private Color lineColor;
	private Color cellColor;
	private Color cellBorderColor;
	private Color contentColor;
	private Color textColor;
	private int margin;

	/**
	 * The cell colour is also passed as the cell outline colour, so the title cell shows no
	 * separate outline.
	 */
	public static CustomTitledBorder getMainBorder(String text)
	{
		return new CustomTitledBorder(
				text,
				LookAndFeelManager.titleBorderLine,
				LookAndFeelManager.titleBorderCell,
				LookAndFeelManager.titleBorderCell,
				LookAndFeelManager.titleBorderContent,
				LookAndFeelManager.lineBorderText);
	}

	public static CustomTitledBorder getOptionBorder(String text)
	{
		return new CustomTitledBorder(
				text,
				LookAndFeelManager.titleBorderLine2,
				LookAndFeelManager.titleBorderCell2,
				LookAndFeelManager.titleBorderLine2,
				LookAndFeelManager.titleBorderContent2,
				LookAndFeelManager.lineBorderText2);
	}

	public CustomTitledBorder(
		String text,
		Color lineColor,
		Color cellColor,
		Color cellBorderColor,
		Color contentColor,
		Color textColor)
	{
		this.margin = 10;
		this.text = text;
		this.lineColor = lineColor;
		this.cellColor = cellColor;
		this.cellBorderColor = cellBorderColor;
		this.contentColor = contentColor;
		this.textColor = textColor;
		JLabel c = new JLabel();
		font = c.getFont().deriveFont(Font.BOLD);
		fm = c.getFontMetrics(font);
		// With no text 5 px are reserved, here and in setTitle. With margin 10 the top inset is
		// then 15.
		int h = text != null && text.length() > 0 ? fm.getHeight() : 5;
		insets = new Insets(h + margin, margin, margin, margin);
	}

	/**
	 * Recomputes the top inset as the constructor does; the new text shows on the next paint.
	 */
	public void setTitle(String text)
	{
		this.text = text;
		int h = text != null && text.length() > 0 ? fm.getHeight() : 5;
		insets = new Insets(h + margin, margin, margin, margin);
	}

	@Override
	public Insets getBorderInsets(Component c)
	{
		return insets;
	}

	@Override
	public boolean isBorderOpaque()
	{
		return false;
	}

	@Override
	public void paintBorder(
		Component c,
		Graphics gr,
		int x,
		int y,
		int width,
		int height)
	{
		final int textInset = 4;
		final int cellInset = 15;
		Graphics2D g = (Graphics2D) gr;
		g.setRenderingHint(
				RenderingHints.KEY_ANTIALIASING,
				RenderingHints.VALUE_ANTIALIAS_ON);
		// Here an empty title takes no height, so the body starts at y + 3 and no cell is drawn,
		// while the insets still reserve 5 px.
		int h = text != null && text.length() > 0 ? fm.getHeight() : 0;
		if (height > h)
		{
			g.setColor(contentColor);
			// The body starts half a title height down, so the cell, drawn from y + 1 with height
			// h + 2, straddles its top line.
			g
				.fillRoundRect(
					x + 3,
					y + 3 + h / 2,
					width - 6,
					height - 6 - h / 2,
					8,
					8);
			g.setColor(lineColor);
			g
				.drawRoundRect(
					x + 3,
					y + 3 + h / 2,
					width - 6,
					height - 6 - h / 2,
					8,
					8);
			if (width > (2 * cellInset) && text != null && text.length() > 0)
			{
				// strw is the text width plus 4 px padding per side; the cell is clipped to the
				// space between the two 15 px insets.
				int len, strw = fm.stringWidth(text) + 2 * textInset;
				String textPainted;
				g.setColor(cellColor);
				g.fillRoundRect(
						x + cellInset,
						y + 1,
						Math.min(strw, width - (2 * cellInset)),
						h + 2,
						8,
						8);
				g.setColor(cellBorderColor);
				g.drawRoundRect(
						x + cellInset,
						y + 1,
						Math.min(strw, width - (2 * cellInset)),
						h + 2,
						8,
						8);
				g.setColor(textColor);
				textPainted = text;
				len = text.length();
				// The first pass drops three characters to make room for the ellipsis, later
				// passes drop one; "Settings" becomes "Setti...", then "Sett...", until it fits or
				// only "..." remains.
				while (strw > width - (2 * cellInset) && len > 0)
				{
					if (len == text.length())
					{
						len -= 3;
						if (len < 0)
						{
							len = 0;
						}
					}
					else
					{
						len -= 1;
					}
					textPainted = text.substring(0, len) + "...";
					strw = fm.stringWidth(textPainted) + 2 * textInset;
				}
				g.setFont(font);
				g.drawString(
						textPainted,
						x + cellInset + textInset,
						y + 2 + fm.getAscent());
			}
		}
	}

}
