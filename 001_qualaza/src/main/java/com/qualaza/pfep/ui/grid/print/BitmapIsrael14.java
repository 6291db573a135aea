/*
 * Sets up a BitmapLotoFoot coupon renderer for 14 matches and 10 grids. The layout runs right to
 * left: it starts at x 147.5, and the per-cross and per-grid steps are negative. PaintCustomCoupon
 * is overridden with an empty body, so this class adds no drawing of its own per match.
 * InvalidateGrid only passes through to the parent.
 */
package com.qualaza.pfep.ui.grid.print;

import com.qualaza.lib.ui.lotofoot.BitmapLotoFoot;

import java.awt.Graphics;

public class BitmapIsrael14 extends BitmapLotoFoot {
	public static final int NB_SINGLE_GRID_PER_ISRAEL_COUPON = 10;

	public BitmapIsrael14() {
		teamHomeOffestX = 0;
		teamHomeOffestY = 0;

		teamAwayOffestX = 0;
		teamAwayOffestY = 0;

		teamNameWidth = 0;

		numBulletinOffestX = 10;
		numBulletinOffestY = 100;

		firstCrossOffsetX = 147.5;
		firstCrossOffsetY = 18;
		// Negative steps make x positions shrink as they are added, for example 147.5 + 2 × -4.0 =
		// 139.5, and one grid step from 147.5 gives 134.9.
		nextCrossOffsetX = -4.0;
		nextGridCrossOffsetX = -12.6;
		nextMatchCrossOffsetY = 4.5;

		matchRightPartOffestX = 139.5;
		matchRightPartNextOffestX = -3.75;

		// The only difference from the 16-match Israel layout is this count.
		SetNbMatchToShow(14);
	}

	@Override
	public int GetNbBulletinMaxGrid() {
		return NB_SINGLE_GRID_PER_ISRAEL_COUPON;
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

	protected double matchRightPartOffestX;
	protected double matchRightPartNextOffestX;

	@Override
	public void PaintCustomCoupon(Graphics g, int numGrid, int numMatch, double currentCrossOffsetX, double currentCrossOffsetY) {
	}

	@Override
	public void InvalidateGrid(int numGrid) {
		super.InvalidateGrid(numGrid);
	}
}
