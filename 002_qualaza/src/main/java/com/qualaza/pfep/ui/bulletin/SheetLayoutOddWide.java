/*
 * Configures an eight-grid, thirteen-row PrintSheet whose getGridX adds 15.25 to the caller's
 * previousX for even gridIndex values and 26.75 for odd ones. Ten image paths go to paintSheet.
 * Its larger cells and wider steps spread fewer grids across the sheet than the ten-grid parity
 * layouts.
 */
package com.qualaza.pfep.ui.bulletin;

import com.qualaza.lib.ui.print.PrintSheet;

import java.awt.Graphics;

public final class SheetLayoutOddWide extends PrintSheet
{
    /**
     * Step added for odd gridIndex values, much wider than gridSpacing. The row argument is
     * ignored.
     */
    private double oddRowBonus;

    public SheetLayoutOddWide()
    {
        this.leftMargin = 22.0;
        this.topMargin = 19.0;
        this.rightMargin = 28.0;
        this.bottomMargin = 19.0;
        this.headerHeight = 0.0;
        this.labelWidth = 10.0;
        this.labelOffset = 7.0;
        this.gridX = 11.75;
        this.gridY = 18.0;
        this.cellWidth = 3.75;
        this.gridSpacing = 15.25;
        this.cellHeight = 4.7;
        // For odd indices, 26.75 against 15.25 for even ones, which leaves an 11.5 wider gap.
        this.oddRowBonus = 26.75;
        this.setRowCount(13);
    }

    @Override
    public final int getGridCount()
    {
        return 8;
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
        // For gridIndex 0, 1, 2, 3 the added steps are 15.25, 26.75, 15.25, 26.75, so grids 1 and
        // 2 are 26.75 apart.
        if (gridIndex % 2 == 0)
        {
            nextX = previousX + this.gridSpacing;
        }
        else
        {
            nextX = previousX + this.oddRowBonus;
        }
        return nextX;
    }
}
