/*
 * Describes a twelve-grid coupon layout that paints through the inherited PaintStandardCoupon. It
 * uses the same team offsets and image paths as BitmapGermanyGrid13erWetteNormal12 but its own
 * cross and bulletin offsets. It also draws three extra crosses at fixed positions through
 * PaintCustomCoupon.
 */
package com.qualaza.pfep.ui.grid.print;

import com.qualaza.lib.ui.lotofoot.BitmapLotoFoot;

import java.awt.Graphics;

//-----------------------------------------------------------
// Class BitmapGermanyGrid13SaarlandNormal12
//-----------------------------------------------------------

public class BitmapGermanyGrid13SaarlandNormal12 extends BitmapLotoFoot
{

	public static final int NB_SINGLE_GRID_PER_GERMANY_13_WETTE_NORMAL = 12;

// --------------------------------------------------------------------------
//	Constructor
// --------------------------------------------------------------------------

	public BitmapGermanyGrid13SaarlandNormal12 ()
	{
		teamHomeOffestX = 22;
		teamHomeOffestY = 19;
		teamAwayOffestX = 28;
		teamAwayOffestY = 19;
		teamNameWidth = 0;

		numBulletinOffestX = 12;
		numBulletinOffestY = 7;

		// Crosses start at (18, 18.5), with slot, grid and row steps of 3.5, 10.5 and 4.2. This
		// class keeps the inherited GetMatchCrossOffsetX instead of overriding it.
		firstCrossOffsetX = 18;
		firstCrossOffsetY = 18.5;
		nextCrossOffsetX = 3.5;
		nextGridCrossOffsetX = 10.5;
		nextMatchCrossOffsetY = 4.2;
		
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
		// Passes the same ten image paths, in the same order, as the other German twelve-grid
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
//	PaintCustomCoupon
// -------------------------------------------------------------------------

	@Override
	public void PaintCustomCoupon(Graphics g, int numGrid, int numMatch, double currentCrossOffsetX, double currentCrossOffsetY)
	{
		// Only a call for match 0 draws anything. It draws three crosses at the fixed layout
		// positions (8.5, 81.25), (108.875, 90.125) and (150.875, 90.125), whatever numGrid and
		// the current offsets are.
		if (numMatch == 0)
		{
			PaintCross(g, 8.5, 81.25);
			PaintCross(g, 108.875, 90.125);
			PaintCross(g, 150.875, 90.125);
		}
	}

}
