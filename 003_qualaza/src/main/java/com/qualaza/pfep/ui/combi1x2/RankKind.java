package com.qualaza.pfep.ui.combi1x2;

/**
 * Kind of rank info
 *
 */
public enum RankKind {
	/**
	 * Column selector for RankTextProvider: EMPTY renders blank, RAPPORT the record name, RANK1 to
	 * RANK4 rank levels 0 to 3.
	 */
	EMPTY,
	RAPPORT,
	RANK1,
	RANK2,
	RANK3,
	RANK4
}
