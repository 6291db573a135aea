package com.qualaza.lib.ui.bets;

/**
 * Liste les colonnes de la table des jeux.
 *
 */
public enum GameColumn {

	GAME,
	/**
	 * Rendered by GameCellRenderer, but GamePanel adds no column for it.
	 */
	PRICE,
	PACTOLE,
	TYPE,
	DATE
}
