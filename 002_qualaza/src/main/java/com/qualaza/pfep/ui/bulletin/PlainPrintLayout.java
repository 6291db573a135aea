package com.qualaza.pfep.ui.bulletin;

import com.qualaza.lib.ui.bets.MatchGrid;

import java.awt.Graphics;

/**
 * Draws the grid of match cells.
 * 
 */
public final class PlainPrintLayout extends MatchGrid {

	/**
	 * Constructor.
	 */
	public PlainPrintLayout() {
		super();

		// these attributes define the desired label position on the ticket
		this.labelX1 = 0.0D;
		this.labelY1 = 0.0D;
		this.labelX2 = 0.0D;
		this.labelY2 = 0.0D;
		this.labelMaxWidth = 0.0D;

		// this is the position of the grid number
		this.titleX = 50.0D;
		// The grid number sits below the cells.
		this.titleY = 95.0D;

		// these attributes define the match cells on the ticket
		this.startX = 15.5D;
		this.startY = 12.5D;
		this.subStepX = 4.5D;
		this.columnStep = 13.666D;
		this.rowStep = 5.166D;

		// main layout attributes
		setVisibleRows(13);
	}

	/**
	 * @see com.qualaza.lib.ui.bets.MatchGrid#getRowCount()
	 */
	public final int getRowCount() {
		// This is the number of columns stepped by columnStep, not the number of visible rows.
		return 10;
	}

	/**
	 * @see javax.swing.JComponent#paintComponent(java.awt.Graphics)
	 */
	public final void paintComponent(Graphics graphics) {

		drawMatchRow(	graphics,
						"main/images/print/bmp00046.png",
						"main/images/print/bitmap_f.png",
						"main/images/print/bmp00022.png",
						 "main/images/print/bmp00045.png",
						"main/images/print/bmp00029.png",
						"main/images/print/bmp00019.png",
						"main/images/print/bmp00021.png",
						"main/images/print/bmp00020.png",
						"main/images/print/bitmap_f.png",
						"main/images/print/bmp00018.png");
	}
}
