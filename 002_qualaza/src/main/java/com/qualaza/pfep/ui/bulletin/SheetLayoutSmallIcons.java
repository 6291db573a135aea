/*
 * Configures a thirteen-row PrintSheet with a 25.0 header whose grid count comes from the
 * symbolCount field. It paints by handing ten image paths to paintSheet. Geometry and placement
 * are otherwise left to PrintSheet.
 */
package com.qualaza.pfep.ui.bulletin;

import com.qualaza.lib.ui.print.PrintSheet;

import java.awt.Graphics;

public final class SheetLayoutSmallIcons extends PrintSheet
{
    /**
     * The value returned by getGridCount. It is set to 8 in the constructor, and nothing shown
     * changes it afterward.
     */
    private int symbolCount;

    public SheetLayoutSmallIcons()
    {
        this.symbolCount = 8;
        this.leftMargin = 1.0;
        this.topMargin = 21.5;
        this.rightMargin = 11.0;
        this.bottomMargin = 21.5;
        // Unlike the other layouts in this package, this one has a nonzero header height, which
        // PrintSheet reads.
        this.headerHeight = 25.0;
        this.labelWidth = 5.0;
        this.labelOffset = 30.0;
        this.gridX = 26.0;
        this.gridY = 21.5;
        this.cellWidth = 4.25;
        this.gridSpacing = 12.66;
        this.cellHeight = 4.0;
        this.setRowCount(13);
    }

    @Override
    public final int getGridCount()
    {
        // Returns the field rather than a literal, so the grid count follows whatever symbolCount
        // holds.
        return this.symbolCount;
    }

    @Override
    public final void paintComponent(final Graphics graphics)
    {
        this.paintSheet(graphics, "main/images/print/bmp00055.png", "main/images/print/bmp00044.png",
                "main/images/print/bmp00042.png", "main/images/print/bitmap_h.png", "main/images/print/bmp00041.png",
                "main/images/print/bmp00039.png", "main/images/print/bmp00038.png", "main/images/print/bmp00040.png",
                "main/images/print/bmp00044.png", "main/images/print/bmp00043.png");
    }
}
