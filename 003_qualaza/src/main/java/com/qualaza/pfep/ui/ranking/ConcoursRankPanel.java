package com.qualaza.pfep.ui.ranking;

import com.qualaza.lib.ui.Messages;
import com.qualaza.lib.ui.table.DataColumn;
import com.qualaza.lib.ui.table.TablePanel;
import com.qualaza.pfep.ui.MessageKeys;

/**
 * Panel montrant le rang des joueurs d'un concours. 
 */
public final class ConcoursRankPanel extends TablePanel {
	
	
	/**
	 * Constructeur.
	 */
	public ConcoursRankPanel() {
		super();
		this.setEditable(false);
		// Both columns read from RankTableSource bound to this panel and differ only by
		// RankTableType.
		this.table.addColumn(new DataColumn(new RankTableSource(this, RankTableType.RANK)), Messages.get(MessageKeys.CONCOURS_RANK));
		this.table.addColumn(new DataColumn(new RankTableSource(this, RankTableType.GRID)), Messages.get(MessageKeys.CONCOURS_GRID));
		this.table.setRowHeight(23);
		// Column indexes follow the order in which the columns were added: 0 is the rank column
		// and 1 the grid column.
		this.table.getColumnModel().getColumn(0).setPreferredWidth(40);
		this.table.getColumnModel().getColumn(1).setPreferredWidth(60);
	}
	

	/**
	 * Mets à jour le rang des joueurs.
	 * @param rankingData Données de classement.
	 */
	public final void setRankingData(RankingData rankingData) {
		this.table.setData(rankingData);
	}


	/**
	 * Retourne les données de ligne de classement pour une ligne spécifiée
	 * @param row Ligne.
	 * @return Donnée de classement.
	 */
	public final RankingData getRowAt(int row) {
		// The cast assumes every row the table holds is a RankingData.
		return (RankingData)this.table.getRowData(row);
	}
}
