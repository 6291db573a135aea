/*
 * Sets up a BitmapLotoFoot coupon renderer for 13 matches with a limit of 10 grids. The
 * constructor sets the inherited offsets plus an alternating grid step. GetMatchCrossOffsetX adds
 * the narrow or the wide step depending on whether the grid number is even or odd, and
 * paintComponent draws through the inherited PaintStandardCoupon with fixed image paths.
 */
package com.qualaza.pfep.ui.grid.print;

import com.qualaza.lib.ui.lotofoot.BitmapLotoFoot;

import java.awt.Graphics;

public class BitmapGermanyGridWetteNormal12 extends BitmapLotoFoot {
	/**
	 * Despite the 12 in the class name, the grid limit reported is 10.
	 */
	public static final int NB_SINGLE_GRID_PER_GERMANY_WETTE_NORMAL = 10;

	public BitmapGermanyGridWetteNormal12() {
		teamHomeOffestX = 22;
		teamHomeOffestY = 19;

		teamAwayOffestX = 28;
		teamAwayOffestY = 19;

		teamNameWidth = 0;

		numBulletinOffestX = 10;
		numBulletinOffestY = 7;

		firstCrossOffsetX = 29;
		firstCrossOffsetY = 12;
		nextCrossOffsetX = 3.5;
		nextGridCrossOffsetX = 10.75;
		nextMatchCrossOffsetY = 4.3;
		// Wider step used after odd-numbered grids, against 10.75 after even-numbered ones.
		nextMatchEvenOffsetX = 14.75;

		SetNbMatchToShow(13);
	}

	@Override
	public int GetNbBulletinMaxGrid() {
		return NB_SINGLE_GRID_PER_GERMANY_WETTE_NORMAL;
	}

	@Override
	public void paintComponent(Graphics g) {
		PaintStandardCoupon(g, "main/images/print/bmp00055.png",
				"main/images/print/bitmap_5.png", "main/images/print/bitmap_s.png",
				"main/images/print/bitmap_g.png", "main/images/print/bmp00049.png",
				"main/images/print/bmp00048.png", "main/images/print/bmp00058.png",
				"main/images/print/bmp00050.png", "main/images/print/bitmap_5.png",
				"main/images/print/bmp00047.png");
	}

	protected double nextMatchEvenOffsetX;

	@Override
	public double GetMatchCrossOffsetX(int numGrid, int numMatch, double currentCrossOffsetX) {
		// For an input of 29, grid 0 yields 39.75 and grid 1 yields 43.75. numMatch plays no part,
		// so every match row gets the same horizontal shift.
		if (numGrid % 2 != 0) {
			currentCrossOffsetX += nextMatchEvenOffsetX;
		} else {
			currentCrossOffsetX += nextGridCrossOffsetX;
		}
		return currentCrossOffsetX;
	}

}
