/*
 * Paints a 16-row list of numbered match slots. The first nbMatch rows show the home and away team
 * names. Each name is followed by a dotted leader that runs to the next column or to the panel
 * edge. setTeamName replaces the data and repaints. resetGrid clears the data, so only the row
 * numbers and background remain.
 */
package com.qualaza.lib.ui.lotofoot;

import com.qualaza.lib.business.model.lotofoot.TeamName;
import com.qualaza.lib.ui.laf.LookAndFeelManager;

import java.awt.Color;
import java.awt.Dimension;
import java.awt.Font;
import java.awt.FontMetrics;
import java.awt.Graphics;
import java.awt.Rectangle;

import javax.swing.JPanel;

public class BitmapTeamName extends JPanel {

	private TeamName teamName;
	/**
	 * X_HOME and X_AWAY are the pixel start positions of the home and away columns, and the home
	 * dots stop at X_AWAY.
	 */
	private final static int X_HOME = 28;
	private final static int X_AWAY = 160;
	private int nbMatch;

	public BitmapTeamName(TeamName teamName, int nbMatch) {
		this.teamName = teamName;
		this.nbMatch = nbMatch;
		this.setPreferredSize(new Dimension(300, 352));
	}

	public void resetGrid() {
		setTeamName(null, 0);
	}

	public void setTeamName(TeamName teamName, int nbMatch) {
		this.teamName = teamName;
		this.nbMatch = nbMatch;
		this.repaint();
	}

	public TeamName getTeamName() {
		return this.teamName;
	}

	@Override
	public void paintComponent(Graphics g) {
		g.setColor(LookAndFeelManager.mainPanelBackgroundColor);
		Rectangle rect = g.getClipBounds();
		// Fills only the clip area, so partial repaints clear exactly what they redraw.
		g.fillRect((int) rect.getX(), (int) rect.getY(), (int) rect.getWidth(), (int) rect.getHeight());

		if (teamName != null) {

			Font font = g.getFont();
			FontMetrics fm = g.getFontMetrics(font);
			Font boldFont = font.deriveFont(Font.BOLD);
			FontMetrics fmBold = g.getFontMetrics(boldFont);
			Dimension dim = getSize();

			// Rows take equal shares of the height, for example 352/16 = 22 px per row. Each text
			// baseline is centred in its row by adding half the spare height to the ascent.
			int cellHeight = dim.height / 16;

			for (int i = 0; i < 16; i++) {
				g.setColor(LookAndFeelManager.lineBorderText2);
				g.setFont(boldFont);
				g.drawString(Integer.toString(i + 1) + ".", 5, (cellHeight 
						- fmBold.getHeight()) / 2 + fmBold.getAscent() 
						+ i * cellHeight);

				int x = X_HOME + 5;
				int y = (cellHeight - fm.getHeight()) / 2 + fm.getAscent() + i * cellHeight;
				if (i < nbMatch) {
					g.setFont(font);
					String teamHome = teamName.GetTeamName(i, 0);
					if (teamHome != null) {
						// Names longer than 20 characters keep their first 20 followed by "...",
						// so a 25-character name shows 23 characters.
						if (teamHome.length() > 20) {
							teamHome = teamHome.substring(0, 20) + "...";
						}

						g.setColor(Color.black);
						g.drawString(teamHome, X_HOME, 
								(cellHeight - fm.getHeight()) / 2 + fm.getAscent() 
								+ i * cellHeight);
						x += fm.stringWidth(teamHome);
					}
					
					g.setColor(LookAndFeelManager.pointilles);
					// Draws a 2-px dash every 5 px, starting 5 px after the name (or at X_HOME+5
					// when the name is null).
					for (int j = x; j < X_AWAY; j += 5) {
						g.drawLine(j, y, 1 + j, y);
					}

					x = X_AWAY + 5;
					
					if (i < nbMatch) {
						String teamAway = teamName.GetTeamName(i, 1);
						if (teamAway != null) {
							if (teamAway.length() > 20) {
								teamAway = teamAway.substring(0, 20) + "...";
							}

							g.setColor(Color.black);
							g.drawString(teamAway, X_AWAY,
									(cellHeight - fm.getHeight()) / 2 + fm.getAscent() 
									+ i * cellHeight);
							x += fm.stringWidth(teamAway);
						}

						g.setColor(LookAndFeelManager.pointilles);
						for (int j = x; j < dim.width; j += 5) {
							g.drawLine(j, y, 1 + j, y);
						}
					}
				}
			}
		}
	}
}
