/*
 * Abstract Swing component holding the shared state of a bet-grid drawing: a ScaleLayout that
 * turns layout positions into pixels, the current output target, the selection, the draw mode and
 * paging. The setters for draw mode, selected line, selected grid and page compare against the
 * current value. Only on a real change do they fire the notification hooks that subclasses
 * override, so redraw work is limited to actual changes. The drawing helpers read the output
 * target to decide whether background images are drawn and how the cross character is styled and
 * sized. The constructor calls initialize() last, so a subclass override runs before that
 * subclass's own constructor body.
 */
package com.qualaza.lib.ui.bets;

import com.qualaza.lib.core.PrintSettings;
import com.qualaza.lib.util2.ScaleLayout;
import com.qualaza.lib.ui.widgets.ImageLoader;

import java.awt.Font;
import java.awt.FontMetrics;
import java.awt.Graphics;
import java.awt.Graphics2D;
import java.awt.RenderingHints;
import java.awt.geom.AffineTransform;

import javax.swing.JComponent;

/**
 * composant de base pour grille de drawing.
 */
public abstract class BaseGrid extends JComponent {
	/**
	 * Converts layout-unit positions and lengths into pixel values for every drawing call;
	 * resetTarget resets it.
	 */
	protected ScaleLayout coords;
	private int selectedLine;
	private int selectedGrid;
	private boolean ready;
	private DrawMode drawMode;
	protected PrintSettings outputTarget;
	/**
	 * Screen-mode settings created once in the constructor; resetTarget falls back to them after a
	 * print target was installed.
	 */
	private PrintSettings defaultTarget;
	protected int currentPage;
	protected int pageCount;
	protected String pageTitle;
	
	public BaseGrid() {
        this(null);
    }

    private BaseGrid(final PrintSettings printTarget) {
		coords = new ScaleLayout();
		drawMode = DrawMode.DRAW_ALL_GRID;
		selectedLine = 0;
		selectedGrid = 0;
		currentPage = 0;
		// Stays -1 until setPageCount is called; MatchGrid prints it unchanged as the page total.
		pageCount = -1;
		pageTitle = "";
		ready = false;
		defaultTarget = new PrintSettings();
		defaultTarget.setDriverMode(DisplayMode.SCREEN);
        outputTarget = defaultTarget;
		// Runs from the constructor, so an override executes before the subclass's field
		// initializers and constructor body.
		initialize();
    }

	public abstract int getRowCount();
	
	public final int getCurrentPage() {
		return currentPage;
	}

    /**
     * Returns to screen output and resets the scale, so coordinates are recomputed for the screen
     * rather than the last print target.
     */
    public final void resetTarget() {
        outputTarget = defaultTarget;
        coords.reset();
    }

    public final void setOutputTarget(final PrintSettings target) {
        outputTarget = target;
    }
	
	public final DrawMode getDrawMode() {
		return drawMode;
	}

	public final int getSelectedLine() {
		return selectedLine;
	}

    public final int getSelectedGrid() {
        return selectedGrid;
    }
	
	public final void setPageCount(final int newCount) {
		pageCount = newCount;
	}
	
	public final void setPageTitle(final String newTitle) {
		pageTitle = newTitle;
	}

    public void initialize() {
    }

	/**
	 * Draws the image at the layout origin only for screen output; both printer modes skip it, so
	 * printed sheets carry only marks and text.
	 */
	public final void drawBackgroundImage(final Graphics g, final String imageName) {
		
		if (outputTarget.getDriverMode() == DisplayMode.SCREEN) {
			g.drawImage(ImageLoader.loadImage(imageName), coords.scaledX(0.0), coords.scaledY(0.0), this);
		}
	}
	
	/**
	 * Draws the first character of the target's cross string at x + 0.5, y, optionally bold and
	 * rescaled to the target's width and height, then restores the caller's font so later text is
	 * unaffected.
	 */
	public final void drawLabel(final Graphics g, final double x, final double y) {
		if (g instanceof Graphics2D) {
            final Graphics2D graphics2D = (Graphics2D) g;
            graphics2D.setRenderingHint(RenderingHints.KEY_ANTIALIASING, RenderingHints.VALUE_ANTIALIAS_ON);
        }
		FontMetrics fm = g.getFontMetrics();
		int ascent = fm.getAscent();
		// substring(0, 1) requires the cross string to hold at least one character.
		final String toDraw = outputTarget.getCrossChar().substring(0, 1);
		final Font fnt = g.getFont();
		Font derived = fnt;
		boolean changedFont = false;
		
		if (outputTarget.isCrossBoldFont()) {
			derived = fnt.deriveFont(Font.BOLD);
			changedFont = true;
			g.setFont(derived);
			fm = g.getFontMetrics();
		}
		
		// si une largeur et/ou une hauteur est definie, on recalcule le facteur correspondant.
		if (outputTarget.getCrossCharX() != 0 || outputTarget.getCrossCharY() != 0) {
			final int width = fm.stringWidth(toDraw);
			final int height = fm.getHeight();
			// Each ratio stays 1 when its dimension is zero, so only the axis that was set gets
			// scaled.
			float ratioX = (float) 1;
			float ratioY = (float) 1;

			if (outputTarget.getCrossCharX() != 0) {
				ratioX = outputTarget.getCrossCharX() / width;
			}
			if (outputTarget.getCrossCharY() != 0) {
				ratioY = outputTarget.getCrossCharY() / height;
			}
			g.setFont(derived.deriveFont(new AffineTransform(ratioX/5.0, 0.0, 0.0, ratioY/5.0, 0.0, 0.0)));
			changedFont = true;
		}

		g.drawString(toDraw, coords.scaledX(x + 0.5), ascent + coords.scaledY(y + 0.0));
		if (changedFont) {
			g.setFont(fnt);
		}
	}
	
	/**
	 * Returns how many leading characters of text fit within maxWidthMM once converted to pixels,
	 * dropping one trailing character per pass until the measured width fits; if only 7 of 10
	 * characters fit, the loop runs three times and returns 7, which callers pass to substring.
	 */
	public final int fitTextLength(final Graphics g, final String text, final double maxWidthMM) {
		final FontMetrics fm = g.getFontMetrics();
		final int maxPixels = coords.scaledLength(maxWidthMM);
		int currentLength = text.length();
		String truncated = text;
		
		while (fm.stringWidth(truncated) > maxPixels) {
			currentLength--;
			truncated = truncated.substring(0, currentLength);
		}
		return currentLength;
	}

    // changement de mode de dessin
	public final boolean setDrawMode(final DrawMode newMode) {
		// Notifies both before and after the switch so the area drawn under the old mode and under
		// the new one are both refreshed; the return value tells whether anything changed.
		if (newMode != drawMode) {
            onDrawModeChanged();
			drawMode = newMode;
			onDrawModeChanged();
			return true;
		}
		return false;
	}

    // changement de ligne selectionnee
	public final boolean setSelectedLine(final int newSelected) {
        if (newSelected != selectedLine) {
            // Called around the assignment so the hooks see both the old and the new selected
            // line.
            onLineChanged();
            selectedLine = newSelected;
            onLineChanged();
            return true;
        }
        return false;
	}

    // changement de grille selectionnee
    public final boolean setSelectedGrid(final int newSelected) {
        if (newSelected != selectedGrid) {
            // Passes the old index, then the new one, so both grids get refreshed.
            onGridChanged(selectedGrid);
            selectedGrid = newSelected;
            onGridChanged(selectedGrid);
            return true;
        }
        return false;
    }

    // changement de page courante
	public final void setCurrentPage(final int page) {
		if (currentPage != page) {
			currentPage = page;
            // onDrawModeChanged also runs so the area belonging to the current mode is refreshed
            // for the new page.
            onPageChanged();
            onDrawModeChanged();
		}
	}

    // -------------------
    // notifications a implementer
    // -------------------

	public void onGridChanged(final int oldGrid) {
	}

	public void onLineChanged() {
	}

    public void onDrawAllChanged() {
    }

	public void onPageChanged() {
	}

    /**
     * Fires the hook matching the current mode; a mode outside the three listed falls back to the
     * whole-grid notification.
     */
    private void onDrawModeChanged() {
		switch(drawMode) {
            case DRAW_ALL_GRID:
                onDrawAllChanged();
                break;
            case DRAW_ONE_GRID:
                onGridChanged(selectedGrid);
                break;
            case DRAW_ONE_LINE:
                onLineChanged();
                break;
            default:
                onDrawAllChanged();
		}
    }
}
