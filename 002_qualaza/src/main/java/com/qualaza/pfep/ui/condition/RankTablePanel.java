package com.qualaza.pfep.ui.condition;

import com.qualaza.lib.pronostic.SimpleGrid;
import com.qualaza.lib.ui.Messages;
import com.qualaza.lib.ui.table.DataColumn;
import com.qualaza.lib.ui.table.TablePanel;
import com.qualaza.pfep.ui.UiText;

import java.awt.Dimension;

/**
 * Builds a single-selection table of RankRow rows. The name column is followed by "n out of total"
 * columns whose numbers come from SimpleGrid.getMatchCount. Rows are added and read through addRow
 * and getRow.
 */
public final class RankTablePanel extends TablePanel {

	public RankTablePanel() {
		setMultipleSelection(false);
		table.addDataColumn(new DataColumn(new RankColumnProvider(this, RankColumn.RAPPORT)),
				Messages.translate(UiText.COLUMN_RAPPORT));
		// For a match count of 8, the rank headers are formatted from the pairs (8, 8), (7, 8) and
		// (6, 8). The fourth header below uses (5, 8).
		table.addDataColumn(new DataColumn(new RankColumnProvider(this, RankColumn.RANK1)),
				Messages.translateFormat(UiText.COLUMN_NB_OUT_OF_NB, new Object[] { SimpleGrid.getMatchCount(),
						SimpleGrid.getMatchCount() }));
		table.addDataColumn(new DataColumn(new RankColumnProvider(this, RankColumn.RANK2)),
				Messages.translateFormat(UiText.COLUMN_NB_OUT_OF_NB, new Object[] { SimpleGrid.getMatchCount() - 1,
						SimpleGrid.getMatchCount() }));
		table.addDataColumn(new DataColumn(new RankColumnProvider(this, RankColumn.RANK3)),
				Messages.translateFormat(UiText.COLUMN_NB_OUT_OF_NB, new Object[] { SimpleGrid.getMatchCount() - 2,
						SimpleGrid.getMatchCount() }));
		// The fourth rank column is added only when the match count is above 7. With 7 matches the
		// table has four columns, and RANK4 values are never shown.
		if (SimpleGrid.getMatchCount() > 7) {
			table.addDataColumn(new DataColumn(new RankColumnProvider(this, RankColumn.RANK4)),
					Messages.translateFormat(UiText.COLUMN_NB_OUT_OF_NB, new Object[] { SimpleGrid.getMatchCount() - 3,
							SimpleGrid.getMatchCount() }));
		}
		// Only the first column, the RAPPORT name, gets a preferred width.
		table.getColumnModel().getColumn(0).setPreferredWidth(120);
	}

	@Override
	public Dimension getPreferredSize() {
		Dimension preferredSize = super.getPreferredSize();
		// This table prefers a taller height, 280 pixels, than the 100 used by the other tables
		// here.
		preferredSize.height = 280;
		return preferredSize;
	}

	public void addRow(RankRow bundle) {
		table.addItem(bundle);
	}

	public RankRow getRow(int index) {
		return (RankRow) table.getItem(index);
	}

}
