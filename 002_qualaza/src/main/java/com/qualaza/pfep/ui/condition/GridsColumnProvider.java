/*
 * Turns a SegmentBundle row into the text or icon for one grids-table column. NAME shows its
 * label, GRIDS its count, MIN its kind and MAX its seed. ACT shows GridsTablePanel's ok or cancel
 * icon according to isEnabled. Any other object gives an empty cell.
 */
package com.qualaza.pfep.ui.condition;

import com.qualaza.lib.pronostic.SegmentBundle;
import com.qualaza.lib.ui.table.CellData;
import com.qualaza.lib.ui.table.ValueProvider;

import javax.swing.Icon;

public final class GridsColumnProvider implements ValueProvider {

	private GridsColumn column;

	public GridsColumnProvider(GridsTablePanel gridsTablePanel, GridsColumn column) {
		this.column = column;
	}

	@Override
	public CellData getCellData(Object obj) {
		String text = "";
		Icon icon = null;

		if (obj instanceof SegmentBundle) {
			SegmentBundle bundle = (SegmentBundle) obj;
			switch (column) {
			case NAME:
				text = bundle.getLabel();
				break;
			case GRIDS:
				text = Integer.toString(bundle.getCount());
				break;
			case MIN:
				// The MIN column shows getKind, and the MAX column below shows getSeed, each
				// converted with Integer.toString.
				text = Integer.toString(bundle.getKind());
				break;
			case MAX:
				text = Integer.toString(bundle.getSeed());
				break;
			case ACT:
				icon = bundle.isEnabled() ? GridsTablePanel.okIcon : GridsTablePanel.cancelIcon;
				break;
			default:
				break;
			}
		}

		return new CellData(text, icon);
	}
}
