/*
 * Lays out a coupon of eight grids with 13 match rows and no team name area. It delegates painting
 * to PaintStandardCoupon. Its PaintCustomCoupon override writes each selected result's label in a
 * right-hand column, one column per grid, stepping 3.75 units left per grid. Any grid invalidation
 * repaints the whole component.
 */
package com.qualaza.pfep.ui.grid.print;

import com.qualaza.lib.business.model.lotofoot.SingleLotoFootGrid;
import com.qualaza.lib.ui.lotofoot.BitmapLotoFoot;

import java.awt.Graphics;

public class BitmapTunisiaPromoSport8 extends BitmapLotoFoot {
    public static final int NB_SINGLE_GRID_PER_TUNISIA_COUPON = 8;
    
    protected double matchRightPartOffestX;
    protected double matchRightPartNextOffestX;
    
    @Override
    public int GetNbBulletinMaxGrid() {
        return(NB_SINGLE_GRID_PER_TUNISIA_COUPON);
    }

    public BitmapTunisiaPromoSport8() {
        super();

        /* 
            Basic offset values
        */
        teamHomeOffestX = 0.0;
        teamHomeOffestY = 0.0;
        teamAwayOffestX = 0.0;
        teamAwayOffestY = 0.0;
        // A zero width and zero offsets give team names no space on this coupon.
        teamNameWidth = 0.0;
        numBulletinOffestX = 139.0;
        numBulletinOffestY = 15.0;
        firstCrossOffsetX = 89.0;
        firstCrossOffsetY = 34.5;
        nextCrossOffsetX = -3.5;
        nextGridCrossOffsetX = -10.8;
        nextMatchCrossOffsetY =	4.46;
        // For example, grid 3's labels fall at X 139.5 - 3.75 * 3 = 128.25.
        matchRightPartOffestX = 139.5;
        matchRightPartNextOffestX = -3.75;
        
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
        // Paint results
        for (int k = 0; k < 3; k++) {
            // Each selected result of the match gets its label, so a match with two selections
            // writes two labels at the same position.
            if (GetGridMatchResultSelected(numGrid, numMatch, k))
                PaintString(g, SingleLotoFootGrid.GetNumResultString(k), matchRightPartOffestX + matchRightPartNextOffestX * numGrid,
                        currentCrossOffsetY+nextMatchCrossOffsetY*numMatch);
        }
	}
    
    @Override
    public void InvalidateGrid(int nGrid) {
        // The grid number is ignored; the full component is repainted.
        repaint();
    }
}
