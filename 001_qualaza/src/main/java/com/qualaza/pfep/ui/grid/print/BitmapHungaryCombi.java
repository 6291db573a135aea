/*
 * Renders a one-grid, 14-match coupon through the inherited BitmapLotoFoot painting. It adds a
 * combination area: for each of the first 13 matches, PaintCustomCoupon marks a cross whose row
 * depends on how many of the three results are selected. The constructor sets both the inherited
 * offsets and the origin of that area, and paintComponent supplies the image list.
 */
package com.qualaza.pfep.ui.grid.print;

import com.qualaza.lib.ui.lotofoot.BitmapLotoFoot;

import java.awt.Graphics;

public class BitmapHungaryCombi extends BitmapLotoFoot {
	/**
	 * Grid limit of 1, returned by GetNbBulletinMaxGrid.
	 */
	public static final int NB_SINGLE_GRID_PER_TUNISIA_MULTIPLE_COUPON = 1;
	@Override
	public int GetNbBulletinMaxGrid() {
		return NB_SINGLE_GRID_PER_TUNISIA_MULTIPLE_COUPON;
	}

	public BitmapHungaryCombi() {
		teamHomeOffestX = 0;
		teamHomeOffestY = 0;

		teamAwayOffestX = 0;
		teamAwayOffestY = 0;

		teamNameWidth = 0;

		numBulletinOffestX = 15;
		numBulletinOffestY = 8;

		firstCrossOffsetX = 29;
		firstCrossOffsetY = 16;
		nextCrossOffsetX = 4.0;
		nextGridCrossOffsetX = 12.5;
		nextMatchCrossOffsetY = 4.2;
		// Origin of the combination area drawn by PaintCustomCoupon.
		combinationOffsetX = 29;
		combinationOffsetY = 84;

		SetNbMatchToShow(14);
	}

	@Override
	public void paintComponent(Graphics g) {
		PaintStandardCoupon(g, "main/images/print/bmp00055.png",
				"main/images/print/bitmap_f.png", "main/images/print/bmp00022.png",
				"main/images/print/bmp00045.png", "main/images/print/bmp00029.png",
				"main/images/print/bmp00019.png", "main/images/print/bmp00021.png",
				"main/images/print/bmp00020.png", "main/images/print/bitmap_f.png",
				"main/images/print/bmp00018.png");
	}

	protected double combinationOffsetX;
	protected double combinationOffsetY;

	@Override
	public void PaintCustomCoupon(Graphics g, int numGrid, int numMatch, double currentCrossOffsetX, double currentCrossOffsetY) {
		// Counts selected results among indices 0 to 2 for this grid and match.
		int nbSelectedResult = 0;

		for (int numResult = 0; numResult < 3; numResult++) {
			if (GetGridMatchResultSelected(numGrid, numMatch, numResult)) {
				nbSelectedResult++;
			}
		}

		// The 14th match (index 13) gets no combination cross, and the current offset parameters
		// are ignored. Example: match 2 with one selection gives x 29 + 4 × 2 = 37 and y 84 + 4.2
		// × 2 = 92.4. Three selections put the cross on row y 84, and none puts it at 96.6.
		if (numMatch < 13) {
			PaintCross(g, combinationOffsetX + (nextCrossOffsetX * numMatch), combinationOffsetY + nextMatchCrossOffsetY * (3 - nbSelectedResult));
		}

	}

}
