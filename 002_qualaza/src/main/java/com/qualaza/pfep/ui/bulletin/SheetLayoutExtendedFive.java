/*
 * Configures a five-grid, thirteen-row PrintSheet. It also sets the inherited extraOffsetX and
 * extraOffsetY fields and passes fourteen image paths, not ten, to paintSheet. No coordinate or
 * mark methods are overridden, so all placement, including any use of the extra offsets, happens
 * in PrintSheet.
 */
package com.qualaza.pfep.ui.bulletin;

import com.qualaza.lib.ui.print.PrintSheet;

import java.awt.Graphics;

public final class SheetLayoutExtendedFive extends PrintSheet
{
    public SheetLayoutExtendedFive()
    {
        this.leftMargin = 22.0;
        this.topMargin = 19.0;
        this.rightMargin = 28.0;
        this.bottomMargin = 19.0;
        this.headerHeight = 0.0;
        this.labelWidth = 10.0;
        this.labelOffset = 5.0;
        this.gridX = 29.0;
        this.gridY = 10.0;
        this.cellWidth = 3.75;
        this.gridSpacing = 21.5;
        this.cellHeight = 4.1;
        // extraOffsetX and extraOffsetY are inherited fields that nothing in this class reads.
        // They only take effect through PrintSheet.
        this.extraOffsetX = 14.5;
        this.extraOffsetY = 18.5;
        this.setRowCount(13);
    }

    @Override
    public final int getGridCount()
    {
        return 5;
    }

    @Override
    public final void paintComponent(final Graphics graphics)
    {
        // Fourteen paths are passed. The first ten match the standard sheet set, and the last four
        // add further images.
        this.paintSheet(graphics, "main/images/print/bmp00055.png", "main/images/print/bitmap_5.png",
                "main/images/print/bitmap_s.png", "main/images/print/bitmap_g.png", "main/images/print/bmp00049.png",
                "main/images/print/bmp00048.png", "main/images/print/bmp00058.png", "main/images/print/bmp00050.png",
                "main/images/print/bitmap_5.png", "main/images/print/bmp00047.png", "main/images/print/bmp00049.png",
                "main/images/print/bmp00057.png", "main/images/print/bmp00050.png", "main/images/print/bmp00059.png");
    }
}
