/*
 * Sets up a BitmapLotoFoot coupon renderer for a 13-match layout that holds up to 4 grids. The
 * constructor fills the inherited offset fields, GetNbBulletinMaxGrid reports the grid limit, and
 * paintComponent passes a fixed list of image resource paths to the inherited PaintStandardCoupon.
 * All offsets are assigned in the constructor, so they are in place before any paint call can read
 * them.
 */
package com.qualaza.pfep.ui.grid.print;

import com.qualaza.lib.ui.lotofoot.BitmapLotoFoot;

import java.awt.Graphics;

public class BitmapGermanyGrid4 extends BitmapLotoFoot {
	/**
	 * Grid limit returned by GetNbBulletinMaxGrid, and public so other code can read it without an
	 * instance.
	 */
	public static final int NB_SINGLE_GRID_PER_GERMANY_SYSTEM = 4;

	public BitmapGermanyGrid4() {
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
		// Wide per-grid step; unlike the 8-grid layout, this class has no GetMatchCrossOffsetX
		// override, so grid spacing is left to the inherited logic.
		nextGridCrossOffsetX = 42;
		nextMatchCrossOffsetY = 4.7;
		// The double and treble steps are set only in this Germany layout.
		doubleCrossOffsetX = 15;
		trebleCrossOffsetX = 22.75;

		SetNbMatchToShow(13);
	}

	@Override
	public int GetNbBulletinMaxGrid() {
		return NB_SINGLE_GRID_PER_GERMANY_SYSTEM;
	}

	@Override
	public void paintComponent(Graphics g) {
		PaintStandardCoupon(g, "main/images/print/bmp00055.png",
				"main/images/print/bitmap_5.png", "main/images/print/bitmap_s.png",
				"main/images/print/bitmap_g.png", "main/images/print/bmp00049.png",
				"main/images/print/bmp00048.png", "main/images/print/bmp00058.png",
				"main/images/print/bmp00050.png", "main/images/print/bitmap_5.png",
				"main/images/print/bmp00047.png", "main/images/print/bmp00049.png",
				"main/images/print/bmp00057.png", "main/images/print/bmp00050.png",
				"main/images/print/bmp00059.png");
	}

}
