package com.qualaza.pfep.ui.bulletin;

import java.awt.Graphics;

import com.qualaza.lib.ui.bets.MatchGrid;

/**
 * Print layout for 12 match bulletins
 */
public final class PrintLayout12 extends MatchGrid {
	/**
	 * Class constructor
	 */
	public PrintLayout12() {

		/**
		 * @label positions
		 */
		labelX1 = 22;
		labelY1 = 19;
		labelX2 = 28;
		labelY2 = 19;
		// Zero here, unlike the positive widths set by the other layouts.
		labelMaxWidth = 0;

		/**
		 * @title position
		 */
		titleX = 15;
		titleY = 3;

		// ------------------------------------------------------

		/**
		 * Define start position
		 * 
		 *     X	Y
		 */
		startX = 17;
		startY = 22.5d;

		/**
		 * Displacements for each match
		 */
		subStepX = 3.75;
		columnStep = 10d;
		// Row 0 and odd rows advance each column by this 10. Even rows from 2 on use the fixed
		// 12.1 in nextColumnX, which does not follow this value. From x 17 that gives 27 against
		// 29.1.
		rowStep = 4.25d;

		/**
		 * Maximum displayable rows
		 */
		 setVisibleRows(13);
	}

	// --------------------------------------------------------------------------------------

	@Override
	public final int getRowCount() {
		// Twelve rows for this bulletin, one fewer than the 13 visible rows set in the
		// constructor.
		return 12;
	}

	@Override
	public final void paintComponent(Graphics g) {
		// Ten image paths in a fixed order; the second and ninth are the same file.
		drawMatchRow(g, "main/images/print/bmp00055.png", "main/images/print/bitmap_5.png",
					 "main/images/print/bitmap_s.png", "main/images/print/bmp00051.png", "main/images/print/bmp00049.png",
					 "main/images/print/bmp00048.png", "main/images/print/bmp00052.png", "main/images/print/bmp00050.png",
					 "main/images/print/bitmap_5.png", "main/images/print/bmp00047.png");
	}

    /**
     * Override column calculation with a fixed step on even rows
     */
    @Override
    public final double nextColumnX(int row, int col, double x) {
    	// even rows other than the first use a fixed 12.1 step instead of the column step
    	return (row % 2 == 0) && (row != 0) ? x + 12.100d : x + columnStep;
    }
}
