/*
 * Lays out twelve grids of fourteen rows as three lines of four. It overrides both coordinate
 * methods so that each grid's position is computed absolutely from its index rather than from the
 * previous grid. getGridX picks the column with gridIndex % 4, and getRowY picks the line with
 * gridIndex / 4, adding rowStep per line. Painting passes ten image paths to the inherited
 * paintSheet.
 */
package com.qualaza.pfep.ui.bulletin;

import com.qualaza.lib.ui.print.PrintSheet;

import java.awt.Graphics;

public final class CardLayoutTwelve extends PrintSheet
{
    /**
     * Vertical distance between successive lines of four grids. It is used only by getRowY.
     */
    private double rowStep;
    private boolean flipped = false;

    public CardLayoutTwelve()
    {
        this.flipped = false;
        this.leftMargin = 0.0;
        this.topMargin = 0.0;
        this.rightMargin = 0.0;
        this.bottomMargin = 0.0;
        this.headerHeight = 0.0;
        this.labelWidth = 20.0;
        this.labelOffset = 10.0;
        this.gridX = 9.0;
        this.gridY = 25.0;
        this.cellWidth = 4.25;
        this.cellHeight = 4.0;
        this.gridSpacing = 21.33;
        // Each line of grids starts 58 units below the previous one. That is well beyond the
        // fourteen rows of 4.0 height (56 units) that a grid spans.
        this.rowStep = 58.0;
        this.setRowCount(14);
    }

    @Override
    public final int getGridCount()
    {
        return 12;
    }

    @Override
    public final void paintComponent(final Graphics graphics)
    {
        this.paintSheet(graphics, "main/images/print/bmp00055.png", "main/images/print/bmp00089.png",
                "main/images/print/bmp00083.png", "main/images/print/bmp00084.png", "main/images/print/bmp00085.png",
                "main/images/print/bmp00087.png", "main/images/print/bmp00088.png", "main/images/print/bmp00086.png",
                "main/images/print/bmp00089.png", "main/images/print/bmp00090.png");
    }

    // Grids are laid out four to a line.
    @Override
    public final double getGridX(final int gridIndex, final int row, final double previousX)
    {
        // previousX is not used, so every grid's x is absolute. For example, gridIndex 5 gives
        // column 1 and x = 9.0 + 1 * 21.33 = 30.33, the same for every row.
        final int column = gridIndex % 4;
        return this.gridX + column * this.gridSpacing + row * 0.0;
    }

    @Override
    public final double getRowY(final int gridIndex, final int row)
    {
        final int line = gridIndex / 4;
        return this.gridY + line * this.rowStep + row * this.cellHeight;
    }
}
