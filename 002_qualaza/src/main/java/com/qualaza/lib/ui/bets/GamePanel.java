/*
 * Table panel listing BetGrid games in four columns (game, pactole, type, date), each drawn by its
 * own GameCellRenderer. The game logos are loaded once into static fields when the class
 * initialises, and the renderer reads them for the GAME column. Rows go in through addGame, and
 * getSelectedGame casts the selected row object back to BetGrid, so only BetGrid rows belong in
 * this table.
 */
package com.qualaza.lib.ui.bets;

import com.qualaza.lib.pronostic.BetGrid;
import com.qualaza.lib.ui.MessageKey;
import com.qualaza.lib.ui.Messages;
import com.qualaza.lib.ui.images.ImageLoader;
import com.qualaza.lib.ui.table.ColumnSpec;
import com.qualaza.lib.ui.table.TablePanel;

import java.awt.Dimension;

import javax.swing.Icon;

/**
 * Panneau proposant une liste de jeux.
 * 
 */
public final class GamePanel extends TablePanel {

	/**
	 * Package-visible so GameCellRenderer can pick a logo by game type.
	 */
	static Icon logoLf7;
	static Icon logoLf15;
	static Icon logoW7;
	static Icon logoW12;
	static Icon logoLf8;
	static Icon logoLf12;
	static Icon logoLr7;
	static Icon logoLr15;
	static Icon logoLb7;
	static Icon logoLb15;

	static {
		// Runs once at class initialisation, so the icons exist before any panel renders a row.
		logoLf7 = ImageLoader.loadIcon("main/images/new/logo_lf7.png");
		logoLf15 = ImageLoader.loadIcon("main/images/new/logo_lf15.png");
		logoW7 = ImageLoader.loadIcon("main/images/new/logo_w7.png");
		logoW12 = ImageLoader.loadIcon("main/images/new/logo_w12.png");
		logoLf8 = ImageLoader.loadIcon("main/images/new/logo_lf8.png");
		logoLf12 = ImageLoader.loadIcon("main/images/new/logo_lf12.png");
		logoLr7 = ImageLoader.loadIcon("main/images/new/logo_lr7.png");
		logoLr15 = ImageLoader.loadIcon("main/images/new/logo_lr15.png");
		logoLb7 = ImageLoader.loadIcon("main/images/new/logo_lb7.png");
		logoLb15 = ImageLoader.loadIcon("main/images/new/logo_lb15.png");
	}

	public GamePanel() {
		this.setSortable(false);
		// The order of these calls fixes the column indices: 0 is the game column and 3 the date
		// column, as the width settings below assume.
		this.table.addColumn(new ColumnSpec(new GameCellRenderer(this, GameColumn.GAME)), Messages.get(MessageKey.GAME));
		this.table.addColumn(new ColumnSpec(new GameCellRenderer(this, GameColumn.PACTOLE)), Messages.get(MessageKey.PACTOLE));
		this.table.addColumn(new ColumnSpec(new GameCellRenderer(this, GameColumn.TYPE)), Messages.get(MessageKey.TYPE));
		this.table.addColumn(new ColumnSpec(new GameCellRenderer(this, GameColumn.DATE)), Messages.get(MessageKey.DATE));
		this.table.setRowHeight(25);
		this.table.getColumnModel().getColumn(0).setPreferredWidth(200);
		this.table.getColumnModel().getColumn(3).setPreferredWidth(120);
	}

	/**
	 * Retourne la taille préférée du composant.
	 * 
	 * @return un objet <tt>Dimension</tt>.
	 */
	@Override
	public final Dimension getPreferredSize() {
		// Keeps the parent's Dimension object but forces 520 by 300, whatever the table content.
		Dimension dim = super.getPreferredSize();
		dim.width = 520;
		dim.height = 300;
		return dim;
	}

	/**
	 * Retourne le jeu actuellement sélectionné dans la liste.
	 * 
	 * @return le jeu sélectionné ou null si aucun.
	 */
	public final BetGrid getSelectedGame() {
		BetGrid result = null;
		// The table returns -1 when nothing is selected, which leaves the result null.
		int row = this.table.getSelectedRow();
		if (row >= 0) {
			// The cast holds because addGame is the only way rows are inserted here.
			result = (BetGrid) this.model.rowAt(row);
		}
		return result;
	}

	/**
	 * Ajoute une ligne à la liste
	 * 
	 * @param game un objet <tt>BetGrid</tt>.
	 */
	public final void addGame(BetGrid game) {
		this.table.insertRow(game);
	}

	/**
	 * Efface les jeux de la liste.
	 */
	public final void clear() {
		this.table.clearRows();
	}

}
