/*
 * Describes a twelve-grid coupon layout painted by the inherited PaintStandardCoupon with the
 * shared German image set. Unlike the other German layouts, it overrides GetMatchCrossOffsetX so
 * that the step between grids widens at even grid numbers.
 */
package com.qualaza.pfep.ui.grid.print;

import com.qualaza.lib.ui.lotofoot.BitmapLotoFoot;

import java.awt.Graphics;

public class BitmapGermanyGrid13erErgebniswette12 extends BitmapLotoFoot
{

	public static final int NB_SINGLE_GRID_PER_GERMANY_13_WETTE_NORMAL = 12;


// -------------------------------------------------------------------------
//	Constructor
// -------------------------------------------------------------------------

	public BitmapGermanyGrid13erErgebniswette12 ()
	{
		teamHomeOffestX = 22;
		teamHomeOffestY = 19;
		teamAwayOffestX = 28;
		teamAwayOffestY = 19;
		teamNameWidth = 0;

		numBulletinOffestX = 10;
		numBulletinOffestY = 7;

		firstCrossOffsetX = 10.5;
		firstCrossOffsetY = 18;
		nextCrossOffsetX = 4;
		nextGridCrossOffsetX = 12;
		nextMatchCrossOffsetY = 4.5;
		// This step replaces nextGridCrossOffsetX for every even grid number other than 0.
		nextMatchEvenOffsetX = 16;
		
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


	/**
	 * The field has no initializer of its own and gets its value, 16, in the constructor.
	 */
	protected double nextMatchEvenOffsetX;


// -------------------------------------------------------------------------
//	GetMatchCrossOffsetX
// -------------------------------------------------------------------------

	@Override
	public double GetMatchCrossOffsetX(int numGrid, int numMatch, double currentCrossOffsetX)
	{
		// Grid 0 is excluded explicitly because 0 % 2 is 0. Grids 1 to 11 then alternate +12, +16,
		// +12 and so on, so grid 1 turns 10.5 into 22.5 while grid 2 turns it into 26.5.
		if (numGrid!=0 && (numGrid%2==0))
			currentCrossOffsetX += nextMatchEvenOffsetX;
		else
			currentCrossOffsetX += nextGridCrossOffsetX;

		return currentCrossOffsetX;
	}

}
