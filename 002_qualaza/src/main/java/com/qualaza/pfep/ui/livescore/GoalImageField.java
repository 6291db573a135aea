package com.qualaza.pfep.ui.livescore;

import java.awt.Dimension;
import java.awt.Graphics;
import java.awt.Image;

import javax.swing.JTextField;

import com.qualaza.lib.ui.laf.LookAndFeelDefaults;

/**
 * A read-only field that draws its image over its text at the top-left corner.
 */
public final class GoalImageField extends JTextField {
    private Image image;

    /**
     * Create a new goal image field
     *
     * @param table the table (unused)
     * @param cols ignored; the field always has two columns
     */
    public GoalImageField(GridResultTable table, int cols) {
        super(2);
        setEditable(false);
        setBackground(LookAndFeelDefaults.whiteColor);
    }

    /* (non-Javadoc)
     * @see javax.swing.JComponent#paintComponent(java.awt.Graphics)
     */
    @Override
    public final void paintComponent(Graphics g) {
        super.paintComponent(g);
        if (image != null)
            g.drawImage(image, 0, 0, this);
    }

    /* (non-Javadoc)
     * @see javax.swing.JComponent#getPreferredSize()
     */
    @Override
    public final Dimension getPreferredSize() {
        // Fixed at 58x22 whatever the column count.
        return new Dimension(58, 22);
    }

    /**
     * Set the goal image
     *
     * @param image the image
     */
    public final void setImage(Image image) {
        // Repaints only when the image reference changes, including to or from null. tick() passes
        // the same frame again for many rows, and that triggers no repaint.
        boolean refresh = this.image == null && image != null || (this.image != null && image == null);
        if (this.image != image)
            refresh = true;
        this.image = image;
        if (refresh)
            repaint();
    }
}
