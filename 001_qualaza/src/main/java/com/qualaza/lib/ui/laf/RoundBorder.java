package com.qualaza.lib.ui.laf;

import java.awt.Color;
import java.awt.Component;
import java.awt.Graphics;
import java.awt.Graphics2D;
import java.awt.Insets;
import java.awt.RenderingHints;

import javax.swing.border.Border;

public class RoundBorder implements Border {
// ============================== FIELDS ======================================

    private Insets insets = new Insets(5, 5, 5, 5);
    private Color extColor;
    private Color inColor;
    private boolean fill;

// ============================== CONSTRUCTORS ================================

    public RoundBorder(Color extColor, Color inColor) {
        // Fills the interior by default.
        this(extColor, inColor, true);
    }

    public RoundBorder(Color extColor, Color inColor, boolean fill) {
        this.extColor = extColor;
        this.inColor = inColor;
        this.fill = fill;
    }

// ============================== METHODS =====================================

    public Insets getBorderInsets(Component c) {
        // The same Insets object is returned on every call. The rounded shape is drawn 3 pixels
        // in, inside this 5-pixel margin.
        return insets;
    }

    public boolean isBorderOpaque() {
        return false;
    }

    public void paintBorder(Component c,
                            Graphics gr,
                            int x,
                            int y,
                            int width,
                            int height) {
        Graphics2D g = (Graphics2D)gr;
        g.setRenderingHint(RenderingHints.KEY_ANTIALIASING,
                           RenderingHints.VALUE_ANTIALIAS_ON);
        g.setColor(extColor);
        // Covers the margin given by the insets in the outer color first, so the corners outside
        // the rounded shape keep that color. If fill is set, the interior is then filled with the
        // inner color. For width 100, the rounded shape spans x+3 to x+97.
        g.fillRect(x, y, width, insets.top);
        g.fillRect(x, y+height-insets.bottom, width, insets.bottom);
        g.fillRect(x, y+insets.top, insets.left, height-insets.top-insets.bottom);
        g.fillRect(x+width-insets.right, y+insets.top, insets.right, height-insets.top-insets.bottom);
        g.setColor(inColor);
        g.drawRoundRect(x+3, y+3, width-6, height-6, 8, 8);
        if(fill) {
            g.fillRoundRect(x+3, y+3, width-6, height-6, 8, 8);
        }
    }
}
