/*
 * Configures the inherited layout for a four-grid coupon showing 13 matches and paints through
 * PaintStandardCoupon with its own image set. Vertical positions are written as sheet values minus
 * a common shift of 35. InvalidateGrid repaints the whole component whatever grid number it is
 * given.
 */
package com.qualaza.pfep.ui.grid.print;

import com.qualaza.lib.ui.lotofoot.BitmapLotoFoot;

import java.awt.Graphics;

public class BitmapPolishTotoLiga8 extends BitmapLotoFoot
{
	public BitmapPolishTotoLiga8()
	{
        double offsetY = 35;

		teamHomeOffestX = 0;
		teamHomeOffestY = 0;
		
		teamAwayOffestX = 0;
		teamAwayOffestY = 0;
		
		teamNameWidth = 0;

		numBulletinOffestX = 50;
		// 40 - 35 = 5, and the cross origin below becomes 52.9 - 35 = 17.9, so both move by the
		// same amount.
		numBulletinOffestY = 40-offsetY;
		
		firstCrossOffsetX = 5;
		firstCrossOffsetY = 52.9-offsetY;
		nextCrossOffsetX = 6.25;
		
		nextGridCrossOffsetX = 19;
        nextMatchCrossOffsetY = 4;

        SetNbMatchToShow(13); // todo: a mettre en dynamique
	}
	
    public int GetNbBulletinMaxGrid() {return NB_SINGLE_GRID_PER_POLISH_COUPON;}
	
	@Override
	public void paintComponent(Graphics g)
	{
		PaintStandardCoupon(g, "main/images/print/bmp00055.png",
						"main/images/print/bitmap_p.png",
						"main/images/print/bmp00032.png",
						"main/images/print/bmp00034.png",
						"main/images/print/bmp00033.png",
						"main/images/print/bmp00031.png",
						"main/images/print/bmp00036.png",
						"main/images/print/bmp00035.png",
                        "main/images/print/bitmap_p.png",
                        "main/images/print/bmp00037.png");
	}

    public static final int NB_SINGLE_GRID_PER_POLISH_COUPON = 4;

    public void InvalidateGrid(int numGrid)
    {
        //todo: invalider juste la ligne
        repaint();
    }
	
}
