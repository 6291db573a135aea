/*
 * Configures the inherited layout for a ten-grid coupon of 14 matches, with team names 12 wide on
 * the left and crosses starting at 29. Painting uses the same ten images as BitmapPolishTotoLiga8.
 * No offset method is overridden, so cross placement comes from the inherited code alone.
 */
package com.qualaza.pfep.ui.grid.print;

import com.qualaza.lib.ui.lotofoot.BitmapLotoFoot;

import java.awt.Graphics;

public class BitmapPortugalTotobola14Grid10 extends BitmapLotoFoot {
    public BitmapPortugalTotobola14Grid10() {
        teamHomeOffestX = 1;
        teamHomeOffestY = 15.75;

        teamAwayOffestX = 14;
        teamAwayOffestY = 15.75;

        teamNameWidth = 12;

        numBulletinOffestX = 5;
        numBulletinOffestY = 5;

        firstCrossOffsetX = 29;
        firstCrossOffsetY = 16;
        nextCrossOffsetX = 4;

        nextGridCrossOffsetX = 12.625;
        nextMatchCrossOffsetY = 4.225;

        SetNbMatchToShow(14); // todo: a mettre en dynamique
    }

    public int GetNbBulletinMaxGrid() {
        return NB_SINGLE_GRID_PER_BULLETIN_PORTUGAL;
    }

    @Override
    public void paintComponent(Graphics g) {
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

    /**
     * Reported by GetNbBulletinMaxGrid as the grid limit for one bulletin.
     */
    public static final int NB_SINGLE_GRID_PER_BULLETIN_PORTUGAL = 10;

}
