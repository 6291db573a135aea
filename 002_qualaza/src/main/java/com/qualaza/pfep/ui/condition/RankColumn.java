/*
 * Column identifiers for the rank table. EMPTY always yields blank text.
 */
package com.qualaza.pfep.ui.condition;

public enum RankColumn {
	EMPTY, RAPPORT, RANK1, RANK2, RANK3, RANK4
}
