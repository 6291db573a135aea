/*
 * Single-selection table of OddsFilter rows that shows name, match count, min, max and an active
 * icon. Each column renders its cells through a MatchValueProvider bound to the matching
 * MatchColumn, and that provider reads the two shared icons declared here.
 */
package com.qualaza.pfep.ui.combi1x2;

import com.qualaza.lib.core.model.grid.OddsFilter;
import com.qualaza.lib.ui.Messages;
import com.qualaza.lib.ui.resources.IconLoader;
import com.qualaza.lib.ui.table.ListPanel;
import com.qualaza.lib.ui.table.ValueColumn;

import java.awt.Dimension;

import javax.swing.Icon;

public final class MatchListPanel extends ListPanel {

	static final Icon okIcon = IconLoader.getIcon("lib/images/new/ok_small.gif");
	static final Icon cancelIcon = IconLoader.getIcon("lib/images/new/cancel_small.gif");

	public MatchListPanel() {
		setSingleSelection(true);
		table.addColumn(new ValueColumn(new MatchValueProvider(this, MatchColumn.NAME)), Messages.get(com.qualaza.pfep.ui.Messages.LIST_NAME));
		table.addColumn(new ValueColumn(new MatchValueProvider(this, MatchColumn.MATCHES)), Messages.get(com.qualaza.pfep.ui.Messages.LIST_MATCHES));
		table.addColumn(new ValueColumn(new MatchValueProvider(this, MatchColumn.MIN)), Messages.get(com.qualaza.pfep.ui.Messages.LIST_MIN));
		table.addColumn(new ValueColumn(new MatchValueProvider(this, MatchColumn.MAX)), Messages.get(com.qualaza.pfep.ui.Messages.LIST_MAX));
		table.addColumn(new ValueColumn(new MatchValueProvider(this, MatchColumn.ACT)), Messages.get(com.qualaza.pfep.ui.Messages.LIST_ACTIVATED));

		// Widths are set only for columns 0, 2, 3 and 4, so the match-count column keeps the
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

	public final void addItem(OddsFilter item) {
		table.addRow(item);
	}

	public final OddsFilter getItem(int n) {
		// The cast assumes every row was added through addItem; a row of any other type fails with
		// ClassCastException.
		return (OddsFilter) table.getRow(n);
	}
}
