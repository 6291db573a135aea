/*
 * Swing tabbed-pane delegate that draws tabs with the TOP placement (and any other value that
 * falls to the default) as filled rounded tabs in a bold font, and draws the content area as one
 * rounded panel. Colours come from LookAndFeelManager. installDefaults reads the tabsOverlapBorder
 * flag that paintContentBorder later uses to pull the content panel up under the tab row. Focus
 * rings and the base class's tab borders are suppressed, because paintTabBackground draws the tab
 * outline itself.
 */
package com.qualaza.lib.ui.laf;

import java.awt.Font;
import java.awt.Graphics;
import java.awt.Graphics2D;
import java.awt.Insets;
import java.awt.Rectangle;

import javax.swing.JComponent;
import javax.swing.UIManager;
import javax.swing.plaf.ComponentUI;
import javax.swing.plaf.basic.BasicTabbedPaneUI;

public class PfepTabbedPaneUI extends BasicTabbedPaneUI
{
	/**
	 * Set in installDefaults. When true, paintContentBorder moves the content panel's edge back by
	 * the tab-area inset so the panel overlaps the tabs.
	 */
	private boolean tabsOverlapBorder;

	public static ComponentUI createUI(final JComponent c)
	{
		return new PfepTabbedPaneUI();
	}

	@Override
	protected void installDefaults()
	{
		super.installDefaults();

		UIManager.getColor("TabbedPane.selected");
		tabsOverlapBorder = UIManager.getBoolean("TabbedPane.tabsOverlapBorder");
		UIManager.getBoolean("TabbedPane.contentOpaque");

		// The bold font replaces the pane's own font, so the tab text and the font metrics used to
		// size tabs are both bold.
		Font boldFont = tabPane.getFont().deriveFont(Font.BOLD);
		tabPane.setFont(boldFont);
	}

	/**
	 * Empty override, so no focus indicator is painted on any tab.
	 */
	@Override
	protected void paintFocusIndicator(Graphics g, int tabPlacement,
			Rectangle[] rects, int tabIndex,
			Rectangle iconRect, Rectangle textRect,
			boolean isSelected)
	{
	}

	/**
	 * Empty override; the tab outline is drawn in paintTabBackground instead.
	 */
	@Override
	protected void paintTabBorder(Graphics g, int tabPlacement,
			int tabIndex, int x, int y, int w, int h,
			boolean isSelected)
	{
	}

	@Override
	protected void paintTabBackground(Graphics g, int tabPlacement,
			int tabIndex, int x, int y, int w, int h,
			boolean isSelected)
	{
		final int ARC = 5;
		Graphics2D g2 = (Graphics2D) g;
		g2.setColor(isSelected ? LookAndFeelManager.selectedTabBgColor : LookAndFeelManager.unselectedTabBgColor);
		// Only TOP and unknown placements are painted. LEFT, RIGHT and BOTTOM tabs get no
		// background and no outline.
		switch(tabPlacement) {
		case LEFT:
		case RIGHT:
		case BOTTOM:
			break;
		case TOP:
		default:
		{
			g2.fillRoundRect(x, y + 1, w - 1, h - 1, ARC, ARC);

			g2.setColor(LookAndFeelManager.tabBorderColor);
			// The selected tab's outline is one pixel shorter, with its bottom at y+h-1. The
			// square fill below paints over that bottom edge and leaves the selected tab open
			// toward the content. An unselected tab's bottom edge sits at y+h and stays visible.
			g2.drawRoundRect(x, y + 1, w - 1, h - (isSelected ? 2 : 1), ARC,
					ARC);

			g2.setColor((isSelected ? LookAndFeelManager.selectedTabBgColor : LookAndFeelManager.unselectedTabBgColor));
			// This square fill starts ARC pixels below the top and hides the rounded bottom
			// corners, so only the top corners stay round. With ARC 5 it covers rows y+6 through
			// y+h-1.
			g2.fillRect(x + 1, y + 1 + ARC, w - 2, h - 1 - ARC);

			if(isSelected && tabIndex == 0) {
				g2.setColor(LookAndFeelManager.tabBorderColor);
				g2.drawLine(x, y + 1 + ARC, x, y + h);
			}
			if(!isSelected) {
				g2.setColor(LookAndFeelManager.tabBorderColor);
				// Unselected tabs get both sides redrawn as straight lines that run two pixels
				// past the tab's bottom into the content border.
				g2.drawLine(x, y + 1 + ARC, x, y + h + 2);
				g2.drawLine(x + w - 1, y + 1 + ARC, x + w - 1, y + h + 2);
			}
			break;
		}
		}
	}

	@Override
	protected void paintContentBorder(Graphics g, int tabPlacement,
			int selectedIndex)
	{
		final int ARC = 5;

		Graphics2D g2 = (Graphics2D) g;
		int width = tabPane.getWidth();
		int height = tabPane.getHeight();

		Insets insets = tabPane.getInsets();

		Insets tabAreaInsets = getTabAreaInsets(tabPlacement);
		int x = insets.left;
		int y = insets.top;
		int w = width - insets.right - insets.left;
		int h = height - insets.top - insets.bottom;

		// Trims the pane's inner rectangle by the tab area on the side where the tabs sit. Example
		// for TOP: with insets.top 0 and a tab area 24 high, y = 24 and h = height - 24. If
		// tabsOverlapBorder is set and the tab-area bottom inset is 3, y becomes 21 and h grows by
		// 3.
		switch(tabPlacement) {
		case LEFT:
			x += calculateTabAreaWidth(tabPlacement, runCount,
					maxTabWidth);
			if(tabsOverlapBorder) {
				x -= tabAreaInsets.right;
			}
			w -= (x - insets.left);
			break;
		case RIGHT:
			w -= calculateTabAreaWidth(tabPlacement, runCount,
					maxTabWidth);
			if(tabsOverlapBorder) {
				w += tabAreaInsets.left;
			}
			break;
		case BOTTOM:
			h -= calculateTabAreaHeight(tabPlacement, runCount,
					maxTabHeight);
			if(tabsOverlapBorder) {
				h += tabAreaInsets.top;
			}
			break;
		case TOP:
		default:
			y += calculateTabAreaHeight(tabPlacement, runCount,
					maxTabHeight);
			if(tabsOverlapBorder) {
				y -= tabAreaInsets.bottom;
			}
			h -= (y - insets.top);
		}

		// The panel is filled with the selected-tab colour so it matches the selected tab it
		// joins.
		g2.setColor(LookAndFeelManager.selectedTabBgColor);
		g2.fillRoundRect(x, y, w - 1, h - 1, ARC, ARC);

		g2.setColor(LookAndFeelManager.tabBorderColor);
		g2.drawRoundRect(x, y, w - 1, h - 1, ARC, ARC);
	}
}
