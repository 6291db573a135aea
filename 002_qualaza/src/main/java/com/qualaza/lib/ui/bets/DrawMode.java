package com.qualaza.lib.ui.bets;

/**
 * mode de dessin: soit tout, soit une seule grille, soit une seule ligne.
 */
public enum DrawMode {
	/**
	 * DRAW_ALL_GRID is the mode the grid starts in.
	 */
	DRAW_ALL_GRID,	// affichage de toute les grilles
	DRAW_ONE_GRID,	// seule grille
	DRAW_ONE_LINE	// toute les grilles sur 1 seule ligne de match.
}
