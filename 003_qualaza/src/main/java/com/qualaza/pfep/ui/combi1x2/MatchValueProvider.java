/*
 * Turns one OddsFilter row into the cell content for a single MatchColumn: text for the name and
 * counts, and an ok or cancel icon for the active column.
 */
package com.qualaza.pfep.ui.combi1x2;

import com.qualaza.lib.core.model.grid.OddsFilter;
import com.qualaza.lib.ui.table.CellValue;
import com.qualaza.lib.ui.table.ValueProvider;

import javax.swing.Icon;

public final class MatchValueProvider implements ValueProvider {

	public MatchValueProvider(MatchListPanel panel, MatchColumn column) {
		this.column = column;
	}

	@Override
	public final CellValue getValue(Object o) {
		String s = "";
		Icon icon = null;

		// A non-OddsFilter object yields empty text and no icon; min and max use Double.toString,
		// so 1.5 shows "1.5" and 2 shows "2.0".
		if (o instanceof OddsFilter) {
			OddsFilter item = (OddsFilter) o;
			switch (column) {
				case NAME:
					s = item.getName();
					break;

				case MATCHES:
					s = Integer.toString(item.getMatchCount());
					break;

				case MIN:
					s = Double.toString(item.getMin());
					break;

				case MAX:
					s = Double.toString(item.getMax());
					break;
				case ACT:
					icon = item.isActive() ? MatchListPanel.okIcon : MatchListPanel.cancelIcon;
					break;

				default:
					break;
			}
		}
		return new CellValue(s, icon);
	}

	private MatchColumn column;
}
