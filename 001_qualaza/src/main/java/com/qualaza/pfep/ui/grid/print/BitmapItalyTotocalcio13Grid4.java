/*
 * Sets up a BitmapLotoFoot coupon renderer for 14 matches and 4 grids. Its offsets match the 13_9
 * four-grid layout exactly, and it uses the same images. The empty PaintCustomCoupon means this
 * class draws nothing beyond the inherited standard coupon.
 */
package com.qualaza.pfep.ui.grid.print;

import com.qualaza.lib.ui.lotofoot.BitmapLotoFoot;

import java.awt.Graphics;

public class BitmapItalyTotocalcio13Grid4 extends BitmapLotoFoot {
	public static final int NB_SINGLE_GRID_PER_BULLETIN_ITALY = 4;

	public BitmapItalyTotocalcio13Grid4() {
		teamHomeOffestX = 1;
		teamHomeOffestY = 15.75;

		teamAwayOffestX = 14;
		teamAwayOffestY = 15.75;

		teamNameWidth = 0;

		numBulletinOffestX = 7;
		numBulletinOffestY = 18;

		// Crosses start well right of the team-name offsets at x 1 and 14.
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
	}
}
