/*
 * Lays out a coupon of four grids with 13 match rows, setting the team name, coupon number and
 * cross offsets in layout units. Painting is delegated to PaintStandardCoupon. PaintCustomCoupon
 * adds nothing, and any grid invalidation repaints the whole component.
 */
package com.qualaza.pfep.ui.grid.print;

import com.qualaza.lib.ui.lotofoot.BitmapLotoFoot;

import java.awt.Graphics;

public class BitmapTunisiaPromoSport4 extends BitmapLotoFoot {
    public static final int NB_SINGLE_GRID_PER_TUNISIA_COUPON = 4;
    
    protected double matchRightPartOffestX;
    protected double matchRightPartNextOffestX;
    
    @Override
    public int GetNbBulletinMaxGrid() {
        return(NB_SINGLE_GRID_PER_TUNISIA_COUPON);
    }

    public BitmapTunisiaPromoSport4() {
        super();

        /* 
            Basic offset values
        */
        teamHomeOffestX = 18.0;
        teamHomeOffestY = 34.5;
        teamAwayOffestX = 3.0;
        teamAwayOffestY = 34.5;
        // Team names are placed in a 13-unit wide area at Y 34.5, the same Y as the first cross
        // row.
        teamNameWidth = 13.0;
        numBulletinOffestX = 35.0;
        numBulletinOffestY = 10.0;
        firstCrossOffsetX = 95.0;
        firstCrossOffsetY = 34.5;
        nextCrossOffsetX = -4.25;
        // Each further grid's crosses start 14 units left of the previous grid's crosses, so grid
        // 3 starts at 95.0 - 42.0 = 53.0.
        nextGridCrossOffsetX = -14.0;
        nextMatchCrossOffsetY =	4.075;
        matchRightPartOffestX = 156.25;
        matchRightPartNextOffestX = -4.0;
        
        SetNbMatchToShow(13);
    }
    
    @Override
    public void paintComponent(Graphics g) {
        PaintStandardCoupon(g, "main/images/print/bmp00055.png", "main/images/print/bitmap_f.png", "main/images/print/bmp00022.png", 
                "main/images/print/bmp00045.png","main/images/print/bmp00029.png","main/images/print/bmp00019.png",
                "main/images/print/bmp00021.png","main/images/print/bmp00020.png", "main/images/print/bitmap_f.png", "main/images/print/bmp00018.png");
    }
    
    @Override
	public void PaintCustomCoupon(Graphics g, int numGrid, int numMatch, double currentCrossOffsetX, double currentCrossOffsetY) {
		// Do nothing here
	}
    
    @Override
    public void InvalidateGrid(int nGrid) {
        // The grid number is ignored; the full component is repainted.
        repaint();
    }
}
