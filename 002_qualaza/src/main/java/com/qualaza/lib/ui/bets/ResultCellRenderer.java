/*
 * Renders one column of a results row: COUNT shows the row number, HOME and AWAY read column 0 or
 * 1 of the MatchGrid at index row minus one, and MID shows a dash. Any other data gives an empty
 * cell with no icon.
 */
package com.qualaza.lib.ui.bets;

import com.qualaza.lib.ui.table.CellRenderer;
import com.qualaza.lib.ui.table.RenderedCell;

/**
 * Rendu des lignes de la table des résultats.
 * 
 *
 */
public final class ResultCellRenderer implements CellRenderer {

	private ResultColumn column;

	public ResultCellRenderer(ResultsPanel panel, ResultColumn column) {
		this.column = column;
	}

	@Override
	public final RenderedCell render(Object data) {
		String value = "";
		if (data instanceof ResultRow) {
			ResultRow row = (ResultRow)data;
			switch (column) {
				case AWAY: {
					// Row numbers start at 1, so row 3 reads grid index 2.
					value = row.getResults().getChoice(row.getRow() - 1, 1);
					break;
				}
				case COUNT: {
					value = Integer.toString(row.getRow());
					break;
				}
				case HOME: {
					value = row.getResults().getChoice(row.getRow() - 1, 0);
					break;
				}
				case MID: {
					value = "-";
					break;
				}
			}
		}
		RenderedCell cell = new RenderedCell(value, null);
		return cell;
	}

}
