/*
 * Renders a 14-match coupon with up to 5 grids through the inherited BitmapLotoFoot painting. Its
 * one change to the layout is in GetMatchCrossOffsetY, which leaves a blank row before the last
 * match.
 */
package com.qualaza.pfep.ui.grid.print;

import com.qualaza.lib.ui.lotofoot.BitmapLotoFoot;

import java.awt.Graphics;

public class BitmapHungaryNormal5 extends BitmapLotoFoot {
	public static final int NB_SINGLE_GRID_PER_HUNGARY_COUPON = 5;
	@Override
	public int GetNbBulletinMaxGrid() {
		return NB_SINGLE_GRID_PER_HUNGARY_COUPON;
	}

	public BitmapHungaryNormal5() {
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

	@Override
	public double GetMatchCrossOffsetY(int numGrid, int numMatch) {
		// Index 13 moves down one extra row. Match 12 sits at 16 + 12 × 4.2 = 66.4, and match 13
		// at 16 + 14 × 4.2 = 74.8 instead of 70.6.
		if (numMatch == 13) {
			numMatch++;
		}
		return firstCrossOffsetY + numMatch * nextMatchCrossOffsetY;
	}
}
