/*
 * Configures a ten-grid, thirteen-row PrintSheet whose getGridX steps from the caller's previousX
 * by 10.75 for even gridIndex values and 14.75 for odd ones. Ten image paths go to paintSheet.
 * Apart from gridX, which is 25.0 here, it is identical to SheetLayoutOddRowsNarrow.
 */
package com.qualaza.pfep.ui.bulletin;

import com.qualaza.lib.ui.print.PrintSheet;

import java.awt.Graphics;

public final class SheetLayoutOddRowsShifted extends PrintSheet
{
    /**
     * Step added for odd gridIndex values. The row number does not affect it.
     */
    private double oddRowBonus;

    public SheetLayoutOddRowsShifted()
    {
        this.leftMargin = 22.0;
        this.topMargin = 19.0;
        this.rightMargin = 28.0;
        this.bottomMargin = 19.0;
        this.headerHeight = 0.0;
        this.labelWidth = 10.0;
        this.labelOffset = 7.0;
        // Starts 4.0 further left than SheetLayoutOddRowsNarrow. The steps below are identical, so
        // every grid shifts by the same amount.
        this.gridX = 25.0;
        this.gridY = 12.0;
        this.cellWidth = 3.5;
        this.gridSpacing = 10.75;
        this.cellHeight = 4.3;
        this.oddRowBonus = 14.75;
        this.setRowCount(13);
    }

    @Override
    public final int getGridCount()
    {
        return 10;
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
        // For gridIndex 0, 1, 2, 3 the added steps are 10.75, 14.75, 10.75, 14.75, with the result
        // depending only on previousX and parity.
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
