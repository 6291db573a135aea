/*
 * Turns a Pronostic row into the text or icon for one filter-table column. NAME shows its label,
 * MATCHES its sumOfCounts, MIN its count and MAX its total. ACT shows FilterTablePanel's ok or
 * cancel icon according to isComplete.
 */
package com.qualaza.pfep.ui.condition;

import com.qualaza.lib.pronostic.Pronostic;
import com.qualaza.lib.ui.table.CellData;
import com.qualaza.lib.ui.table.ValueProvider;

import javax.swing.Icon;

public final class FilterColumnProvider implements ValueProvider {

	private FilterColumn column;

	public FilterColumnProvider(FilterTablePanel tablePanel, FilterColumn column) {
		this.column = column;
	}

	@Override
	public CellData getCellData(Object obj) {
		// These defaults give any non-Pronostic object a blank cell, and leave the ACT column with
		// empty text beside its icon.
		String text = "";
		Icon icon = null;

		if (obj instanceof Pronostic) {
			Pronostic pronostic = (Pronostic) obj;
			switch (column) {
			case NAME:
				text = pronostic.getLabel();
				break;
			case MATCHES:
				text = Integer.toString(pronostic.sumOfCounts());
				break;
			case MIN:
				text = Integer.toString(pronostic.getCount());
				break;
			case MAX:
				text = Integer.toString(pronostic.getTotal());
				break;
			case ACT:
				icon = pronostic.isComplete() ? FilterTablePanel.okIcon : FilterTablePanel.cancelIcon;
				break;
			default:
				break;
			}
		}

		return new CellData(text, icon);
	}
}
