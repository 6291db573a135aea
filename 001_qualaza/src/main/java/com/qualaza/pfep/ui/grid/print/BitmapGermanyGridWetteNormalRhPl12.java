/*
 * Same 10-grid, 13-match layout as the normal Germany coupon. The only difference is that the
 * first cross starts at x 25 instead of 29. The constructor fills the inherited offsets,
 * GetMatchCrossOffsetX alternates the per-grid step by parity, and paintComponent hands fixed
 * image paths to PaintStandardCoupon.
 */
package com.qualaza.pfep.ui.grid.print;

import com.qualaza.lib.ui.lotofoot.BitmapLotoFoot;

import java.awt.Graphics;

public class BitmapGermanyGridWetteNormalRhPl12 extends BitmapLotoFoot {
	public static final int NB_SINGLE_GRID_PER_GERMANY_WETTE_NORMAL_RH_PL = 10;

	public BitmapGermanyGridWetteNormalRhPl12() {
		teamHomeOffestX = 22;
		teamHomeOffestY = 19;

		teamAwayOffestX = 28;
		teamAwayOffestY = 19;

		teamNameWidth = 0;

		numBulletinOffestX = 10;
		numBulletinOffestY = 7;

		// Shifted 4 units left of the other normal Germany layout; all other offsets match it.
		firstCrossOffsetX = 25;
		firstCrossOffsetY = 12;
		nextCrossOffsetX = 3.5;
		nextGridCrossOffsetX = 10.75;
		nextMatchCrossOffsetY = 4.3;
		// Added for odd-numbered grids in GetMatchCrossOffsetX; even-numbered grids add
		// nextGridCrossOffsetX.
		nextMatchEvenOffsetX = 14.75;

		SetNbMatchToShow(13);
	}

	@Override
	public int GetNbBulletinMaxGrid() {
		return NB_SINGLE_GRID_PER_GERMANY_WETTE_NORMAL_RH_PL;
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
		// For an input of 25, grid 0 yields 35.75 and grid 1 yields 39.75. The match index is
		// ignored.
		if (numGrid % 2 != 0) {
			currentCrossOffsetX += nextMatchEvenOffsetX;
		} else {
			currentCrossOffsetX += nextGridCrossOffsetX;
		}
		return currentCrossOffsetX;
	}

}
