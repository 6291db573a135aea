/*
 * Border that fills a rectangular panel framed by an outer and an inner line, with an optional
 * bold title on the frame's top edge. The insets are derived from the title height whenever the
 * text is set. paintBorder shortens an over-wide title with an ellipsis and repaints the top frame
 * lines behind it. getPriceBorder only supplies a LookAndFeelManager colour set.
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

public class DoubleLineBorder implements Border
{

	private Font font;
	private FontMetrics fm;
	private Insets insets;
	private String text;
	private Color extLineColor;
	private Color intLineColor;
	private Color contentColor;
	private Color textColor;
	private int margin;

	public static DoubleLineBorder getPriceBorder(String text)
	{
		return new DoubleLineBorder(
				text,
				LookAndFeelManager.titleBorderExtLine3,
				LookAndFeelManager.titleBorderIntLine3,
				LookAndFeelManager.titleBorderContent3,
				LookAndFeelManager.titleBorderText3);
	}

	public DoubleLineBorder(
		String text,
		Color extLineColor,
		Color intLineColor,
		Color contentColor,
		Color textColor)
	{
		this.margin = 5;
		this.text = text;
		this.extLineColor = extLineColor;
		this.intLineColor = intLineColor;
		this.contentColor = contentColor;
		this.textColor = textColor;
		JLabel c = new JLabel();
		font = c.getFont().deriveFont(Font.BOLD);
		fm = c.getFontMetrics(font);
		int h = text != null && text.length() > 0 ? fm.getHeight() : 5;
		insets = new Insets(h + margin, margin, margin, margin);
	}

	/**
	 * Unlike the constructor, an empty text reserves no height here, so the top inset is just the
	 * 5 px margin.
	 */
	public void setText(String text)
	{
		this.text = text;
		int h = text != null && text.length() > 0 ? fm.getHeight() : 0;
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
		final int cellInset = 6;
		Graphics2D g = (Graphics2D) gr;
		g.setRenderingHint(
				RenderingHints.KEY_ANTIALIASING,
				RenderingHints.VALUE_ANTIALIAS_ON);
		int h = text != null && text.length() > 0 ? fm.getHeight() : 0;
		if (height > h)
		{
			g.setColor(contentColor);
			// The outer line sits at offset 2 and the inner line at 4, both shifted down by half
			// the title height so the title lies across them.
			g.fillRect(x + 3, y + 2 + h / 2, width - 5, height - 4 - h / 2);
			g.setColor(extLineColor);
			g.drawRect(x + 2, y + 2 + h / 2, width - 4, height - 4 - h / 2);
			g.setColor(intLineColor);
			g.drawRect(x + 4, y + 4 + h / 2, width - 8, height - 8 - h / 2);
			if (width > (2 * cellInset) && text != null && text.length() > 0)
			{
				int len, strw = fm.stringWidth(text) + 2 * textInset;
				String textPainted;
				textPainted = text;
				len = text.length();
				// Same shortening as the titled border: three characters on the first pass to make
				// room for "...", then one per pass, until the padded width fits between the 6 px
				// insets.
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
				// Behind the title the inner top line is overdrawn in the content colour and the
				// outer one in the inner line colour; a 50 px title gives strw 58, so both run
				// from x + 8 to x + 62 around text drawn from x + 10.
				g.setColor(contentColor);
				g.drawLine(
						x + cellInset - 2 + textInset,
						y + 4 + h / 2,
						x + strw + 4,
						y + 4 + h / 2);
				g.setColor(intLineColor);
				g.drawLine(
						x + cellInset - 2 + textInset,
						y + 2 + h / 2,
						x + strw + 4,
						y + 2 + h / 2);
				g.setColor(textColor);
				g.setFont(font);
				g.drawString(
						textPainted,
						x + cellInset + textInset,
						y + 2 + fm.getAscent());
			}
		}
	}

}
