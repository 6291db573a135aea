/*
 * Places a container's children into a grid of rows by columns, filled row by row in child order,
 * with gap pixels between cells. preferredLayoutSize rebuilds the cells grid from the children and
 * sums column widths, row heights, gaps and border insets. layoutContainer only reads cells, so it
 * places the children recorded by the latest size query. Children beyond rows times columns are
 * never placed.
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
 * Lays out components row by row in a fixed grid. Each row and column takes
 * the preferred size of its largest component; extra space is shared out and
 * the last row and column take what remains.
 */
public final class MatrixLayout implements LayoutManager {

	private int rows, columns, gap;
	/**
	 * Indexed by column, then row. Empty slots are null and are skipped.
	 */
	private Component[][] cells;

	public MatrixLayout(int rows, int cols, int gap) {
		this.rows = rows;
		columns = cols;
		this.gap = gap;
		cells = new Component[columns][rows];
	}

	public final void addLayoutComponent(String name, Component comp) {
	}

	public final void layoutContainer(Container parent) {

		// Only a JComponent's Border supplies insets; any other container's insets count as zero.
		Insets insets = new Insets(0, 0, 0, 0);

		Dimension minD = parent.getPreferredSize();
		Dimension d = parent.getSize();

		if (parent instanceof JComponent) {
			JComponent jc = (JComponent) parent;
			Border b = jc.getBorder();
			if (b != null) {
				insets = b.getBorderInsets(parent);
			}
		}
		d.width -= insets.left + insets.right;
		d.height -= insets.bottom + insets.top;
		minD.width -= insets.left + insets.right;
		minD.height -= insets.bottom + insets.top;

		int y = insets.top;
		// Integer share of the space beyond the preferred size, which already includes the gaps.
		// It is negative when the container is smaller than preferred. Example: height 100, two
		// rows of 20 and 30, gap 5, no insets: preferred 55, extra 22, so row 0 is 42 high and row
		// 1 starts at 47.
		int extraHeight = (d.height - minD.height) / rows;
		int extraWidth = (d.width - minD.width) / columns;

		for (int row = 0; row < rows; row++) {
			int x = insets.left;
			int maxHeight = rowHeight(row) + extraHeight;
			if (row == rows - 1) {
				// The last row fills to the bottom and absorbs rounding; in the example, 100 minus
				// 47 gives 53.
				maxHeight = d.height - y + insets.top;
			}

			for (int col = 0; col < columns; col++) {
				int maxWidth = columnWidth(col) + extraWidth;
				if (col == columns - 1) {
					maxWidth = d.width - x + insets.left;
				}

				Component c = cells[col][row];
				if (c != null) {
					c.setLocation(x, y);
					c.setSize(maxWidth, maxHeight);
				}
				// The gap is skipped whether or not the cell holds a component.
				x += maxWidth + gap;
			}
			y += maxHeight + gap;
		}
	}

	/**
	 * Same as the preferred size, so this call also refreshes cells.
	 */
	public final Dimension minimumLayoutSize(Container parent) {
		return preferredLayoutSize(parent);
	}

	public final Dimension preferredLayoutSize(Container parent) {

		int childInd = 0;
		for (int r = 0; r < rows; r++) {
			for (int c = 0; c < columns; c++) {
				if (childInd < parent.getComponentCount()) {
					cells[c][r] = parent.getComponent(childInd++);
				} else {
					cells[c][r] = null;
				}
			}
		}

		Dimension tot = new Dimension();
		for (int c = 0; c < columns; c++) {
			tot.width += columnWidth(c);
		}
		for (int r = 0; r < rows; r++) {
			tot.height += rowHeight(r);
		}

		Insets insets = new Insets(0, 0, 0, 0);
		if (parent instanceof JComponent) {
			JComponent jc = (JComponent) parent;
			Border b = jc.getBorder();
			if (b != null) {
				insets = b.getBorderInsets(parent);
			}
		}
		tot.width += insets.left + insets.right;
		tot.height += insets.top + insets.bottom;

		if (columns > 1 && gap > 0) {
			tot.width += (columns - 1) * gap;
		}
		if (rows > 1 && gap > 0) {
			tot.height += (rows - 1) * gap;
		}

		return tot;
	}

	private int rowHeight(int row) {
		int maxHeight = 0;
		for (int col = 0; col < columns; col++) {
			Component c = cells[col][row];
			if (c != null) {
				Dimension d = c.getPreferredSize();
				maxHeight = Math.max(maxHeight, d.height);
			}
		}
		return maxHeight;
	}

	private int columnWidth(int col) {
		int maxWidth = 0;
		for (int row = 0; row < rows; row++) {
			Component c = cells[col][row];
			if (c != null) {
				Dimension d = c.getPreferredSize();
				maxWidth = Math.max(maxWidth, d.width);
			}
		}
		return maxWidth;
	}

	public final void removeLayoutComponent(Component comp) {
	}
}
