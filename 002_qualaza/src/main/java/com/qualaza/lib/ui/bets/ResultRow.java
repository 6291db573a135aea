/*
 * Pairs a MatchGrid with a row number that ResultCellRenderer reads as 1-based; both values are
 * fixed at construction.
 */
package com.qualaza.lib.ui.bets;

import com.qualaza.lib.pronostic.MatchGrid;

/**
 * Bean d'une rangée de résultats.
 * 
 */
public final class ResultRow {

	private MatchGrid results;
	private int row;

	public ResultRow(MatchGrid grid, int rowIndex) {
		this.results = grid;
		this.row = rowIndex;
	}

	public final MatchGrid getResults() {
		return results;
	}

	public final int getRow() {
		return row;
	}
}
