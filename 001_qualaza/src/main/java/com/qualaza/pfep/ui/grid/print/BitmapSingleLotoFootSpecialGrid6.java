/*
 * Uses the same six-grid layout as BitmapSingleLotoFootGrid6, but with a different first image, 12
 * matches instead of 13, and team names and crosses placed one unit lower.
 */
package com.qualaza.pfep.ui.grid.print;

import com.qualaza.lib.ui.lotofoot.BitmapLotoFoot;

import java.awt.Graphics;

public class BitmapSingleLotoFootSpecialGrid6 extends BitmapLotoFoot
{
	public BitmapSingleLotoFootSpecialGrid6()
	{
        // Rows are given as sheet values less 30, so the team names and the first cross all land
        // at 65 - 30 = 35 instead of 34. The bulletin number at 30 is not shifted.
        double offsetY = 30;

        teamHomeOffestX = 11;
		teamHomeOffestY = 65-offsetY;
		
		teamAwayOffestX = 38;
		teamAwayOffestY = 65-offsetY;
		
		teamNameWidth = 25;

		numBulletinOffestX = 5;
		numBulletinOffestY = 30;
		
		firstCrossOffsetX = 66;
		firstCrossOffsetY = 65-offsetY;
		nextCrossOffsetX = 4;
		
		nextGridCrossOffsetX = 15.25;
		nextMatchCrossOffsetY = 5;

        SetNbMatchToShow(12); // todo: a mettre en dynamique
	}

	@Override
	public void paintComponent(Graphics g) {
		PaintStandardCoupon(
						g,
						"main/images/print/bmp00055.png",
						"main/images/print/bitmap_0.png",
						"main/images/print/bmp00061.png",
						"main/images/print/bitmap_3.png",
						"main/images/print/bitmap_2.png",
						"main/images/print/db_bitma.png",
						"main/images/print/bitmap_n.png",
						"main/images/print/bitmap_4.png","main/images/print/bitmap_0.png","main/images/print/bmp00012.png");
	}

    public int GetNbBulletinMaxGrid() { return NB_SINGLE_GRID_PER_BULLETIN; }

	public static final int NB_SINGLE_GRID_PER_BULLETIN = 6;
}
