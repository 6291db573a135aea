/*
 * Table delegate that paints only the rows and columns touching the clip. It lays out the cells
 * itself from column widths and row heights, then draws straight vertical grid lines and dotted
 * horizontal ones in the table's grid colour. It advances the cell rectangle by hand from the
 * first visible cell instead of asking the table for each cell's bounds.
 */
package com.qualaza.lib.ui.laf;

import java.awt.Color;
import java.awt.Component;
import java.awt.Graphics;
import java.awt.Point;
import java.awt.Rectangle;

import javax.swing.JComponent;
import javax.swing.plaf.ComponentUI;
import javax.swing.plaf.basic.BasicTableUI;
import javax.swing.table.TableCellRenderer;
import javax.swing.table.TableColumnModel;

/**
 * Table UI that paints the visible cells and draws dotted horizontal grid lines
 */
public class PfepTableUI
	extends BasicTableUI
{
	/**
	 * Create UI
	 * @param c JComponent
	 * @return Returns ComponentUI
	 */
	public static ComponentUI createUI(JComponent c)
	{
		return new PfepTableUI();
	}

	/**
	 * Paints the cells in the clip area, then the grid lines
	 * @param g Graphics
	 * @param c JComponent
	 */
	public void paint(Graphics g, JComponent c)
	{
		int cCount = table.getColumnCount();
		int rCount = table.getRowCount();
		if (rCount <= 0 || cCount <= 0)
		{
			return; // nothing to draw
		}

		Rectangle clip = g.getClipBounds();
		Point upperLeft = new Point(clip.x, clip.y);
		Point lowerRight = new Point(clip.x + clip.width, clip.y + clip.height);

		int rMin = table.rowAtPoint(upperLeft);
		int rMax = table.rowAtPoint(lowerRight);

		int cMin = table.columnAtPoint(upperLeft);
		int cMax = table.columnAtPoint(lowerRight);

		// rowAtPoint and columnAtPoint return -1 for points outside the table. A clip corner
		// beyond the data therefore falls back to the first or last row or column.
		if (rMin == -1)
		{
			rMin = 0;
		}
		if (rMax == -1)
		{
			rMax = rCount - 1;
		}
		if (cMin == -1)
		{
			cMin = 0;
		}
		if (cMax == -1)
		{
			cMax = cCount - 1;
		}

		final int gridColumnMargin = table.getColumnModel().getColumnMargin();
		final int gridRowMargin = table.getRowMargin();
		final TableColumnModel columnModel = table.getColumnModel();
		// The array is indexed by column position, so entries below cMin stay zero and are never
		// read. Each stored width excludes the column margin: a 100-pixel column with margin 1
		// stores 99, and x then advances by 100.
		final int[] cellWidths = new int[cMax+1];
		for(int i = cMin; i<=cMax; i++)
			cellWidths[i] = columnModel.getColumn(i).getWidth() - gridColumnMargin;

		// false excludes the intercell spacing. Only x, y and the height are taken from here; the
		// width is overwritten for each cell.
		Rectangle cellRect = table.getCellRect(rMin, cMin, false);
		int x0 = cellRect.x;
		int y0 = cellRect.y;
		Color gridColor = table.getGridColor();
		for(int r=rMin;r<=rMax;r++)
		{
			for(int col=cMin;col<=cMax;col++) {
				cellRect.width = cellWidths[col];
				TableCellRenderer renderer = table.getCellRenderer(r, col);
				Component component = table.prepareRenderer(renderer, r, col);
				rendererPane.paintComponent(g, component, table, cellRect);
				cellRect.x += cellWidths[col]+gridColumnMargin;
			}
			// After each row, x goes back to the first visible column, y moves down by that row's
			// height, and the height is set to the next row's height minus the row margin.
			cellRect.x = x0; cellRect.y += table.getRowHeight(r); cellRect.height = table.getRowHeight(r+1)-gridRowMargin;
		}
		// Bottom of the last painted row, where the vertical grid lines end.
		int y1 = cellRect.y-gridRowMargin;
		// Paint the grid.
		if (gridColor != null && table.getShowVerticalLines())
		{
			final Color pv_old = g.getColor();
			g.setColor(gridColor);

			int x = x0-gridColumnMargin;
			for(int col=cMin;col<=cMax;col++)
			{
				x += cellWidths[col]+gridColumnMargin;
				// Each vertical line falls on a column's right edge, after its margin.
				g.drawLine(x, y0, x, y1);
			}
			g.setColor(pv_old);
		}
		if (gridColor != null && table.getShowHorizontalLines()) {
			final Color pv_old = g.getColor();
			g.setColor(gridColor);

			int y = y0-gridRowMargin;
			for(int r=rMin;r<=rMax;r++) {
				y += table.getRowHeight(r);
				// Dashes 2 pixels long, repeated every 4 pixels from the first visible column,
				// give the dotted look.
				for(int i = 0, j = lowerRight.x; i<j; i+=4) {
					g.drawLine(x0+i, y, x0+i+2, y);
				}
			}
			g.setColor(pv_old);
		}
	}
}
