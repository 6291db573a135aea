/*
 * Output kinds a grid draws for: screen, raster or vector printer.
 */
package com.qualaza.lib.ui.bets;

public enum DisplayMode {
	SCREEN,
    RASTER_PRINTER,
    VECTOR_PRINTER
}
