/*
 * Uses the same images and most of the same offsets as BitmapLotoFootGrid715. It differs in four
 * values: the bulletin number sits at 30.5 instead of 27, the first cross starts at 56.5 instead
 * of 42.5, 14 matches are shown instead of 15, and 7 grids are allowed per bulletin instead of 8.
 */
package com.qualaza.pfep.ui.grid.print;

import com.qualaza.lib.ui.lotofoot.BitmapLotoFoot;

import java.awt.Graphics;

public class BitmapLotoFootGrid715CDM2006 extends BitmapLotoFoot
{
	public BitmapLotoFootGrid715CDM2006()
	{	
		teamHomeOffestX = 8;
		teamHomeOffestY = 35;
		
		teamAwayOffestX = 24;
		teamAwayOffestY = 35;
		
		teamNameWidth = 15;

		numBulletinOffestX = 10;
		numBulletinOffestY = 30.5;
		
		firstCrossOffsetX = 56.5;
		firstCrossOffsetY = 35;
		nextCrossOffsetX = 3.5;
		
		nextGridCrossOffsetX = 14;
        nextMatchCrossOffsetY = 4.384;

        SetNbMatchToShow(14); // todo: a mettre en dynamique
	}
	
    public int GetNbBulletinMaxGrid() {return NB_SINGLE_GRID_PER_BULLETIN_715_CDM2006;}
	
	@Override
	public void paintComponent(Graphics g)
	{
		PaintStandardCoupon(g, "main/images/print/bmp00011.png",
						"main/images/print/bitmap_0.png",
						"main/images/print/bmp00071.png",
						"main/images/print/bmp00065.png",
						"main/images/print/bmp00072.png",
						"main/images/print/bmp00073.png",
						"main/images/print/bmp00070.png",
						"main/images/print/bmp00074.png","main/images/print/bitmap_0.png","main/images/print/bmp00012.png");
	}
	
	/**
	 * Limit reported by GetNbBulletinMaxGrid, one fewer than the 715 layout.
	 */
	public static final int NB_SINGLE_GRID_PER_BULLETIN_715_CDM2006 = 7;
		
	
}
