/*
 * Names the five GridListPanel columns, in the order the panel adds them.
 */
package com.qualaza.pfep.ui.combi1x2;

public enum GridColumn {
	NAME, GRIDS, MIN, MAX, ACT;
}
