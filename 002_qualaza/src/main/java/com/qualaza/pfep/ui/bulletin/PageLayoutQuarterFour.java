/*
 * Configures a four-grid, fourteen-row PrintSheet with the same margins, cell geometry and ten
 * image paths as PageLayoutGridFour. It overrides paintExtraMarks with an empty body, so it never
 * draws the below-grid mark that PageLayoutGridFour adds. Coordinates come from PrintSheet.
 */
package com.qualaza.pfep.ui.bulletin;

import com.qualaza.lib.ui.print.PrintSheet;

import java.awt.Graphics;

public final class PageLayoutQuarterFour extends PrintSheet
{
    public PageLayoutQuarterFour()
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
        // The 4.5 by 5.0 cells and 13.33 grid spacing match PageLayoutGridFour exactly, so both
        // variants place their cells identically.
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
    }
}
