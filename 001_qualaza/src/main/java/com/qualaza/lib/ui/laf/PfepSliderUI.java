/*
 * Draws sliders with image thumbs and a thin outlined track in place of the basic look, and draws
 * no focus mark. Each slider gets its own UI instance, made non-opaque at construction. The thumb
 * image follows thumbRect along the slider's axis and is centred across it. The track is a 3-pixel
 * rounded outline running through the middle of the component.
 */
package com.qualaza.lib.ui.laf;

import com.qualaza.lib.ui.toolbox.ImageUtilities;

import java.awt.Dimension;
import java.awt.Graphics;
import java.awt.Graphics2D;
import java.awt.Rectangle;
import java.awt.RenderingHints;

import javax.swing.Icon;
import javax.swing.JComponent;
import javax.swing.JSlider;
import javax.swing.plaf.ComponentUI;
import javax.swing.plaf.basic.BasicSliderUI;

public class PfepSliderUI extends BasicSliderUI {

	private static Icon horizontalThumbIcon = ImageUtilities
			.getIcon("lib/images/new/slider_horizontal_thumb.png");
	private static Icon verticalThumbIcon = ImageUtilities
			.getIcon("lib/images/new/slider_vertical_thumb.png");

	private PfepSliderUI(JSlider slider) {
		super(slider);
		slider.setOpaque(false);
	}

	public static ComponentUI createUI(JComponent c) {
		return new PfepSliderUI((JSlider) c);
	}

	@Override
	public void paintThumb(Graphics g) {
		Dimension size = slider.getSize();
		Rectangle knobBounds = thumbRect;

		if (slider.getOrientation() == JSlider.HORIZONTAL) {
			// Translating to the thumb position and back leaves the Graphics origin as it was.
			// With height 30 and a 14-pixel icon, the thumb is drawn at y 8.
			g.translate(knobBounds.x, 0);
			horizontalThumbIcon.paintIcon(slider, g, 0,
					(size.height - horizontalThumbIcon.getIconHeight()) / 2);
			g.translate(-knobBounds.x, 0);
		} else {
			g.translate(0, knobBounds.y);
			verticalThumbIcon.paintIcon(slider, g,
					(size.width - verticalThumbIcon.getIconWidth()) / 2, 0);
			g.translate(0, -knobBounds.y);
		}
	}

	@Override
	public void paintTrack(Graphics g) {
		Graphics2D g2dBar = (Graphics2D) g;
		g2dBar.setRenderingHint(RenderingHints.KEY_ANTIALIASING,
				RenderingHints.VALUE_ANTIALIAS_ON);
		Dimension size = slider.getSize();

		g2dBar.setColor(LookAndFeelManager.titleBorderLine);

		if (slider.getOrientation() == JSlider.HORIZONTAL) {
			// The track spans the full length; with height 30 it starts at y 14 and is 3 pixels
			// tall.
			g2dBar.drawRoundRect(0, size.height / 2 - 1, size.width - 1, 3, 3,
					3);
		} else {
			g2dBar.drawRoundRect(size.width / 2 - 1, 0, 3, size.height - 1, 3, 3);
		}
	}

	@Override
	public void paintFocus(Graphics g) {
	}
}
