/*
 * Configures a four-grid, thirteen-row PrintSheet with wide 42.0 spacing. It sets the inherited
 * extraOffsetX and extraOffsetY fields and paints with fourteen image paths. It overrides no
 * coordinate or mark methods, so PrintSheet alone turns these fields into positions.
 */
package com.qualaza.pfep.ui.bulletin;

import com.qualaza.lib.ui.print.PrintSheet;

import java.awt.Graphics;

public final class SheetLayoutExtendedFour extends PrintSheet
{
    public SheetLayoutExtendedFour()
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
        this.gridSpacing = 42.0;
        this.cellHeight = 4.7;
        // Only inherited code reads these offsets. Here they are 15.0 and 22.75, against 14.5 and
        // 18.5 in the five-grid variant.
        this.extraOffsetX = 15.0;
        this.extraOffsetY = 22.75;
        this.setRowCount(13);
    }

    @Override
    public final int getGridCount()
    {
        return 4;
    }

    @Override
    public final void paintComponent(final Graphics graphics)
    {
        // Fourteen paths are passed, the same list as SheetLayoutExtendedFive uses.
        this.paintSheet(graphics, "main/images/print/bmp00055.png", "main/images/print/bitmap_5.png",
                "main/images/print/bitmap_s.png", "main/images/print/bitmap_g.png", "main/images/print/bmp00049.png",
                "main/images/print/bmp00048.png", "main/images/print/bmp00058.png", "main/images/print/bmp00050.png",
                "main/images/print/bitmap_5.png", "main/images/print/bmp00047.png", "main/images/print/bmp00049.png",
                "main/images/print/bmp00057.png", "main/images/print/bmp00050.png", "main/images/print/bmp00059.png");
    }
}
