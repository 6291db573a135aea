package com.qualaza.pfep.ui.livescore;

import java.awt.Color;
import java.awt.Dimension;
import java.awt.FontMetrics;
import java.awt.Graphics;

import javax.swing.JTextField;

import com.qualaza.lib.ui.laf.LookAndFeelDefaults;

/**
 * A team name field that draws one red marker per card next to the text.
 */
public final class MarkerField extends JTextField {
    public int cardCount; // number of cards
    /**
     * Taken from the field width at the time of setText. If the field is resized later,
     * right-aligned markers keep the old position until the next setText.
     */
    private int textWidth; // x position where the card markers start
    private boolean rightAligned;

    /**
     * Create a new marker field
     *
     * @param table the table
     * @param cols ignored; the field always has ten columns
     * @param rightAligned whether the markers are drawn to the left of right-aligned text
     */
    public MarkerField(GridResultTable table, int cols, boolean rightAligned) {
        super(10);
        this.cardCount = 0;
        this.textWidth = 0;
        this.rightAligned = rightAligned;
        setEditable(false);
        setBackground(LookAndFeelDefaults.whiteColor);
    }

    @Override
    public final void setText(String txt) {
        super.setText(txt);
        FontMetrics fm = this.getFontMetrics(this.getFont());
        if (rightAligned)
            this.textWidth = this.getSize().width - fm.stringWidth(txt) - 5;
        else
            this.textWidth = fm.stringWidth(txt) + 5;
        // Scrolls back to the start so a long name shows its beginning.
        this.setCaretPosition(0);
    }

    /* (non-Javadoc)
     * @see javax.swing.JComponent#paintComponent(java.awt.Graphics)
     */
    @Override
    public final void paintComponent(Graphics g) {
        super.paintComponent(g);
        if (cardCount > 0) {
            Dimension dim = this.getSize();
            g.setColor(new Color(202, 31, 31));
            if (rightAligned) {
                for (int i = 0; i < cardCount; i++)
                    g.fillRect(textWidth - (i + 1) * 10, (dim.height - 11) / 2, 7, 11);
            }
            else {
                for (int i = 0; i < cardCount; i++)
                    g.fillRect(textWidth + 2 + i * 10, (dim.height - 11) / 2, 7, 11);
            }
        }
    }
}
