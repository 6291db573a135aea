/*
 * Paints a printable list of 16 match rows: a bold row number, then for visible rows the two
 * names, each followed by a dotted line. Names come from the DocumentMatchGrid given at
 * construction. Rows at or past visibleRowCount show only their number.
 */
package com.qualaza.lib.ui.bets;

import com.qualaza.lib.core.model.pronostic.DocumentMatchGrid;
import com.qualaza.lib.ui.laf.LookAndFeelDefaults;

import java.awt.Color;
import java.awt.Dimension;
import java.awt.Font;
import java.awt.FontMetrics;
import java.awt.Graphics;
import java.awt.Rectangle;

import javax.swing.JPanel;

/**
 * panneau d'impression de la liste des matchs
 * (16 lignes, deux noms par ligne).
 */
public final class ResultListPanel extends JPanel {
	private DocumentMatchGrid rowModel;
	private int visibleRowCount;

	public ResultListPanel(final DocumentMatchGrid rowsModel, final int visibleRowCount) {
		super();
        this.rowModel = rowsModel;
		this.visibleRowCount = visibleRowCount;
		// 22 pixels per row for 16 rows.
		setPreferredSize(new Dimension(300, 22*16));
	}
	
	public final DocumentMatchGrid getRowModel() {
		return this.rowModel;
	}
	
	//
	// redefinition de la peinture
	//

    @Override
	public final void paintComponent(final Graphics g) {
		g.setColor(LookAndFeelDefaults.whiteColor);
		
		final Rectangle clip = g.getClipBounds();
		
		// Clears the clip area to white before drawing text.
		g.fillRect((int)clip.getX(), (int)clip.getY(), (int)clip.getWidth(), (int)clip.getHeight());
		
		if (rowModel != null) {
			final Font currentNormalFont = g.getFont();
			FontMetrics normalFontMetrics = g.getFontMetrics(currentNormalFont);
			final Font currentBoldFont = currentNormalFont.deriveFont(Font.BOLD);
			final FontMetrics numberRowFontMetrics = g.getFontMetrics(currentBoldFont);
			final Dimension size = getSize();
			// Rows share the height evenly: at the preferred height 352, each row is 22 pixels.
			final int rowHeight = size.height/16;
			
			for (int matchRow =0; matchRow < 16; ++matchRow) {
				g.setColor(LookAndFeelDefaults.dimGray);
				g.setFont(currentBoldFont);
				// Text is centred vertically in its row: a font 15 high with ascent 12 gives a
				// baseline of (22-15)/2+12 = 15 inside a 22-pixel row.
				g.drawString(Integer.toString(matchRow+1) + ".", 5, (rowHeight-numberRowFontMetrics.getHeight())/2 + numberRowFontMetrics.getAscent() + matchRow*rowHeight);
				
				int xPos = 33;
				final int linePos = (rowHeight-normalFontMetrics.getHeight())/2 + normalFontMetrics.getAscent() + matchRow*rowHeight;
				
				if (matchRow < visibleRowCount) {
					g.setFont(currentNormalFont);
					String choice1 = this.rowModel.getChoice(matchRow, 0);
					
					if (choice1 != null) {
						// Names longer than 20 characters keep their first 20 plus "...".
						if (choice1.length() > 20) {
							choice1 = choice1.substring(0, 20) + "...";
						}
						g.setColor(Color.black);
						g.drawString(choice1, 28, (rowHeight-normalFontMetrics.getHeight())/2 + normalFontMetrics.getAscent() + matchRow*rowHeight);
						xPos += normalFontMetrics.stringWidth(choice1);
					}
					g.setColor(LookAndFeelDefaults.borderGray);
					
					// One-pixel dashes every 5 pixels run from the end of the first name to x 160.
					for (int i=xPos; i < 160; i+=5) {
						g.drawLine(i,  linePos, i+1, linePos);
					}
					// The second name starts at x 160 and its dots run to the panel's right edge.
					xPos = 165;
					if (matchRow < visibleRowCount) {
						String choice2 = this.rowModel.getChoice(matchRow, 1);
						
						if (choice2 != null) {
							if (choice2.length() > 20) {
								choice2 = choice2.substring(0, 20) + "...";
							}
							g.setColor(Color.black);
							g.drawString(choice2,  160, (rowHeight-normalFontMetrics.getHeight())/2 + normalFontMetrics.getAscent() + matchRow*rowHeight);
							xPos += normalFontMetrics.stringWidth(choice2);
						}
						g.setColor(LookAndFeelDefaults.borderGray);
						
						for (int i=xPos; i < size.width; i+= 5) {
							g.drawLine(i,  linePos, i+1, linePos);
						}
					}
				}
			}
		}
	}
}
