/*
 * Positions marks on a printed grid of twelve cells, laid out four per row over three rows, which
 * PrintGridPanel draws with the images listed in paintComponent. The constructor sets zero margins
 * and the offsets and spacings that getCellX and getCellY combine into coordinates.
 */
package com.qualaza.pfep.ui.print;

import com.qualaza.lib.ui.print.PrintGridPanel;

import java.awt.Graphics;

/**
 * The Class PrintGrid.
 */
public final class PrintGrid extends PrintGridPanel {

  private boolean ready = false;

  /**
   * Instantiates a new print grid.
   */
  public PrintGrid() {
    ready = false;

    marginLeft = 0;
    marginTop = 0;
    marginRight = 0;
    marginBottom = 0;
    gutter = 0;
    firstColumnX = 20;
    lastColumnX = 10;
    cellOriginX = 9;
    cellOriginY = 25;
    verticalStep = 4.25;
    columnSpacing = 21.33;
    // rowSpacing is this class's own field, declared below. It has no initializer, so the value
    // set here stays.
    rowSpacing = 56.75;
    lineSpacing = 4;

    setMarkSize(14);
  }

  /** Vertical distance between two rows of cells. */
  private double rowSpacing;

  @Override
  public int getCellCount() {
    // Twelve cells match three rows of four in getCellX and getCellY.
    return 12;
  }

  @Override
  public double getCellX(final int i, final int line, final double unit) {
    // four cells per row
    final int x = i % 4;
    double r = 0;
    // The column is i % 4, and the line term is multiplied by zero, so X depends only on the
    // column. For i = 6, the column is 2 and X = 9 + 2 × 21.33 = 51.66.
    r = cellOriginX + (x * columnSpacing) + (line * 0);
    return r;
  }

  @Override
  public double getCellY(final int i, final int line) {
    final int y = i / 4;
    double r = 0;
    r = cellOriginY + (y * this.rowSpacing) + (line * lineSpacing);
    return r;
  }

  @Override
  public void paintComponent(final Graphics g) {
    paintGrid(g,
        "main/images/print/bmp00055.png",
        "main/images/print/bmp00089.png",
        "main/images/print/bmp00083.png",
        "main/images/print/bmp00084.png",
        "main/images/print/bmp00085.png",
        "main/images/print/bmp00087.png",
        "main/images/print/bmp00088.png",
        "main/images/print/bmp00086.png",
        "main/images/print/bmp00089.png",
        "main/images/print/bmp00090.png");
  }


}
