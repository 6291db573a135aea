/*
 * Configures a four-grid, thirteen-row PrintSheet with no margins or header. Geometry is set in
 * the constructor and getGridCount reports four. paintComponent passes ten image paths to the
 * inherited paintSheet. refresh is overridden so that any refresh call only schedules a repaint.
 */
package com.qualaza.pfep.ui.bulletin;

import com.qualaza.lib.ui.print.PrintSheet;

import java.awt.Graphics;

public final class CardLayoutFourRepaint extends PrintSheet
{
    public CardLayoutFourRepaint()
    {
        // All four margins and the header height are zero, so the grid geometry below is measured
        // from the sheet's own origin.
        this.leftMargin = 0.0;
        this.topMargin = 0.0;
        this.rightMargin = 0.0;
        this.bottomMargin = 0.0;
        this.headerHeight = 0.0;
        this.labelWidth = 50.0;
        this.labelOffset = 5.0;
        this.gridX = 5.0;
        this.gridY = 17.9;
        this.cellWidth = 6.25;
        this.gridSpacing = 19.0;
        this.cellHeight = 4.0;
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
        this.paintSheet(graphics, "main/images/print/bmp00055.png", "main/images/print/bitmap_p.png",
                "main/images/print/bmp00032.png", "main/images/print/bmp00034.png", "main/images/print/bmp00033.png",
                "main/images/print/bmp00031.png", "main/images/print/bmp00036.png", "main/images/print/bmp00035.png",
                "main/images/print/bitmap_p.png", "main/images/print/bmp00037.png");
    }

    @Override
    public final void refresh(final int value)
    {
        // The value argument is ignored. Every call just schedules a repaint and does not delegate
        // to super.refresh, unlike the PageLayoutBlank classes.
        this.repaint();
    }
}
