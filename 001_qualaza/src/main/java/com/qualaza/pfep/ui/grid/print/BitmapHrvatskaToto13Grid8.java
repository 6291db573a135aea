/*
 * Sets up a BitmapLotoFoot coupon renderer for 13 matches and 8 grids. Team names get a non-zero
 * width here, and the inherited painting is used unchanged. paintComponent passes a fixed image
 * list to PaintStandardCoupon.
 */
package com.qualaza.pfep.ui.grid.print;

import com.qualaza.lib.ui.lotofoot.BitmapLotoFoot;

import java.awt.Graphics;

public class BitmapHrvatskaToto13Grid8 extends BitmapLotoFoot {
	/**
	 * An instance field that is neither static nor final, so it can be changed per object, and
	 * GetNbBulletinMaxGrid returns whatever value it holds at that moment.
	 */
	public int NB_SINGLE_GRID_PER_BULLETIN_H = 8;

	public BitmapHrvatskaToto13Grid8() {
		teamHomeOffestX = 1;
		teamHomeOffestY = 21.5;

		teamAwayOffestX = 11;
		teamAwayOffestY = 21.5;

		// The only layout in this group that gives team names a non-zero width.
		teamNameWidth = 25;

		numBulletinOffestX = 5;
		numBulletinOffestY = 30;

		firstCrossOffsetX = 26;
		firstCrossOffsetY = 21.5;
		nextCrossOffsetX = 4.25;
		nextGridCrossOffsetX = 12.66;
		nextMatchCrossOffsetY = 4;

		SetNbMatchToShow(13);
	}

	@Override
	public int GetNbBulletinMaxGrid() {
		return NB_SINGLE_GRID_PER_BULLETIN_H;
	}

	@Override
	public void paintComponent(Graphics g) {
		PaintStandardCoupon(g, "main/images/print/bmp00055.png",
				"main/images/print/bmp00044.png", "main/images/print/bmp00042.png",
				"main/images/print/bitmap_h.png", "main/images/print/bmp00041.png",
				"main/images/print/bmp00039.png", "main/images/print/bmp00038.png",
				"main/images/print/bmp00040.png", "main/images/print/bmp00044.png",
				"main/images/print/bmp00043.png");
	}

}
