/*
 * Configures a five-grid, fourteen-row PrintSheet with zero margins and no header, painted from
 * ten image paths. getRowY is overridden to leave a one-row gap before the last row. Grid x
 * positions are left to PrintSheet.
 */
package com.qualaza.pfep.ui.bulletin;

import com.qualaza.lib.ui.print.PrintSheet;

import java.awt.Graphics;

public final class PageLayoutSecondSection extends PrintSheet
{
    @Override
    public final int getGridCount()
    {
        return 5;
    }

    public PageLayoutSecondSection()
    {
        this.leftMargin = 0.0;
        this.topMargin = 0.0;
        this.rightMargin = 0.0;
        this.bottomMargin = 0.0;
        this.headerHeight = 0.0;
        this.labelWidth = 15.0;
        this.labelOffset = 8.0;
        // The geometry matches PageLayoutFirstSection, but this variant has five grids and no
        // baseX or baseY extra marks.
        this.gridX = 29.0;
        this.gridY = 16.0;
        this.cellWidth = 4.0;
        this.gridSpacing = 12.5;
        this.cellHeight = 4.2;
        this.setRowCount(14);
    }

    @Override
    public final void paintComponent(final Graphics graphics)
    {
        this.paintSheet(graphics, "main/images/print/bmp00055.png", "main/images/print/bitmap_f.png",
                "main/images/print/bmp00022.png", "main/images/print/bmp00045.png", "main/images/print/bmp00029.png",
                "main/images/print/bmp00019.png", "main/images/print/bmp00021.png", "main/images/print/bmp00020.png",
                "main/images/print/bitmap_f.png", "main/images/print/bmp00018.png");
    }

    @Override
    public final double getRowY(final int gridIndex, int row)
    {
        // Row 13 is moved to position 14, leaving an empty row-height gap above it. For example,
        // its y becomes 16.0 + 14 * 4.2 = 74.8 instead of 70.6.
        if (row == 13)
        {
            ++row;
        }
        // gridIndex is ignored, so every grid shares the same row heights.
        return this.gridY + row * this.cellHeight;
    }
}
