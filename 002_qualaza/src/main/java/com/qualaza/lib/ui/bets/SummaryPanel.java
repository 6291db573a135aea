package com.qualaza.lib.ui.bets;

import com.qualaza.lib.pronostic.ColumnStats;
import com.qualaza.lib.ui.widgets.PercentBar;

import java.awt.Color;
import java.awt.Dimension;
import java.awt.GridLayout;

import javax.swing.JLabel;
import javax.swing.JPanel;

/**
 * affiche, pour chaque match, une barre de pourcentage par choix.
 * 
 */
public final class SummaryPanel extends JPanel {
	/**
	 * on doit initialiser le panneau avec les donnees de resume.
	 * @param gridRef valeurs et indices dominants par match et par choix.
	 */
	public SummaryPanel(final ColumnStats gridRef, final int visibleRows) {
		super();
		
		setBackground(Color.white);
		setOpaque(true);
		// Always a 16-by-3 grid, one bar per choice per match.
		setLayout(new GridLayout(16, 3, 1, 1));
		
		for (int i=0; i < visibleRows; ++i) {
			double min1 = gridRef.getCount(i, 0);
			double min2 = gridRef.getCount(i, 1);
			double min3 = gridRef.getCount(i, 2);
			int dominant1 = gridRef.dominantIndex(i, 0);
			int dominant2 = gridRef.dominantIndex(i, 1);
			int dominant3 = gridRef.dominantIndex(i, 2);

			// si les trois valeurs valent 100, ne pas distinguer de valeur dominante.
			if (min1 == 100 && min2 == 100 && min3 == 100) {
				dominant1 = 0;
				dominant2 = 0;
				dominant3 = 0;
			}
			this.add(new PercentBar(min1, dominant1));
			this.add(new PercentBar(min2, dominant2));
			this.add(new PercentBar(min3, dominant3));
		}
		// Empty labels fill the unused rows so the bars keep their place in the 16-row grid.
		for (int i=visibleRows; i < 16; ++i) {
			this.add(new JLabel(""));
			this.add(new JLabel(""));
			this.add(new JLabel(""));
		}
	}
	
	@Override
	public final Dimension getPreferredSize() {
		return new Dimension(300, 150);
	}
}
