/*
 * Lays out one row per match, each with three progress bars for the three results, holding that
 * result's percentage and its colour position. The GridLayout is sized for 16 rows. Rows past
 * nbMatch are padded with empty labels, so every row keeps the same height whatever the match
 * count.
 */
package com.qualaza.lib.ui.lotofoot;

import com.qualaza.lib.business.model.lotofoot.LotoFootGridPercentage;
import com.qualaza.lib.ui.toolbox.BitmapProgress;

import java.awt.Color;
import java.awt.Dimension;
import java.awt.GridLayout;

import javax.swing.JLabel;
import javax.swing.JPanel;

public class BitmapTeamPercentagePanel extends JPanel {

	public BitmapTeamPercentagePanel(LotoFootGridPercentage percentage, int nbMatch) {
		super();
		this.setBackground(Color.white);
		this.setOpaque(true);
		this.setLayout(new GridLayout(16, 3, 1, 1));
		for (int i = 0; i < nbMatch; i++) {
			int pos1 = 0;
			int pos2 = 0;
			int pos3 = 0;
			double perc1 = percentage.GetNumMatchResultPercentage(i, 0);
			double perc2 = percentage.GetNumMatchResultPercentage(i, 1);
			double perc3 = percentage.GetNumMatchResultPercentage(i, 2);

			pos1 = percentage.getMatchColourPosition(i, 0);
			pos2 = percentage.getMatchColourPosition(i, 1);
			pos3 = percentage.getMatchColourPosition(i, 2);

			add(new BitmapProgress(perc1, pos1));
			add(new BitmapProgress(perc2, pos2));
			add(new BitmapProgress(perc3, pos3));
		}

		// Without the filler labels, GridLayout would spread fewer rows over the whole height.
		for (int i = nbMatch; i < 16; i++) {
			add(new JLabel(""));
			add(new JLabel(""));
			add(new JLabel(""));
		}
	}

	@Override
	public Dimension getPreferredSize() {
		// Fixed size, independent of the number of matches.
		return new Dimension(300, 150);
	}

}
