/*
 * Border that draws a white-filled double-line rectangle with a bold title set into its top edge,
 * shortening the title with an ellipsis when the frame is too narrow. The constructor fixes the
 * font, metrics and insets, and paintBorder reuses them. createFramed is the only public way to
 * build one, and it always uses fixed grey, white and black colours.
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

/**
 * Titled Border
 */
public final class FramedTitleBorder implements Border {
	// Instance variables
	private FontMetrics m_fmMetrics;
	private String m_strTitle;
	private Insets m_insInsets;
	private Font m_fFont;
	private Color m_clrOutside, m_clrInside, m_clrFilled, m_clrText;
	/**
	 * Padding on every side. The top inset adds the title font height on top of this.
	 */
	private int m_nWhitespace = 5;
	
	public static FramedTitleBorder createFramed(String title) {
		return new FramedTitleBorder(title, LookAndFeelDefaults.thumbGray, LookAndFeelDefaults.separatorGray, LookAndFeelDefaults.pureWhite, LookAndFeelDefaults.pureBlack);
	}

	private FramedTitleBorder(String title, Color outside, Color inside, Color filled, Color text) {
		m_strTitle = title;
		m_clrOutside = outside;
		m_clrInside = inside;
		m_clrFilled = filled;
		m_clrText = text;

		JLabel label = new JLabel();
		m_fFont = label.getFont().deriveFont(Font.BOLD);
		m_fmMetrics = label.getFontMetrics(m_fFont);

		// A null or empty title reserves 5 pixels instead of the font height, so the top inset
		// becomes 10 rather than font height + 5.
		int metr= (title != null && title.length() > 0 ? m_fmMetrics.getHeight() : 5);
		int inset_top = metr+m_nWhitespace;
		m_insInsets= new Insets(inset_top, m_nWhitespace, m_nWhitespace, m_nWhitespace);
	}

	/* (non-Javadoc)
	 * @see javax.swing.border.Border#getBorderInsets(java.awt.Component)
	 */
	public final Insets getBorderInsets(Component c) {
		return m_insInsets;
	}

	/* (non-Javadoc)
	 * @see javax.swing.border.Border#isBorderOpaque()
	 */
	public final boolean isBorderOpaque() {
		return false;
	}

	/* (non-Javadoc)
	 * @see javax.swing.border.Border#paintBorder(java.awt.Component, java.awt.Graphics, int, int, int, int)
	 */
	public final void paintBorder(Component c, Graphics g, int x, int y, int width, int height) {
		final Graphics2D g2d = (Graphics2D)g;
		g2d.setRenderingHint(RenderingHints.KEY_ANTIALIASING, RenderingHints.VALUE_ANTIALIAS_ON);

		// paintBorder
		final int metr= (m_strTitle != null && m_strTitle.length() > 0 ? m_fmMetrics.getHeight() : 0);
		// Nothing is painted unless the area is taller than the title. The frame starts half a
		// title height down, so its top edge runs through the middle of the text.
		if (height > metr) {
			g2d.setColor(m_clrFilled);
			g2d.fillRect(x+3, y+2+metr/2, width-2-3, height-2-2-metr/2);
			g2d.setColor(m_clrOutside);
			g2d.drawRect(x+2, y+2+metr/2, width-2*2, height-2*2-metr/2);
			g2d.setColor(m_clrInside);
			// The inner rectangle sits two pixels inside the outer one, which gives the double
			// line.
			g2d.drawRect(x+4, y+4+metr/2, width-4*2, height-4*2-metr/2);
			if (width > 12 && m_strTitle != null && m_strTitle.length() > 0) {
				int wiTitle=m_fmMetrics.stringWidth(m_strTitle)+8;
				String sTitle=m_strTitle;
				int at = m_strTitle.length();
				// The first pass drops three characters (never going below zero), and each later
				// pass drops one. It stops when the text plus 8 pixels fits in width - 12 or no
				// characters are left. Example: a 9-character title that is too wide becomes its
				// first 6 characters plus "...", then 5 plus "...", and so on.
				while(wiTitle>(width - 12) && at > 0) {
					if(at == m_strTitle.length()) {
						at -= 3;
						if(at < 0)
							at = 0;
					} else {
						at--;
					}
					sTitle = m_strTitle.substring(0, at) + "...";
					wiTitle=m_fmMetrics.stringWidth(sTitle)+8;
				}
				g2d.setColor(m_clrFilled);
				// Across the title span, the inner frame's top edge is repainted in the fill
				// colour and the outer edge in the inner colour. This breaks the double line
				// behind the text.
				g2d.drawLine(x+8, y+4+metr/2, x+8+wiTitle-4, y+4+metr/2);
				g2d.setColor(m_clrInside);
				g2d.drawLine(x+8, y+2+metr/2, x+8+wiTitle-4, y+2+metr/2);

				g2d.setColor(m_clrText);
				g2d.setFont(m_fFont);

				// The text starts at x + 10, 2px right of where those lines begin.
				g2d.drawString(sTitle, x+10, y+2+m_fmMetrics.getAscent());
			}
		}
	}
}
