/*
 * Turns one ConditionSet row into the cell content for a single GridColumn: text for the name and
 * numeric columns, and an ok or cancel icon for the active column.
 */
package com.qualaza.pfep.ui.combi1x2;

import com.qualaza.lib.core.model.grid.ConditionSet;
import com.qualaza.lib.ui.table.CellValue;
import com.qualaza.lib.ui.table.ValueProvider;

import javax.swing.Icon;

public final class GridValueProvider implements ValueProvider {

	public GridValueProvider(GridListPanel panel, GridColumn column) {
		this.column = column;
	}

	@Override
	public final CellValue getValue(Object o) {
		String s = "";
		Icon icon = null;

		// An object that is not a ConditionSet yields empty text with no icon, and the ACT column
		// yields only an icon with empty text.
		if (o instanceof ConditionSet) {
			ConditionSet item = (ConditionSet) o;
			switch (column) {
				case NAME:
					s = item.getName();
					break;

				case GRIDS:
					s = Integer.toString(item.getGridCount());
					break;

				case MIN:
					s = Integer.toString(item.getMin());
					break;

				case MAX:
					s = Integer.toString(item.getMax());
					break;
				case ACT:
					icon = item.isActive() ? GridListPanel.okIcon : GridListPanel.cancelIcon;
					break;

				default:
					break;
			}
		}
		return new CellValue(s, icon);
	}

	private GridColumn column;
}
