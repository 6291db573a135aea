/*
 * Paints buttons as rounded gradient faces in three colour schemes chosen by the button.type
 * client property: blue, orange, or a default scheme. Each scheme varies with the enabled, pressed
 * and rollover states. All buttons share one UI instance and static layout rectangles. paint lays
 * out icon and text inside the insets, then draws the face, a drop-down arrow for ListPopupButton,
 * the icon, the text and the focus. It also sets the button's text colour to match the scheme.
 * Preferred size adds padding and, for ListPopupButton, room for the arrow.
 */
package com.qualaza.lib.ui.laf;

import java.awt.Color;
import java.awt.Dimension;
import java.awt.Font;
import java.awt.FontMetrics;
import java.awt.GradientPaint;
import java.awt.Graphics;
import java.awt.Graphics2D;
import java.awt.Insets;
import java.awt.Paint;
import java.awt.Polygon;
import java.awt.Rectangle;
import java.awt.RenderingHints;
import java.awt.Toolkit;

import javax.swing.AbstractButton;
import javax.swing.ButtonModel;
import javax.swing.JButton;
import javax.swing.JComponent;
import javax.swing.SwingUtilities;
import javax.swing.plaf.ComponentUI;
import javax.swing.plaf.basic.BasicButtonUI;
import javax.swing.text.View;

public class PfepButtonUI extends BasicButtonUI {

	/**
	 * One instance serves every button, so the static rectangles below are overwritten on each
	 * paint.
	 */
	private static final PfepButtonUI sharedInstance = new PfepButtonUI();

	private static Rectangle viewRect = new Rectangle();
	private static Rectangle textRect = new Rectangle();
	private static Rectangle iconRect = new Rectangle();

	/**
	 * Rollover is switched on here because paint chooses its hover gradient from
	 * model.isRollover().
	 */
	public static ComponentUI createUI(JComponent c) {
		JButton b = (JButton) c;
		b.setOpaque(false);
		b.setRolloverEnabled(true);
		return sharedInstance;
	}

	@Override
	public void paint(Graphics g, JComponent c) {
		// note use of Graphics2D instead of Graphics
		Graphics2D g2dBar = (Graphics2D) g;
		g2dBar.setRenderingHint(RenderingHints.KEY_ANTIALIASING,
				RenderingHints.VALUE_ANTIALIAS_ON);
		AbstractButton b = (AbstractButton) c;
		Dimension size = b.getSize();
		ButtonModel model = b.getModel();

		Graphics graphics = g2dBar;
		AbstractButton button = b;
		JComponent c1 = c;

		Font font = graphics.getFont();
		FontMetrics fm = button != null ? button.getFontMetrics(font) : Toolkit
				.getDefaultToolkit().getFontMetrics(font);

		Insets i = c1.getInsets();

		// The view area is the button minus its insets, e.g. a 120 by 24 button with 2-pixel
		// insets gives x 2, y 2, width 116, height 20.
		viewRect.x = i.left;
		viewRect.y = i.top;
		viewRect.width = button.getWidth() - (i.right + viewRect.x);
		viewRect.height = button.getHeight() - (i.bottom + viewRect.y);

		textRect.x = textRect.y = textRect.width = textRect.height = 0;
		iconRect.x = iconRect.y = iconRect.width = iconRect.height = 0;

		g2dBar.setFont(c.getFont());

		// leave room for the drop-down arrow
		if (c instanceof ListPopupButton) {
			// For ListPopupButton, a square as wide as the button is tall is cut from the right
			// for the arrow. A 120 by 24 button without insets keeps a 96-pixel view.
			viewRect.width = viewRect.width - size.height;
		}

		// The icon-text gap is dropped when there is no text, so an icon-only button places its
		// icon without the extra gap.
		String text = SwingUtilities.layoutCompoundLabel(c1, fm, button
				.getText(), button.getIcon(), button.getVerticalAlignment(),
				button.getHorizontalAlignment(), button
						.getVerticalTextPosition(), button
						.getHorizontalTextPosition(), viewRect, iconRect,
				textRect, button.getText() == null ? 0 : button.getIconTextGap());

		// Zeroes the inherited text shift so that pressed buttons keep their text in place.
		clearTextShiftOffset();

		// Button's modes
		if ("blue".equals(c.getClientProperty("button.type"))) {
			// The blue and orange schemes draw a border only when pressed; a disabled face is a
			// flat fill without a gradient.
			if (!b.isEnabled()) {
				g2dBar.setColor(LookAndFeelDefaults.grayLight);
				g2dBar.fillRoundRect(0, 0, size.width - 1, size.height - 1, 5,
						5);
			} else {
				// State precedence is pressed, then rollover, then normal, and each gradient runs
				// from top to bottom over the button height.
				if (model.isPressed()) {
					GradientPaint gp = new GradientPaint(0, 0, LookAndFeelDefaults.steelBlue, 0,
							size.height - 1, LookAndFeelDefaults.navyBlue);
					fillRoundedBackground(g2dBar, gp, size);
					g2dBar.setColor(LookAndFeelDefaults.nearBlack);
					g2dBar.drawRoundRect(0, 0, size.width - 1, size.height - 1,
							5, 5);
				} else if (model.isRollover()) {
					GradientPaint gp = new GradientPaint(0, 0, LookAndFeelDefaults.steelBlueAlt, 0,
							size.height - 1, LookAndFeelDefaults.navyBlueAlt);
					fillRoundedBackground(g2dBar, gp, size);
				} else {
					GradientPaint gp = new GradientPaint(0, 0, LookAndFeelDefaults.blueAccent, 0,
							size.height - 1, LookAndFeelDefaults.darkBlue);
					fillRoundedBackground(g2dBar, gp, size);
				}
			}
		} else if ("orange".equals(c.getClientProperty("button.type"))) {
			if (!b.isEnabled()) {
				g2dBar.setColor(LookAndFeelDefaults.grayLightAlt);
				g2dBar.fillRoundRect(0, 0, size.width - 1, size.height - 1, 5,
						5);
			} else {
				if (model.isPressed()) {
					GradientPaint gp = new GradientPaint(0, 0, LookAndFeelDefaults.rustOrange, 0,
							size.height - 1, LookAndFeelDefaults.deepOrange);
					fillRoundedBackground(g2dBar, gp, size);
					g2dBar.setColor(LookAndFeelDefaults.nearBlackAlt);
					g2dBar.drawRoundRect(0, 0, size.width - 1, size.height - 1,
							5, 5);
				} else if (model.isRollover()) {
					GradientPaint gp = new GradientPaint(0, 0, LookAndFeelDefaults.rustOrangeAlt, 0,
							size.height - 1, LookAndFeelDefaults.deepOrangeAlt);
					fillRoundedBackground(g2dBar, gp, size);
				} else {
					GradientPaint gp = new GradientPaint(0, 0, LookAndFeelDefaults.orangeAccent, 0,
							size.height - 1, LookAndFeelDefaults.burntOrange);
					fillRoundedBackground(g2dBar, gp, size);
				}
			}
		} else {
			if (!b.isEnabled()) {
				// A disabled ListPopupButton gets a different fill and border from a disabled
				// plain button.
				if (c instanceof ListPopupButton) {
					g2dBar.setColor(LookAndFeelDefaults.hoverLightGray);
					g2dBar.fillRoundRect(0, 0, size.width - 1, size.height - 1,
							5, 5);
					g2dBar.setColor(LookAndFeelDefaults.innerGray);
					g2dBar.drawRoundRect(0, 0, size.width - 1, size.height - 1,
							5, 5);
				} else {
					g2dBar.setColor(LookAndFeelDefaults.nearWhite);
					g2dBar.fillRoundRect(0, 0, size.width - 1, size.height - 1,
							5, 5);
					g2dBar.setColor(LookAndFeelDefaults.edgeGray);
					g2dBar.drawRoundRect(0, 0, size.width - 1, size.height - 1,
							5, 5);
				}
			} else {
				// In the default scheme every enabled state draws a border, unlike the blue and
				// orange schemes.
				if (model.isPressed()) {
					GradientPaint gp = new GradientPaint(0, 0, LookAndFeelDefaults.lightBlue, 0,
							size.height - 1, LookAndFeelDefaults.mediumBlue);
					fillRoundedBackground(g2dBar, gp, size);
					g2dBar.setColor(LookAndFeelDefaults.midGray);
					g2dBar.drawRoundRect(0, 0, size.width - 1, size.height - 1,
							5, 5);
				} else if (model.isRollover()) {
					GradientPaint gp = new GradientPaint(0, 0, LookAndFeelDefaults.paleBlue, 0,
							size.height - 1, LookAndFeelDefaults.selectBlue);
					fillRoundedBackground(g2dBar, gp, size);
					g2dBar.setColor(LookAndFeelDefaults.shadowGray);
					g2dBar.drawRoundRect(0, 0, size.width - 1, size.height - 1,
							5, 5);
				} else {
					GradientPaint gp = new GradientPaint(0, 0, LookAndFeelDefaults.cardWhite, 0,
							size.height - 1, LookAndFeelDefaults.hoverGray);
					fillRoundedBackground(g2dBar, gp, size);
					g2dBar.setColor(LookAndFeelDefaults.bevelGray);
					g2dBar.drawRoundRect(0, 0, size.width - 1, size.height - 1,
							5, 5);
				}
			}
		}

		// drop-down arrow
		if (c instanceof ListPopupButton) {
			int h = size.height;
			int w = size.width;
			// The arrow is a downward triangle 2*off wide and 2*off tall, centred at w - h/2 - 2.
			// For a 120 by 24 button, off is 4, giving points (102,8), (110,8) and (106,16).
			int off = h / 5;

			Polygon polygon = new Polygon(new int[] { (w - (h / 2) - off) - 2,
					w - (h / 2) + off - 2, w - 2 - (h / 2) }, new int[] {
					h / 2 - (off), h / 2 - (off), h / 2 + (off) }, 3);

			if (b.isEnabled()) {
				g2dBar.setColor(Color.black);
				g2dBar.fillPolygon(polygon);
			} else {
				g2dBar.setColor(Color.lightGray);
				g2dBar.fillPolygon(polygon);
			}
		}

		// The icon is drawn only when one is set, at the iconRect computed during layout.
		if (b.getIcon() != null) {
			paintIcon(g2dBar, c, iconRect);
		}

		if (text != null && !text.equals("")) {

			// Text colour
			if ("blue".equals(c.getClientProperty("button.type"))) {
				// The foreground is set on the button during paint so that paintText, which draws
				// with it, matches the scheme; any foreground set elsewhere is overwritten.
				b.setForeground(LookAndFeelDefaults.blueButtonText);
			} else if ("orange".equals(c.getClientProperty("button.type"))) {
				b.setForeground(LookAndFeelDefaults.snowWhite);
			} else {
				b.setForeground(LookAndFeelDefaults.deepBlack);
			}

			// When Swing has stored an HTML view for the text, that view paints into textRect
			// instead of plain text drawing.
			View v = (View) c.getClientProperty("html");
			if (v != null) {
				v.paint(g2dBar, textRect);
			} else {
				paintText(g2dBar, b, textRect, text);
			}

		}

		// Focus is drawn with the rectangles produced by this paint's layout.
		if (b.isFocusPainted() && b.hasFocus()) {
			// paint UI specific focus
			paintFocus(g2dBar, b, viewRect, textRect, iconRect);
		}

	}

	private static void fillRoundedBackground(Graphics2D g2dBar, GradientPaint grdPnt, Dimension size) {
		Paint hld = g2dBar.getPaint();
		g2dBar.setPaint(grdPnt);
		g2dBar.fillRoundRect(0, 0, size.width, size.height, 5, 5);
		g2dBar.setPaint(hld);
	}

	@Override
	public Dimension getPreferredSize(JComponent c) {
		// Adds 4 pixels of width. For ListPopupButton, it also ensures room for the content plus
		// an arrow square: a 60 by 24 base becomes 64, and with a preferred width of 80 it grows
		// to max(64, 2+80+24) = 106.
		Dimension size = super.getPreferredSize(c);
		size.width += 4;

		if (c instanceof ListPopupButton) {
			ListPopupButton cmp = (ListPopupButton) c;
			size.width = Math.max(size.width, 2 + cmp.getPreferredWidth()
					+ size.height);
		}

		return size;
	}

}
