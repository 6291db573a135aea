/*
 * Configures the inherited layout for a twelve-grid bulletin of 13 matches, and paintComponent
 * delegates drawing to PaintStandardCoupon with this layout's images. The step between grid
 * columns is replaced with one that alternates between two widths.
 */
package com.qualaza.pfep.ui.grid.print;

import com.qualaza.lib.ui.lotofoot.BitmapLotoFoot;

import java.awt.Graphics;

public class BitmapSwissGrid12 extends BitmapLotoFoot
{
	public BitmapSwissGrid12()
	{
		teamHomeOffestX = 22;
		teamHomeOffestY = 19;
		
		teamAwayOffestX = 28;
		teamAwayOffestY = 19;
		
		teamNameWidth = 0;

		numBulletinOffestX = 15;
		numBulletinOffestY = 3;
		
		firstCrossOffsetX = 17;
		firstCrossOffsetY = 22.5;
		nextCrossOffsetX = 3.75;
		
		nextGridCrossOffsetX = 10;
        nextMatchCrossOffsetY = 4.25;

        SetNbMatchToShow(13); // todo: a mettre en dynamique
	}

    public int GetNbBulletinMaxGrid() { return NB_SINGLE_GRID_PER_SWISS; }
	
	@Override
	public void paintComponent(Graphics g) {
		PaintStandardCoupon(
						g,
						"main/images/print/bmp00055.png",
						"main/images/print/bitmap_5.png",
						"main/images/print/bitmap_s.png",
						"main/images/print/bmp00051.png",
						"main/images/print/bmp00049.png",
						"main/images/print/bmp00048.png",
						"main/images/print/bmp00052.png",
						"main/images/print/bmp00050.png",
                        "main/images/print/bitmap_5.png",
                        "main/images/print/bmp00047.png");
	}
	
   @Override
   public double GetMatchCrossOffsetX(int numGrid, int numMatch, double currentCrossOffsetX)
    {
        //Hack: une grille sur 2 (sauf la premiere) est decalee de 12.1 mm au lieu de nextGridCrossOffsetX

        double posX = ((numGrid%2==0)&&(numGrid!=0))?12.1:nextGridCrossOffsetX;
        // The step is added to the offset passed in instead of being rebuilt from
        // firstCrossOffsetX. Grids 2, 4 and so on add 12.1 and the others add 10, so calls for
        // grids 1 to 4, each fed the previous result starting from 17, give 27, 39.1, 49.1 and
        // 61.2.
        currentCrossOffsetX+=posX;
        
        return currentCrossOffsetX;
    }
	
	public static final int NB_SINGLE_GRID_PER_SWISS = 12;
	
}
