/*
 * Sets up a BitmapLotoFoot coupon renderer for a 13-match layout that holds up to 8 grids. The
 * constructor fills the inherited offsets, and GetMatchCrossOffsetX makes the horizontal step
 * between grids alternate between two widths depending on the grid's parity. paintComponent passes
 * a fixed list of image paths to the inherited PaintStandardCoupon.
 */
package com.qualaza.pfep.ui.grid.print;

import com.qualaza.lib.ui.lotofoot.BitmapLotoFoot;

import java.awt.Graphics;

public class BitmapGermanyGrid8 extends BitmapLotoFoot {
	public static final int NB_SINGLE_GRID_PER_GERMANY = 8;

	public BitmapGermanyGrid8() {
		teamHomeOffestX = 22;
		teamHomeOffestY = 19;

		teamAwayOffestX = 28;
		teamAwayOffestY = 19;

		teamNameWidth = 0;

		numBulletinOffestX = 10;
		numBulletinOffestY = 7;

		firstCrossOffsetX = 11.75;
		firstCrossOffsetY = 18;
		nextCrossOffsetX = 3.75;
		// Step added after even-numbered grids; odd-numbered grids use nextMatchEvenOffsetX
		// instead.
		nextGridCrossOffsetX = 15.25;
		nextMatchCrossOffsetY = 4.7;
		nextMatchEvenOffsetX = 26.75;

		SetNbMatchToShow(13);
	}

	@Override
	public int GetNbBulletinMaxGrid() {
		return NB_SINGLE_GRID_PER_GERMANY;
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

	/**
	 * Declared without an initializer, so the value assigned in the constructor stands.
	 */
	protected double nextMatchEvenOffsetX;

	@Override
	public double GetMatchCrossOffsetX(int numGrid, int numMatch, double currentCrossOffsetX) {
		// numMatch is ignored. For an input of 11.75, grid 0 returns 27.0 (plus 15.25) and grid 1
		// returns 38.5 (plus 26.75). A negative odd grid gives -1 from %, so it also takes the
		// first branch.
		if (numGrid % 2 != 0) {
			currentCrossOffsetX += nextMatchEvenOffsetX;
		} else {
			currentCrossOffsetX += nextGridCrossOffsetX;
		}
		return currentCrossOffsetX;
	}
}
