/*
 * Draws a horizontal bar filled in proportion to a percentage from 0 to 100, with the value
 * printed as text. The fill colour is picked only from the position given to the constructor, and
 * the rest of the bar is white.
 */
package com.qualaza.lib.ui.toolbox;

import java.awt.Color;
import java.awt.Dimension;
import java.awt.Font;
import java.awt.FontMetrics;
import java.awt.Graphics;

import javax.swing.JComponent;

/**
 * Affiche la progression sous forme d'un composant Swing
 * Ce composant possède la couleur suivante selon la position
 * Position = 0 : couleur haute
 * Position = 1 : couleur moyen
 * Autre position : couleur basse
 */
public class BitmapProgress extends JComponent {
    private static final int THRESHOLD_HIGHT = 50;
    private static final int THRESHOLD_LOW = 30;
    private static final Color colorHight = new Color(112, 167, 69);
    private static final Color colorMedium = new Color(228, 183, 4);
    private static final Color colorLow = new Color(203, 40, 28);
    private double percentage = 0;
    private int mPosition = 0;

    public BitmapProgress(double percentage, int position) {
	this.percentage = percentage;
	mPosition = position;
    }

    public void paintComponent(Graphics g) {
	if (mPosition == 0) {
	    g.setColor(colorHight);
	} else if (mPosition == 1) {
	    g.setColor(colorMedium);
	} else {
	    g.setColor(colorLow);
	}
	Dimension dim = getSize();
	// For example, a component 201 pixels wide at 25% gives (25 * 200 / 100) = 50 pixels of fill.
	int width = (int) (percentage * (dim.width - 1) / 100.0);
	g.fillRect(0, 0, width, dim.height - 1);
	g.setColor(Color.white);
	g.fillRect(width + 1, 0, dim.width - (width + 1), dim.height - 1);
	Font font = g.getFont();
	Font usedFont = font.deriveFont(Font.BOLD);
	g.setFont(usedFont);
	FontMetrics fm = g.getFontMetrics(usedFont);
	String value = String.format("%1.1f %%", percentage);
	// The top of the text box is centred vertically, and adding the ascent turns it into the
	// baseline that drawString expects.
	int y = (dim.height - fm.getHeight()) / 2;
	// Above 50% the text fits inside the coloured fill and is drawn in white at its left.
	// Otherwise it is drawn in black on the white area, just after the end of the fill.
	if (percentage > 50.0) {
	    g.setColor(Color.white);
	    g.drawString(value, 2, y + fm.getAscent());
	} else {
	    g.setColor(Color.black);
	    g.drawString(value, width + 2, y + fm.getAscent());
	}
    }
}
