package com.qualaza.lib.ui.laf;

import java.awt.Dimension;
import java.awt.Graphics;
import java.awt.Graphics2D;
import java.awt.GridLayout;
import java.awt.RenderingHints;

import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.SwingConstants;
import javax.swing.border.EmptyBorder;

/**
 * Label with a rounded background for headers
 */
@SuppressWarnings("serial")
public class HeaderLabel extends JPanel
{
	
	/**
	 * Creates a new header label containing the specified value
	 * 
	 * @param value The label text
	 */
	public HeaderLabel(String value)
	{
		this.setLayout(new GridLayout(1, 1));
		// Not opaque, so the parent paints the corners outside the rounded background.
		this.setOpaque(false);
		// The label is centred within the area left by the padding, with more padding on the left
		// than the right.
		this.setBorder(new EmptyBorder(2, 10, 3, 5));
		JLabel label = new JLabel(value);
		this.add(label);
		label.setForeground(LookAndFeelManager.tableHeaderForeground);
		label.setHorizontalAlignment(SwingConstants.CENTER);
		// Not opaque, so the rounded background painted by this panel shows through.
		label.setOpaque(false);
	}
	
	/**
	 * Paints only the rounded fill; pixels outside the 8 px corner arcs are left untouched.
	 */
	@Override
	public void paintComponent(Graphics gr)
	{
		Graphics2D g = (Graphics2D) gr;
		g.setRenderingHint(RenderingHints.KEY_ANTIALIASING, RenderingHints.VALUE_ANTIALIAS_ON);
		g.setColor(LookAndFeelManager.tableHeaderBackground);
		Dimension dim = this.getSize();
		g.fillRoundRect(0, 0, dim.width - 1, dim.height - 1, 8, 8);
	} 

}
