/*
 * Configures a twelve-grid, thirteen-row PrintSheet whose getGridX adds a uniform 10.75 to the
 * caller's previousX, except at gridIndex 6, which gets 14.5. Ten image paths go to paintSheet.
 * Vertical placement and the first position are left to PrintSheet.
 */
package com.qualaza.pfep.ui.bulletin;

import com.qualaza.lib.ui.print.PrintSheet;

import java.awt.Graphics;

public final class SheetLayoutSixthGap extends PrintSheet
{
    public SheetLayoutSixthGap()
    {
        this.leftMargin = 22.0;
        this.topMargin = 19.0;
        this.rightMargin = 28.0;
        this.bottomMargin = 19.0;
        this.headerHeight = 0.0;
        this.labelWidth = 15.0;
        this.labelOffset = 3.0;
        this.gridX = 36.75;
        this.gridY = 9.5;
        this.cellWidth = 3.75;
        this.gridSpacing = 10.75;
        this.cellHeight = 4.1;
        this.setRowCount(13);
    }

    @Override
    public final int getGridCount()
    {
        return 12;
    }

    @Override
    public final void paintComponent(final Graphics graphics)
    {
        this.paintSheet(graphics, "main/images/print/bmp00055.png", "main/images/print/bitmap_5.png",
                "main/images/print/bitmap_s.png", "main/images/print/bitmap_g.png", "main/images/print/bmp00049.png",
                "main/images/print/bmp00048.png", "main/images/print/bmp00058.png", "main/images/print/bmp00050.png",
                "main/images/print/bitmap_5.png", "main/images/print/bmp00047.png");
    }


    @Override
    public final double getGridX(final int gridIndex, final int row, final double previousX)
    {
        double nextX;
        // Only index 6 is special. Its step is 3.75 wider, equal to one cellWidth, which splits
        // the twelve grids into two groups of six.
        if (gridIndex == 6)
        {
            nextX = previousX + 14.5;
        }
        else
        {
            // For gridIndex 5, 6, 7 the added steps are 10.75, 14.5, 10.75. The row argument has
            // no effect.
            nextX = previousX + this.gridSpacing;
        }
        return nextX;
    }

}
