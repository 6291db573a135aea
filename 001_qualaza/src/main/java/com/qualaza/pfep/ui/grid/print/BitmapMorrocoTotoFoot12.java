/*
 * Lays out a coupon whose image is turned, so X and Y are exchanged. The constructor first writes
 * offsets as for an upright sheet and then exchanges each X/Y pair. The two GetMatchCrossOffset
 * methods then place every cross from those exchanged values, in blocks of four grids. Both
 * invalidation methods repaint the whole component.
 */
package com.qualaza.pfep.ui.grid.print;

import com.qualaza.lib.ui.lotofoot.BitmapLotoFoot;

import java.awt.Graphics;

public class BitmapMorrocoTotoFoot12 extends BitmapLotoFoot
{

	public BitmapMorrocoTotoFoot12()
	{
		teamHomeOffestX = 0;
		teamHomeOffestY = 0;
		
		teamAwayOffestX = 0;
		teamAwayOffestY = 0;
		
		teamNameWidth = 0;

        numBulletinOffestX = 50;
		numBulletinOffestY = 20;
		firstCrossOffsetX = 4;
		firstCrossOffsetY = 42.5;
		nextCrossOffsetX = 6.5;
        nextMatchCrossOffsetY = 3.33;
        nextGridCrossOffsetX = 19;
        nextGridCrossOffsetY = 51;

        SetNbMatchToShow(14); // todo: a mettre en dynamique

        //on repositionne les offset X et Y après la rotation
        {
            double dummy;
            dummy = numBulletinOffestY;
            numBulletinOffestY = numBulletinOffestX;
            numBulletinOffestX = dummy;
            dummy = firstCrossOffsetY;
            // The new Y is mirrored against 82 instead of being copied: the values 4 and 42.5
            // become X = 42.5 and Y = 82 - 4 = 78.
            firstCrossOffsetY = 82-firstCrossOffsetX;
            firstCrossOffsetX = dummy;

            dummy = nextMatchCrossOffsetY;
            nextMatchCrossOffsetY = nextMatchCrossOffsetX;
            nextMatchCrossOffsetX = dummy;

            dummy = nextGridCrossOffsetY;
            // When an old X becomes a Y it is negated, so the grid step of 19 becomes Y = -19 and
            // the old Y of 51 becomes the X step.
            nextGridCrossOffsetY = -nextGridCrossOffsetX;
            nextGridCrossOffsetX = dummy;

            dummy = nextCrossOffsetY;
            nextCrossOffsetY = -nextCrossOffsetX;
            nextCrossOffsetX = dummy;

        }

	}

    public int GetNbBulletinMaxGrid() { return NB_SINGLE_GRID_PER_MORROCO_COUPON; }
	
	@Override
	public void paintComponent(Graphics g)
	{
		PaintStandardCoupon(g, "main/images/print/bmp00055.png",
						"main/images/print/bmp00081.png",
						"main/images/print/bmp00075.png",
						"main/images/print/bmp00076.png",
						"main/images/print/bmp00077.png",
						"main/images/print/bmp00080.png",
						"main/images/print/bmp00079.png",
						"main/images/print/bmp00078.png",
						"main/images/print/bmp00081.png",
                        "main/images/print/bmp00082.png");
	}

    public static final int NB_SINGLE_GRID_PER_MORROCO_COUPON = 8;
	
	
    @Override
    public void InvalidateGrid(int numGrid)
    {
        //todo: invalider juste la ligne
        repaint();
    }

    @Override
    public void InvalidateLine(int numLine)
    {
        //Hack: pour l'instant je me contente de redessiner toute la page
        InvalidateGrid(0);
    }

   public double GetMatchCrossOffsetX(int numGrid, int numMatch, double currentCrossOffsetX)
    {
        // Grids fill columns of four, so numGrid 5 gives column 1. currentCrossOffsetX is ignored
        // and the position is rebuilt from firstCrossOffsetX: numGrid 5 with numMatch 2 gives 42.5
        // + 51 + 2 × 3.33 = 100.16.
        int gridPosX = numGrid/4;
        int gridPosY = numGrid%4;

        double posX = firstCrossOffsetX+gridPosX*nextGridCrossOffsetX+numMatch*nextMatchCrossOffsetX;
        return posX;
    }

    public double GetMatchCrossOffsetY(int numGrid, int numMatch)
    {
        int gridPosX = numGrid/4;
        int gridPosY = numGrid%4;

        // numGrid 5 is row 5 % 4 = 1, so with numMatch 0 the result is 78 + 1 × -19 = 59. Each
        // further row lowers Y by 19.
        double posY = firstCrossOffsetY+gridPosY*nextGridCrossOffsetY+numMatch*nextMatchCrossOffsetY;
        return posY;
    }

   /**
    * Vertical step between grid rows; the constructor sets it to 51 and then to -19.
    */
   private double nextGridCrossOffsetY;
}
