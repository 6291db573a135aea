/*
 * Configures an eight-grid, fourteen-row PrintSheet through inherited margin and cell fields, and
 * paints it by handing ten image paths to paintSheet. paintExtraMarks is overridden with an empty
 * body, so no extra marks are drawn. All coordinates come from PrintSheet's handling of these
 * fields.
 */
package com.qualaza.pfep.ui.bulletin;

import com.qualaza.lib.ui.print.PrintSheet;

import java.awt.Graphics;

public final class PageLayoutQuarterEight extends PrintSheet
{
    public PageLayoutQuarterEight()
    {
        this.leftMargin = 1.0;
        this.topMargin = 15.75;
        this.rightMargin = 14.0;
        this.bottomMargin = 15.75;
        this.headerHeight = 0.0;
        this.labelWidth = 5.0;
        this.labelOffset = 15.0;
        // Compared with PageLayoutQuarterFour, the cells are smaller (4.2 by 4.2) and grids are
        // packed closer (12.6 apart) from an earlier start, which suits twice as many grids.
        this.gridX = 54.0;
        this.gridY = 12.0;
        this.cellWidth = 4.2;
        this.gridSpacing = 12.6;
        this.cellHeight = 4.2;
        this.setRowCount(14);
    }

    @Override
    public final int getGridCount()
    {
        return 8;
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
    }
}
