/*
 * Shows three centered ivory labels in a single-row grid over a slate-gray rounded rectangle.
 */
package com.qualaza.lib.ui.widgets;

import java.awt.Dimension;
import java.awt.Graphics;
import java.awt.GridLayout;

import javax.swing.JLabel;
import javax.swing.JPanel;

import com.qualaza.lib.ui.laf.LookAndFeelDefaults;

/**
 * A panel for holding a groups of three text labels.
 */
public final class TripleLabelPanel extends JPanel {
    public TripleLabelPanel(String[] labels) {
        this.setLayout(new GridLayout(1, 3, 0, 0));

        // Reads exactly the first three entries. A shorter array throws
        // ArrayIndexOutOfBoundsException, and extra entries are ignored.
        for (int index = 0; index < 3; index++) {
            String text = labels[index];
            JLabel label = new JLabel(text);
            label.setHorizontalAlignment(JLabel.CENTER);
            label.setForeground(LookAndFeelDefaults.ivoryWhite);

            this.add(label);
        }
    }

    @Override
    public final void paintComponent(Graphics g) {
        // super.paintComponent is not called, so no background is cleared. The labels are painted
        // afterwards as children and appear on top of this shape.
        g.setColor(LookAndFeelDefaults.slateGray);

        Dimension size = this.getSize();
        g.fillRoundRect(0, 0, size.width - 1, size.height - 1, 8, 8);
    }
}
