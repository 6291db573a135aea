/*
 * Paints a horizontal bar whose length tracks a percentage, in green, amber or red chosen by the
 * level. The rest of the bar is filled white, and the value is drawn in bold with one decimal
 * place.
 */
package com.qualaza.lib.ui.widgets;

import java.awt.Color;
import java.awt.Dimension;
import java.awt.Font;
import java.awt.FontMetrics;
import java.awt.Graphics;

import javax.swing.JComponent;

/**
 * An indicator that represents a percentage
 */
public final class PercentBar extends JComponent {
    /**
     * Level 0 uses this color, level 1 uses WARN_COLOR, and any other level uses BAD_COLOR.
     */
    private static final Color GOOD_COLOR = new Color(112, 167, 69);

    private static final Color WARN_COLOR = new Color(228, 183, 4);

    private static final Color BAD_COLOR = new Color(203, 40, 28);

    private double percent = 0.0;

    private int level = 0;

    public PercentBar(double percent, int level) {
        this.percent = percent;
        this.level = level;
    }

    @Override
    public final void paintComponent(Graphics g) {
        if (this.level == 0) {
            g.setColor(PercentBar.GOOD_COLOR);
        } else if (this.level == 1) {
            g.setColor(PercentBar.WARN_COLOR);
        } else {
            g.setColor(PercentBar.BAD_COLOR);
        }

        Dimension size = this.getSize();
        // The offset of 3 keeps a short bar visible at 0 percent. With a width of 201, 0 gives
        // 3*200/103 = 5, 50 gives 53*200/103 = 102, and 100 gives 200.
        int barSize = (int) (((this.percent + 3.0) * (size.width - 1)) / 103.0);

        g.fillRect(0, 0, barSize, size.height - 1);

        g.setColor(Color.white);
        // The white area starts at barSize + 1, so the column at barSize and the bottom row are
        // left unpainted.
        g.fillRect(barSize + 1, 0, size.width - (barSize + 1), size.height - 1);

        Font normalFont = g.getFont();
        Font boldFont = normalFont.deriveFont(Font.BOLD);
        g.setFont(boldFont);

        FontMetrics fontMetrics = g.getFontMetrics(boldFont);

        String drawString = String.format("%1.1f %%", this.percent);

        // This offset centers the text line vertically, and adding the ascent turns it into a
        // baseline.
        int baseline = (size.height - fontMetrics.getHeight()) / 2;

        // Above 50 percent the text is drawn in white at the left, inside the colored bar.
        // Otherwise it is drawn in black just right of the bar's end.
        if (this.percent > 50.0) {
            g.setColor(Color.white);
            g.drawString(drawString, 2, baseline + fontMetrics.getAscent());
        } else {
            g.setColor(Color.black);
            g.drawString(drawString, barSize + 2, baseline + fontMetrics.getAscent());
        }
    }
}
