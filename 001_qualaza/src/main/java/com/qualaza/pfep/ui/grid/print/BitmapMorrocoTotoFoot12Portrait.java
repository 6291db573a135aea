/*
 * Lays out a coupon without any axis swap and places crosses in rows of four grids.
 * GetNbBulletinMaxGrid reports 12 grids, or 4 once SetOnly4Grids has been called. Drawing is
 * delegated to the inherited PaintStandardCoupon with this layout's image set.
 */
package com.qualaza.pfep.ui.grid.print;

import com.qualaza.lib.ui.lotofoot.BitmapLotoFoot;

import java.awt.Graphics;

public class BitmapMorrocoTotoFoot12Portrait extends BitmapLotoFoot
{
	public BitmapMorrocoTotoFoot12Portrait()
	{
        mOnly4Grids = false;

		teamHomeOffestX = 0;
		teamHomeOffestY = 0;
		
		teamAwayOffestX = 0;
		teamAwayOffestY = 0;
		
		teamNameWidth = 0;

		numBulletinOffestX = 20;
		numBulletinOffestY = 10;
		firstCrossOffsetX = 11;
		firstCrossOffsetY = 35;
		nextCrossOffsetX = 5;

        nextMatchCrossOffsetY = 3.4;
        nextGridCrossOffsetX = 15.25;
        nextGridCrossOffsetY = 55;

        SetNbMatchToShow(14); // todo: a mettre en dynamique

	}

    public int GetNbBulletinMaxGrid() { return mOnly4Grids?4:NB_SINGLE_GRID_PER_MORROCO_COUPON_PORTRAIT; }
	
    /**
     * This is a one-way switch: no shown code clears the flag, so every later call to
     * GetNbBulletinMaxGrid returns 4.
     */
    public void SetOnly4Grids()
    {
        mOnly4Grids = true;
    }

  
    @Override
	public void paintComponent(Graphics g)
	{
		PaintStandardCoupon(g, "main/images/print/bmp00055.png",
						"main/images/print/bmp00089.png",
						"main/images/print/bmp00083.png",
						"main/images/print/bmp00084.png",
						"main/images/print/bmp00085.png",
						"main/images/print/bmp00087.png",
						"main/images/print/bmp00088.png",
						"main/images/print/bmp00086.png",
						"main/images/print/bmp00089.png",
                        "main/images/print/bmp00090.png");
	}

    public static final int NB_SINGLE_GRID_PER_MORROCO_COUPON_PORTRAIT = 12;
	

   public double GetMatchCrossOffsetX(int numGrid, int numMatch, double currentCrossOffsetX)
    {
        // Grids fill rows of four, so numGrid 6 is column 2 and row 1. With numMatch 0, X is 11 +
        // 2 × 15.25 = 41.5. currentCrossOffsetX is ignored.
        int gridPosX = numGrid%4;
        int gridPosY = numGrid/4;

        double posX = firstCrossOffsetX+gridPosX*nextGridCrossOffsetX+numMatch*nextMatchCrossOffsetX;
        return posX;
    }

    public double GetMatchCrossOffsetY(int numGrid, int numMatch)
    {
        int gridPosX = numGrid%4;
        int gridPosY = numGrid/4;

        // For numGrid 6 and numMatch 3 the result is 35 + 1 × 55 + 3 × 3.4 = 100.2.
        double posY = firstCrossOffsetY+gridPosY*nextGridCrossOffsetY+numMatch*nextMatchCrossOffsetY;
        return posY;
    }

   private double nextGridCrossOffsetY;
   private boolean mOnly4Grids = false;
}
