/*
 * Configures a twelve-grid, thirteen-row PrintSheet painted from ten image paths. It overrides
 * paintExtraMarks to draw three marks at fixed sheet coordinates whenever it is called for row 0.
 * Grid placement itself is left to PrintSheet's handling of the inherited fields.
 */
package com.qualaza.pfep.ui.bulletin;

import com.qualaza.lib.ui.print.PrintSheet;

import java.awt.Graphics;

public final class SheetLayoutStandard extends PrintSheet
{
    public SheetLayoutStandard()
    {
        this.leftMargin = 22.0;
        this.topMargin = 19.0;
        this.rightMargin = 28.0;
        this.bottomMargin = 19.0;
        this.headerHeight = 0.0;
        this.labelWidth = 12.0;
        this.labelOffset = 7.0;
        this.gridX = 18.0;
        this.gridY = 18.5;
        this.cellWidth = 3.5;
        // This image set is shared by several layouts in the package. Here the grids are spaced a
        // regular 10.5 apart with no per-index override.
        this.gridSpacing = 10.5;
        this.cellHeight = 4.2;
        this.setRowCount(13 /*0xd*/);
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
    public final void paintExtraMarks(Graphics graphics, int gridIndex, int row)
    {
        // gridIndex is ignored, so every call with row 0 draws the same three marks at the same
        // positions. Other rows draw nothing.
        if (row == 0)
        {
            // Fixed coordinates, independent of gridX, gridSpacing and cellHeight. Changing the
            // geometry fields does not move these three marks.
            this.drawMark(graphics, 8.5, 81.25);
            this.drawMark(graphics, 108.875, 90.125);
            this.drawMark(graphics, 150.875, 90.125);
        }
    }

}
