package com.qualaza.pfep.ui.concours;

/** Columns of the rank table. */
public enum RankColumn {
	/** Game rank or average. */
	RANK,

	/** Number of grids per rank. */
	GRID
}
