/*
 * Configures the inherited BitmapLotoFoot layout for one coupon. The constructor fills the offset
 * fields that place team names, the bulletin number and the crosses, and limits the display to 15
 * matches. paintComponent hands drawing to the inherited PaintStandardCoupon together with ten
 * image paths, and GetNbBulletinMaxGrid reports 8 grids.
 */
package com.qualaza.pfep.ui.grid.print;

import com.qualaza.lib.ui.lotofoot.BitmapLotoFoot;

import java.awt.Graphics;

public class BitmapLotoFootGrid715 extends BitmapLotoFoot
{
	public BitmapLotoFootGrid715()
	{	
		teamHomeOffestX = 8;
		teamHomeOffestY = 35;
		
		teamAwayOffestX = 24;
		teamAwayOffestY = 35;
		
		teamNameWidth = 15;

		numBulletinOffestX = 10;
		numBulletinOffestY = 27;
		
		firstCrossOffsetX = 42.5;
		firstCrossOffsetY = 35;
		nextCrossOffsetX = 3.5;
		
		nextGridCrossOffsetX = 14;
        nextMatchCrossOffsetY = 4.384;

        SetNbMatchToShow(15); // todo: a mettre en dynamique
	}
	
    public int GetNbBulletinMaxGrid() {return NB_SINGLE_GRID_PER_BULLETIN_715;}
	
	@Override
	public void paintComponent(Graphics g)
	{
		// All drawing is delegated; this override only chooses which ten image resources the
		// inherited routine receives.
		PaintStandardCoupon(g, "main/images/print/bmp00011.png",
						"main/images/print/bitmap_0.png",
						"main/images/print/bmp00071.png",
						"main/images/print/bmp00065.png",
						"main/images/print/bmp00072.png",
						"main/images/print/bmp00073.png",
						"main/images/print/bmp00070.png",
						"main/images/print/bmp00074.png","main/images/print/bitmap_0.png","main/images/print/bmp00012.png");
	}
	
	public static final int NB_SINGLE_GRID_PER_BULLETIN_715 = 8;
	
	
}
