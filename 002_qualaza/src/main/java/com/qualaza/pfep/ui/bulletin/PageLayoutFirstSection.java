/*
 * Configures a single-grid, fourteen-row PrintSheet and adds a per-row mark whose position encodes
 * how many of the row's first three cells are checked. paintExtraMarks counts the checked cells
 * with isChecked and draws one mark via drawMark, anchored at baseX and baseY rather than at the
 * grid. Painting passes ten image paths to paintSheet.
 */
package com.qualaza.pfep.ui.bulletin;

import com.qualaza.lib.ui.print.PrintSheet;

import java.awt.Graphics;

public final class PageLayoutFirstSection extends PrintSheet
{
    /**
     * baseX and baseY anchor the extra marks. They are independent of gridX and gridY, although
     * baseX has the same value as gridX (29.0).
     */
    private double baseX;
    private double baseY;

    @Override
    public final int getGridCount()
    {
        return 1;
    }

    public PageLayoutFirstSection()
    {
        this.leftMargin = 0.0;
        this.topMargin = 0.0;
        this.rightMargin = 0.0;
        this.bottomMargin = 0.0;
        this.headerHeight = 0.0;
        this.labelWidth = 15.0;
        this.labelOffset = 8.0;
        this.gridX = 29.0;
        this.gridY = 16.0;
        this.cellWidth = 4.0;
        this.gridSpacing = 12.5;
        this.cellHeight = 4.2;
        this.baseX = 29.0;
        this.baseY = 84.0;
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
    public final void paintExtraMarks(final Graphics graphics, int gridIndex, int row)
    {
        // The mark's height depends on how many of the row's three cells are checked.
        int checkedCount = 0;
        // Only columns 0 to 2 are counted, so checkedCount ranges from 0 to 3.
        for (int column = 0; column < 3; ++column)
        {
            if (this.isChecked(gridIndex, row, column))
            {
                ++checkedCount;
            }
        }
        // Row 13, the last of the fourteen rows, never gets a mark.
        if (row < 13)
        {
            // x advances by cellWidth per row, and y rises one cellHeight per checked cell. For
            // example, row 2 with one cell checked gives x = 29.0 + 4.0 * 2 = 37.0 and y = 84.0 +
            // 4.2 * 2 = 92.4. With none checked, y = 96.6; with all three, y = 84.0.
            this.drawMark(graphics, this.baseX + this.cellWidth * row, this.baseY + this.cellHeight * (3 - checkedCount));
        }
    }

}
