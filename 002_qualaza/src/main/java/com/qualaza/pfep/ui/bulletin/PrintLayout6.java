/*
 * Sets up a MatchGrid for a six-row print bulletin. The constructor fills the inherited label,
 * title, start and step fields with fixed coordinates. getRowCount reports 6, and paintComponent
 * passes a fixed list of ten image resource paths to the inherited drawMatchRow.
 */
package com.qualaza.pfep.ui.bulletin;

import java.awt.Graphics;

import com.qualaza.lib.ui.bets.MatchGrid;

/**
 * Print layout for 6 match bulletins
 */
public final class PrintLayout6 extends MatchGrid {
	/**
	 * Class constructor
	 */
	public PrintLayout6() {

		/**
		 * @label positions
		 */
		labelX1 = 11;
		labelY1 = 34;
		labelX2 = 38;
		labelY2 = 34;
		labelMaxWidth = 25;

		/**
		 * @title position
		 */
		titleX = 5;
		titleY = 30;

		// ------------------------------------------------------

		/**
		 * Define start position
		 * 
		 *     X	Y
		 */
		startX = 66;
		startY = 34;

		/**
		 * Displacements for each match
		 */
		subStepX = 4d;
		columnStep = 15.25d;
		rowStep = 5d;

		/**
		 * Maximum displayable rows
		 */
		 setVisibleRows(13);
	}

	// --------------------------------------------------------------------------------------

	@Override
	public final int getRowCount() {
		// The visible-row limit set in the constructor (13) is larger than this row count of 6.
		return 6;
	}

	@Override
	public final void paintComponent(Graphics g) {
		// The second and ninth paths name the same image. drawMatchRow receives these ten paths by
		// position, so keep their order when replacing an image.
		drawMatchRow(g, "main/images/print/bmp00027.png", "main/images/print/bitmap_0.png",
					 "main/images/print/bmp00061.png", "main/images/print/bitmap_3.png", "main/images/print/bitmap_2.png",
					 "main/images/print/db_bitma.png", "main/images/print/bitmap_n.png", "main/images/print/bitmap_4.png",
					 "main/images/print/bitmap_0.png", "main/images/print/bmp00012.png");
	}
}
