/*
 * Column ids for the result analyzer table. ResultCellValueProvider switches on them to choose
 * which AnalyzerRow field to show.
 */
package com.qualaza.pfep.ui.grid;

public enum ResultColumn {
	
	NAME,
	NB_ERROR,
	NB_GOOD,
	NB_GOOD_TESTED_GRID
}
