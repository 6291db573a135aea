/*
 * Turns a RankRow into text for one rank-table column. RAPPORT shows the row name, and RANK1 to
 * RANK4 show the rank strings at indexes 0 to 3. EMPTY and non-RankRow objects give blank text.
 */
package com.qualaza.pfep.ui.condition;

import com.qualaza.lib.ui.table.CellData;
import com.qualaza.lib.ui.table.ValueProvider;

public final class RankColumnProvider implements ValueProvider {

	private RankColumn column;

	public RankColumnProvider(RankTablePanel rankTablePanel, RankColumn column) {
		this.column = column;
	}

	@Override
	public CellData getCellData(Object obj) {
		String text = "";

		if (obj instanceof RankRow) {
			RankRow row = (RankRow) obj;
			switch (column) {
			case RAPPORT:
				text = row.getName();
				break;
			case RANK1:
				text = row.getRank(0);
				break;
			case RANK2:
				text = row.getRank(1);
				break;
			case RANK3:
				text = row.getRank(2);
				break;
			case RANK4:
				text = row.getRank(3);
				break;
			default:
				break;
			}
		}

		// Cells in this table never carry an icon.
		return new CellData(text, null);
	}
}
