/*
 * Turns one row of the games table into a cell for a single column: the column passed at
 * construction decides which BetGrid fields become the cell's text, its icon or its background
 * colour. Data that is not a BetGrid gives an empty, left-aligned cell with a white background and
 * no icon. GamePanel builds one renderer per visible column, and the logos it picks come from
 * GamePanel's static icons.
 */
package com.qualaza.lib.ui.bets;

import com.qualaza.lib.pronostic.BetGrid;
import com.qualaza.lib.util.AppUtils;
import com.qualaza.lib.ui.laf.LookAndFeelDefaults;
import com.qualaza.lib.ui.table.CellRenderer;
import com.qualaza.lib.ui.table.RenderedCell;

import java.awt.Color;
import java.text.NumberFormat;
import java.util.Locale;

import javax.swing.Icon;
import javax.swing.SwingConstants;

/**
 * Rendu des lignes de la liste des jeux.
 * 
 *
 */
public final class GameCellRenderer implements CellRenderer {

	/**
	 * Set once per renderer, so a single instance always draws the same column.
	 */
	private GameColumn column;

	public GameCellRenderer(GamePanel panel, GameColumn column) {
		this.column = column;
	}

	@Override
	public final RenderedCell render(Object data) {
		String value = "";
		Icon icon = null;
		// White stays the background for every column except DATE, which may replace it.
		Color color = Color.white;
		BetGrid game;
		if (data instanceof BetGrid) {
			game = (BetGrid)data;
			switch (column) {
				case PACTOLE: {
					if (game.isPactoleFlag()) {
						int pactole = game.getPactole();
						// Construit la chaine.
						String str = NumberFormat.getInstance(Locale.FRENCH).format(pactole);
						str = (game.isWinType() ? "*" : "") + str;
						str += " €";
						value = str;
					} else {
						value = "";
					}
					break;
				}
				case TYPE: {
					value = game.getCategory();
					break;
				}
				case GAME: {
					value = game.getGridTitle();
					// Unknown game type codes leave the icon null, so the cell shows the title
					// only.
					if ("lf7".equals(game.getGameType())) {
						icon = GamePanel.logoLf7;
					} else if ("lf15".equals(game.getGameType())) {
						icon = GamePanel.logoLf15;
					} else if ("w7".equals(game.getGameType())) {
						icon = GamePanel.logoW7;
					} else if ("w12".equals(game.getGameType())) {
						icon = GamePanel.logoW12;
					} else if ("lf8".equals(game.getGameType())) {
						icon = GamePanel.logoLf8;
					} else if ("lf12".equals(game.getGameType())) {
						icon = GamePanel.logoLf12;
					} else if ("lr7".equals(game.getGameType())) {
						icon = GamePanel.logoLr7;
					} else if ("lr15".equals(game.getGameType())) {
						icon = GamePanel.logoLr15;
					} else if ("lb7".equals(game.getGameType())) {
						icon = GamePanel.logoLb7;
					} else if ("lb15".equals(game.getGameType())) {
						icon = GamePanel.logoLb15;
					}
					break;
				}
				case PRICE: {
					float price = game.getPrice();
					// Two decimals, e.g. 2.5 gives "2.50 €"; the decimal separator follows the
					// default locale.
					value = String.format("%1.2f %s", price, "€");
					break;
				}
				case DATE: {
					String date = game.getDateEnd();
					boolean fr = false;
					value = AppUtils.formatMatchDate(date, fr, false);
					// Colore les jeux clos ou ouverts.
					if (game.isClosed()) {
						color = LookAndFeelDefaults.softGray;
					} else if (game.isOpen()) {
						color = LookAndFeelDefaults.paleGreen;
					}
					break;
				}
			}
		}
		RenderedCell cell = new RenderedCell(value, icon, SwingConstants.LEFT, color, false);
		return cell;
	}

}
