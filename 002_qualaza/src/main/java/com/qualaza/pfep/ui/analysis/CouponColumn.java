package com.qualaza.pfep.ui.analysis;

/**
 * Each constant selects one CouponRow field in CouponColumnProvider.
 */
public enum CouponColumn {
	/** Grid column */
	GRID,
	/** Grids number */
	GRIDS,
	/** Price */
	COST,
	/** Bet level */
	NBET,
	/** Result */
	RESULT,	
	/** Winning */
	WINNING,
	/** Payment mode */
	PAYMENT_MODE
}
