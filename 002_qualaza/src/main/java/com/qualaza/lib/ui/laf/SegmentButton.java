/*
 * Button painted as one piece of a joined segment bar. Its position decides which ends get rounded
 * corners, and the text is drawn centred in ivory.
 */
package com.qualaza.lib.ui.laf;

import java.awt.Dimension;
import java.awt.FontMetrics;
import java.awt.Graphics;

import javax.swing.JButton;

/**
 * Segment button
 */
public final class SegmentButton extends JButton 
{
	private SegmentPosition position;
	
	/** Creates a new instance of SegmentButton */
	public SegmentButton(final String vt, final SegmentPosition pv_position) 
	{
        super(vt);
        position = pv_position;
	}

	/* (non-Javadoc)
	 * @see javax.swing.JComponent#paintComponent(java.awt.Graphics)
	 */
	public final void paintComponent(Graphics _g) 
	{
		// Replaces the default button painting entirely. LEFT squares off its right end with a
		// 10-pixel block. Any value not named here, RIGHT included, squares off the left end with
		// an 11-pixel block. MIDDLE is a plain rectangle. The text is centred horizontally, with
		// its top at the button's top.
		Dimension size = getSize();
		FontMetrics fm = getFontMetrics(getFont());
		_g.setColor(LookAndFeelDefaults.slateGray);
		if (position==SegmentPosition.UNIQUE)
		{
			_g.fillRoundRect(0,0,size.width-1, size.height-2, 6, 6);
			_g.drawRoundRect(0,0,size.width-1, size.height-2, 6, 6);

		}
		else if (position==SegmentPosition.LEFT)
		{
			_g.fillRoundRect(0,0,size.width, size.height-2, 6, 6);
			_g.drawRoundRect(0,0,size.width, size.height-2, 6, 6);
			_g.fillRect(size.width-10, 0, 10, size.height-1);
		}
		else if (position==SegmentPosition.MIDDLE)
		{
			_g.fillRect(0, 0, size.width, size.height-1);
		}
		else
		{
			_g.fillRect(0, 0, 11, size.height-1);
			_g.fillRoundRect(0,0,size.width-1, size.height-2, 6, 6);
			_g.drawRoundRect(0,0,size.width-1, size.height-2, 6, 6);
		}
		_g.setColor(LookAndFeelDefaults.ivoryWhite);
		int stringWidth = fm.stringWidth(getText());
		_g.drawString(getText(), (size.width - stringWidth) / 2, fm.getAscent());
	}
}
