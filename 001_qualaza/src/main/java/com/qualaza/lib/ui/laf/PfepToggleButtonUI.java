/*
 * Paints Swing toggle buttons with a vertical gradient and a rounded outline (8-pixel arcs) in
 * place of the basic look, with colors taken from LookAndFeelManager. createUI makes each button
 * non-opaque with rollover enabled and returns one lazily created instance shared by every button,
 * so paint keeps nothing between calls and reads size, model, text and icon from the component it
 * is given. paint lays out icon and text with SwingUtilities.layoutCompoundLabel and draws the
 * background for the pressed, selected and rollover states. It then hands icon, text and focus
 * painting to the inherited BasicToggleButtonUI methods.
 */
package com.qualaza.lib.ui.laf;

import java.awt.Dimension;
import java.awt.Font;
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
import javax.swing.plaf.basic.BasicHTML;
import javax.swing.plaf.basic.BasicToggleButtonUI;
import javax.swing.text.View;

/**
 * The UI for toggle buttons.
 * 
 */
public class PfepToggleButtonUI extends BasicToggleButtonUI {
// ============================== FIELDS ======================================
    private static PfepToggleButtonUI buttonUI = null;

// ============================== CONSTRUCTORS ================================
    private PfepToggleButtonUI() {
    }
// ============================== METHODS =====================================

    public static ComponentUI createUI(JComponent c) {
        // The cast assumes the component is an AbstractButton. Making it non-opaque stops Swing
        // from filling a rectangular background behind the rounded outline, and rollover must be
        // enabled for model.isRollover() in paint to ever become true.
        AbstractButton button = (AbstractButton)c;
        button.setOpaque(false);
        button.setRolloverEnabled(true);
        // One instance serves every button, which works because paint takes all its state from the
        // component argument.
        if(buttonUI == null) {
            buttonUI = new PfepToggleButtonUI();
        }
        return buttonUI;
    }

    public void paint(Graphics graphics, JComponent component) {
        Graphics2D g2d = (Graphics2D)graphics;
        g2d.setRenderingHint(RenderingHints.KEY_ANTIALIASING,
                             RenderingHints.VALUE_ANTIALIAS_ON);
        AbstractButton abstractButton = (AbstractButton) component;
        ButtonModel model = abstractButton.getModel();
        Dimension dimension = abstractButton.getSize();
        FontMetrics fontMetrics = graphics.getFontMetrics();
        Insets insets = component.getInsets();
        // Starts from the full button bounds and shrinks them by the insets. Since x already holds
        // the left inset, subtracting right + x removes both sides: width 100 with left and right
        // insets of 5 gives x 5 and width 90.
        Rectangle contentRect = new Rectangle(dimension);
        contentRect.x += insets.left;
        contentRect.y += insets.top;
        contentRect.width -= insets.right + contentRect.x;
        contentRect.height -= insets.bottom + contentRect.y;
        Rectangle iconRect = new Rectangle();
        Rectangle textRect = new Rectangle();
        Font font = component.getFont();
        g2d.setFont(font);
        // Fills iconRect and textRect with positions inside contentRect and returns the text,
        // shortened with an ellipsis if it does not fit. These rectangles drive the icon, text and
        // focus painting below.
        String text = SwingUtilities.layoutCompoundLabel(component,
                                                         fontMetrics,
                                                         abstractButton.getText(),
                                                         abstractButton.getIcon(),
                                                         abstractButton.getVerticalAlignment(),
                                                         abstractButton.getHorizontalAlignment(),
                                                         abstractButton.getVerticalTextPosition(),
                                                         abstractButton.getHorizontalTextPosition(),
                                                         contentRect, iconRect,
                                                         textRect,
                                                         abstractButton.getIconTextGap());
        g2d.setColor(abstractButton.getBackground());
        Dimension size = abstractButton.getSize();
        GradientPaint gradient = null;
        // Pressed buttons get the pressed color pair; either gradient runs vertically from the top
        // row to the last row (size.height-1).
        if(model.isPressed()) {
            gradient = new GradientPaint(0, 0, LookAndFeelManager.buttonLightPressedGradientColor, 0, size.height-1,
                                         LookAndFeelManager.buttonDarkPressedGradientColor);
        }
        else {
            gradient = new GradientPaint(0, 0, LookAndFeelManager.buttonLightGradientColor, 0, size.height-1,
                                         LookAndFeelManager.buttonDarkGradientColor);
        }
        // Plain state: the gradient fills inside a 1-pixel margin, then an outline in the border
        // color is drawn on the outer edge.
        if(!(abstractButton.isSelected() || model.isRollover())) {
            Paint paint = g2d.getPaint();
            g2d.setPaint(gradient);
            g2d.fillRect(1, 1, size.width-2, size.height-2);
            g2d.setPaint(paint);
            g2d.setColor(LookAndFeelManager.buttonBorderColor);
            g2d.drawRoundRect(0, 0, size.width-1, size.height-1, 8, 8);
        }
        else {
            // Selected or rollover state: the whole rounded shape is filled in the selected color,
            // so the gradient drawn 2 pixels in leaves a 2-pixel frame of that color.
            g2d.setColor(LookAndFeelManager.buttonSelectedColor);
            g2d.drawRoundRect(0, 0, size.width-1, size.height-1, 8, 8);
            g2d.fillRoundRect(0, 0, size.width-1, size.height-1, 8, 8);

            Paint paint = g2d.getPaint();
            g2d.setPaint(gradient);
            g2d.fillRect(2, 2, size.width-4, size.height-4);
            // Restoring the paint brings back the selected color, so the single-pixel lines below
            // draw near the corners in that color, covering the square corners of the gradient.
            g2d.setPaint(paint);
            int inset = 2;
            g2d.drawLine(inset, inset, inset, inset);
            g2d.drawLine(size.width-inset-1, inset, size.width-inset-1, inset);
            g2d.drawLine(1, size.height-inset-1, inset, size.height-inset-1);
            g2d.drawLine(size.width-inset-1, size.height-inset-1, size.width-inset-1, size.height-inset-1);
        }
        // Icon, text and focus are drawn over the background through inherited BasicToggleButtonUI
        // helpers.
        if(abstractButton.getIcon() != null) {
            paintIcon(graphics, abstractButton, iconRect);
        }
        if((text != null) && !text.equals("")) {
            // HTML text is rendered by the View that BasicHTML keeps as a client property; plain
            // text goes through paintText into the laid-out textRect.
            View view = (View) component.getClientProperty(
                BasicHTML.propertyKey);
            if(view != null) {
                view.paint(g2d, textRect);
            }
            else {
                paintText(g2d, abstractButton, textRect, text);
            }
        }
        if(abstractButton.isFocusPainted() && abstractButton.hasFocus()) {
            paintFocus(g2d, abstractButton, contentRect, textRect, iconRect);
        }
    }
}
