/*
 * Paints buttons through one shared UI instance as rounded rectangles. The fill depends on a
 * "button.type" client property ("blue", "orange" or anything else) and on whether the model is
 * disabled, pressed or rolled over. paint first lays out icon and text into the static viewRect,
 * iconRect and textRect. It then draws, in order, the background, a drop-down triangle for a
 * PfepComboButton, the icon, the text and the focus. For a PfepComboButton, a square as wide as
 * the button is tall is kept free on the right for the triangle, and getPreferredSize widens the
 * button to fit that square plus the widest list entry.
 */
package com.qualaza.lib.ui.laf;

import java.awt.Color;
import java.awt.Dimension;
import java.awt.Font;
import java.awt.FontMetrics;
import java.awt.GradientPaint;
import java.awt.Graphics;
import java.awt.Graphics2D;
import java.awt.Insets;
import java.awt.Paint;
import java.awt.Polygon;
import java.awt.Rectangle;
import java.awt.RenderingHints;
import java.awt.Toolkit;

import javax.swing.AbstractButton;
import javax.swing.ButtonModel;
import javax.swing.JButton;
import javax.swing.JComponent;
import javax.swing.SwingUtilities;
import javax.swing.plaf.ComponentUI;
import javax.swing.plaf.basic.BasicButtonUI;
import javax.swing.text.View;

public class PfepButtonUI extends BasicButtonUI
{
    /**
     * A single instance serves every button, so the UI holds no per-button state apart from the
     * shared static rectangles.
     */
    private static final PfepButtonUI buttonUI = new PfepButtonUI();

    protected             int         defaultTextIconGap;
    protected             int         defaultTextShiftOffset;

    /**
     * Arc width and height, in pixels, of the rounded corners that paint draws.
     */
    protected static final int round = 5;

    /**
     * Layout rectangles shared by all buttons this class paints; paint resets them at its start,
     * so their contents hold only for the duration of one paint call.
     */
    protected static       Rectangle viewRect = new Rectangle();
    protected static       Rectangle textRect = new Rectangle();
    protected static       Rectangle iconRect = new Rectangle();

    /**
     * Expects a JButton. Making it non-opaque lets the parent show outside the rounded corners,
     * and enabling rollover makes model.isRollover change as the mouse moves over it, so paint can
     * pick the hover colors.
     */
    public static ComponentUI createUI(JComponent c)
    {
        JButton button = (JButton) c;
        button.setOpaque(false);
        button.setRolloverEnabled(true);
        
        return buttonUI;
    }

    @Override
    public void paint(Graphics gr, JComponent c)
    {
	Graphics2D g = (Graphics2D) gr;
        g.setRenderingHint(RenderingHints.KEY_ANTIALIASING, RenderingHints.VALUE_ANTIALIAS_ON);

    	AbstractButton b = (AbstractButton) c;        
        Dimension size = b.getSize();
    	ButtonModel model = b.getModel();
    	FontMetrics fm = this.getFontMetrics(b, g);
        Insets i = c.getInsets();
 
        // The view area is the button bounds minus its insets; for example, a 100x30 button with
        // insets of 3 on each side gives a 94x24 area at (3,3).
        viewRect.x = i.left;
        viewRect.y = i.top;
        viewRect.width = b.getWidth() - (i.right + viewRect.x);
        viewRect.height = b.getHeight() - (i.bottom + viewRect.y);

        // Cleared before layout because layoutCompoundLabel writes into them, and values from the
        // previously painted button must not carry over.
        textRect.x = textRect.y = textRect.width = textRect.height = 0;
        iconRect.x = iconRect.y = iconRect.width = iconRect.height = 0;

        Font f = c.getFont();
        g.setFont(f);

        // Reserves a square the height of the button on the right for the triangle; for example, a
        // 120x24 combo leaves the text area 24 pixels narrower, so the layout shortens text that
        // would otherwise run into the arrow.
        if (c instanceof PfepComboButton)
        {
            viewRect.width -= size.height;
        }
        
        // layout everything get all the icon and text positions
        // calculated in textRect, iconRect and viewRect
        String text = SwingUtilities.layoutCompoundLabel(c,
            fm,
            b.getText(),
            b.getIcon(),
            b.getVerticalAlignment(),
            b.getHorizontalAlignment(),
            b.getVerticalTextPosition(),
            b.getHorizontalTextPosition(),
            viewRect,
            iconRect,
            textRect,
            b.getText() == null ? 0 : b.getIconTextGap()
        );

        // Keeps the inherited text shift offset at zero, so the label is drawn at the same spot
        // whether or not the button is pressed.
        clearTextShiftOffset();

        // Blue buttons get a flat fill when disabled, a gradient plus a border line when pressed,
        // and a gradient with no border line otherwise. Each gradient runs from the light color at
        // the top edge to the dark color at the bottom row.
        if ("blue".equals(c.getClientProperty("button.type")))
        {
            if (!b.isEnabled())
            {
                g.setColor(LookAndFeelManager.buttonBlueDisabledColor);
                g.fillRoundRect(0, 0, size.width - 1, size.height - 1, round, round);
            }
            else
            {
                if (model.isPressed())
                {
                    drawRoundRect(g, new GradientPaint(0, 0, LookAndFeelManager.buttonBlueLightPressedGradientColor,
                                                       0, size.height - 1, LookAndFeelManager.buttonBlueDarkPressedGradientColor), size);
                    g.setColor(LookAndFeelManager.buttonBlueBorderPressedColor);
                    g.drawRoundRect(0, 0, size.width - 1, size.height - 1, round, round);
                }
                else
                {
                    if (model.isRollover())
                    {
                        drawRoundRect(g, new GradientPaint(0, 0, LookAndFeelManager.buttonBlueLightHoverGradientColor,
                                                           0, size.height - 1, LookAndFeelManager.buttonBlueDarkHoverGradientColor), size);
                    }
                    else
                    {
                        drawRoundRect(g, new GradientPaint(0, 0, LookAndFeelManager.buttonBlueLightGradientColor,
                                                           0, size.height - 1, LookAndFeelManager.buttonBlueDarkGradientColor), size);
                    }
                }
            }
        }
        else if ("orange".equals(c.getClientProperty("button.type")))
        {
            // Orange follows the same scheme as blue, with its own colors.
            if (!b.isEnabled())
            {
                g.setColor(LookAndFeelManager.buttonOrangeDisabledColor);
                g.fillRoundRect(0, 0, size.width - 1, size.height - 1, round, round);
            }
            else
            {
                if (model.isPressed())
                {
                    drawRoundRect(g, new GradientPaint(0, 0, LookAndFeelManager.buttonOrangeLightPressedGradientColor,
                                                       0, size.height - 1, LookAndFeelManager.buttonOrangeDarkPressedGradientColor), size);
                    g.setColor(LookAndFeelManager.buttonOrangeBorderPressedColor);
                    g.drawRoundRect(0, 0, size.width - 1, size.height - 1, round, round);
                }
                else
                {
                    if (model.isRollover())
                    {
                        drawRoundRect(g, new GradientPaint(0, 0, LookAndFeelManager.buttonOrangeLightHoverGradientColor,
                                                           0, size.height - 1, LookAndFeelManager.buttonOrangeDarkHoverGradientColor), size);
                    }
                    else
                    {
                        drawRoundRect(g, new GradientPaint(0, 0, LookAndFeelManager.buttonOrangeLightGradientColor,
                                                           0, size.height - 1, LookAndFeelManager.buttonOrangeDarkGradientColor), size);
                    }
                }
            }
        }
        else
        {
            // In the default style every state draws a border line after the fill; disabled combo
            // buttons take the combo colors instead of the button colors.
            if (!b.isEnabled())
            {
                if (c instanceof PfepComboButton)
                {
                    g.setColor(LookAndFeelManager.comboDisabledColor);
                    g.fillRoundRect(0, 0, size.width-1, size.height-1, round, round);
                    g.setColor(LookAndFeelManager.comboDisabledBorderColor);
                    g.drawRoundRect(0, 0, size.width-1, size.height-1, round, round);
                }
                else
                {
                    g.setColor(LookAndFeelManager.buttonDisabledColor);
                    g.fillRoundRect(0, 0, size.width-1, size.height-1, round, round);
                    g.setColor(LookAndFeelManager.buttonDisabledBorderColor);
                    g.drawRoundRect(0, 0, size.width-1, size.height-1, round, round);
                }
            }
            else
            {
                if (model.isPressed())
                {
                    drawRoundRect(g, new GradientPaint(0, 0, LookAndFeelManager.buttonLightPressedGradientColor,
                                                       0, size.height - 1, LookAndFeelManager.buttonDarkPressedGradientColor), size);
                    g.setColor(LookAndFeelManager.buttonBorderPressedColor);
                    g.drawRoundRect(0, 0, size.width - 1, size.height - 1, round, round);
                }
                else
                {
                    if (model.isRollover())
                    {
                        drawRoundRect(g, new GradientPaint(0, 0, LookAndFeelManager.buttonLightHoverGradientColor,
                                                           0, size.height - 1, LookAndFeelManager.buttonDarkHoverGradientColor), size);
                        g.setColor(LookAndFeelManager.buttonBorderHoverColor);
                        g.drawRoundRect(0, 0, size.width - 1, size.height - 1, round, round);
                    }
                    else
                    {
                        drawRoundRect(g, new GradientPaint(0, 0, LookAndFeelManager.buttonLightGradientColor,
                                                           0, size.height - 1, LookAndFeelManager.buttonDarkGradientColor), size);
                        g.setColor(LookAndFeelManager.buttonBorderColor);
                        g.drawRoundRect(0, 0, size.width - 1, size.height - 1, round, round);
                    }
                }
            }
        }

        // Draws a downward triangle whose tip sits h/2+2 pixels left of the right edge, with
        // half-width and half-height o = h/5. For h = 25 and w = 100, o is 5, the top corners are
        // at x 81 and 91 (y 7), and the tip is at x 86, y 17.
        if (c instanceof PfepComboButton)
        {
            PfepComboButton combo = (PfepComboButton) c;

            int h = size.height;
            int w = size.width;
            int o = h / 5;

            Polygon polygon = new Polygon(
                new int[] {(w - (h / 2)) - o - 2, (w - (h / 2)) + o - 2, w - 2 - h / 2},
                new int[] {((h / 2) - o), ((h / 2) - o), h / 2 + o},
                3
            );

            if (b.isEnabled())
            {
                g.setColor(Color.black);
                g.fillPolygon(polygon);
            }
            else
            {
                g.setColor(Color.lightGray);
                g.fillPolygon(polygon);
            }
        }

        // Painted after the background so it lies on top of the fill.
        if (b.getIcon() != null)
        {
            paintIcon(g, c, iconRect);
        }

        // The text color follows the same "button.type" property; it is stored as the button's
        // foreground, which the inherited text painting reads.
        if ((text != null) && !text.equals(""))
        {
            if ("blue".equals(c.getClientProperty("button.type")))
            {
                b.setForeground(LookAndFeelManager.buttonBlueTextColor);
            }
            else if ("orange".equals(c.getClientProperty("button.type")))
            {
                b.setForeground(LookAndFeelManager.buttonOrangeTextColor);
            }
            else
            {
                b.setForeground(LookAndFeelManager.buttonTextColor);
            }

            // Buttons with HTML text carry a rendered View under the "html" client property; that
            // View is painted into textRect in place of the plain laid-out string.
            View v = (View) c.getClientProperty("html");

            if (v != null)
            {
                v.paint(g, textRect);
            }
            else
            {
                paintText(g, b, textRect, text);
            }
        }
        
        // Focus is painted last, over icon and text, and only when the button both wants focus
        // painted and currently owns it.
        if (b.isFocusPainted() && b.hasFocus())
        {
            paintFocus(g, b, viewRect, textRect, iconRect);
        }
    }

    /**
     * Fills the whole button size with the gradient, then puts back the previous paint so the
     * Graphics is left as the caller had it.
     */
    protected static void drawRoundRect(Graphics2D g, GradientPaint gradient, Dimension size)
    {
        Paint paint = g.getPaint();
        g.setPaint(gradient);
        g.fillRoundRect(0, 0, size.width, size.height, 5, 5);
        g.setPaint(paint);
    }

    /**
     * Measures with the font currently set on the Graphics.
     */
    public static FontMetrics getFontMetrics(JComponent c, Graphics graphics) {
        return getFontMetrics(c, graphics, graphics.getFont());
    }
 
    /**
     * Asks the component when one is given and the default Toolkit otherwise, so metrics are
     * returned even for a null component.
     */
    public static FontMetrics getFontMetrics(JComponent c, Graphics graphics, Font font) {
        if (c != null) {
            return c.getFontMetrics(font);
        }
        return Toolkit.getDefaultToolkit().getFontMetrics(font);
    }

    /**
     * Adds 4 pixels to the basic width. For a PfepComboButton the width is at least the widest
     * list entry, plus the arrow square (the button height), plus 2. For example, a basic 60x24
     * becomes 64, and a list 80 wide raises it to max(64, 2 + 80 + 24) = 106.
     */
    @Override
    public Dimension getPreferredSize(JComponent c)
    {
        Dimension result = super.getPreferredSize(c);
        result.width+= 4;

        if (c instanceof PfepComboButton)
        {
            PfepComboButton combo = (PfepComboButton) c;
            result.width = Math.max(result.width, 2 + combo.getMinWidth()+result.height);
        }

        return result;
    }
}
