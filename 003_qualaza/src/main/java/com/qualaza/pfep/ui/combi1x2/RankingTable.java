/*
 * Shows a non-sortable table of RankRecord rows: a first column from RankKind.RAPPORT, then one
 * column per rank kind, each titled with a count out of ConditionItem.getGridSize(). The number of
 * rank columns depends on the grid size, and the preferred height is fixed.
 */
package com.qualaza.pfep.ui.combi1x2;

import com.qualaza.lib.core.model.condition.ConditionItem;
import com.qualaza.lib.ui.Messages;
import com.qualaza.lib.ui.table.TablePanel;
import com.qualaza.lib.ui.table.TextColumn;
import com.qualaza.pfep.ui.UiMessageKey;

import java.awt.Dimension;

public final class RankingTable extends TablePanel {

	public RankingTable() {

		super();
		setSortable(false);
		table.addColumn(new TextColumn(new RankTextProvider(this, RankKind.RAPPORT)), Messages.get(UiMessageKey.COLUMN_RAPPORT));
		// Each rank column title takes one less from the grid size; with a grid size of 13 the
		// titles use 13, 12, 11 and then 10 out of 13.
		table.addColumn(new TextColumn(new RankTextProvider(this, RankKind.RANK1)), Messages.format(UiMessageKey.COLUMN_NB_OUT_OF_NB, ConditionItem.getGridSize(), ConditionItem.getGridSize()));
		table.addColumn(new TextColumn(new RankTextProvider(this, RankKind.RANK2)), Messages.format(UiMessageKey.COLUMN_NB_OUT_OF_NB, ConditionItem.getGridSize() - 1, ConditionItem.getGridSize()));
		table.addColumn(new TextColumn(new RankTextProvider(this, RankKind.RANK3)), Messages.format(UiMessageKey.COLUMN_NB_OUT_OF_NB, ConditionItem.getGridSize() - 2, ConditionItem.getGridSize()));
		// A grid size of 8 gives three rank columns; 9 or more gives four.
		if (ConditionItem.getGridSize() > 8) {
			table.addColumn(new TextColumn(new RankTextProvider(this, RankKind.RANK4)), Messages.format(UiMessageKey.COLUMN_NB_OUT_OF_NB, ConditionItem.getGridSize() - 3, ConditionItem.getGridSize()));
		}
		table.getColumnModel().getColumn(0).setPreferredWidth(120);
	}

	/**
	 * Force une hauteur preferee pour la table quel que soit le nombre de
	 * lignes.
	 */
	@Override
	public Dimension getPreferredSize() {

		final Dimension preferredSize = super.getPreferredSize();
		// Only the height is overridden; the width still comes from the table's content.
		preferredSize.height = 280;
		return preferredSize;
	}

	public void addRow(RankRecord row) {

		table.addRow(row);
	}

	public RankRecord getRow(int index) {

		// The cast holds for rows added through addRow, which accepts only RankRecord.
		return (RankRecord)table.getRow(index);
	}

}
