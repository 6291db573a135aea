/*
 * Draws a sheet of several bet grids side by side, each with one row per match and three choices
 * per row, plus the team names and a page label. Tick state lives in an array of ResultGrid, one
 * per grid column; setCell fills it and isCellSet reads it while drawing. drawMatchRowExtended
 * walks match rows, then grid columns. It places each cell through the overridable nextColumnX and
 * rowY and picks images or symbols according to the output target's mode. Layout positions are
 * protected fields that subclasses set, and every change hook ends in repaint.
 */
package com.qualaza.lib.ui.bets;

import com.qualaza.lib.core.model.pronostic.DocumentMatchGrid;
import com.qualaza.lib.pronostic.ResultGrid;
import com.qualaza.lib.pronostic.SimpleGrid;
import com.qualaza.lib.util.AppUtils;
import com.qualaza.lib.ui.widgets.ImageLoader;
import com.qualaza.lib.ui.widgets.SizeMeasuringGraphics;

import java.awt.Color;
import java.awt.Dimension;
import java.awt.FontMetrics;
import java.awt.Graphics;
import java.awt.Graphics2D;
import java.awt.Image;
import java.awt.RenderingHints;

/**
 * comprend une multi-grille de paris (plusieurs grilles multiples sur la meme feuille).
 * 
 */
public abstract class MatchGrid extends BaseGrid {
	protected DocumentMatchGrid textData = new DocumentMatchGrid();
	/**
	 * Match rows to draw; drawing caps it at SimpleGrid.getMatchCount().
	 */
	protected int visibleRows;
	protected double labelX1;
	protected double labelY1;
	protected double labelX2;
	protected double labelY2;
	/**
	 * Widest team name allowed, in layout units, before fitTextLength cuts it.
	 */
	protected double labelMaxWidth;
	protected double titleX;
	protected double titleY;
	protected double startX;
	protected double startY;
	private double baseline;
	/**
	 * Horizontal gap between the three choice cells of one row.
	 */
	protected double subStepX;
	/**
	 * Horizontal distance between successive grid columns, added by nextColumnX.
	 */
	protected double columnStep;
	protected double spacing;
	/**
	 * Vertical distance between match rows, used for both the cells and the names.
	 */
	protected double rowStep;
	/**
	 * offsetA and offsetB are horizontal offsets from a cell's x for the two extra marks drawn
	 * when the bis images are given.
	 */
	protected double offsetA;
	protected double offsetB;
    /**
     * One ResultGrid per grid column, built in initialize; column indexes must stay below 32.
     */
    private ResultGrid[] cells;
	
	public MatchGrid() {
		baseline = 0.0;
        spacing = 0.0;
		setOpaque(true);
		setBackground(Color.white);
		visibleRows = SimpleGrid.getMatchCount();
	}

	public final void setCell(final int col, final int row, final int choice, final boolean value) {
        // Forwards to the ResultGrid of grid col; row is the match row and choice is 0 to 2.
        cells[col].setCell(row, choice, value);
	}
	
	public final boolean isCellSet(final int col, final int row, final int choice) {
		return cells[col].getCell(row, choice);
	}

    private boolean hasFirstMark(final int col, final int row) {
        // True only when exactly two choices of the row are ticked; three ticks are reported by
        // hasSecondMark instead, so at most one extra mark shows per row.
        if (cells[col].selectionCount(row) == 2) {
            return true;
        }
        return false;
    }

    private boolean hasSecondMark(final int col, final int row) {
        if (cells[col].selectionCount(row) == 3) {
            return true;
        }
        return false;
    }

    public final void setTextData(final DocumentMatchGrid newData) {
		textData = newData;
	}
	
	// nombre de lignes de matchs affichees.
	public final void setVisibleRows(final int rowCount) {
		visibleRows = rowCount;
	}

	public final int getVisibleRows() {
		return visibleRows;
	}

	/**
	 * Hook run after each cell position while crosses are drawn, even for grids the draw mode
	 * hides; empty by default.
	 */
	public void paintCell(final Graphics g, final int rowIndex, final int colIndex) {
		
	}

    @Override
    public final void initialize() {
        // Built only once because initialize also runs from the BaseGrid constructor; cells has no
        // field initializer, so the array set then survives. Each call restarts the first
        // getRowCount grids, which must not exceed 32.
        if (cells == null) {
            cells = new ResultGrid[32];
            for(int i=0; i < cells.length; ++i) {
                cells[i] = new ResultGrid();
            }
        }
        for (int i = 0; i < getRowCount(); ++i) {
            cells[i].onStart();
        }
    }

    public final void drawMatchRow(final Graphics g,
							 final String bgImage,
							 final String colHeaderImage,
							 final String supportImage1, final String supportImage2, final String supportImage3,
							 final String markImage1, final String markImage2, final String markImage3,
							 final String printSupport, final String printMark)
	{
		// Same drawing without the two extra marks, since a null supportImage1bis disables them.
		drawMatchRowExtended(g, bgImage, colHeaderImage, supportImage1, supportImage2, supportImage3,
				markImage1, markImage2, markImage3, printSupport, printMark, null, null, null, null);
	}

    @Override
    public Dimension getPreferredSize() {
		// Fallback size returned when measuring throws.
		Dimension extent = new Dimension(499, 449);
		
		try {
			final SizeMeasuringGraphics gfx = new SizeMeasuringGraphics(this);
			
			// Paints into a SizeMeasuringGraphics and takes the extent it reports, so the
			// preferred size follows what is actually drawn.
			paintComponent(gfx);
			extent = gfx.getExtent();
		} catch(Throwable e) {
			AppUtils.logException(e);
		}
		return extent;
	}

	public final void drawMatchRowExtended(final Graphics g,
									 final String bgImage,
									 final String colHeaderImage,
									 final String supportImage1, final String supportImage2, final String supportImage3,
									 final String markImage1, final String markImage2, final String markImage3,
									 final String printSupport, final String printMark,
									 final String supportImage1bis, final String supportImage2bis,
									 final String markImage1bis, final String markImage2bis)
	{
        if (g instanceof Graphics2D) {
            final Graphics2D graphics2D = (Graphics2D) g;
            graphics2D.setRenderingHint(RenderingHints.KEY_ANTIALIASING, RenderingHints.VALUE_ANTIALIAS_ON);
        }

        // Target flags are read once so the whole sheet is drawn with one consistent set.
        final DisplayMode mode = outputTarget.getDriverMode();
        final boolean drawCross = outputTarget.isPrintCross();
        final boolean drawName = outputTarget.isPrintName();
        final boolean drawNumber = outputTarget.isPrintNumber();
		final boolean drawPrice = outputTarget.isPrintPrice();

		try {
			
			Image support1 = null;
			Image support2 = null;
			Image support3 = null;
			Image mark1 = null;
			Image mark2 = null;
			Image mark3 = null;
			Image support1bis = null;
			Image support2bis = null;
			Image mark1bis = null;
			Image mark2bis = null;

            // Screen mode uses separate idle and ticked images per choice; printer modes load only
            // printSupport and printMark.
            if (mode == DisplayMode.SCREEN) {
                support1 = ImageLoader.loadImage(colHeaderImage);
                support1 = ImageLoader.loadImage(supportImage1);
                support2 = ImageLoader.loadImage(supportImage2);
                support3 = ImageLoader.loadImage(supportImage3);
                mark1 = ImageLoader.loadImage(markImage1);
                mark2 = ImageLoader.loadImage(markImage2);
                mark3 = ImageLoader.loadImage(markImage3);

                // The four bis images load only when supportImage1bis is given; the same null test
                // later decides whether extra marks are drawn.
                if (supportImage1bis != null) {
                    support1bis = ImageLoader.loadImage(supportImage1bis);
                    support2bis = ImageLoader.loadImage(supportImage2bis);
                    mark1bis = ImageLoader.loadImage(markImage1bis);
                    mark2bis = ImageLoader.loadImage(markImage2bis);
                }
            } else {
                support1 = ImageLoader.loadImage(printSupport);
                support1 = ImageLoader.loadImage(printSupport);
                support2 = ImageLoader.loadImage(printSupport);
                support3 = ImageLoader.loadImage(printSupport);
                mark1 = ImageLoader.loadImage(printMark);
                mark2 = ImageLoader.loadImage(printMark);
                mark3 = ImageLoader.loadImage(printMark);

                if (supportImage1bis != null) {
                    support1bis = ImageLoader.loadImage(printSupport);
                    support2bis = ImageLoader.loadImage(printSupport);
                    mark1bis = ImageLoader.loadImage(printMark);
                    mark2bis = ImageLoader.loadImage(printMark);
                }
            }

            drawBackgroundImage(g, bgImage);
			// Row count is the smaller of visibleRows and the match count; 16 visible rows with 14
			// matches draws 14.
			for (int j=0; j < Math.min(visibleRows, SimpleGrid.getMatchCount()); ++j) {
				
				// pour 1 ligne de grille il y a N colonnes de grilles.
				if (drawCross) {
                    double x = startX;
                    // Starting one step to the left makes the first nextColumnX call land on
                    // startX; with startX 10 and columnStep 20, columns fall at 10, 30 and 50.
                    x -= columnStep;

                    // boucle 1 : multi-grilles
                    for (int i = 0; i < getRowCount(); ++i) {
                        // nextColumnX and rowY receive the grid index first and the match row
                        // second.
                        x = nextColumnX(i, j, x);
                        final double y = rowY(i, j);

                        // doit-on dessiner cette grille?
                        if (getDrawMode() == DrawMode.DRAW_ALL_GRID ||
                            mode != DisplayMode.SCREEN ||
                            (getDrawMode() == DrawMode.DRAW_ONE_GRID && i == getSelectedGrid()) ||
                            (getDrawMode() == DrawMode.DRAW_ONE_LINE && j == getSelectedLine()))
                        {
                            // Printing ignores the draw mode and emits every grid; on screen the
                            // mode limits drawing to all grids, the selected grid or the selected
                            // match row.
                            if (mode != DisplayMode.SCREEN) {
                                if (mode == DisplayMode.RASTER_PRINTER) {
                                    // 3 images, une par choix.
                                    for (int k = 0; k < 3; ++k) {
                                        // Raster printing draws the print mark only for ticked
                                        // choices, subStepX apart; unticked cells print nothing.
                                        if (isCellSet(i, j, k)) {
                                            g.drawImage(mark1, coords.scaledX(x + subStepX*k),
                                                               coords.scaledY(y + 0.0*k), this);
                                        }
                                    }
                                    if (supportImage1bis != null) {
                                        // deux images supplementaires.
                                        if (hasFirstMark(i, j)) {
                                            g.drawImage(mark1, coords.scaledX(x + offsetA), coords.scaledY(y), this);
                                        }
                                        if (hasSecondMark(i, j)) {
                                            g.drawImage(mark1, coords.scaledX(x + offsetB), coords.scaledY(y), this);
                                        }
                                    }
                                } else {
                                    // 3 symboles, un par choix.
                                    for (int k = 0; k < 3; ++k) {
                                        // Vector printing draws the target's cross character
                                        // through drawLabel instead of an image.
                                        if (isCellSet(i, j, k)) {
                                            drawLabel(g, x + subStepX*k, y + 0.0*k);
                                        }
                                    }
                                    if (supportImage1bis != null) {
                                        // deux symboles supplementaires.
                                        if (hasFirstMark(i, j)) {
                                            drawLabel(g, x + offsetA, y);
                                        }
                                        if (hasSecondMark(i, j)) {
                                            drawLabel(g, x + offsetB, y);
                                        }
                                    }
                                }
                            } else {
                                // On screen every choice gets an image, the mark when ticked and
                                // the support otherwise, so idle cells stay visible.
                                final Image imy1 = isCellSet(i, j, 0) ? mark1 : support1;
                                final Image imy2 = isCellSet(i, j, 1) ? mark2 : support2;
                                final Image imy3 = isCellSet(i, j, 2) ? mark3 : support3;

                                g.drawImage(imy1, coords.scaledX(x + subStepX*0.0), coords.scaledY(y), this);
                                g.drawImage(imy2, coords.scaledX(x + subStepX), coords.scaledY(y), this);
                                g.drawImage(imy3, coords.scaledX(x + subStepX*2), coords.scaledY(y), this);

                                if (supportImage1bis != null) {
                                    // deux images supplementaires.
                                    final Image imyA = hasFirstMark(i, j) ? mark1bis : support1bis;
                                    final Image imyB = hasSecondMark(i, j) ? mark2bis : support2bis;

                                    g.drawImage(imyA, coords.scaledX(x + offsetA), coords.scaledY(y), this);
                                    g.drawImage(imyB, coords.scaledX(x + offsetB), coords.scaledY(y), this);
                                }
                            }
                        }
                        // dessin supplementaire propre a la case.
                        paintCell(g, i, j);
                    }
                }
				
				if (drawName) {
					FontMetrics fm = g.getFontMetrics();
					int ascent = fm.getAscent();
					String choice1 = textData.getChoice(j, 0);
					// Names sit at labelX1 and labelX2, shifted down by rowStep per match row and
					// cut to labelMaxWidth by fitTextLength.
					g.drawString(choice1.substring(0, fitTextLength(g, choice1, labelMaxWidth)), coords.scaledX(labelX1), ascent + coords.scaledY(labelY1+rowStep*j));
					String choice2 = textData.getChoice(j, 1);
					g.drawString(choice2.substring(0, fitTextLength(g, choice2, labelMaxWidth)), coords.scaledX(labelX2), ascent + coords.scaledY(labelY2+rowStep*j));
				}
			}
			// le numero de la page et son titre, a position constante.
			if (drawNumber || drawPrice) {
				String pageString = "";
				FontMetrics fm = g.getFontMetrics();
				int ascent = fm.getAscent();
				
				if (outputTarget.isPrintNumber() && outputTarget.isPrintPrice()) {
					// The page number is one-based: currentPage 1, pageCount 5 and title T give
					// "2/5 - T".
					pageString = String.format("%d/%d - %s", currentPage + 1, pageCount, pageTitle);
				} else if (outputTarget.isPrintNumber()) {
					pageString = String.format("%d/%d", currentPage + 1, pageCount);
				} else if (outputTarget.isPrintPrice()) {
					pageString = String.format("%s", pageTitle);
				} 
				g.drawString(pageString, coords.scaledX(titleX), ascent + coords.scaledY(titleY));
			}
		} catch(Throwable e) {
			// Any failure ends drawing for this call; output already drawn stays.
			e.printStackTrace();
		}
	}

	// appele pour chaque colonne de grille
	public double nextColumnX(final int rowIndex, final int colIndex, final double oldX) {
		// Default columns are evenly spaced; subclasses can override this for irregular layouts.
		return oldX + columnStep;
	}

	// position verticale d'une ligne de grille.
	public double rowY(final int rowIndex, final int colIndex) {
		// rowIndex plays no part here; startY 40, rowStep 12 and match row 3 give 76.
		return startY + colIndex*rowStep;
	}

    @Override
    public final void onDrawAllChanged() {
        // on invalide toutes les grilles.
        for (int i=0; i < getRowCount(); ++i) {
            onGridChanged(i);
        }
    }

    @Override
	public void onGridChanged(final int index) {
        // Repaints the whole component whichever grid changed.
        repaint();
	}

    @Override
	public final void onLineChanged() {
        repaint();
	}

    @Override
	public final void onPageChanged() {
		repaint();
	}
}
