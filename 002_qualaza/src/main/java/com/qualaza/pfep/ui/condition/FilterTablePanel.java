/*
 * Builds a five-column table of Pronostic rows with translated headers and fixed preferred widths.
 * Each column is filled by a FilterColumnProvider bound to one FilterColumn value. Callers add and
 * read rows through addRow and getRow. countSelected and countUnselected tally rows by isComplete,
 * so together they always equal the row count.
 */
package com.qualaza.pfep.ui.condition;

import com.qualaza.lib.pronostic.Pronostic;
import com.qualaza.lib.ui.Messages;
import com.qualaza.lib.ui.table.DataColumn;
import com.qualaza.lib.ui.table.TablePanel;
import com.qualaza.lib.ui.widgets.ImageLoader;
import com.qualaza.pfep.ui.UiText;

import java.awt.Dimension;

import javax.swing.Icon;
import javax.swing.ListSelectionModel;
import javax.swing.ScrollPaneConstants;

public final class FilterTablePanel extends TablePanel {

	/**
	 * These icons are package-visible so FilterColumnProvider can put one of them in each row's
	 * ACT cell; both are loaded once, when the class initialises.
	 */
	static final Icon okIcon = ImageLoader.loadIcon("lib/images/new/ok_small.gif");
	static final Icon cancelIcon = ImageLoader.loadIcon("lib/images/new/cancel_small.gif");

	public FilterTablePanel() {
		// Several separate row ranges can be selected at the same time.
		table.getSelectionModel().setSelectionMode(ListSelectionModel.MULTIPLE_INTERVAL_SELECTION);
		table.addDataColumn(new DataColumn(new FilterColumnProvider(this, FilterColumn.NAME)),
				Messages.translate(UiText.LIST_NAME));
		table.addDataColumn(new DataColumn(new FilterColumnProvider(this, FilterColumn.MATCHES)),
				Messages.translate(UiText.LIST_MATCHES));
		table.addDataColumn(new DataColumn(new FilterColumnProvider(this, FilterColumn.MIN)), Messages.translate(UiText.LIST_MIN));
		table.addDataColumn(new DataColumn(new FilterColumnProvider(this, FilterColumn.MAX)), Messages.translate(UiText.LIST_MAX));
		table.addDataColumn(new DataColumn(new FilterColumnProvider(this, FilterColumn.ACT)),
				Messages.translate(UiText.LIST_ACTIVATED));
		// Widths are applied by position in the order the columns were added: 0 name, 1 matches, 2
		// min, 3 max, 4 activated. Reordering the additions changes which column gets each width.
		table.getColumnModel().getColumn(0).setPreferredWidth(110);
		table.getColumnModel().getColumn(1).setPreferredWidth(60);
		table.getColumnModel().getColumn(2).setPreferredWidth(20);
		table.getColumnModel().getColumn(3).setPreferredWidth(20);
		table.getColumnModel().getColumn(4).setPreferredWidth(40);
		// The horizontal scroll bar is never shown, whatever the total column width.
		scrollPane.setHorizontalScrollBarPolicy(ScrollPaneConstants.HORIZONTAL_SCROLLBAR_NEVER);
	}

	@Override
	public Dimension getPreferredSize() {
		Dimension preferredSize = super.getPreferredSize();
		// Keeps the width the superclass computes but pins the preferred height to 100 pixels.
		preferredSize.height = 100;
		return preferredSize;
	}

	public void addRow(Pronostic bundle) {
		table.addItem(bundle);
	}

	public Pronostic getRow(int index) {
		return (Pronostic) table.getItem(index);
	}

	// Number of rows whose filter is activated
	public int countSelected() {
		// Each item is cast to Pronostic, so a row of another type throws ClassCastException; an
		// empty table returns 0.
		int count = 0;
		for (int i = 0; i < table.getRowCount(); i++) {
			Pronostic pronostic = (Pronostic) table.getItem(i);
			if (pronostic.isComplete()) {
				count++;
			}
		}
		return count;
	}

	// Number of rows whose filter is deactivated
	public int countUnselected() {
		// This is the complement of countSelected. For example, with 5 rows of which 2 are
		// complete, it returns 3.
		int count = 0;
		for (int i = 0; i < table.getRowCount(); i++) {
			Pronostic pronostic = (Pronostic) table.getItem(i);
			if (!pronostic.isComplete()) {
				count++;
			}
		}
		return count;
	}
}
