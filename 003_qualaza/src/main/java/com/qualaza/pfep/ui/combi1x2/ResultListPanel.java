/*
 * Table of Preference rows showing name, match count, min, max, an active icon and two percentage
 * columns, each rendered by a ResultValueProvider bound to the matching ResultColumn. Unlike the
 * grid and match panels, it allows several rows to be selected, never shows a horizontal scroll
 * bar and fixes both preferred dimensions. It also counts its active and inactive rows.
 */
package com.qualaza.pfep.ui.combi1x2;

import com.qualaza.lib.core.model.grid.Preference;
import com.qualaza.lib.ui.Messages;
import com.qualaza.lib.ui.resources.IconLoader;
import com.qualaza.lib.ui.table.ListPanel;
import com.qualaza.lib.ui.table.ValueColumn;

import java.awt.Dimension;

import javax.swing.Icon;

public final class ResultListPanel extends ListPanel {

	static final Icon okIcon = IconLoader.getIcon("lib/images/new/ok_small.gif");
	static final Icon cancelIcon = IconLoader.getIcon("lib/images/new/cancel_small.gif");

	public ResultListPanel() {
		// Value 2 is ListSelectionModel.MULTIPLE_INTERVAL_SELECTION, so separate ranges of rows
		// can be selected together.
		table.getSelectionModel().setSelectionMode(2);
		table.addColumn(new ValueColumn(new ResultValueProvider(this, ResultColumn.NAME)), Messages.get(com.qualaza.pfep.ui.Messages.LIST_NAME));
		table.addColumn(new ValueColumn(new ResultValueProvider(this, ResultColumn.MATCHES)), Messages.get(com.qualaza.pfep.ui.Messages.LIST_MATCHES));
		table.addColumn(new ValueColumn(new ResultValueProvider(this, ResultColumn.MIN)), Messages.get(com.qualaza.pfep.ui.Messages.LIST_MIN));
		table.addColumn(new ValueColumn(new ResultValueProvider(this, ResultColumn.MAX)), Messages.get(com.qualaza.pfep.ui.Messages.LIST_MAX));
		table.addColumn(new ValueColumn(new ResultValueProvider(this, ResultColumn.ACT)), Messages.get(com.qualaza.pfep.ui.Messages.LIST_ACTIVATED));
		table.addColumn(new ValueColumn(new ResultValueProvider(this, ResultColumn.PERCENTAGE)), Messages.get(com.qualaza.pfep.ui.Messages.LIST_ECO));
		table.addColumn(new ValueColumn(new ResultValueProvider(this, ResultColumn.PERCENTAGE_CUMUL)), Messages.get(com.qualaza.pfep.ui.Messages.LIST_ECO_CUMUL));

		table.getColumnModel().getColumn(0).setPreferredWidth(110);
		table.getColumnModel().getColumn(1).setPreferredWidth(50);
		table.getColumnModel().getColumn(2).setPreferredWidth(20);
		table.getColumnModel().getColumn(3).setPreferredWidth(20);
		table.getColumnModel().getColumn(4).setPreferredWidth(40);
		table.getColumnModel().getColumn(5).setPreferredWidth(32);
		table.getColumnModel().getColumn(6).setPreferredWidth(40);
		// Policy 31 is ScrollPaneConstants.HORIZONTAL_SCROLLBAR_NEVER, so the columns are never
		// scrolled sideways.
		scrollPane.setHorizontalScrollBarPolicy(31);
	}

	public final Dimension getPreferredSize() {
		Dimension dim = super.getPreferredSize();
		dim.height = 100;
		// Both dimensions are fixed here, 420 by 100, while the other list panels fix only the
		// height.
		dim.width = 420;
		return dim;
	}

	public final void addItem(Preference item) {
		table.addRow(item);
	}

	public final Preference getItem(int n) {
		return (Preference) table.getRow(n);
	}

	/**
	 * Counts rows whose Preference is active, not rows selected in the table; an empty table gives
	 * 0.
	 */
	public final int countSelected() {
		int res = 0;
		for (int i = 0; i < table.getRowCount(); i++) {
			Preference item = (Preference) table.getRow(i);
			if (item.isActive()) {
				res++;
			}
		}
		return res;
	}

	/**
	 * For an unchanged table, this result plus countSelected equals the row count.
	 */
	public final int countUnselected() {
		int res = 0;
		for (int i = 0; i < table.getRowCount(); i++) {
			Preference item = (Preference) table.getRow(i);
			if (!item.isActive()) {
				res++;
			}
		}
		return res;
	}
}
