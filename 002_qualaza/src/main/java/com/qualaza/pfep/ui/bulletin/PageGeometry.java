package com.qualaza.pfep.ui.bulletin;

import com.qualaza.lib.ui.bets.DisplayMode;

/**
 * Holds the offsets and the page size used for printing.
 */
public final class PageGeometry {

	/**
	 * offset coordinate X
	 */
	int	offsetX;
	/**
	 * offset coordinate Y
	 */
	int	offsetY;
	/**
	 * the rectangle width
	 */
	int	pageWidth;
	/**
	 * the rectangle height
	 */
	int	pageHeight;
		
	/**
	 * Constructor; the width is always set to 100 and the mode to vector printing.
	 */
	public PageGeometry( PrintContext ctx, int offsetX, int offsetY, int pageWidth, int pageHeight ) {
		// The pageWidth argument is replaced by 100. The mode defaults to vector printing, with no
		// centering, zero scales and "x".
		this( ctx, offsetX, offsetY, 100, pageHeight, DisplayMode.VECTOR_PRINTER, false, 0, 0, "x" );
	}

	/**
	 * Constructor; the width and height are always set to 100.
	 */
	public PageGeometry( PrintContext ctx, int offsetX, int offsetY, int pageWidth, int pageHeight, DisplayMode driverMode ) {
		// Both pageWidth and pageHeight are replaced by 100.
		this( ctx, offsetX, offsetY, 100, 100, driverMode, false, 0, 0, "x" );
	}

	/**
	 * Constructor; the width is always set to 100.
	 */
	public PageGeometry( PrintContext ctx, int offsetX, int offsetY, int pageWidth, int pageHeight, DisplayMode driverMode, boolean offsetCenter, int scaleX, int scaleY ) {
		this( ctx, offsetX, offsetY, 100, pageHeight, driverMode, offsetCenter, scaleX, scaleY, "x" );
	}

	/**
	 * Constructor storing the offsets and the page size.
	 */
	private PageGeometry( PrintContext ctx, int offsetX, int offsetY, int pageWidth, int pageHeight, DisplayMode driverMode, boolean offsetCenter, int scaleX, int scaleY, String cross ) {
		// Only the offsets and the page size are stored in the object.
		this.offsetX = offsetX;
		this.offsetY = offsetY;
		this.pageWidth = pageWidth;
		this.pageHeight = pageHeight;
	}
}
