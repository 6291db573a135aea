/*
 * Configures a twelve-grid, thirteen-row PrintSheet and overrides getGridX so that each grid's x
 * is the caller's previousX plus a step chosen by the grid's index. Ten image paths go to
 * paintSheet for painting. Vertical placement and the first position are left to PrintSheet.
 */
package com.qualaza.pfep.ui.bulletin;

import com.qualaza.lib.ui.print.PrintSheet;

import java.awt.Graphics;

/**
 * Twelve grids whose horizontal steps alternate between gridSpacing 12.0 and evenGridSpacing 16.0.
 */
public final class SheetLayoutAlternating extends PrintSheet
{
    /**
     * The step after an even grid, chosen by gridIndex parity.
     */
    private double evenGridSpacing;

    public SheetLayoutAlternating()
    {
        this.leftMargin = 22.0;
        this.topMargin = 19.0;
        this.rightMargin = 28.0;
        this.bottomMargin = 19.0;
        this.headerHeight = 0.0;
        this.labelWidth = 10.0;
        this.labelOffset = 7.0;
        this.gridX = 10.5;
        this.gridY = 18.0;
        this.cellWidth = 4.0;
        this.gridSpacing = 12.0;
        this.cellHeight = 4.5;
        // Larger step used by getGridX for even indices from 2 upward.
        this.evenGridSpacing = 16.0;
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
        // gridIndex 0 is grouped with the odd indices, so the 16.0 step never applies to the first
        // grid. For gridIndex 0, 1, 2, 3, 4 the added steps are 12.0, 12.0, 16.0, 12.0, 16.0.
        if (gridIndex == 0 || gridIndex % 2 != 0)
        {
            nextX = previousX + this.gridSpacing;
        }
        else
        {
            nextX = previousX + this.evenGridSpacing;
        }
        // The row argument plays no part, so the step is the same for every row of a grid.
        return nextX;
    }

}
