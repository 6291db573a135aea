/*
 * Holds a single shared LotoFootGridPrinter in a static field. The getter returns null until the
 * setter has been called.
 */
package com.qualaza.pfep.ui.grid.print;

public class LotoFootGridPrinterHelper {
    private static LotoFootGridPrinter lotoFootGridPrinter;

	public static LotoFootGridPrinter getLotoFootGridPrinter() {
		return lotoFootGridPrinter;
	}

	public static void setLotoFootGridPrinter(LotoFootGridPrinter lotoFootGridPrinter) {
		LotoFootGridPrinterHelper.lotoFootGridPrinter = lotoFootGridPrinter;
	}
}
