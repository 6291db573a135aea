/*
 * A border that covers its area with the fill color and draws a rounded rectangle with 8-pixel
 * corner arcs, inset by 3 pixels, in the stroke color. The component's content sits inside a fixed
 * 5-pixel inset on every side.
 */
package com.qualaza.lib.ui.laf;

import java.awt.Color;
import java.awt.Component;
import java.awt.Graphics;
import java.awt.Graphics2D;
import java.awt.Insets;
import java.awt.RenderingHints;

import javax.swing.border.Border;

public final class RoundedBorder implements Border {
    /**
     * The same object is returned by every call to getBorderInsets, so a caller that modifies it
     * changes this border's layout.
     */
    private Insets insets = new Insets(5, 5, 5, 5);
    private Color fillColor = null;
    private Color strokeColor = null;
    private boolean filled = false;

    public RoundedBorder(Color fillColor, Color strokeColor) {
        this(fillColor, strokeColor, true);
    }

    private RoundedBorder(Color fillColor, Color strokeColor, boolean filled) {
        this.fillColor = fillColor;
        this.strokeColor = strokeColor;
        this.filled = true;
    }

    @Override
    public final Insets getBorderInsets(Component c) {
        return this.insets;
    }

    @Override
    public final boolean isBorderOpaque() {
        return false;
    }

    @Override
    public final void paintBorder(Component c, Graphics g, int x, int y, int width, int height) {
        Graphics2D g2 = (Graphics2D) g;
        g2.setRenderingHint(RenderingHints.KEY_ANTIALIASING, RenderingHints.VALUE_ANTIALIAS_ON);

        g2.setColor(this.fillColor);
        g2.fillRect(x, y, width, height);
        g2.setColor(this.strokeColor);
        g2.drawRoundRect(x + 3, y + 3, width - 6, height - 6, 8, 8);
        // The outline is drawn first, then the same shape is filled in the stroke color, giving a
        // solid rounded shape over the fill-color background.
        if (this.filled) {
            g2.fillRoundRect(x + 3, y + 3, width - 6, height - 6, 8, 8);
        }
    }
}
