/*
 * Layout manager that stacks children along one axis with a fixed gap and fills the other axis.
 * preferredLayoutSize adds up the children's preferred sizes, the gaps and the border insets.
 * layoutContainer shares any difference between the actual and preferred size equally among the
 * children. The last child then stretches to the inner edge to take up any remainder from
 * rounding.
 */
package com.qualaza.lib.ui.widgets;

import java.awt.Component;
import java.awt.Container;
import java.awt.Dimension;
import java.awt.Insets;
import java.awt.LayoutManager;

import javax.swing.JComponent;
import javax.swing.border.Border;

/**
 * A layout that guarantees space between components.
 */
public final class SpacingLayout implements LayoutManager {
	private Orientation orientation = Orientation.VERTICAL;

	private int gap = 0;

	public SpacingLayout(Orientation orientation, int gap) {
		this.orientation = orientation;
		this.gap = gap;
	}

	public SpacingLayout(Orientation orientation) {
		this(orientation, 0);
	}

	/**
	 * Nothing is recorded here, because the children are read from the parent at each layout.
	 */
	@Override
	public final void addLayoutComponent(String name, Component comp) {
	}

	@Override
	public final void layoutContainer(Container parent) {
		// nothing to lay out; also avoids dividing by zero below
		if (parent.getComponentCount() == 0) {
			return;
		}

		int index = 0;

		Dimension size = parent.getSize();
		// This is usually the result of preferredLayoutSize, so it already includes the gaps.
		Dimension prefSize = parent.getPreferredSize();

		int xPos = 0;
		int yPos = 0;

		Insets borders = new Insets(0, 0, 0, 0);

		if (parent instanceof JComponent) {
			Border border = ((JComponent) parent).getBorder();
			if (border != null) {
				borders = border.getBorderInsets(parent);
			}
		}

		// Only insets from a JComponent's border are applied. Insets from any other source are
		// ignored.
		xPos += borders.left;
		yPos += borders.top;
		size.width -= (borders.left + borders.right);
		size.height -= (borders.bottom + borders.top);
		prefSize.width -= (borders.left + borders.right);
		prefSize.height -= (borders.bottom + borders.top);

		if (orientation == Orientation.HORIZONTAL) {
			// Integer division, and the result is negative when the parent is smaller than
			// preferred. Example: width 300, two children of preferred width 80 and 100, gap 10.
			// The preferred width is 190, so each child gets (300 - 190) / 2 = 55 extra.
			int extraSpace = (size.width - prefSize.width)
					/ parent.getComponentCount();

			for (Component child : parent.getComponents()) {
				child.setLocation(xPos, yPos);

				int width = child.getPreferredSize().width + extraSpace;
				if (index >= parent.getComponentCount() - 1) {
					// Continuing the example, the first child is 135 wide, so xPos becomes 145,
					// and the last child gets 300 - 145 = 155 to end exactly at the inner right
					// edge.
					width = size.width - xPos + borders.left;
				}

				xPos = xPos + width + gap;
				// Every child takes the full inner height.
				child.setSize(new Dimension(width, size.height));
				index++;
			}
		} else {
			int extraSpace = (size.height - prefSize.height)
					/ parent.getComponentCount();

			for (Component child : parent.getComponents()) {
				child.setLocation(xPos, yPos);

				int height = child.getPreferredSize().height + extraSpace;
				if (index >= parent.getComponentCount() - 1) {
					// Mirrors the horizontal case, so the last child ends at the inner bottom
					// edge.
					height = size.height - yPos + borders.top;
				}

				yPos = yPos + height + gap;
				child.setSize(new Dimension(size.width, height));
				index++;
			}
		}
	}

	@Override
	public final Dimension minimumLayoutSize(Container parent) {
		// The minimum size is the same as the preferred size, so the layout asks for no less
		// space.
		return preferredLayoutSize(parent);
	}

	@Override
	public final Dimension preferredLayoutSize(Container parent) {
		Insets borders = new Insets(0, 0, 0, 0);

		if (parent instanceof JComponent) {
			Border border = ((JComponent) parent).getBorder();
			if (border != null) {
				borders = border.getBorderInsets(parent);
			}
		}

		Dimension prefSize = new Dimension();

		for (Component child : parent.getComponents()) {
			Dimension childPrefSize = child.getPreferredSize();

			if (orientation == Orientation.HORIZONTAL) {
				prefSize.width += childPrefSize.width;
				prefSize.height = Math.max(prefSize.height,
						childPrefSize.height);
			} else {
				prefSize.width = Math.max(prefSize.width, childPrefSize.width);
				prefSize.height += childPrefSize.height;
			}
		}

		// Gaps are counted only between children, so three children with a gap of 4 add 8.
		if ((parent.getComponentCount() > 1) && (gap > 0)) {
			if (orientation == Orientation.HORIZONTAL) {
				prefSize.width += (parent.getComponentCount() - 1) * gap;
			} else {
				prefSize.height += (parent.getComponentCount() - 1) * gap;
			}
		}

		prefSize.width += borders.left + borders.right;
		prefSize.height += borders.top + borders.bottom;

		return prefSize;
	}

	@Override
	public final void removeLayoutComponent(Component comp) {
	}
}
