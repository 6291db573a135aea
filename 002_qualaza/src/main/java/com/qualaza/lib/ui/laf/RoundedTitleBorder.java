/*
 * Border that draws a rounded filled frame and places its title on a rounded tab straddling the
 * top edge, shortening the title with an ellipsis to fit. createPrimary and createSecondary fix
 * the colour sets. setTitle can change the title later and recomputes the insets that
 * getBorderInsets returns. The bold font and its metrics are taken once from a fresh label.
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
public final class RoundedTitleBorder implements Border {
	// Instance variables
	private FontMetrics m_fmMetrics;
	private String m_strTitle;
	private Insets m_insInsets;
	private Font m_fFont;
	private Color m_clrOutside, m_clrInside, m_clrFilled, m_clrText, m_clrTitleFill;
	private int m_nWhitespace = 10;
	
	public static RoundedTitleBorder createPrimary(final String title) {
		return new RoundedTitleBorder(title, LookAndFeelDefaults.borderLight, LookAndFeelDefaults.accentGreen, LookAndFeelDefaults.accentGreen, LookAndFeelDefaults.panelGray, LookAndFeelDefaults.highlightWhite);
	}

	public static RoundedTitleBorder createSecondary(final String title) {
		return new RoundedTitleBorder(title, LookAndFeelDefaults.disabledGray, LookAndFeelDefaults.trackGray, LookAndFeelDefaults.disabledGray, LookAndFeelDefaults.paleHighlight, LookAndFeelDefaults.dimGray);
	}
	
	/**
	 * Arguments are stored crosswise: colorFill goes to m_clrTitleFill and colorTitleFill goes to
	 * m_clrFilled. In paintBorder, m_clrFilled fills the frame and m_clrOutside outlines it;
	 * m_clrInside fills the title tab and m_clrTitleFill outlines it.
	 */
	private RoundedTitleBorder(final String title, final Color colorOuter, final Color colorInner, final Color colorFill, final Color colorTitleFill, final Color colorText) {
		m_strTitle = title;
		m_clrOutside = colorOuter;
		m_clrInside = colorInner;
		m_clrTitleFill = colorFill;
		m_clrFilled = colorTitleFill;
		m_clrText = colorText;

		final JLabel lbl = new JLabel();
		m_fFont = lbl.getFont().deriveFont(Font.BOLD);
		m_fmMetrics = lbl.getFontMetrics(m_fFont);

		// The top inset is the font height plus 10 when there is a title, and 15 when there is
		// none.
		final int nInsetTop = (title != null && title.length() > 0 ? m_fmMetrics.getHeight() : 5) + m_nWhitespace;
		m_insInsets= new Insets(nInsetTop, m_nWhitespace, m_nWhitespace, m_nWhitespace);
	}

	/**
	 * Sets the title
	 * @param title New title
	 */
	public final void setTitle(final String title) {
		// The insets are rebuilt so later getBorderInsets calls reflect whether a title is now
		// present.
		m_strTitle = title;
		final int nInsetTop = (title != null && title.length() > 0 ? m_fmMetrics.getHeight() : 5) + m_nWhitespace;
		m_insInsets= new Insets(nInsetTop, m_nWhitespace, m_nWhitespace, m_nWhitespace);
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
	public final void paintBorder(Component c, final Graphics g, int x, int y, int width, int height) {
		final Graphics2D g2d = (Graphics2D)g;
		g2d.setRenderingHint(RenderingHints.KEY_ANTIALIASING, RenderingHints.VALUE_ANTIALIAS_ON);

		// paintBorder
		int metr=(m_strTitle != null && m_strTitle.length() > 0 ? m_fmMetrics.getHeight() : 0);
		// Nothing is painted when the area is not taller than the title. The frame starts half a
		// title height down, so the title tab straddles its top edge.
		if (height > metr) {
			g2d.setColor(m_clrFilled);
			g2d.fillRoundRect(x + 3, y + 3+metr/2, width - 3 * 2, height - 3 * 2 -metr/2, 8, 8);
	        g2d.setColor(m_clrOutside);
			g2d.drawRoundRect(x + 3, y + 3+metr/2, width - 3 * 2, height - 3 * 2-metr/2, 8, 8);			
			// The title tab sits 15 pixels in from each side and is drawn only when width exceeds
			// 30. Its width is the full title's width plus 8, measured before any shortening and
			// capped at width - 30.
			if (width > 30 && m_strTitle != null && m_strTitle.length() > 0) {
				int wiTitle=m_fmMetrics.stringWidth(m_strTitle)+8;
				g2d.setColor(m_clrInside);
				g2d.fillRoundRect(x + 15, y + 1, Math.min(wiTitle, width - 2 * 15), metr+2, 8, 8);
		        g2d.setColor(m_clrTitleFill);
				g2d.drawRoundRect(x + 15, y + 1, Math.min(wiTitle, width - 2 * 15), metr+2, 8, 8);

				g2d.setColor(m_clrText);
				String sTitle=m_strTitle;
				int at = m_strTitle.length();
				// The first pass drops three characters (never going below zero), then one at a
				// time, each time appending "...", until the text plus 8 fits in width - 30.
				// Example: width 130 leaves 100 pixels, so a title 120 pixels wide (128 with
				// padding) gets cut.
				while(wiTitle>(width - 2 * 15) && at > 0) {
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
				g2d.setFont(m_fFont);
				// The text starts 4 pixels inside the tab's left edge, with its top 2 pixels below
				// the top of the border.
				g2d.drawString(sTitle, x + 19, y+ 2 + m_fmMetrics.getAscent());
				
				
			}
		}
	}
}
