package com.qualaza.pfep.ui.bulletin;

import com.qualaza.lib.util2.IntChecker;
import com.qualaza.lib.core.PrintSettings;
import com.qualaza.lib.ui.bets.BaseGrid;

import java.awt.print.PrinterException;

/**
 * Interface providing a printing method.
 *
 */
public interface AppState {
	
	/**
	 * Prints the given grid view using the settings.
	 * @param cfg the application settings
	 * @param data the grid view to print
	 * @param tracker an object for selecting the printed pages 
	 * @param includeDetails an additional printing flag
	 * @throws PrinterException if any print-related error has occured
	 */
	public void print2( PrintSettings cfg, BaseGrid data, IntChecker tracker, boolean includeDetails ) throws PrinterException;
}
