/*
 * A rank row with a label on the left and a value on the right. The value field is transparent,
 * borderless and right-aligned. setValue adds a euro sign after amounts, and setColors paints the
 * panel, label and value together.
 */
package com.qualaza.pfep.ui.livescore;

import com.qualaza.lib.ui.laf.LookAndFeelDefaults;

import java.awt.BorderLayout;
import java.awt.Color;

import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JTextField;
import javax.swing.SwingConstants;
import javax.swing.border.EmptyBorder;

public final class RankRow extends JPanel {
    private JTextField value;
    private JLabel label;

    /**
     * Create a new rank row
     *
     * @param owner the owning panel
     * @param text the label text
     */
    public RankRow(RankEstimationPanel owner, String text) {
        super();
        value = RankEstimationPanel.createValueField();
        // Not opaque, so the row's background shows through the value field instead of its own.
        value.setOpaque(false);
        value.setEditable(false);
        value.setBorder(null);
        value.setHorizontalAlignment(SwingConstants.RIGHT);
        setBackground(LookAndFeelDefaults.mediumGray);
        label = new JLabel(text);
        setLayout(new BorderLayout(5, 5));
        add(label, BorderLayout.WEST);
        add(value, BorderLayout.CENTER);
        setBorder(new EmptyBorder(2, 2, 2, 2));
        // Initial look is a white background with medium grey text, until RankEstimationPanel sets
        // the official or estimate colours.
        this.setColors(LookAndFeelDefaults.whiteColor, LookAndFeelDefaults.mediumGray);
    }

    public final void setLabel(String lbl) {
        label.setText(lbl);
    }

    /**
     * A value ending in a digit or a dot gets the euro sign, so "12.50" shows as "12.50 €" while
     * "-" stays as it is; null or empty clears the field.
     */
    public final void setValue(String text) {
        boolean add = false;
        if (text != null && text.length() > 0) {
        	char[] chars = text.toCharArray();
        	// only the last character decides whether the currency sign is appended
        	for(int i=0; i<chars.length; i++)
        		add = chars[i] <= '9' && chars[i] >= '0' || chars[i] == '.';
            if (add)
                text += " \u20AC";
            value.setText(text);
        }
        else
            value.setText("");
    }
    
    public final void setColors(Color background, Color foreground) {
        setBackground(background);
        value.setBackground(background);
        label.setBackground(background);
        value.setForeground(foreground);
        label.setForeground(foreground);
    }
}
