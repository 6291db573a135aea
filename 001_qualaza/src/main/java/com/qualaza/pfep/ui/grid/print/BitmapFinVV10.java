/*
 * Describes a coupon layout with ten grids. The constructor sets the inherited offsets and a
 * 13-match count, and GetNbBulletinMaxGrid reports ten grids. Painting is left entirely to the
 * inherited PaintStandardCoupon, given this coupon's ten image paths.
 */
package com.qualaza.pfep.ui.grid.print;

import com.qualaza.lib.ui.lotofoot.BitmapLotoFoot;

import java.awt.Graphics;

//-----------------------------------------------------------
// BitmapFinVV10
//-----------------------------------------------------------

public class BitmapFinVV10 extends BitmapLotoFoot
{

	public static final int NB_SINGLE_GRID_PER_FIN_VV = 10;

// --------------------------------------------------------------------------
//	Constructor
// --------------------------------------------------------------------------

	public BitmapFinVV10 ()
	{
		// The team-name offsets and width are all zero; only the bulletin-number and cross offsets
		// carry positions.
		teamHomeOffestX = 0;
		teamHomeOffestY = 0;
		teamAwayOffestX = 0;
		teamAwayOffestY = 0;
		teamNameWidth = 0;

		numBulletinOffestX = 50;
		numBulletinOffestY = 95;

		firstCrossOffsetX = 15.5;
		firstCrossOffsetY = 12.5;
		nextCrossOffsetX = 4.5;
		nextGridCrossOffsetX = 13.666;
		nextMatchCrossOffsetY = 5.166;

		SetNbMatchToShow(13);
	}

// -------------------------------------------------------------------------
//	GetNbBulletinMaxGrid
// -------------------------------------------------------------------------

	@Override
	public int GetNbBulletinMaxGrid()
	{
		return NB_SINGLE_GRID_PER_FIN_VV;
	}


// -------------------------------------------------------------------------
//	paintComponent
// -------------------------------------------------------------------------

	@Override
	public void paintComponent(Graphics g)
	{
		// The paths are passed positionally to PaintStandardCoupon. bitmap_f.png appears twice, in
		// the second and ninth places.
		PaintStandardCoupon(g, "main/images/print/bmp00046.png", "main/images/print/bitmap_f.png", "main/images/print/bmp00022.png", "main/images/print/bmp00045.png", "main/images/print/bmp00029.png", "main/images/print/bmp00019.png", "main/images/print/bmp00021.png", "main/images/print/bmp00020.png", "main/images/print/bitmap_f.png", "main/images/print/bmp00018.png");
	}
}
