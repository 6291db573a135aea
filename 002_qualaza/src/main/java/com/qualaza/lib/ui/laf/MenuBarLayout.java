/*
 * Lays out a menu bar in one row: JMenu children are packed left to right from the left border
 * inset, and every other child is packed right to left from the right border inset. Each child
 * gets its preferred width and the full inner height. Insets come only from the container's
 * Border, both here and in the size calculation. The preferred size, which also serves as the
 * minimum, is the sum of the preferred widths plus gaps and insets, with the tallest child's
 * height.
 */
package com.qualaza.lib.ui.laf;

import java.awt.Component;
import java.awt.Container;
import java.awt.Dimension;
import java.awt.Insets;
import java.awt.LayoutManager;

import javax.swing.JComponent;
import javax.swing.JMenu;
import javax.swing.border.Border;

/**
 * Menu bar layout: menus are placed from the left edge, any other
 * component from the right edge.
 */
public final class MenuBarLayout implements LayoutManager {

    /**
     * Spacing added after each child in layoutContainer and between neighbouring children in
     * preferredLayoutSize.
     */
    private int gap = 0;

    public MenuBarLayout(int i) {}

    @Override
    public final void addLayoutComponent(String s, Component c) {}

    @Override
    public final void layoutContainer(Container container) {
        Dimension dimension = container.getSize();
        Dimension preferredSize = container.getPreferredSize();
        // Falls back to zero insets when the container is not a JComponent or has no border.
        Insets insets = new Insets(0, 0, 0, 0);
        if (container instanceof JComponent) {
            JComponent jcomponent = (JComponent) container;
            Border border = jcomponent.getBorder();
            if (border != null) {
                insets = border.getBorderInsets(container);
            }
        }
        int left = insets.left;
        // Right-side children move this cursor leftward, so the first one in component order ends
        // up rightmost.
        int right = dimension.width - insets.right;
        int top = insets.top;
        dimension.width -= insets.left + insets.right;
        dimension.height -= insets.bottom + insets.top;
        preferredSize.width -= insets.left + insets.right;
        preferredSize.height -= insets.bottom + insets.top;
        Component[] components = container.getComponents();
        for (Component component : components) {
            int width;
            if (component instanceof JMenu) {
                component.setLocation(left, top);
                width = component.getPreferredSize().width;
                left += width + gap;
            } else {
                width = component.getPreferredSize().width;
                // Example: an inner width of 400 with right-side children 50 and 30 wide places
                // the first at x 350 and the second at x 320; nothing prevents overlap with the
                // menus when the bar is too narrow.
                right -= width + gap;
                component.setLocation(right, top);
            }
            // Every child is stretched to the bar's height minus the top and bottom insets,
            // whatever its preferred height.
            component.setSize(new Dimension(width, dimension.height));
        }
    }

    @Override
    public final Dimension minimumLayoutSize(Container container) {
        // The minimum size equals the preferred size, so the bar never asks to be smaller than all
        // its children side by side.
        return preferredLayoutSize(container);
    }

    @Override
    public final Dimension preferredLayoutSize(Container container) {
        Insets insets = new Insets(0, 0, 0, 0);
        if (container instanceof JComponent) {
            JComponent jcomponent = (JComponent) container;
            Border border = jcomponent.getBorder();
            if (border != null) {
                insets = border.getBorderInsets(container);
            }
        }
        Dimension dimension = new Dimension();
        Component[] components = container.getComponents();
        for (Component component : components) {
            Dimension componentSize = component.getPreferredSize();
            dimension.width += componentSize.width;
            dimension.height = Math.max(dimension.height, componentSize.height);
        }
        // Example: three children of widths 40, 60 and 30 with a gap of 2 give 130 plus 2 gaps,
        // for a width of 134 before insets.
        if (container.getComponentCount() > 1 && gap > 0) {
            dimension.width += (container.getComponentCount() - 1) * gap;
        }
        dimension.width += insets.left + insets.right;
        dimension.height += insets.top + insets.bottom;
        return dimension;
    }

    @Override
    public final void removeLayoutComponent(Component c) {}
}
