/*
 * Paints a page title bar: a white background, an arrow at the left margin, the title in bold
 * Arial beside it, and a dashed divider dividerInset pixels above the bottom. The preferred size
 * is the title's metrics plus extraHeight. With no layout manager, the toolbar is placed by
 * PageHeaderResizeListener, which reads margin and toolbar.
 */
package com.qualaza.lib.ui.widgets;

import java.awt.Dimension;
import java.awt.Font;
import java.awt.FontMetrics;
import java.awt.Graphics;
import java.awt.Graphics2D;
import java.awt.Image;
import java.awt.RenderingHints;

import javax.swing.JPanel;

import com.qualaza.lib.ui.laf.LookAndFeelDefaults;

/**
 * UI component for the page header used in CardTabPanels
 */
public final class PageHeader extends JPanel {

	private String title;
	private Font titleFont;
	private FontMetrics titleMetrics;
	private Image arrowImage;

	/* In pixels. */
	int margin = 10;
	private int dividerInset = 10;
	private int extraHeight = 16;

	JPanel toolbar;

	public PageHeader(TabPage page, String title) {
		super();
		setLayout(null);
		arrowImage = ImageLoader.loadImage("lib/images/new/arrow.png");

		this.title = title;
		titleFont = new Font("Arial", Font.BOLD, 20);
		titleMetrics = getFontMetrics(titleFont);

		addComponentListener(new PageHeaderResizeListener(this));
	}

	/**
	 * Each call adds the panel, but only the latest one is kept in toolbar and positioned on
	 * resize.
	 */
	public final void setToolbar(JPanel toolbar) {
		add(toolbar);
		this.toolbar = toolbar;
	}

	/**
	 * The width covers only the title text, not the arrow or the margins. An empty or null title
	 * gives 0 by extraHeight.
	 */
	public final Dimension getPreferredSize() {
		Dimension dim = new Dimension(0, 0);
		if (title != null && title.length() > 0) {
			dim.width = titleMetrics.stringWidth(title);
			dim.height = titleMetrics.getHeight();
		}
		dim.height += extraHeight;
		return dim;
	}

	public final void paintComponent(final Graphics g) {
		Graphics2D g2d = (Graphics2D) g;
		g2d.setRenderingHint(RenderingHints.KEY_ANTIALIASING, RenderingHints.VALUE_ANTIALIAS_ON);

		Dimension dim = getSize();

		g2d.setColor(LookAndFeelDefaults.whiteColor);
		g2d.fillRect(0, 0, dim.width, dim.height);
		g2d.drawImage(arrowImage, margin, (titleMetrics.getHeight() - arrowImage.getHeight(this)) / 2 + 2, this);

		g2d.setColor(LookAndFeelDefaults.selectionGray);
		g2d.setFont(titleFont);
		if (title != null) {
			g2d.drawString(title, margin + arrowImage.getWidth(this) + 4, titleMetrics.getAscent() + 2);
		}

		// Dashed divider line along the bottom
		int max = dim.width / 4;
		// Dashes are 4 pixels long with 4-pixel gaps. At width 100, a runs 0, 2, up to 24, and
		// only dashes ending before 90 are drawn, so the last one spans 82 to 86.
		for (int a = 0; a < max; a += 2) {
			g2d.setColor(LookAndFeelDefaults.borderLight);
			if (margin + 4 * (a + 1) < dim.width - dividerInset) {
				g2d.drawLine(margin + 4 * a, dim.height - dividerInset, margin + 4 * (a + 1), dim.height - dividerInset);
			}
		}
	}
}
