/*
 * Configures a ten-grid PrintSheet with sixteen rows, zero margins and no header, painted from ten
 * image paths via paintSheet. paintExtraMarks is emptied so no per-row extra marks are drawn, and
 * refresh simply delegates to PrintSheet. It differs from PageLayoutBlankTen only in the row
 * count.
 */
package com.qualaza.pfep.ui.bulletin;

import com.qualaza.lib.ui.print.PrintSheet;

import java.awt.Graphics;

public final class PageLayoutBlankSixteen extends PrintSheet
{
    public PageLayoutBlankSixteen()
    {
        this.leftMargin = 0.0;
        this.topMargin = 0.0;
        this.rightMargin = 0.0;
        this.bottomMargin = 0.0;
        this.headerHeight = 0.0;
        this.labelWidth = 10.0;
        this.labelOffset = 100.0;
        this.gridX = 147.5;
        this.gridY = 18.0;
        // cellWidth and gridSpacing are negative, so any position PrintSheet forms as gridX plus
        // multiples of them moves leftward from 147.5.
        this.cellWidth = -4.0;
        this.gridSpacing = -12.6;
        this.cellHeight = 4.5;
        // Sixteen rows, while the grid count stays ten.
        this.setRowCount(16);
    }

    @Override
    public final int getGridCount()
    {
        return 10;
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
    public final void paintExtraMarks(final Graphics graphics, final int gridIndex, final int row)
    {
    }

    @Override
    public final void refresh(final int value)
    {
        // The refresh value is passed through unchanged, keeping the base behaviour despite the
        // override.
        super.refresh(value);
    }
}
