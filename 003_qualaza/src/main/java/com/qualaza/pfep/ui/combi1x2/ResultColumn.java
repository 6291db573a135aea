/*
 * Lists the seven ResultListPanel columns, matching the order they are added.
 */
package com.qualaza.pfep.ui.combi1x2;

public enum ResultColumn {
	NAME, MATCHES, MIN, MAX, ACT, PERCENTAGE, PERCENTAGE_CUMUL;
}
