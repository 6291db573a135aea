/*
 * Sets up a BitmapLotoFoot coupon renderer for 14 matches and 4 grids, with the same offsets and
 * images as the plain four-grid Italy coupon. PaintCustomCoupon adds one extra mark per grid: when
 * the first match has any of its three results selected, a cross is drawn in that grid's column on
 * row 14.
 */
package com.qualaza.pfep.ui.grid.print;

import com.qualaza.lib.ui.lotofoot.BitmapLotoFoot;

import java.awt.Graphics;

public class BitmapItalyTotocalcio13_9Grid4 extends BitmapLotoFoot {
	public static final int NB_SINGLE_GRID_PER_BULLETIN_ITALY = 4;

	public BitmapItalyTotocalcio13_9Grid4() {
		teamHomeOffestX = 1;
		teamHomeOffestY = 15.75;

		teamAwayOffestX = 14;
		teamAwayOffestY = 15.75;

		teamNameWidth = 0;

		numBulletinOffestX = 7;
		numBulletinOffestY = 18;

		firstCrossOffsetX = 71;
		firstCrossOffsetY = 30;
		nextCrossOffsetX = 4.5;
		nextGridCrossOffsetX = 13.33;
		nextMatchCrossOffsetY = 5;

		SetNbMatchToShow(14);
	}

	@Override
	public int GetNbBulletinMaxGrid() {
		return NB_SINGLE_GRID_PER_BULLETIN_ITALY;
	}

	@Override
	public void paintComponent(Graphics g) {
		PaintStandardCoupon(g, "main/images/print/bmp00055.png",
				"main/images/print/bitmap_p.png", "main/images/print/bmp00032.png",
				"main/images/print/bmp00034.png", "main/images/print/bmp00033.png",
				"main/images/print/bmp00031.png", "main/images/print/bmp00036.png",
				"main/images/print/bmp00035.png", "main/images/print/bitmap_p.png",
				"main/images/print/bmp00037.png");
	}

	@Override
	public void PaintCustomCoupon(Graphics g, int numGrid, int numMatch, double currentCrossOffsetX, double currentCrossOffsetY) {
		// Acts only for match 0, so each grid gets at most one extra cross per pass over its
		// matches.
		if (numMatch == 0 && (GetGridMatchResultSelected(numGrid, numMatch, 0)
				|| GetGridMatchResultSelected(numGrid, numMatch, 1)
				|| GetGridMatchResultSelected(numGrid, numMatch, 2))) {
			// Grid 2 puts the cross at x 71 + 2 × 13.33 = 97.66 and y 30 + 14 × 5 = 100.
			PaintCross(g, this.firstCrossOffsetX + (numGrid * this.nextGridCrossOffsetX), this.firstCrossOffsetY + 14 * this.nextMatchCrossOffsetY);
		}
	}
}
