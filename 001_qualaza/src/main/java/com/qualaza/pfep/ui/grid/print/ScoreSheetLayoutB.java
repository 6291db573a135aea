package com.qualaza.pfep.ui.bulletin;

import com.qualaza.lib.ui.bets.MatchGrid;

import java.awt.Graphics;

/**
 * This class draws a grid of match cells onto a device context.
 * 
 */
public final class ScoreSheetLayoutB extends MatchGrid {

	/**
	 * Constructor.
	 */
	public ScoreSheetLayoutB() {
		super();
	
		// these attributes define the desired label position on the ticket
		this.labelX1 = 145.0D;
		this.labelY1 = 10.5D;
		this.labelX2 = 130.0D;
		this.labelY2 = 10.5D;
		this.labelMaxWidth = 13.0D;

		// this is the position of the grid number
		this.titleX = 10.0D;
		this.titleY = 10.0D;

		// these attributes define the match cells on the ticket
		this.startX = 116.0D;
		this.startY = 10.5D;
		this.subStepX = -3.5D;
		this.columnStep = -21.2D;
		// With 14 visible rows, the last row starts at 10.5 + 13 * 6 = 88.5.
		this.rowStep = 6D;
		
		// main layout attributes
		setVisibleRows( 14 );
	}

	/**
	 * Returns the number of games on each row.
	 * @return the number of games
	 */
	public final int getRowCount() {
		// This is the number of columns stepped by columnStep, not the number of visible rows.
		return 4;
	}

	/** 
	 * @see javax.swing.JComponent#paintComponent(java.awt.Graphics)
	 */
	public final void paintComponent( Graphics graphics ) {
		drawMatchRow( graphics,
			"main/images/print/bmp00055.png", "main/images/print/bitmap_f.png",
			"main/images/print/bmp00022.png", "main/images/print/bmp00045.png",
			"main/images/print/bmp00029.png", "main/images/print/bmp00019.png",
			"main/images/print/bmp00021.png", "main/images/print/bmp00020.png",
			"main/images/print/bitmap_f.png", "main/images/print/bmp00018.png"
		);
	}
	
	/**
	 * Draws nothing for a single cell in this layout.
	 */
	public final void paintCell( Graphics graphics, int lineIndex, int matchIndex ) {
	} 
	
	/**
	 * Repaints the layout when the grid changes.
	 */
	public final void onGridChanged( int gridIndex ) {
		// Any grid index triggers a full repaint.
		repaint();
	}
}
