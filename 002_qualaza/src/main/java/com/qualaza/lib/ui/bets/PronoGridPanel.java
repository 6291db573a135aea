package com.qualaza.lib.ui.bets;

import com.qualaza.lib.pronostic.ResultGrid;
import com.qualaza.lib.pronostic.SimpleGrid;
import com.qualaza.lib.util.AppUtils;
import com.qualaza.lib.ui.bets.events.CellEvent;
import com.qualaza.lib.ui.bets.events.CellListener;
import com.qualaza.lib.ui.images.ImageLoader;
import com.qualaza.lib.ui.laf.LookAndFeelDefaults;

import java.awt.Dimension;
import java.awt.GridLayout;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.io.IOException;
import java.util.ArrayList;
import java.util.Iterator;

import javax.swing.Icon;
import javax.swing.JPanel;

/**
 * Grille de pronostic.
 * 
 */
public final class PronoGridPanel extends JPanel implements ActionListener {

	/**
	 * Row that recordRow writes next and undo steps back from; clicks move it on and clearAll
	 * resets it to 0.
	 */
	private int selectedRow;

	private PronoCheckBox homeBox;
	private PronoCheckBox nullBox;
	private PronoCheckBox awayBox;

	/**
	 * Fixed 16 rows by 3 columns: 0 home, 1 draw, 2 away. Only setModel fills it, so methods
	 * touching cells need setModel called first.
	 */
	private PronoCheckBox[][] cells = new PronoCheckBox[16][3];

	private boolean exclusive;
	private boolean autoCheck;
	private Dimension preferredSize;

	/**
	 * Ecart entre les cases d'une ligne.
	 */
	private int hGap;
	/**
	 * Abcisse de la grille de pronostic.
	 */
	private int originX;
	/**
	 * Ordonnée de la grille de pronostic dans le panneau.
	 */
	private int originY;

	/**
	 * Modèle associé.
	 */
	private ResultGrid model;
	/**
	 * Nombre de matches de la grille.
	 */
	private int gameCount;

	/**
	 * Pattern Observateur/Observé.
	 */
	private ArrayList listeners;

	/**
	 * Construit une grille de pronostic vide.
	 */
	public static PronoGridPanel create() {
		// Only the height argument is used; with 0 the preferred height is just 16 box heights.
		return new PronoGridPanel(0, 0, 1, 0);
	}

	private PronoGridPanel(int width, int height, int rowHeight, int checkBoxHeight) {
		super();
		this.listeners = new ArrayList();
		this.hGap = 0;
		this.selectedRow = 0;
		this.originX = 1;
		this.originY = 0;
		// The three boxes are column templates; setModel builds each row's cells from them with
		// forRow.
		homeBox = new PronoCheckBox(0,
				DisplayMode.HOME,
				ImageLoader.load("lib/images/new/un_normal.png"),
				ImageLoader.load("lib/images/new/checked.png"),
				ImageLoader.load("lib/images/new/un_hover.png"),
				ImageLoader.load("lib/images/new/checked_hover.png"),
				ImageLoader.load("lib/images/new/un_greyed.png"),
				20, 20);
		// Draw icons follow the stored draw string: "N" gives the N set, any other value the X
		// set. setLanguage stores this string.
		if (SimpleGrid.getDrawString().equals("N")) {
			nullBox = new PronoCheckBox(0,
					DisplayMode.NULL,
					ImageLoader.load("lib/images/new/n_normal.png"),
					ImageLoader.load("lib/images/new/checked.png"),
					ImageLoader.load("lib/images/new/n_hover.png"),
					ImageLoader.load("lib/images/new/checked_hover.png"),
					ImageLoader.load("lib/images/new/n_greyed.png"),
					20, 20);
		} else {
			nullBox = new PronoCheckBox(0,
					DisplayMode.NULL,
					ImageLoader.load("lib/images/new/x_normal_anglais.png"),
					ImageLoader.load("lib/images/new/checked.png"),
					ImageLoader.load("lib/images/new/x_hover_anglais.png"),
					ImageLoader.load("lib/images/new/checked_hover.png"),
					ImageLoader.load("lib/images/new/x_greyed_anglais.png"),
					20, 20);
		}
		awayBox = new PronoCheckBox(0,
				DisplayMode.AWAY,
				ImageLoader.load("lib/images/new/deux_normal.png"),
				ImageLoader.load("lib/images/new/checked.png"),
				ImageLoader.load("lib/images/new/deux_hover.png"),
				ImageLoader.load("lib/images/new/checked_hover.png"),
				ImageLoader.load("lib/images/new/deux_greyed.png"),
				20, 20);
		this.exclusive = false;
		this.autoCheck = false;
		// Single child filling the panel; cellPanel has no layout manager, so layoutCells places
		// every box by hand.
		this.setLayout(new GridLayout(1, 1));
		this.setBorder(null);
		// Surface d'affichage.
		this.cellPanel = new JPanel(null);
		this.cellPanel.setBackground(LookAndFeelDefaults.menuBackground);
		this.add(cellPanel);
		// Width is 2 plus the three box widths, height the height argument plus 16 rows. With
		// 20x20 boxes and height 0: 62 x 320.
		this.preferredSize = new Dimension(2 + homeBox.getPreferredSize().width + nullBox.getPreferredSize().width +
				awayBox.getPreferredSize().width,
				height + 16 * nullBox.getPreferredSize().height);
		this.addComponentListener(new ResizeListener(this));
	}

	/**
	 * Définit la dimension préférée du composant.
	 * 
	 * @param size taille préférée.
	 */
	@Override
	public final void setPreferredSize(Dimension size) {
		// Replaces the computed size; getPreferredSize returns exactly this value.
		this.preferredSize = size;
	}

	/**
	 * Recharge la grille.
	 */
	public final void reload() {
		// Needs a model, so setModel must come first.
		model.onStart();
		refresh();
	}

	/**
	 * @param isExclusive true si le modèle de grille est exclusif, false sinon.
	 */
	public final void setExclusive(boolean isExclusive) {
		// When true, checking a box leaves the other boxes of its row as they are; when false, a
		// click keeps one choice per row.
		this.exclusive = isExclusive;
	}

	/**
	 * Retourne le modèle de la grille de pronostic.
	 * 
	 * @return un objet <tt>ResultGrid</tt>.
	 */
	public final ResultGrid getModel() {
		return model;
	}

	/**
	 * @param value true si la grille est en mode auto-coche, false sinon.
	 */
	public final void setAutoCheck(boolean value) {
		// When false, actionPerformed re-checks a box whose unchecking would leave its row empty.
		this.autoCheck = value;
	}

	/**
	 * Contrôle l'activation da la grille.
	 * 
	 * @param value indicateur d'activation.
	 */
	@Override
	public final void setEnabled(boolean value) {
		// Needs setModel first; all 16 rows are touched, including those past gameCount.
		for (int i = 0; i < 16; i++) {
			cells[i][0].setLocked(!value);
			cells[i][1].setLocked(!value);
			cells[i][2].setLocked(!value);
		}
	}

	/**
	 * Recharge la grille de pronostic sans modifier le modèle associé.
	 */
	public final void refresh() {
		if (model != null) {
			for (int i = 0; i < 16; i++) {
				// Rows past gameCount keep their state and are not read from the model.
				if (i < gameCount) {
					cells[i][0].setChecked(model.getCell(i, 0));
					cells[i][1].setChecked(model.getCell(i, 1));
					cells[i][2].setChecked(model.getCell(i, 2));
				}
			}
		}
		repaint();
	}

	/**
	 * Définit le modèle de la grille de pronostic.
	 * 
	 * @param grid un objet <tt>ResultGrid</tt>.
	 * @param nbGame le nombre de match à prendre en compte.
	 */
	public final void setModel(ResultGrid grid, int nbGame) {
		this.model = grid;
		this.gameCount = nbGame;
		// Drops the boxes of a previous model so repeated calls do not stack components.
		cellPanel.removeAll();
		// All 16 rows get cells; only rows below nbGame take model values, the rest are disabled.
		// clearAll walks rows up to gameCount, so nbGame is expected to be at most 16.
		for (int row = 0; row < 16; row++) {
			cells[row][0] = homeBox.forRow(row);
			cells[row][1] = nullBox.forRow(row);
			cells[row][2] = awayBox.forRow(row);

			// Ajoute l'objet graphique au composant.
			cellPanel.add(cells[row][0]);
			cellPanel.add(cells[row][1]);
			cellPanel.add(cells[row][2]);

			// Force les dimensions de la case à cocher.
			cells[row][0].setSize(cells[row][0].getPreferredSize());
			cells[row][1].setSize(cells[row][1].getPreferredSize());
			cells[row][2].setSize(cells[row][2].getPreferredSize());

			// S'enregistre comme observateur.
			cells[row][0].addActionListener(this);
			cells[row][1].addActionListener(this);
			cells[row][2].addActionListener(this);

			// Initialise les valeurs.
			if (row < nbGame) {
				cells[row][0].setValue(grid.getCell(row, 0));
				cells[row][1].setValue(grid.getCell(row, 1));
				cells[row][2].setValue(grid.getCell(row, 2));
			} else {
				cells[row][0].setEnabled(false);
				cells[row][1].setEnabled(false);
				cells[row][2].setEnabled(false);
			}
		}
		// Uses the current size, which may still be 0 before display; the resize listener lays out
		// again at the real size.
		layoutCells(this.getSize());
	}

	void layoutCells(Dimension size) {
		// La hauteur doit être identique pour chaque case à cocher.
		final int cellHeight = cells[0][0].getPreferredSize().height;
		// Evaluation de l'écart entre les lignes.
		final int vGap = (size.height - (cellHeight << 4)) / 15;
		for (int row = 0; row < 16; row++) {
			// Row y is originY + row * (cellHeight + vGap): with the numbers above, row 3 sits at
			// 75.
			cells[row][0].setLocation(originX, originY + row * (cells[row][0].getPreferredSize().height + vGap));
			cells[row][1].setLocation(originX + cells[row][0].getPreferredSize().width + hGap,
					originY + row * (cells[row][0].getPreferredSize().height + vGap));
			cells[row][2].setLocation(originX + cells[row][0].getPreferredSize().width + 2 * hGap +
					cells[row][1].getPreferredSize().width,
					originY + row * (cells[row][0].getPreferredSize().height + vGap));
		}
		repaint();
	}

	/**
	 * Applique le modèle lié à la grille.
	 */
	public final void applyModel() {
		// Pushes model values into the first gameCount rows; does nothing without a model.
		if (model != null) {
			for (int i = 0; i < 16; i++) {
				if (i < gameCount) {
					cells[i][0].setValue(model.getCell(i, 0));
					cells[i][1].setValue(model.getCell(i, 1));
					cells[i][2].setValue(model.getCell(i, 2));
				}
			}
		}
	}

	/**
	 * Compte le nombre de cases cochées dans la rangée spécifiée.
	 * 
	 * @param row index de la rangée.
	 * @return le nombre de cases cochées.
	 */
	public final int countChecked(int row) {
		int n = 0;
		n += (cells[row][0].isChecked() ? 1 : 0);
		n += (cells[row][1].isChecked() ? 1 : 0);
		n += (cells[row][2].isChecked() ? 1 : 0);
		return n;
	}

	/**
	 * Gestion des interactions avec l'utilisateur.
	 */
	@Override
	public final void actionPerformed(ActionEvent evt) {
		Object component = evt.getSource();
		// Events from other sources, or clicks before a model is set, are ignored.
		if (!(component instanceof PronoCheckBox) || (model == null))
			return;
		final PronoCheckBox box = (PronoCheckBox) component;
		selectedRow = box.row();
		switch (box.kind()) {
			case HOME: {
				// The model takes the box's new state first; the branches below then adjust the
				// row.
				model.setCell(selectedRow, 0, box.isChecked());
				// Checking home clears draw and away in both view and model, so the row keeps a
				// single choice.
				if (box.isChecked() && !exclusive) {
					cells[selectedRow][1].setChecked(false);
					cells[selectedRow][2].setChecked(false);
					model.setCell(selectedRow, 1, false);
					model.setCell(selectedRow, 2, false);
				} else if (!autoCheck && countChecked(selectedRow) == 0) {
					// Unchecking the last checked box of the row is undone unless autoCheck is on,
					// so the row is not left empty.
					cells[selectedRow][0].setChecked(true);
					model.setCell(selectedRow, 0, true);
				}
				break;
			}
			case NULL: {
				model.setCell(selectedRow, 1, box.isChecked());
				// Same rules as HOME, applied to column 1.
				if (box.isChecked() && !exclusive) {
					cells[selectedRow][0].setChecked(false);
					cells[selectedRow][2].setChecked(false);
					model.setCell(selectedRow, 0, false);
					model.setCell(selectedRow, 2, false);
				} else if (!autoCheck && countChecked(selectedRow) == 0) {
					cells[selectedRow][1].setChecked(true);
					model.setCell(selectedRow, 1, true);
				}
				break;
			}
			case AWAY: {
				model.setCell(selectedRow, 2, box.isChecked());
				// Same rules as HOME, applied to column 2.
				if (box.isChecked() && !exclusive) {
					cells[selectedRow][0].setChecked(false);
					cells[selectedRow][1].setChecked(false);
					model.setCell(selectedRow, 0, false);
					model.setCell(selectedRow, 1, false);
				} else if (!autoCheck && countChecked(selectedRow) == 0) {
					cells[selectedRow][2].setChecked(true);
					model.setCell(selectedRow, 2, true);
				}
				break;
			}
		}
		// Listeners see the clicked row; selectedRow then moves to the next row, held at gameCount
		// - 1: with 8 games a click on row 7 leaves it at 7.
		fireChange(new CellEvent(this, model, selectedRow, box.kind()));
		// Incrémente la rangée active.
		selectedRow = Math.min(box.row() + 1, gameCount - 1);
	}

	/**
	 * Ajoute un observateur à la grille.
	 * 
	 * @param listener un objet de type <tt>CellListener</tt>.
	 */
	public final void addListener(CellListener listener) {
		listeners.add(listener);
	}

	/**
	 * Définit la rangée active de la grille de pronostic.
	 * 
	 * @param rowIndex index de la rangée à activer.
	 * @return l'index défini.
	 */
	public final int setSelectedRow(int rowIndex) {
		// No bounds check here; recordRow ignores rows at or past gameCount.
		this.selectedRow = rowIndex;
		return this.selectedRow;
	}

	/**
	 * Défait le dernier pin.
	 */
	public final void undo() {
		// Nothing happens at row 0. Steps back first, so right after recordRow it clears the row
		// just written.
		if (selectedRow > 0) {
			selectedRow--;
			cells[selectedRow][0].setChecked(false);
			cells[selectedRow][1].setChecked(false);
			cells[selectedRow][2].setChecked(false);
			model.setCell(selectedRow, 0, false);
			model.setCell(selectedRow, 1, false);
			model.setCell(selectedRow, 2, false);
			fireChange(new CellEvent(this, model, selectedRow, DisplayMode.ALL));
		}
	}

	/**
	 * Enregistre une rangée de pronostic.
	 * 
	 * @param c1 cochage première colonne.
	 * @param c2 cochage deuxième colonne.
	 * @param c3 cochage troisième colonne.
	 */
	public final void recordRow(boolean c1, boolean c2, boolean c3) {
		// Once selectedRow reaches gameCount further calls are ignored. Values are written as
		// given, without the single-choice rule.
		if (selectedRow < gameCount) {
			cells[selectedRow][0].setChecked(c1);
			cells[selectedRow][1].setChecked(c2);
			cells[selectedRow][2].setChecked(c3);
			model.setCell(selectedRow, 0, c1);
			model.setCell(selectedRow, 1, c2);
			model.setCell(selectedRow, 2, c3);
			fireChange(new CellEvent(this, model, selectedRow, DisplayMode.ALL));
			selectedRow++;
		}
	}

	/**
	 * Efface les cases cochées.
	 */
	public final void clearAll() {
		for (int i = 0; i < gameCount; i++) {
			cells[i][0].setChecked(false);
			cells[i][1].setChecked(false);
			cells[i][2].setChecked(false);
			model.setCell(i, 0, false);
			model.setCell(i, 1, false);
			model.setCell(i, 2, false);
		}
		// Row -1 with ALL tells listeners the whole grid was cleared.
		fireChange(new CellEvent(this, model, -1, DisplayMode.ALL));
		selectedRow = 0;
	}

	/**
	 * Notifie les observateurs d'un changement.
	 */
	private void fireChange(CellEvent evt) {
		// Iterates over a copy so a listener may add listeners during notification without a
		// ConcurrentModificationException.
		ArrayList v = (ArrayList) listeners.clone();
		Iterator iter = v.iterator();
		while (iter.hasNext()) {
			CellListener element = (CellListener) iter.next();
			element.onChange(evt);
		}
	}

	private JPanel cellPanel;

	/**
	 * Change la langue d'affichage pour la grille.
	 * 
	 * @param french false si le français est actif, true sinon.
	 */
	public final void setLanguage(boolean french) {
		Icon normalIcon, checkedIcon, hoverIcon, pressedIcon, normalGreyed;
		// Only column 1 changes icons: true selects the X set, false the N set. Needs setModel
		// first.
		for (int i = 0; i < 16; i++) {
			if (french) {
				// Colonne null (X).
				normalIcon = ImageLoader.load("lib/images/new/x_normal_anglais.png");
				checkedIcon = ImageLoader.load("lib/images/new/checked.png");
				hoverIcon = ImageLoader.load("lib/images/new/x_hover_anglais.png");
				pressedIcon = ImageLoader.load("lib/images/new/checked_hover.png");
				normalGreyed = ImageLoader.load("lib/images/new/x_greyed_anglais.png");
				cells[i][1].setIcons(normalIcon, checkedIcon, hoverIcon, pressedIcon, normalGreyed);
			} else {
				// Colonne null (N)
				normalIcon = ImageLoader.load("lib/images/new/n_normal.png");
				checkedIcon = ImageLoader.load("lib/images/new/checked.png");
				hoverIcon = ImageLoader.load("lib/images/new/n_hover.png");
				pressedIcon = ImageLoader.load("lib/images/new/checked_hover.png");
				normalGreyed = ImageLoader.load("lib/images/new/n_greyed.png");
				cells[i][1].setIcons(normalIcon, checkedIcon, hoverIcon, pressedIcon, normalGreyed);
			}
		}
		// Mémorise le mode de saisie (null).
		try {
			if (french) {
				SimpleGrid.setDrawString("X");
			} else {
				SimpleGrid.setDrawString("N");
			}
			// A save failure is only logged; icons and the in-memory string are already changed.
			SimpleGrid.saveSettings();
		} catch (IOException ex) {
			AppUtils.logException(ex);
		}
	}

	/**
	 * Retourne la taille préférée du composant.
	 * 
	 * @return un objet <tt>Dimension</tt>.
	 */
	@Override
	public final Dimension getPreferredSize() {
		// Returns whatever setPreferredSize last stored, null included.
		return preferredSize;
	}

}
