/*
 * Configures the inherited layout for a one-grid coupon of 13 matches. Its cross and grid steps
 * are negative, so positions advance toward smaller X from 53. It adds two offsets of its own for
 * a right-hand match part. PaintCustomCoupon is overridden with an empty body, so this layout adds
 * no custom drawing per match.
 */
package com.qualaza.pfep.ui.grid.print;

import com.qualaza.lib.ui.lotofoot.BitmapLotoFoot;

import java.awt.Graphics;

public class BitmapTunisiaPromoSport1 extends BitmapLotoFoot
{
	public BitmapTunisiaPromoSport1()
	{
        double offsetY = 35;

		teamHomeOffestX = 0;
		teamHomeOffestY = 0;
		
		teamAwayOffestX = 0;
		teamAwayOffestY = 0;
		
		teamNameWidth = 0;

		numBulletinOffestX = 35;
		numBulletinOffestY = 10;
		
		firstCrossOffsetX = 53;
		firstCrossOffsetY = 34.5;
		nextCrossOffsetX = -4.25;
		
		nextGridCrossOffsetX = -14;
		nextMatchCrossOffsetY = 4.075;
              
        matchRightPartOffestX = 152;
        matchRightPartNextOffestX = -4;

        SetNbMatchToShow(13); // todo: a mettre en dynamique
	}
	
	@Override
	public void paintComponent(Graphics g)
	{
		PaintStandardCoupon(g, "main/images/print/bmp00055.png",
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

    @Override
    public void PaintCustomCoupon(Graphics g, int numGrid, int numMatch, double currentCrossOffsetX, double currentCrossOffsetY)
    {
    }

    public static final int NB_SINGLE_GRID_PER_TUNISIA_MULTIPLE_COUPON = 1;

    /**
     * Start and per-step X of the right-hand match part; the constructor gives them their only
     * values here, 152 and -4.
     */
    protected double matchRightPartOffestX;
    protected double matchRightPartNextOffestX;

    public int GetNbBulletinMaxGrid() { return NB_SINGLE_GRID_PER_TUNISIA_MULTIPLE_COUPON; }
}
