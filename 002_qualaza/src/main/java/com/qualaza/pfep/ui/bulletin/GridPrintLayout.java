/*
 * Paints one printable grid of match cells. The constructor fixes the layout in sheet units.
 * paintComponent draws a background image, then the three outcome cells and two team labels for
 * each shown match row, and finally a 1-based page number. Sheet positions are turned into pixels
 * through coords. What is drawn depends on the output target's display mode and print flags and on
 * the inherited draw mode. Checked cells come from isCellSet, and onGridChanged only triggers a
 * repaint.
 */
package com.qualaza.pfep.ui.bulletin;

import com.qualaza.lib.pronostic.SimpleGrid;
import com.qualaza.lib.ui.bets.DisplayMode;
import com.qualaza.lib.ui.bets.DrawMode;
import com.qualaza.lib.ui.bets.MatchGrid;
import com.qualaza.lib.ui.widgets.ImageLoader;

import java.awt.FontMetrics;
import java.awt.Graphics;
import java.awt.Graphics2D;
import java.awt.Image;
import java.awt.RenderingHints;

/**
 * Layout drawing a single grid of match cells with its labels.
 * 
 */
public final class GridPrintLayout extends MatchGrid {

	/**
	 * All positions are sheet units that coords converts to pixels later; match row r sits at
	 * startY + r*rowStep, so row 2 is at 24 + 2*4.5833 = 33.17.
	 */
	public GridPrintLayout() {
		super();

		// these attributes define the desired label position on the ticket
		this.labelX1 = 17;
		this.labelX2 = 43;
		this.labelY1 = 23.5D;
		this.labelY2 = 23.5D;
		this.labelMaxWidth = 17;

		// this is the position of the grid number
		this.titleX = 7D;
		this.titleY = 2D;

		// these attributes define the match cells on the ticket
		this.startX = 11D;
		this.startY = 24D;
		this.subStepX = 25.25D;
		this.columnStep = 80D;
		this.rowStep = 4.5833D;

		// main layout attributes
		setVisibleRows(13);
	}

	/**
	 * @see com.qualaza.lib.ui.bets.MatchGrid#getRowCount()
	 */
	public final int getRowCount() {
		// Only one grid column exists, which matches the single pass of the horizontal loop in
		// paintComponent.
		return 1;
	}

	/**
	 * @see javax.swing.JComponent#paintComponent(java.awt.Graphics)
	 */
	public final void paintComponent(Graphics context) {
		// Rendering hints exist only on Graphics2D, so a plain Graphics is drawn without
		// antialiasing.
		if (context instanceof Graphics2D) {
			Graphics2D ctx2D = (Graphics2D) context;

			ctx2D.setRenderingHint(RenderingHints.KEY_ANTIALIASING, RenderingHints.VALUE_ANTIALIAS_ON);
		}

		DisplayMode mode = this.outputTarget.getDriverMode();
		boolean fields = this.outputTarget.isPrintCross();

		boolean teams = this.outputTarget.isPrintName();
		boolean columns = this.outputTarget.isPrintNumber();
		this.outputTarget.isPrintBet();

		Image bitmap_c00 = null, bitmap_c01 = null, bitmap_c02 = null;
		Image bitmap_x00 = null, bitmap_x01 = null, bitmap_x02 = null;

		// On screen every cell is shown, so both checked and unchecked images are needed; the
		// printer modes use a different image pair.
		if (mode == DisplayMode.SCREEN) {
			ImageLoader.loadImage("main/images/print/bmp00026.png");
			bitmap_c00 = ImageLoader.loadImage("main/images/print/bmp00025.png");
			bitmap_c01 = ImageLoader.loadImage("main/images/print/bmp00025.png");
			bitmap_c02 = ImageLoader.loadImage("main/images/print/bmp00025.png");
			bitmap_x00 = ImageLoader.loadImage("main/images/print/bitmap_b.png");
			bitmap_x01 = ImageLoader.loadImage("main/images/print/bitmap_b.png");
			bitmap_x02 = ImageLoader.loadImage("main/images/print/bitmap_b.png");
		}
		else {
			ImageLoader.loadImage("main/images/print/bmp00026.png");
			bitmap_c00 = ImageLoader.loadImage("main/images/print/bmp00026.png");
			bitmap_c01 = ImageLoader.loadImage("main/images/print/bmp00026.png");
			bitmap_c02 = ImageLoader.loadImage("main/images/print/bmp00026.png");
			bitmap_x00 = ImageLoader.loadImage("main/images/print/bmp00024.png");
			bitmap_x01 = ImageLoader.loadImage("main/images/print/bmp00024.png");
			bitmap_x02 = ImageLoader.loadImage("main/images/print/bmp00024.png");
		}

		// The background goes first so that cells and labels are painted on top of it.
		drawBackgroundImage(context, "main/images/print/bmp00023.png");

		int vertical = 0, horizontal;

		// draw the match cells and descriptions
		while (vertical < Math.min(this.visibleRows, SimpleGrid.getMatchCount())) {

			// draw the match cell
			if (fields) {
				double cellY = this.startY;
				double cellX = this.startX;

				for (horizontal = 0; horizontal <= 0; horizontal++) {

					// printing all the grids on the output?
					if (this.getDrawMode() == DrawMode.DRAW_ALL_GRID
							|| mode == DisplayMode.SCREEN
							|| (this.getDrawMode() == DrawMode.DRAW_ONE_GRID && horizontal == this
									.getSelectedGrid())
							|| (this.getDrawMode() == DrawMode.DRAW_ONE_LINE && vertical == this
									.getSelectedLine())) {
						// on screen every cell is drawn, checked or not
						if (mode == DisplayMode.SCREEN) {
							// Each of the three outcome cells takes the checked image when
							// isCellSet reports it set, else the unchecked one.
							Image img_c = isCellSet(horizontal, vertical, 0) ? bitmap_x00 : bitmap_c00;
							Image img_f = isCellSet(horizontal, vertical, 1) ? bitmap_x01 : bitmap_c01;
							Image img_e = isCellSet(horizontal, vertical, 2) ? bitmap_x02 : bitmap_c02;

							// Cell k of row r is drawn at startX + k*subStepX, startY + r*rowStep;
							// for example k=1, r=0 gives (36.25, 24).
							context.drawImage(img_c, coords.toPixelX(cellX + this.subStepX * 0.0D),
									coords.toPixelY(cellY + this.rowStep * vertical), this);

							context.drawImage(img_f, coords.toPixelX(cellX + this.subStepX * 1.0D),
									coords.toPixelY(cellY + this.rowStep * vertical), this);

							context.drawImage(img_e, coords.toPixelX(cellX + this.subStepX * 2.0D),
									coords.toPixelY(cellY + this.rowStep * vertical), this);
						}
						else if (mode == DisplayMode.RASTER_PRINTER) {
							// Raster printers draw only the set cells, all with the same checked
							// image, so unchecked cells leave the paper blank.
							for (int cellIndex = 0; cellIndex < 3; cellIndex++) {
								if (isCellSet(horizontal, vertical, cellIndex)) {

									context
											.drawImage(bitmap_x00, coords.toPixelX(cellX
													+ this.subStepX
													* cellIndex), coords
													.toPixelY(cellY
															+ this.rowStep
															* vertical), this);
								}
							}
						}

						else {
							// Any other mode marks each set cell with drawLabel at the same cell
							// position instead of an image.
							for (int cellIndex = 0; cellIndex < 3; cellIndex++)
								if (isCellSet(horizontal, vertical, cellIndex))
									drawLabel(	context,
												cellX + this.subStepX * cellIndex,
												cellY + this.rowStep * vertical );
						}
					}

					// Steps to the next grid column; with a single column this runs once per row.
					cellX += this.columnStep;
				}
			}

			// draw headers
			if (teams) {

				// vertical position on sheet
				FontMetrics fm = context.getFontMetrics();
				// The ascent is added to the label y so that the top of the text, not its
				// baseline, sits at the layout position.
				int fontH = fm.getAscent();

				// first label
				String field = this.textData.getText( vertical, 0 );
				// The name is cut to the prefix that fitTextLength reports as fitting within
				// labelMaxWidth, so long names are truncated rather than overflowing.
				int fieldLen = fitTextLength( context, field, this.labelMaxWidth );
				field = field.substring( 0, fieldLen );
				context.drawString(field, coords.toPixelX(this.labelX1), fontH + coords.toPixelY(this.labelY1 + this.rowStep * vertical));

				// second label
				field = this.textData.getText(vertical, 1);
				fieldLen = fitTextLength(context, field, this.labelMaxWidth);
				field = field.substring(0, fieldLen);
				context.drawString(	field, coords.toPixelX(this.labelX2), fontH + coords.toPixelY(this.labelY2 + this.rowStep * vertical));
			}

			vertical++;
		}

		// The page number is shown 1-based, so currentPage 0 prints as 1.
		if (columns)
			context.drawString(String.format("%d", new Integer(this.currentPage + 1)), coords
					.toPixelX(this.titleX), coords.toPixelY(this.titleY));

	}

	/**
	 * Repaints the layout when the grid changes.
	 */
	public final void onGridChanged(int gridIndex) {
		repaint();
	}
}
