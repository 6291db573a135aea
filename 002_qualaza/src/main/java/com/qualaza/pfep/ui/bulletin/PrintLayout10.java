/*
 * Sets up a MatchGrid for a ten-row print bulletin. The constructor fills the inherited label,
 * title, start and step fields with fixed coordinates. getRowCount reports 10, and paintComponent
 * passes a fixed list of ten image resource paths to the inherited drawMatchRow.
 */
package com.qualaza.pfep.ui.bulletin;

import java.awt.Graphics;

import com.qualaza.lib.ui.bets.MatchGrid;

/**
 * Print layout for 10 match bulletins
 */
public final class PrintLayout10 extends MatchGrid {
	/**
	 * Class constructor
	 */
	public PrintLayout10() {

		/**
		 * @label positions
		 */
		labelX1 = 1;
		labelY1 = 15.75;
		labelX2 = 14;
		labelY2 = 15.75;
		labelMaxWidth = 12;

		/**
		 * @title position
		 */
		titleX = 5;
		titleY = 5;

		// ------------------------------------------------------

		/**
		 * Define start position
		 * 
		 *     X	Y
		 */
		startX = 29;
		startY = 16;

		/**
		 * Displacements for each match
		 */
		subStepX = 4d;
		columnStep = 12.625d;
		rowStep = 4.225d;

		/**
		 * Maximum displayable rows
		 */
		 setVisibleRows(14);
	}

	// --------------------------------------------------------------------------------------

	@Override
	public final int getRowCount() {
		// The visible-row limit set in the constructor (14) is larger than this row count of 10.
		return 10;
	}

	@Override
	public final void paintComponent(Graphics g) {
		// The second and ninth paths name the same image. drawMatchRow receives these ten paths by
		// position, so keep their order when replacing an image.
		drawMatchRow(g, "main/images/print/bmp00055.png", "main/images/print/bitmap_p.png",
					 "main/images/print/bmp00032.png", "main/images/print/bmp00034.png", "main/images/print/bmp00033.png",
					 "main/images/print/bmp00031.png", "main/images/print/bmp00036.png", "main/images/print/bmp00035.png",
					 "main/images/print/bitmap_p.png", "main/images/print/bmp00037.png");
	}
}
