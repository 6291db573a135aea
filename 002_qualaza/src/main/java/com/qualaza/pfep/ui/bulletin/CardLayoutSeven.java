/*
 * Configures a seven-grid, fourteen-row PrintSheet through inherited fields and paints it by
 * passing ten image paths to paintSheet. It shares its margins, cell sizes and images with
 * CardLayoutEight. Only labelOffset, gridX, the row count and the grid count differ, and
 * coordinate computation is left to PrintSheet.
 */
package com.qualaza.pfep.ui.bulletin;

import com.qualaza.lib.ui.print.PrintSheet;

import java.awt.Graphics;

public final class CardLayoutSeven extends PrintSheet
{
    public CardLayoutSeven()
    {
        this.leftMargin = 8.0;
        this.topMargin = 35.0;
        this.rightMargin = 24.0;
        this.bottomMargin = 35.0;
        this.headerHeight = 15.0;
        this.labelWidth = 10.0;
        this.labelOffset = 30.5;
        // gridX is 56.5 here against 42.5 in the eight-grid variant, and labelOffset is 30.5
        // against 27.0, with one fewer grid and one fewer row.
        this.gridX = 56.5;
        this.gridY = 35.0;
        this.cellWidth = 3.5;
        this.gridSpacing = 14.0;
        this.cellHeight = 4.384;
        this.setRowCount(14);
    }

    @Override
    public final int getGridCount()
    {
        return 7;
    }

    @Override
    public final void paintComponent(final Graphics graphics)
    {
        this.paintSheet(graphics, "main/images/print/bmp00011.png", "main/images/print/bitmap_0.png",
                "main/images/print/bmp00071.png", "main/images/print/bmp00065.png", "main/images/print/bmp00072.png",
                "main/images/print/bmp00073.png", "main/images/print/bmp00070.png", "main/images/print/bmp00074.png",
                "main/images/print/bitmap_0.png", "main/images/print/bmp00012.png");
    }
}
