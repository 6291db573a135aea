package com.qualaza.lib.ui.toolbox;

import java.awt.Color;

import javax.swing.JLabel;

/**
 * Cette classe permet de creer un label et de definir sa couleur de fond.
 */

public class ColoredLabel extends JLabel {

    /**
     * Sets the text and the background color used when the label paints its background.
     */
    public ColoredLabel(String text, Color bgColor) {
        super(text);
        setBackground(bgColor);
    }

}
