/*
 * Paints radio buttons with image icons and, on request, a rounded gradient button face, handing
 * one shared UI instance to every radio button. createUI installs the state images on each button,
 * and installDefaults caches the look-and-feel default icon. paint lays out icon and text using
 * that default icon, lets updateRect shift the result, then draws the face, the state-dependent
 * icon and the text. Layout lives in static scratch rectangles that each paint overwrites, so
 * iconRect and textRect hold meaningful values only between the layout and the drawing of a single
 * paint. getPreferredSize returns the union of icon and text bounds plus insets.
 */
package com.qualaza.lib.ui.laf;

import com.qualaza.lib.ui.toolbox.ImageUtilities;

import java.awt.Color;
import java.awt.Dimension;
import java.awt.Font;
import java.awt.FontMetrics;
import java.awt.GradientPaint;
import java.awt.Graphics;
import java.awt.Graphics2D;
import java.awt.Insets;
import java.awt.Paint;
import java.awt.Rectangle;
import java.awt.RenderingHints;
import java.awt.Toolkit;

import javax.swing.AbstractButton;
import javax.swing.ButtonModel;
import javax.swing.Icon;
import javax.swing.JComponent;
import javax.swing.JRadioButton;
import javax.swing.SwingUtilities;
import javax.swing.UIManager;
import javax.swing.plaf.ComponentUI;
import javax.swing.plaf.basic.BasicRadioButtonUI;
import javax.swing.text.View;

public class PfepRadioButtonUI extends BasicRadioButtonUI {

	/**
	 * The default icon is read once per install cycle, and because createUI hands out one shared
	 * instance, these two fields are common to every radio button that uses it.
	 */
	private Icon defaultIcon;
	private boolean defaultIconLoaded = false;

	/**
	 * Scratch objects shared by every component this UI paints and overwritten on each paint or
	 * size call. Subclasses adjust iconRect and textRect through updateRect.
	 */
	private static Dimension size = new Dimension();
	private static Rectangle viewRect = new Rectangle();
	protected static Rectangle iconRect = new Rectangle();
	protected static Rectangle textRect = new Rectangle();
	private static Rectangle prefViewRect = new Rectangle();
	private static Rectangle prefIconRect = new Rectangle();
	private static Rectangle prefTextRect = new Rectangle();
	private static Insets insets = new Insets(0, 0, 0, 0);

	private static final PfepRadioButtonUI sharedInstance = new PfepRadioButtonUI();
	/**
	 * The rollover images load the same files as the plain and selected ones, so hovering leaves
	 * the icon unchanged.
	 */
	private static Icon radioIcon = ImageUtilities
			.getIcon("lib/images/new/radio.png");
	private static Icon radioSelectedIcon = ImageUtilities
			.getIcon("lib/images/new/radio_checked.png");
	private static Icon radioRolloverIcon = ImageUtilities
			.getIcon("lib/images/new/radio.png");
	private static Icon radioRolloverSelectedIcon = ImageUtilities
			.getIcon("lib/images/new/radio_checked.png");

	private static String osName = System.getProperty("os.name");

	/**
	 * Configures each button before returning the shared UI. The button is made non-opaque, so
	 * paint skips the background fill, and the four state images are set. The white background
	 * shows only if opacity is switched back on later.
	 */
	public static ComponentUI createUI(JComponent c) {
		JRadioButton b = (JRadioButton) c;

		b.setOpaque(false);
		b.setIcon(radioIcon);
		b.setSelectedIcon(radioSelectedIcon);
		b.setRolloverIcon(radioRolloverIcon);
		b.setRolloverSelectedIcon(radioRolloverSelectedIcon);
		b.setBackground(Color.white);

		return sharedInstance;
	}

	@Override
	protected String getPropertyPrefix() {
		// This prefix forms the UIManager key read in installDefaults, here RadioButton.icon; the
		// check box subclass changes it to CheckBox.
		return "RadioButton.";
	}

	@Override
	protected void installDefaults(AbstractButton b) {
		super.installDefaults(b);
		// Only the first install after construction, or after an uninstall, reads the icon from
		// UIManager; later installs reuse the cached value.
		if (!defaultIconLoaded) {
			defaultIcon = UIManager.getIcon(getPropertyPrefix() + "icon");
			defaultIconLoaded = true;
		}
	}

	@Override
	protected void uninstallDefaults(AbstractButton b) {
		super.uninstallDefaults(b);
		// Clearing the flag makes the next install read the default icon from UIManager again.
		defaultIconLoaded = false;
	}

	@Override
	public Icon getDefaultIcon() {
		return defaultIcon;
	}

	/**
	 * Hook for subclasses to adjust the icon and text rectangles after layout.
	 */
	public void updateRect() {
	}

	/**
	 * Paint the radio button
	 */
	@Override
	public synchronized void paint(Graphics g, JComponent c) {
		// Because paint is synchronized, buttons sharing this instance paint one at a time over
		// the static scratch rectangles.
		Graphics2D g2dBar = (Graphics2D) g;
		g2dBar.setRenderingHint(RenderingHints.KEY_ANTIALIASING,
				RenderingHints.VALUE_ANTIALIAS_ON);
		AbstractButton b = (AbstractButton) c;
		ButtonModel model = b.getModel();

		Font f = c.getFont();
		g2dBar.setFont(f);
		FontMetrics fm = c != null ? c.getFontMetrics(f) : Toolkit
				.getDefaultToolkit().getFontMetrics(f);

		Insets i = c.getInsets();

		size = b.getSize(size);

		// The view area is the component minus its insets, e.g. a 100 by 20 button with 2-pixel
		// insets on every side gives x 2, y 2, width 96, height 16.
		viewRect.x = i.left;
		viewRect.y = i.top;
		viewRect.width = size.width - (i.right + viewRect.x);
		viewRect.height = size.height - (i.bottom + viewRect.y);

		// Both rectangles are zeroed so that no values from an earlier paint carry into this
		// layout.
		iconRect.x = iconRect.y = iconRect.width = iconRect.height = 0;
		textRect.x = textRect.y = textRect.width = textRect.height = 0;

		Icon altIcon = b.getIcon();

		// Layout uses the default icon rather than the button's own images, so placement follows
		// the default icon's size. The returned text may be shortened to fit viewRect.
		String text = SwingUtilities.layoutCompoundLabel(c, fm, b.getText(),
				getDefaultIcon(), b.getVerticalAlignment(), b
						.getHorizontalAlignment(), b.getVerticalTextPosition(),
				b.getHorizontalTextPosition(), viewRect, iconRect, textRect, b
						.getIconTextGap());

		// This runs after layout and before any drawing, so a subclass's shift moves both the
		// painted icon and the painted text.
		updateRect();
		// fill background
		if (c.isOpaque()) {
			g2dBar.setColor(b.getBackground());
			g2dBar.fillRect(0, 0, size.width, size.height);
		}

		// Only buttons whose radio.type client property is painted get a rounded face with corner
		// arc 5. A disabled button gets a flat fill and border; otherwise a top-to-bottom gradient
		// is chosen with pressed first, then rollover, then normal.
		if ("painted".equals(b.getClientProperty("radio.type"))) {
			if (!b.isEnabled()) {
				g2dBar.setColor(LookAndFeelManager.buttonDisabledColor);
				g2dBar.fillRoundRect(0, 0, size.width - 1, size.height - 1, 5,
						5);
				g2dBar.setColor(LookAndFeelManager.buttonDisabledBorderColor);
				g2dBar.drawRoundRect(0, 0, size.width - 1, size.height - 1, 5,
						5);
			} else {
				if (model.isPressed()) {
					GradientPaint gp = new GradientPaint(0, 0,
							LookAndFeelManager.buttonLightPressedGradientColor, 0, size.height - 1,
							LookAndFeelManager.buttonDarkPressedGradientColor);
					// The fill covers the full size, while the border is drawn at size minus one
					// so that it lands on the last pixel row and column.
					fillRoundedBackground(g2dBar, gp, size);
					g2dBar.setColor(LookAndFeelManager.buttonBorderPressedColor);
					g2dBar.drawRoundRect(0, 0, size.width - 1, size.height - 1,
							5, 5);
				} else if (model.isRollover()) {
					GradientPaint gp = new GradientPaint(0, 0,
							LookAndFeelManager.buttonLightHoverGradientColor, 0, size.height - 1,
							LookAndFeelManager.buttonDarkHoverGradientColor);
					fillRoundedBackground(g2dBar, gp, size);
					g2dBar.setColor(LookAndFeelManager.buttonBorderHoverColor);
					g2dBar.drawRoundRect(0, 0, size.width - 1, size.height - 1,
							5, 5);
				} else {
					GradientPaint gp = new GradientPaint(0, 0,
							LookAndFeelManager.buttonLightGradientColor, 0, size.height - 1,
							LookAndFeelManager.buttonDarkGradientColor);
					fillRoundedBackground(g2dBar, gp, size);
					g2dBar.setColor(LookAndFeelManager.buttonBorderColor);
					g2dBar.drawRoundRect(0, 0, size.width - 1, size.height - 1,
							5, 5);
				}
			}
		}

		// The state icon is chosen in this order: disabled (selected or not); pressed while armed,
		// falling back to the selected icon; selected, using rollover-selected when hovering; then
		// plain rollover. For example, an enabled, selected, hovered button with rollover enabled
		// ends on the rollover-selected image set in createUI.
		if (altIcon != null) {
			if (!model.isEnabled()) {
				if (model.isSelected()) {
					altIcon = b.getDisabledSelectedIcon();
				} else {
					altIcon = b.getDisabledIcon();
				}
			} else if (model.isPressed() && model.isArmed()) {
				altIcon = b.getPressedIcon();
				if (altIcon == null) {
					// Use selected icon
					altIcon = b.getSelectedIcon();
				}
			} else if (model.isSelected()) {
				if (b.isRolloverEnabled() && model.isRollover()) {
					altIcon = b.getRolloverSelectedIcon();
					if (altIcon == null) {
						altIcon = b.getSelectedIcon();
					}
				} else {
					altIcon = b.getSelectedIcon();
				}
			} else if (b.isRolloverEnabled() && model.isRollover()) {
				altIcon = b.getRolloverIcon();
			}

			// Any lookup that returned null, such as an unset disabled icon, falls back to the
			// plain icon.
			if (altIcon == null) {
				altIcon = b.getIcon();
			}

			altIcon.paintIcon(c, g2dBar, iconRect.x, iconRect.y);
		} else {
			getDefaultIcon().paintIcon(c, g2dBar, iconRect.x, iconRect.y);
		}

		// Draw the Text
		Rectangle r = new Rectangle(textRect);
		if (text != null) {
			r.x = r.x;
			// Swing stores an HTML rendering view under the html client property when the text is
			// HTML, and that view paints into the text rectangle instead of plain text drawing.
			View v = (View) c.getClientProperty("html");
			if (v != null) {
				v.paint(g2dBar, r);
			} else {
				paintText(g2dBar, b, r, text);
			}
			// This reaches the empty paintFocus override below, so no focus mark appears.
			if (b.hasFocus() && b.isFocusPainted() && r.width > 0
					&& r.height > 0) {
				paintFocus(g2dBar, r, size);
			}
		}
	}

	/**
	 * Saves the caller's Paint and restores it after the gradient fill so the gradient does not
	 * carry into later drawing on the same Graphics.
	 */
	private static void fillRoundedBackground(Graphics2D g2dBar,
			GradientPaint grdPnt, Dimension size) {
		Paint hld = g2dBar.getPaint();
		g2dBar.setPaint(grdPnt);
		g2dBar.fillRoundRect(0, 0, size.width, size.height, 5, 5);
		g2dBar.setPaint(hld);
	}

	/**
	 * Left empty so that no focus indicator is drawn around the text.
	 */
	@Override
	protected void paintFocus(Graphics g, Rectangle t, Dimension d) {
	}

	@Override
	public Dimension getPreferredSize(JComponent c) {
		// Returning null for a button with child components lets Swing fall back to the layout
		// manager's preferred size.
		if (c.getComponentCount() > 0) {
			return null;
		}

		AbstractButton b = (AbstractButton) c;

		String text = b.getText();

		// Unlike paint, measurement uses the button's own icon and falls back to the default icon
		// only when none is set.
		Icon buttonIcon = b.getIcon();
		if (buttonIcon == null) {
			buttonIcon = getDefaultIcon();
		}

		Font font = b.getFont();
		FontMetrics fm = b.getFontMetrics(font);

		prefViewRect.y = prefViewRect.x = 0;
		// A 32767-pixel view is large enough that layoutCompoundLabel does not clip the text, so
		// the full text width is measured.
		prefViewRect.width = 0x7FFF;
		prefViewRect.height = 0x7FFF;

		prefIconRect.x = prefIconRect.y = prefIconRect.width = prefIconRect.height = 0;
		prefTextRect.x = prefTextRect.y = prefTextRect.width = prefTextRect.height = 0;

		SwingUtilities.layoutCompoundLabel(c, fm, text, buttonIcon, b
				.getVerticalAlignment(), b.getHorizontalAlignment(), b
				.getVerticalTextPosition(), b.getHorizontalTextPosition(),
				prefViewRect, prefIconRect, prefTextRect, b.getIconTextGap());

		// Takes the union of the icon and text bounds. For example, a 13-pixel icon at x 0 and
		// 40-pixel text at x 17 give x 0, right 57 and width 57 before insets are added.
		int x = Math.min(prefIconRect.x, prefTextRect.x);
		int right = Math.max(prefIconRect.x + prefIconRect.width, prefTextRect.x
				+ prefTextRect.width);
		int y = Math.min(prefIconRect.y, prefTextRect.y);
		int bottom = Math.max(prefIconRect.y + prefIconRect.height, prefTextRect.y
				+ prefTextRect.height);

		int width = right - x;
		int height = bottom - y;

		// Reuses the static Insets object rather than allocating a new one on each call.
		insets = b.getInsets(insets);
		width += insets.left + insets.right;
		height += insets.top + insets.bottom;

		return new Dimension(width, height);
	}

}
