package com.qualaza.pfep.ui.grid.print;

import com.qualaza.lib.ui.lotofoot.BitmapLotoFoot;

import java.awt.Graphics;

/**
 * This class draws a grid of match cells onto a device context.
 * 
 */
public final class ScoreSheetLayoutA extends BitmapLotoFoot {

	/**
	 * Constructor.
	 */
	public ScoreSheetLayoutA() {
		super();
	
		// these attributes define the desired label position on the ticket
		this.teamHomeOffestX = 145.0D;
		this.teamHomeOffestY = 15.5D;
		this.teamAwayOffestX = 130.0D;
		this.teamAwayOffestY = 15.5D;
		this.teamNameWidth = 13.0D;

		// this is the position of the grid number
		this.numBulletinOffestX = 10.0D;
		this.numBulletinOffestY = 10.0D;

		// these attributes define the match cells on the ticket
		this.firstCrossOffsetX = 103.0D;
		this.firstCrossOffsetY = 15.5D;
		this.nextCrossOffsetX = -3.5D;
		this.nextGridCrossOffsetX = -17D;
		// With 13 visible rows, the last row starts at 15.5 + 12 * 6.35 = 91.7.
		this.nextMatchCrossOffsetY = 6.35D;
		
		// main layout attributes
		SetNbMatchToShow( 13 );
	}

	/**
	 * Returns the number of games on each row.
	 * @return the number of games
	 */
	public final int GetNbBulletinMaxGrid() {
		// This is the number of columns stepped by nextGridCrossOffsetX, not the number of visible rows.
		return 4;
	}

	/** 
	 * @see javax.swing.JComponent#paintComponent(java.awt.Graphics)
	 */
	public final void paintComponent( Graphics graphics ) {
		PaintStandardCoupon( graphics,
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
	public final void PaintCustomCoupon( Graphics graphics, int numGrid, int numMatch, double currentCrossOffsetX, double currentCrossOffsetY ) {
	}
	
	/**
	 * Repaints the layout when the grid changes.
	 */
	public final void InvalidateGrid( int numGrid ) {
		// Any grid index triggers a full repaint.
		repaint();
	}
}
