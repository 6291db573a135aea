/*
 * Configures a four-grid, fourteen-row PrintSheet painted from ten image paths. paintExtraMarks
 * adds one mark per grid below the grid whenever any of row 0's first three cells is checked. It
 * uses isChecked to test and drawMark to place the mark. Its geometry is identical to
 * PageLayoutQuarterFour, which draws no extra marks.
 */
package com.qualaza.pfep.ui.bulletin;

import com.qualaza.lib.ui.print.PrintSheet;

import java.awt.Graphics;

public final class PageLayoutGridFour extends PrintSheet
{
    public PageLayoutGridFour()
    {
        this.leftMargin = 1.0;
        this.topMargin = 15.75;
        this.rightMargin = 14.0;
        this.bottomMargin = 15.75;
        this.headerHeight = 0.0;
        this.labelWidth = 7.0;
        this.labelOffset = 18.0;
        this.gridX = 71.0;
        this.gridY = 30.0;
        this.cellWidth = 4.5;
        this.gridSpacing = 13.33;
        this.cellHeight = 5.0;
        this.setRowCount(14);
    }

    @Override
    public final int getGridCount()
    {
        return 4;
    }

    @Override
    public final void paintComponent(final Graphics graphics)
    {
        this.paintSheet(graphics, "main/images/print/bmp00055.png", "main/images/print/bitmap_p.png",
                "main/images/print/bmp00032.png", "main/images/print/bmp00034.png", "main/images/print/bmp00033.png",
                "main/images/print/bmp00031.png", "main/images/print/bmp00036.png", "main/images/print/bmp00035.png",
                "main/images/print/bitmap_p.png", "main/images/print/bmp00037.png");
    }

    @Override
    public final void paintExtraMarks(final Graphics graphics, final int gridIndex, final int row)
    {
        // Only row 0 can trigger the mark, and only if column 0, 1 or 2 is checked. Other rows and
        // other columns are ignored.
        if (row == 0 && (this.isChecked(gridIndex, row, 0) || this.isChecked(gridIndex, row, 1) || this.isChecked(gridIndex, row, 2)))
        {
            // The mark sits at row position 14, one past the last row index of 13, with x stepping
            // by gridSpacing per grid. For example, gridIndex 2 gives x = 71.0 + 2 * 13.33 = 97.66
            // and y = 30.0 + 14.0 * 5.0 = 100.0.
            this.drawMark(graphics, this.gridX + gridIndex * this.gridSpacing, this.gridY + 14.0 * this.cellHeight);
        }
    }
}
