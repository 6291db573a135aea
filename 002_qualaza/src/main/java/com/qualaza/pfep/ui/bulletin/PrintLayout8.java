/*
 * Sets up a MatchGrid for an eight-row print bulletin. The constructor fills the inherited label,
 * title, start and step fields with fixed coordinates. getRowCount reports 8, and paintComponent
 * passes a fixed list of ten image resource paths to the inherited drawMatchRow.
 */
package com.qualaza.pfep.ui.bulletin;

import java.awt.Graphics;

import com.qualaza.lib.ui.bets.MatchGrid;

/**
 * Print layout for 8 match bulletins
 */
public final class PrintLayout8 extends MatchGrid {
	/**
	 * Class constructor
	 */
	public PrintLayout8() {

		/**
		 * @label positions
		 */
		labelX1 = 8;
		labelY1 = 26.05;
		labelX2 = 18;
		labelY2 = 26.05;
		labelMaxWidth = 10;

		/**
		 * @title position
		 */
		titleX = 5;
		titleY = 15;

		// ------------------------------------------------------

		/**
		 * Define start position
		 * 
		 *     X	Y
		 */
		startX = 47.25;
		startY = 25.5;

		/**
		 * Displacements for each match
		 */
		subStepX = 3.5;
		columnStep = 11.25d;
		rowStep = 5d;

		/**
		 * Maximum displayable rows
		 */
		 setVisibleRows(14);
	}

	// --------------------------------------------------------------------------------------

	@Override
	public final int getRowCount() {
		// The visible-row limit set in the constructor (14) is larger than this row count of 8.
		return 8;
	}

	@Override
	public final void paintComponent(Graphics g) {
		// The second and ninth paths name the same image. drawMatchRow receives these ten paths by
		// position, so keep their order when replacing an image.
		drawMatchRow(g, "main/images/print/bmp00055.png", "main/images/print/bitmap_f.png",
					 "main/images/print/bmp00022.png", "main/images/print/bmp00045.png", "main/images/print/bmp00029.png",
					 "main/images/print/bmp00019.png", "main/images/print/bmp00021.png", "main/images/print/bmp00020.png",
					 "main/images/print/bitmap_f.png", "main/images/print/bmp00018.png");
	}
}
