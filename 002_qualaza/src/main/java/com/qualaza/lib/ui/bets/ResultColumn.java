package com.qualaza.lib.ui.bets;

/**
 * Liste les colonnes de la table des résultats.
 * 
 */
public enum ResultColumn {

	COUNT,
	HOME,
	/**
	 * Rendered as "-", but ResultsPanel adds no column for it.
	 */
	MID,
	AWAY
}
