/*
 * Configures the inherited layout for an eight-grid bulletin of 14 matches, with a grid spacing of
 * 11.25 and crosses starting at 47.25. It paints through PaintStandardCoupon with the same image
 * set as BitmapTunisiaPromoSport1.
 */
package com.qualaza.pfep.ui.grid.print;

import com.qualaza.lib.ui.lotofoot.BitmapLotoFoot;

import java.awt.Graphics;

public class BitmapSpainGrid8 extends BitmapLotoFoot
{
	public BitmapSpainGrid8()
	{
		teamHomeOffestX = 8;
		teamHomeOffestY = 26.05;
		
		// Home names start at 8 and away names at 18, exactly teamNameWidth apart.
		teamAwayOffestX = 18;
		teamAwayOffestY = 26.05;
		
		teamNameWidth = 10;

		numBulletinOffestX = 5;
		numBulletinOffestY = 15;
		
		firstCrossOffsetX = 47.25;
		firstCrossOffsetY = 25.5;
		nextCrossOffsetX = 3.5;
		
		nextGridCrossOffsetX = 11.25;
		nextMatchCrossOffsetY = 5;

        SetNbMatchToShow(14); // todo: a mettre en dynamique
	}
	
	@Override
	public void paintComponent(Graphics g) {
		PaintStandardCoupon(
						g,
						"main/images/print/bmp00055.png",
						"main/images/print/bitmap_f.png",
						"main/images/print/bmp00022.png",
						"main/images/print/bmp00045.png",
						"main/images/print/bmp00029.png",
						"main/images/print/bmp00019.png",
						"main/images/print/bmp00021.png",
						"main/images/print/bmp00020.png",
                        "main/images/print/bitmap_f.png",
                        "main/images/print/bmp00018.png");
	}
	
    public int GetNbBulletinMaxGrid() { return NB_SINGLE_GRID_PER_SPAIN; }
	
	/**
	 * Limit reported by GetNbBulletinMaxGrid.
	 */
	public static final int NB_SINGLE_GRID_PER_SPAIN = 8;
}
