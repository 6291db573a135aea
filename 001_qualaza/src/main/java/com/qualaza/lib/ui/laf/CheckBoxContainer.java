package com.qualaza.lib.ui.laf;

import java.awt.Dimension;
import java.awt.GradientPaint;
import java.awt.Graphics;
import java.awt.Graphics2D;
import java.awt.GridLayout;
import java.awt.Paint;
import java.awt.RenderingHints;

import javax.swing.JCheckBox;
import javax.swing.JPanel;

/**
 * Container with standard rounded borders for a checkbox. It is used to give
 * the checkbox a painted background. 
 */
@SuppressWarnings("serial")
public class CheckBoxContainer extends JPanel
{

	/**
	 * Creates a new checkbox container for the specified checkbox
	 * 
	 * @param checkBox The checkbox
	 */
	public CheckBoxContainer(JCheckBox checkBox)
	{
		// A single-cell grid makes the checkbox fill the whole container.
		this.setLayout(new GridLayout(1, 1));
		this.add(checkBox);
	}

	/**
	 * Paints the container background
	 * 
	 * @param gr The graphics context
	 */
	@Override
	public void paintComponent(Graphics gr)
	{
		Dimension size = this.getSize();
		Graphics2D g = (Graphics2D) gr;
		g.setRenderingHint(
				RenderingHints.KEY_ANTIALIASING,
				RenderingHints.VALUE_ANTIALIAS_ON);
		// Vertical gradient, light at the top row and dark at the bottom row (height - 1).
		GradientPaint gradient = new GradientPaint(
				0,
				0,
				LookAndFeelManager.buttonLightGradientColor,
				0,
				size.height - 1,
				LookAndFeelManager.buttonDarkGradientColor);
		Paint paint = g.getPaint();
		g.setPaint(gradient);
		// The fill is kept 1 px inside the outline drawn at the component edges.
		g.fillRect(1, 1, size.width - 2, size.height - 2);
		// Restores the caller's paint before the outline colour is set.
		g.setPaint(paint);
		g.setColor(LookAndFeelManager.titleBorderLine);
		g.drawRoundRect(0, 0, size.width - 1, size.height - 1, 3, 3);
	}

}
