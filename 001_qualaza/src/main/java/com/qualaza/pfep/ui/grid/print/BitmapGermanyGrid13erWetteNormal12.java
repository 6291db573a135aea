/*
 * Describes a twelve-grid coupon layout painted by the inherited PaintStandardCoupon with the
 * shared German image set. It overrides GetMatchCrossOffsetX so that one wider step is taken at
 * grid 6.
 */
package com.qualaza.pfep.ui.grid.print;

import com.qualaza.lib.ui.lotofoot.BitmapLotoFoot;

import java.awt.Graphics;

//-----------------------------------------------------------
// Class BitmapGermanyGrid13erWetteNormal12
//-----------------------------------------------------------

public class BitmapGermanyGrid13erWetteNormal12 extends BitmapLotoFoot
{

	public static final int NB_SINGLE_GRID_PER_GERMANY_13_WETTE_NORMAL = 12;

// --------------------------------------------------------------------------
//	Constructor
// --------------------------------------------------------------------------

	public BitmapGermanyGrid13erWetteNormal12 ()
	{
		teamHomeOffestX = 22;
		teamHomeOffestY = 19;
		teamAwayOffestX = 28;
		teamAwayOffestY = 19;
		teamNameWidth = 0;

		// Differs from the Saarland layout only in these bulletin and cross offsets, and in
		// overriding GetMatchCrossOffsetX instead of PaintCustomCoupon.
		numBulletinOffestX = 15;
		numBulletinOffestY = 3;

		firstCrossOffsetX = 36.75;
		firstCrossOffsetY = 9.5;
		nextCrossOffsetX = 3.75;
		nextGridCrossOffsetX = 10.75;
		nextMatchCrossOffsetY = 4.1;
		
		SetNbMatchToShow(13);
	}

// -------------------------------------------------------------------------
//	GetNbBulletinMaxGrid
// -------------------------------------------------------------------------

	@Override
	public int GetNbBulletinMaxGrid()
	{
		return NB_SINGLE_GRID_PER_GERMANY_13_WETTE_NORMAL;
	}

// -------------------------------------------------------------------------
//	paintComponent
// -------------------------------------------------------------------------

	@Override
	public void paintComponent(Graphics g)
	{
		// Passes the same ten image paths, in the same order, as the Saarland and Ergebniswette
		// layouts.
		PaintStandardCoupon(g, "main/images/print/bmp00055.png",
							"main/images/print/bitmap_5.png",
							"main/images/print/bitmap_s.png",
							"main/images/print/bitmap_g.png",
							"main/images/print/bmp00049.png",
							"main/images/print/bmp00048.png",
							"main/images/print/bmp00058.png",
							"main/images/print/bmp00050.png",
							"main/images/print/bitmap_5.png",
							"main/images/print/bmp00047.png");
	}


// -------------------------------------------------------------------------
//	GetMatchCrossOffsetX
// -------------------------------------------------------------------------

	@Override
	public double GetMatchCrossOffsetX(int numGrid, int numMatch, double currentCrossOffsetX)
	{
		// Returns the input plus 14.5 for grid 6 and plus nextGridCrossOffsetX (10.75) for any
		// other grid. From 36.75 that gives 51.25 or 47.5. numMatch does not change the result.
		if (numGrid == 6)
		{
			currentCrossOffsetX += 14.5;
		}
		else
		{
			currentCrossOffsetX += nextGridCrossOffsetX;
		}
		return currentCrossOffsetX;
	}

}
