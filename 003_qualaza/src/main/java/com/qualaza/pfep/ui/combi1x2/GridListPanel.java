/*
 * Single-selection table of ConditionSet rows that shows name, grid count, min, max and an active
 * icon. Each column draws its cells through a GridValueProvider bound to the matching GridColumn,
 * and that provider also reads the two shared icons declared here.
 */
package com.qualaza.pfep.ui.combi1x2;

import com.qualaza.lib.core.model.grid.ConditionSet;
import com.qualaza.lib.ui.Messages;
import com.qualaza.lib.ui.resources.IconLoader;
import com.qualaza.lib.ui.table.ListPanel;
import com.qualaza.lib.ui.table.ValueColumn;

import java.awt.Dimension;

import javax.swing.Icon;

public final class GridListPanel extends ListPanel {

	static final Icon okIcon = IconLoader.getIcon("lib/images/new/ok_small.gif");
	static final Icon cancelIcon = IconLoader.getIcon("lib/images/new/cancel_small.gif");

	public GridListPanel() {
		setSingleSelection(true);
		table.addColumn(new ValueColumn(new GridValueProvider(this, GridColumn.NAME)), Messages.get(com.qualaza.pfep.ui.Messages.LIST_NAME));
		table.addColumn(new ValueColumn(new GridValueProvider(this, GridColumn.GRIDS)), Messages.get(com.qualaza.pfep.ui.Messages.LIST_GRIDS));
		table.addColumn(new ValueColumn(new GridValueProvider(this, GridColumn.MIN)), Messages.get(com.qualaza.pfep.ui.Messages.LIST_MIN));
		table.addColumn(new ValueColumn(new GridValueProvider(this, GridColumn.MAX)), Messages.get(com.qualaza.pfep.ui.Messages.LIST_MAX));
		table.addColumn(new ValueColumn(new GridValueProvider(this, GridColumn.ACT)), Messages.get(com.qualaza.pfep.ui.Messages.LIST_ACTIVATED));

		// Widths are set only for columns 0, 2, 3 and 4, so the grid-count column keeps the
		// table's default width.
		table.getColumnModel().getColumn(0).setPreferredWidth(150);
		table.getColumnModel().getColumn(2).setPreferredWidth(40);
		table.getColumnModel().getColumn(3).setPreferredWidth(40);
		table.getColumnModel().getColumn(4).setPreferredWidth(40);
	}

	public final Dimension getPreferredSize() {
		Dimension dim = super.getPreferredSize();
		// Only the height is fixed at 100; the width still comes from the superclass layout.
		dim.height = 100;
		return dim;
	}

	public final void addItem(ConditionSet item) {
		table.addRow(item);
	}

	public final ConditionSet getItem(int n) {
		// The cast assumes every row was added through addItem; a row of any other type fails with
		// ClassCastException.
		return (ConditionSet) table.getRow(n);
	}
}
