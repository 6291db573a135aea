/*
 * Builds a five-column table of SegmentBundle rows with multiple selection allowed. Each column is
 * filled by a GridsColumnProvider bound to one GridsColumn value. Rows are added and read through
 * addRow and getRow. The ok and cancel icons are shared with the provider for the activated
 * column.
 */
package com.qualaza.pfep.ui.condition;

import com.qualaza.lib.pronostic.SegmentBundle;
import com.qualaza.lib.ui.Messages;
import com.qualaza.lib.ui.table.DataColumn;
import com.qualaza.lib.ui.table.TablePanel;
import com.qualaza.lib.ui.widgets.ImageLoader;
import com.qualaza.pfep.ui.UiText;

import java.awt.Dimension;

import javax.swing.Icon;

public final class GridsTablePanel extends TablePanel {

	static final Icon okIcon = ImageLoader.loadIcon("lib/images/new/ok_small.gif");
	static final Icon cancelIcon = ImageLoader.loadIcon("lib/images/new/cancel_small.gif");

	public GridsTablePanel() {
		setMultipleSelection(true);
		table.addDataColumn(new DataColumn(new GridsColumnProvider(this, GridsColumn.NAME)), Messages.translate(UiText.LIST_NAME));
		table.addDataColumn(new DataColumn(new GridsColumnProvider(this, GridsColumn.GRIDS)),
				Messages.translate(UiText.LIST_GRIDS));
		table.addDataColumn(new DataColumn(new GridsColumnProvider(this, GridsColumn.MIN)), Messages.translate(UiText.LIST_MIN));
		table.addDataColumn(new DataColumn(new GridsColumnProvider(this, GridsColumn.MAX)), Messages.translate(UiText.LIST_MAX));
		table.addDataColumn(new DataColumn(new GridsColumnProvider(this, GridsColumn.ACT)),
				Messages.translate(UiText.LIST_ACTIVATED));
		// Widths are applied by position: 0 name, 2 min, 3 max, 4 activated. Column 1 (grids)
		// keeps the table's default width.
		table.getColumnModel().getColumn(0).setPreferredWidth(150);
		table.getColumnModel().getColumn(2).setPreferredWidth(40);
		table.getColumnModel().getColumn(3).setPreferredWidth(40);
		table.getColumnModel().getColumn(4).setPreferredWidth(40);
	}

	@Override
	public Dimension getPreferredSize() {
		Dimension preferredSize = super.getPreferredSize();
		// Keeps the width the superclass computes but pins the preferred height to 100 pixels.
		preferredSize.height = 100;
		return preferredSize;
	}

	public void addRow(SegmentBundle bundle) {
		table.addItem(bundle);
	}

	public SegmentBundle getRow(int index) {
		// The item is cast to SegmentBundle, so a row of any other type throws ClassCastException.
		return (SegmentBundle) table.getItem(index);
	}

}
