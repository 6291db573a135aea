/*
 * Panel that shows one centred ivory label on a slate rounded rectangle it paints itself, with
 * padding supplied by an empty border.
 */
package com.qualaza.lib.ui.laf;

import java.awt.Dimension;
import java.awt.Graphics;
import java.awt.Graphics2D;
import java.awt.GridLayout;
import java.awt.RenderingHints;

import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.SwingUtilities;
import javax.swing.border.EmptyBorder;

/**
 * Header panel
 */
public final class HeaderPanel extends JPanel 
{
	/** Creates a new instance of HeaderPanel */
	public HeaderPanel(final String vt) 
	{
		super();
		// A one-cell grid makes the label fill the whole area inside the border.
		this.setLayout(new GridLayout(1, 1));
		this.setOpaque(false);
		this.setBorder(new EmptyBorder(2, 10, 3, 5));
		final JLabel lbl = new JLabel(vt);
		this.add(lbl);
		lbl.setForeground(LookAndFeelDefaults.ivoryWhite);
		lbl.setHorizontalAlignment(SwingUtilities.CENTER);
		lbl.setOpaque(false);
	}
	
	/* (non-Javadoc)
	 * @see javax.swing.JComponent#paintComponent(java.awt.Graphics)
	 */
	public final void paintComponent(Graphics g) 
	{
		// Does not call super, so the rounded slate shape is the only background drawn. The label
		// is painted over it afterwards as a child.
		Graphics2D g2 = (Graphics2D)g;
	    g2.setRenderingHint(RenderingHints.KEY_ANTIALIASING, RenderingHints.VALUE_ANTIALIAS_ON);
		g2.setColor(LookAndFeelDefaults.slateGray);
		Dimension size = getSize();
		g2.fillRoundRect(0, 0, size.width - 1, size.height - 1, 8, 8);
	}
}
