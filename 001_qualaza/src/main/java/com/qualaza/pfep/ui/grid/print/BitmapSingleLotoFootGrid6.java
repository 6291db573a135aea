/*
 * Configures the inherited layout for a six-grid bulletin showing 13 matches, with team-name
 * columns 25 wide and crosses starting at 66, and paints through PaintStandardCoupon.
 * BitmapSingleLotoFootSpecialGrid6 keeps the same X offsets and grid count but uses a different
 * first image, a different row and a different match count.
 */
package com.qualaza.pfep.ui.grid.print;

import com.qualaza.lib.ui.lotofoot.BitmapLotoFoot;

import java.awt.Graphics;

public class BitmapSingleLotoFootGrid6 extends BitmapLotoFoot
{
	public BitmapSingleLotoFootGrid6()
	{
		teamHomeOffestX = 11;
		teamHomeOffestY = 34;
		
		teamAwayOffestX = 38;
		teamAwayOffestY = 34;
		
		teamNameWidth = 25;

		numBulletinOffestX = 5;
		numBulletinOffestY = 30;
		
		firstCrossOffsetX = 66;
		firstCrossOffsetY = 34;
		nextCrossOffsetX = 4;
		
		nextGridCrossOffsetX = 15.25;
		nextMatchCrossOffsetY = 5;

        SetNbMatchToShow(13); // todo: a mettre en dynamique
	}
	
	@Override
	public void paintComponent(Graphics g) {
		PaintStandardCoupon(
						g,
						"main/images/print/bmp00027.png",
						"main/images/print/bitmap_0.png",
						"main/images/print/bmp00061.png",
						"main/images/print/bitmap_3.png",
						"main/images/print/bitmap_2.png",
						"main/images/print/db_bitma.png",
						"main/images/print/bitmap_n.png",
						"main/images/print/bitmap_4.png","main/images/print/bitmap_0.png","main/images/print/bmp00012.png");
	}

    public int GetNbBulletinMaxGrid() { return NB_SINGLE_GRID_PER_BULLETIN; }

	/**
	 * Returned by GetNbBulletinMaxGrid as the grid limit.
	 */
	public static final int NB_SINGLE_GRID_PER_BULLETIN = 6;
}
