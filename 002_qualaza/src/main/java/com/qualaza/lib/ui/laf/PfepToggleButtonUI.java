/*
 * Toggle-button delegate that draws its own rounded gradient face, then the icon, text and focus
 * using base-class helpers. One instance is shared by every button. createUI also makes each
 * button non-opaque and turns on rollover, and paint uses the rollover state to choose the framed
 * look for selected or hovered buttons. Icon and text positions come from
 * SwingUtilities.layoutCompoundLabel inside the insets.
 */
package com.qualaza.lib.ui.laf;

import java.awt.Dimension;
import java.awt.FontMetrics;
import java.awt.GradientPaint;
import java.awt.Graphics;
import java.awt.Graphics2D;
import java.awt.Insets;
import java.awt.Paint;
import java.awt.Rectangle;
import java.awt.RenderingHints;

import javax.swing.AbstractButton;
import javax.swing.ButtonModel;
import javax.swing.JComponent;
import javax.swing.SwingUtilities;
import javax.swing.plaf.ComponentUI;
import javax.swing.plaf.basic.BasicToggleButtonUI;
import javax.swing.text.View;

/**
 * Toggle button UI
 */
public class PfepToggleButtonUI
	extends BasicToggleButtonUI
{
	/**
	 * Created on the first createUI call and returned for every later button. It holds no
	 * per-button state.
	 */
	private static PfepToggleButtonUI instance = null;

	/**
	 * Create UI
	 * @param c JComponent
	 * @return Returns ComponentUI
	 */
	public static ComponentUI createUI(JComponent c)
	{
		AbstractButton abt = (AbstractButton) c;
		abt.setOpaque(false);
		abt.setRolloverEnabled(true);
		if (instance == null)
		{
			instance = new PfepToggleButtonUI();
		}
		return instance;
	}

	/** Creates a new instance of PfepToggleButtonUI */
	private PfepToggleButtonUI()
	{
	}

	/**
	 * Paints the toggle button
	 * @param g Graphics
	 * @param c JComponent
	 */
	public void paint(Graphics g, JComponent c)
	{
		final Graphics2D g2d = (Graphics2D)g;
	    g2d.setRenderingHint(RenderingHints.KEY_ANTIALIASING, RenderingHints.VALUE_ANTIALIAS_ON);

		AbstractButton abt = (AbstractButton) c;
		ButtonModel model = abt.getModel();
		Dimension compSize = abt.getSize();
		FontMetrics fm = g.getFontMetrics();
		Insets i = c.getInsets();
		Rectangle viewRect = new Rectangle(compSize);
		viewRect.x += i.left;
		viewRect.y += i.top;
		// viewRect.x already holds the left inset, so this leaves the width minus the left and
		// right insets. The height is reduced the same way.
		viewRect.width -= (i.right + viewRect.x);
		viewRect.height -= (i.bottom + viewRect.y);
		Rectangle iconRect = new Rectangle();
		Rectangle textRect = new Rectangle();
	    g2d.setFont(c.getFont());
	    // Fills iconRect and textRect, and returns the text to draw, which may be shortened to
	    // fit.
	    String text = SwingUtilities.layoutCompoundLabel(
	        c, fm, abt.getText(), abt.getIcon(),
	        abt.getVerticalAlignment(), abt.getHorizontalAlignment(),
	        abt.getVerticalTextPosition(), abt.getHorizontalTextPosition(),
	        viewRect, iconRect, textRect,
	        abt.getIconTextGap());

	    g2d.setColor(abt.getBackground());

	    Dimension size = abt.getSize();
	    GradientPaint gradient;
	    // A pressed button gets a blue gradient and any other button a white-to-grey one, each
	    // running from top to bottom.
	    if (model.isPressed())
	    	gradient = new GradientPaint(0f, 0f, LookAndFeelDefaults.lightBlue, 0, size.height-1, LookAndFeelDefaults.mediumBlue);
	    else
	    	gradient = new GradientPaint(0f, 0f, LookAndFeelDefaults.cardWhite, 0, size.height-1, LookAndFeelDefaults.hoverGray);
	    // Selected or hovered: a graphite rounded plate is filled, with the gradient inset 2
	    // pixels inside it so a graphite frame remains. The corner pixels are then drawn in
	    // graphite, which is the paint getPaint returned.
	    if (abt.isSelected() || model.isRollover())
	    {
        	g2d.setColor(LookAndFeelDefaults.graphite);
        	g2d.drawRoundRect(0, 0, size.width - 1, size.height - 1, 8, 8);
        	g2d.fillRoundRect(0, 0, size.width - 1, size.height - 1, 8, 8);
        	Paint oldPaint = g2d.getPaint();
        	g2d.setPaint(gradient);
        	g2d.fillRect(2, 2, size.width - 2 * 2, size.height - 2 * 2);
            g2d.setPaint(oldPaint);
	    	g2d.drawLine(2, 2, 2, 2);
	    	g2d.drawLine(size.width - 2 - 1, 2, size.width - 2 - 1, 2);
	    	g2d.drawLine(1, size.height - 2 - 1, 2, size.height - 2 - 1);
	    	g2d.drawLine(size.width - 2 - 1, size.height - 2 - 1, size.width - 2 - 1, size.height - 2 - 1);
	    }
	    else
	    {
	    	// Normal state: the gradient is inset one pixel inside a bevel-grey rounded outline.
	    	Paint oldPaint = g2d.getPaint();
	    	g2d.setPaint(gradient);
	    	g2d.fillRect(1, 1, size.width - 2, size.height - 2);
	        g2d.setPaint(oldPaint);
	    	g2d.setColor(LookAndFeelDefaults.bevelGray);
	    	g2d.drawRoundRect(0, 0, size.width - 1, size.height - 1, 8, 8);
	    }
	    if (abt.getIcon() != null)
	    {
			paintIcon(g, abt, iconRect);
	    }
		if (text != null && !text.equals(""))
		{
			// Swing stores a rendered View under the "html" client property for HTML text. When
			// one is present it is painted instead of plain text.
			View v = (View) c.getClientProperty("html");
			if (v != null)
			{
				v.paint(g2d, textRect);
			}
			else
			{
				paintText(g2d, abt, textRect, text);
			}
		}
		// Focus is painted last so it sits on top of the face and the text.
		if (abt.isFocusPainted() && abt.hasFocus())
		{
			paintFocus(g2d, abt, viewRect, textRect, iconRect);
		}
	}
}
