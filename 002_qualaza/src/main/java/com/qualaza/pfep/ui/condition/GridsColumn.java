/*
 * The five columns of the grids table, in the order GridsTablePanel adds them.
 */
package com.qualaza.pfep.ui.condition;

public enum GridsColumn {
	NAME, GRIDS, MIN, MAX, ACT
}
