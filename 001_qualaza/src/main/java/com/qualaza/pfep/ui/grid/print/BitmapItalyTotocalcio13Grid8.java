/*
 * Sets up a BitmapLotoFoot coupon renderer for 14 matches and 8 grids. It uses a tighter cross and
 * row spacing than the four-grid variant, and numbers and crosses start higher and further left.
 * Images are shared with the other Italy layouts, and PaintCustomCoupon is empty, so only the
 * inherited drawing applies.
 */
package com.qualaza.pfep.ui.grid.print;

import com.qualaza.lib.ui.lotofoot.BitmapLotoFoot;

import java.awt.Graphics;

public class BitmapItalyTotocalcio13Grid8 extends BitmapLotoFoot {
	public static final int NB_SINGLE_GRID_PER_COUPON_ITALY = 8;

	@Override
	public int GetNbBulletinMaxGrid() {
		return NB_SINGLE_GRID_PER_COUPON_ITALY;
	}

	public BitmapItalyTotocalcio13Grid8() {
		teamHomeOffestX = 1;
		teamHomeOffestY = 15.75;

		teamAwayOffestX = 14;
		teamAwayOffestY = 15.75;

		teamNameWidth = 0;

		numBulletinOffestX = 5;
		numBulletinOffestY = 15;

		firstCrossOffsetX = 54;
		firstCrossOffsetY = 12;
		// Equal horizontal and vertical steps of 4.2, against 4.5 and 5 in the four-grid layout.
		nextCrossOffsetX = 4.2;
		nextGridCrossOffsetX = 12.6;
		nextMatchCrossOffsetY = 4.2;

		SetNbMatchToShow(14);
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
	}
}
