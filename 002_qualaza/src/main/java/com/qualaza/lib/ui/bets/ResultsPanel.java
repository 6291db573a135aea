package com.qualaza.lib.ui.bets;

import com.qualaza.lib.ui.MessageKey;
import com.qualaza.lib.ui.Messages;
import com.qualaza.lib.ui.table.ColumnSpec;
import com.qualaza.lib.ui.table.TablePanel;

import java.awt.Dimension;

/**
 * Table des derniers résultats.
 * 
 */
public final class ResultsPanel extends TablePanel {

	public ResultsPanel() {
		this.setSortable(false);
		// Three columns; MID gets none here. Column 0 shows the row number with a preferred width
		// of 16.
		this.table.addColumn(new ColumnSpec(new ResultCellRenderer(this, ResultColumn.COUNT)), Messages.get(MessageKey.NUM), 15);
		this.table.addColumn(new ColumnSpec(new ResultCellRenderer(this, ResultColumn.HOME)), Messages.get(MessageKey.TEAM, "1"));
		this.table.addColumn(new ColumnSpec(new ResultCellRenderer(this, ResultColumn.AWAY)), Messages.get(MessageKey.TEAM, "2"));
		this.table.setShowHorizontalLines(false);
		this.table.getColumnModel().getColumn(0).setPreferredWidth(16);
	}

	/**
	 * Retourne la taille préférée du composant.
	 * 
	 * @return un objet <tt>Dimension</tt>.
	 */
	@Override
	public final Dimension getPreferredSize() {
		Dimension dim = super.getPreferredSize();
		// Height fixed at 200; width comes from the table.
		dim.height = 200;
		return dim;
	}

	/**
	 * Ajoute une ligne.
	 * 
	 * @param row ligne à ajouter.
	 */
	public final void addRow(ResultRow row) {
		this.table.insertRow(row);
	}

	/**
	 * Efface les lignes.
	 */
	public final void clear() {
		this.table.clearRows();
	}
}
