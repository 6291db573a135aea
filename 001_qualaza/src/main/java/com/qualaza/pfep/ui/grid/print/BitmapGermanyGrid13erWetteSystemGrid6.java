/*
 * Describes a coupon layout with five grids, painted through the fourteen-path overload of the
 * inherited PaintStandardCoupon. Besides the usual offsets, its constructor sets
 * doubleCrossOffsetX and trebleCrossOffsetX.
 */
package com.qualaza.pfep.ui.grid.print;

import com.qualaza.lib.ui.lotofoot.BitmapLotoFoot;

import java.awt.Graphics;

//-----------------------------------------------------------
// Class BitmapGermanyGrid13erWetteSystemGrid6
//-----------------------------------------------------------

public class BitmapGermanyGrid13erWetteSystemGrid6 extends BitmapLotoFoot
{

	/**
	 * GetNbBulletinMaxGrid returns this count of five.
	 */
	public final static int NB_SINGLE_GRID_PER_GERMANY_BADEN_W_SYSTEM = 5;


// -------------------------------------------------------------------------
//	Constructor
// -------------------------------------------------------------------------

	public BitmapGermanyGrid13erWetteSystemGrid6()
	{
		teamHomeOffestX = 22;
		teamHomeOffestY = 19;
		teamAwayOffestX = 28;
		teamAwayOffestY = 19;
		teamNameWidth = 0;

		numBulletinOffestX = 10;
		numBulletinOffestY = 5;

		firstCrossOffsetX = 29;
		firstCrossOffsetY = 10;
		nextCrossOffsetX = 3.75;
		nextGridCrossOffsetX = 21.5;
		nextMatchCrossOffsetY = 4.1;
		// These two inherited offsets, 14.5 and 18.5, are not assigned by any other layout in this
		// package.
		doubleCrossOffsetX = 14.5;
		trebleCrossOffsetX = 18.5;
		
		SetNbMatchToShow(13);
	}


// -------------------------------------------------------------------------
//	GetNbBulletinMaxGrid
// -------------------------------------------------------------------------

	@Override
	public int GetNbBulletinMaxGrid()
	{
		return NB_SINGLE_GRID_PER_GERMANY_BADEN_W_SYSTEM;
	}


// -------------------------------------------------------------------------
//	paintComponent
// -------------------------------------------------------------------------

	@Override
	public void paintComponent(Graphics g)
	{
		// The first ten paths match those of the twelve-grid German layouts. Of the four extra
		// paths, bmp00049 and bmp00050 repeat earlier ones, and bmp00057 and bmp00059 are new.
		PaintStandardCoupon(g, "main/images/print/bmp00055.png",
							   "main/images/print/bitmap_5.png",
							   "main/images/print/bitmap_s.png",
							   "main/images/print/bitmap_g.png",
							   "main/images/print/bmp00049.png",
							   "main/images/print/bmp00048.png",
							   "main/images/print/bmp00058.png",
							   "main/images/print/bmp00050.png",
							   "main/images/print/bitmap_5.png",
							   "main/images/print/bmp00047.png",
							   "main/images/print/bmp00049.png",
							   "main/images/print/bmp00057.png",
							   "main/images/print/bmp00050.png",
							   "main/images/print/bmp00059.png");
	}
}
