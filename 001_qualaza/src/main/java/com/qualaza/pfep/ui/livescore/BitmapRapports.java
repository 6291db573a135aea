/*
 * Displays the prize amount for each rank of a LiveScore in two stacked groups: the top one for
 * the ranks out of 7, the bottom one for the ranks of the longer grid, plus an estimation warning
 * and a next-refresh info field. The constructor builds nine TextPanel rows, and Invalidate, which
 * runs before every paint, reads the LiveScore's type, match count and winnings. It then fills the
 * rows, shows or hides rows and groups, and recolours each group depending on whether its amounts
 * are official or estimated.
 */
package com.qualaza.pfep.ui.livescore;

import com.qualaza.lib.business.model.lotofoot.LiveScore;
import com.qualaza.lib.ui.ResourceManager;
import com.qualaza.lib.ui.laf.LookAndFeelManager;
import com.qualaza.lib.ui.toolbox.SpringLayout;
import com.qualaza.pfep.ui.ResourceKeyApp;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.Font;
import java.awt.Graphics;

import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JTextArea;
import javax.swing.JTextField;
import javax.swing.SwingConstants;
import javax.swing.border.CompoundBorder;
import javax.swing.border.EmptyBorder;
import javax.swing.border.LineBorder;

public class BitmapRapports extends JPanel {
	/**
	 * One rank row: a label on the left and a read-only, borderless, right-aligned amount field
	 * that fills the rest of the row.
	 */
	public class TextPanel extends JPanel {
		private JTextField textField;
		private JLabel label;

		public TextPanel(String label) {
			super();
			textField = createField();
			textField.setOpaque(false);
			textField.setEditable(false);
			textField.setBorder(null);
			textField.setHorizontalAlignment(SwingConstants.RIGHT);
			setBackground(LookAndFeelManager.liveScoreRankTextPanelBgColor);
			this.label = new JLabel(label);
			setLayout(new BorderLayout(5, 5));
			add(this.label, BorderLayout.WEST);
			add(textField, BorderLayout.CENTER);
			setBorder(new EmptyBorder(2, 2, 2, 2));
			setColors(LookAndFeelManager.mainPanelBackgroundColor, LookAndFeelManager.liveScoreRankTextPanelBgColor);
		}
		
		public void updateLabel(String label) {
			this.label.setText(label);
		}
		
		public void clear() {
			textField.setText("");
		}

		/**
		 * Null or empty input clears the field; otherwise the amount gets a trailing euro sign
		 * when it looks numeric, e.g. "12.5" becomes "12.5 €" while "N/A" is shown unchanged.
		 */
		public void setText(String text) {
			boolean containsChars = false;
			if ((text != null) && (text.length() > 0)) {
				char[] tmp = text.toCharArray();
				// Only the last character decides whether the euro sign is appended
				for (int i = 0; i < tmp.length; i++) {
					// Reassigned for each character, so earlier characters have no effect; a '.'
					// counts as numeric, like a digit.
					containsChars = (tmp[i] > '9') || (tmp[i] < '0');
					if ((tmp[i] == '.')) {
						containsChars = false;
					}
				}
				if (!containsChars) {
					text += " \u20ac";
				}
			} else {
				text = "";
			}
			textField.setText(text);
		}
		
		/**
		 * The second colour is used as the foreground of both the label and the field, not as a
		 * background.
		 */
		public void setColors(Color panelBackground, Color label) {
			setBackground(panelBackground);
			textField.setBackground(panelBackground);
			this.label.setBackground(panelBackground);
			textField.setForeground(label);
			this.label.setForeground(label);
		}
	}

	private LiveScore mLiveScore;
	private TextPanel[] winnings;
	private JLabel title1;

	private JLabel title2;

	private JTextField infoField;
	
	private JTextArea textArea; 
	
	private JPanel firstPanel;
	private JPanel secondPanel;

	public BitmapRapports(LiveScore liveScore) {
		super();
		mLiveScore = liveScore;
		// Indexes 0 to 2 hold the ranks out of 7 and indexes 3 to 8 hold the longer grid's ranks
		// from best to worst; Invalidate relies on this order.
		winnings = new TextPanel[9];
		title1 = new JLabel(ResourceManager.getString(ResourceKeyApp.LIVESCORE_ESTIMATION_TITLE));
		title1.setHorizontalAlignment(SwingConstants.CENTER);
		title1.setFont(title1.getFont().deriveFont(Font.BOLD));
		title1.setForeground(LookAndFeelManager.mainPanelBackgroundColor);
		winnings[0] = new TextPanel(ResourceManager.getString(ResourceKeyApp.RANK7OUTOF7));
		winnings[1] = new TextPanel(ResourceManager.getString(ResourceKeyApp.RANK6OUTOF7));
		winnings[2] = new TextPanel(ResourceManager.getString(ResourceKeyApp.RANK5OUTOF7));
		// Same text as title1 until Invalidate switches it to the official title when official
		// amounts are available.
		title2 = new JLabel(ResourceManager.getString(ResourceKeyApp.LIVESCORE_ESTIMATION_TITLE));
		title2.setHorizontalAlignment(SwingConstants.CENTER);
		title2.setForeground(LookAndFeelManager.mainPanelBackgroundColor);
		title2.setFont(title2.getFont().deriveFont(Font.BOLD));
		// These labels are only initial values: when the grid has more than 7 matches, Invalidate
		// relabels indexes 3 to 8 from the actual match count.
		winnings[3] = new TextPanel(ResourceManager.getString(ResourceKeyApp.RANK14OUTOF14));
		winnings[4] = new TextPanel(ResourceManager.getString(ResourceKeyApp.RANK13OUTOF14));
		winnings[5] = new TextPanel(ResourceManager.getString(ResourceKeyApp.RANK12OUTOF14));
		winnings[6] = new TextPanel(ResourceManager.getString(ResourceKeyApp.RANK11OUTOF14));
		winnings[7] = new TextPanel(ResourceManager.getString(ResourceKeyApp.RANK10OUTOF14));
		winnings[8] = new TextPanel(ResourceManager.getString(ResourceKeyApp.RANK9OUTOF14));

		infoField = createField();
		
		textArea = new JTextArea(ResourceManager.getString(ResourceKeyApp.RANK_ESTIMATION_WARNING));
		textArea.setLineWrap(true);
		textArea.setWrapStyleWord(true);
		textArea.setOpaque(false);
		// Uses a fresh label's font so the wrapped warning matches the other labels instead of
		// using the text area's default font.
		textArea.setFont(new JLabel().getFont());


		firstPanel = new JPanel(new SpringLayout(SpringLayout.Type.VERTICAL, 5));
		firstPanel.setBorder(new EmptyBorder(5, 5, 5, 5));
		firstPanel.setBackground(LookAndFeelManager.liveScoreRankTextPanelBgColor);
		firstPanel.add(title1);
		firstPanel.add(winnings[0]);
		// winnings[2] is left out here and only added by Invalidate when a third-rank amount
		// exists.
		firstPanel.add(winnings[1]);
		
		secondPanel = new JPanel(new SpringLayout(SpringLayout.Type.VERTICAL, 5));
		secondPanel.setBorder(new EmptyBorder(5, 5, 5, 5));
		secondPanel.setBackground(LookAndFeelManager.liveScoreRankTextPanelBgColor);
		secondPanel.add(title2);
		secondPanel.add(winnings[3]);
		secondPanel.add(winnings[4]);
		secondPanel.add(winnings[5]);
		// winnings[7] and winnings[8] are likewise left out and only added by Invalidate when
		// those ranks have amounts.
		secondPanel.add(winnings[6]);
		
		// Layout
		setLayout(new BorderLayout(5, 5));
		JPanel tmp = new JPanel(new BorderLayout(5, 15));
		tmp.add(firstPanel, BorderLayout.NORTH);
		tmp.add(secondPanel, BorderLayout.CENTER);
		add(tmp, BorderLayout.NORTH);
		add(textArea, BorderLayout.CENTER);
		JPanel southPanel = new JPanel(new BorderLayout(5, 5));
		southPanel.setBackground(LookAndFeelManager.mainPanelBackgroundColor);
		southPanel.setBorder(new CompoundBorder(new LineBorder(LookAndFeelManager.titleBorderLine), new EmptyBorder(2, 5, 2, 5)));
		JLabel label = new JLabel(ResourceManager.getString(ResourceKeyApp.LIVESCORE_NEXT_REFRESH));
		label.setHorizontalAlignment(SwingConstants.CENTER);
		southPanel.add(label, BorderLayout.NORTH);
		southPanel.add(infoField, BorderLayout.SOUTH);
		add(southPanel, BorderLayout.SOUTH);
	}
	
	/**
	 * Recomputes the whole display from mLiveScore, so it can run repeatedly; paintComponent calls
	 * it before every paint.
	 */
	public void Invalidate() {
		// The top group is hidden only for type "w12"; the bottom group is shown only for "w12" or
		// "lf15".
		firstPanel.setVisible(!"w12".equals(mLiveScore.GetType()));
		secondPanel.setVisible(("w12".equals(mLiveScore.GetType())) || ("lf15".equals(mLiveScore.GetType())));
		int nbMatches = mLiveScore.GetGridNbMatch();
		// With no matches every row gets an empty string, which printRapport treats as visible, so
		// all nine rows show blank amounts.
		if (nbMatches == 0) {
			for (int i = 0; i < winnings.length; i++) {
				printRapport("", i);
			}
		} else {
			printRapport(mLiveScore.GetWinningsString(7), 0);
			printRapport(mLiveScore.GetWinningsString(6), 1);
			if (mLiveScore.hasWinningString(5)) {
				// Adding a component that is already a child moves it to the end, and removing one
				// that is not a child does nothing, so repeated calls do not duplicate the row.
				firstPanel.add(winnings[2]);
				printRapport(mLiveScore.GetWinningsString(5), 2);
			} else {
				firstPanel.remove(winnings[2]);
				printRapport("-", 2);
			}
			// Grids of 1 to 7 matches have no long-grid ranks, so indexes 3 to 8 get "-" and are
			// hidden.
			if (nbMatches > 7) {
				for (int i = 3; i < winnings.length; i++) {
					// Index i shows rank nbMatches - i + 3; with 15 matches, i = 3 gives 15 out of
					// 15 and i = 8 gives 10 out of 15.
					winnings[i].updateLabel(ResourceManager.getString(ResourceKeyApp.RANKOUTOF, nbMatches-i+3, nbMatches));
				}
				printRapport(mLiveScore.GetWinningsString(nbMatches-0), 3);
				printRapport(mLiveScore.GetWinningsString(nbMatches-1), 4);
				printRapport(mLiveScore.GetWinningsString(nbMatches-2), 5);
				printRapport(mLiveScore.GetWinningsString(nbMatches-3), 6);
				if (mLiveScore.hasWinningString(nbMatches-4)) {
					secondPanel.add(winnings[7]);
					printRapport(mLiveScore.GetWinningsString(nbMatches-4), 7);
				} else {
					secondPanel.remove(winnings[7]);
					printRapport("-", 7);
				}
				if (mLiveScore.hasWinningString(nbMatches-5)) {
					secondPanel.add(winnings[8]);
					printRapport(mLiveScore.GetWinningsString(nbMatches-5), 8);
				} else {
					secondPanel.remove(winnings[8]);
					printRapport("-", 8);
				}
			} else {
				for (int i = 3; i < winnings.length; i++) {
					printRapport("-", i);
				}
			}
		}
		SetInfoString(mLiveScore.GetInfoString());
		
		// Becomes true when the top group is estimated and the type is not "w12", or when the
		// bottom group is estimated and the type is not "w7".
		boolean displayEstimationWarning = false;
		if (mLiveScore.IsOfficialWinningsLF7()) {
			title1.setText(ResourceManager.getString(ResourceKeyApp.LIVESCORE_OFFICIAL_TITLE));
			for (int i = 0; i < 3; i++) {
				winnings[i].setColors(LookAndFeelManager.liveScoreRankFieldBgColor, LookAndFeelManager.mainPanelBackgroundColor);
			}
		} else {
			
			if (!"w12".equals(mLiveScore.GetType())) {
				displayEstimationWarning = true;
			}
			title1.setText(ResourceManager.getString(ResourceKeyApp.LIVESCORE_ESTIMATION_TITLE));
			for (int i = 0; i < 3; i++) {
				winnings[i].setColors(LookAndFeelManager.mainPanelBackgroundColor, LookAndFeelManager.textColor);
			}
		}
		// Official colours for the long-grid group also require more than 7 matches, so a shorter
		// grid always keeps the estimation look there.
		if ((nbMatches > 7) && mLiveScore.IsOfficialWinningsLF15()) {
			title2.setText(ResourceManager.getString(ResourceKeyApp.LIVESCORE_OFFICIAL_TITLE));
			for (int i = 3; i < 9; i++) {
				winnings[i].setColors(LookAndFeelManager.liveScoreRankFieldBgColor, LookAndFeelManager.mainPanelBackgroundColor);
			}
		} else {
			
			if (!"w7".equals(mLiveScore.GetType())) {
				displayEstimationWarning = true;
			}
			title2.setText(ResourceManager.getString(ResourceKeyApp.LIVESCORE_ESTIMATION_TITLE));
			for (int i = 3; i < 9; i++) {
				winnings[i].setColors(LookAndFeelManager.mainPanelBackgroundColor, LookAndFeelManager.textColor);
			}
		}
		
		textArea.setVisible(displayEstimationWarning);
	}

	@Override
	public void paintComponent(Graphics g) {
		// Refreshes the rows from the current LiveScore right before painting, so a repaint is
		// enough to show new data.
		Invalidate();
		super.paintComponent(g);
	}

	private void printRapport(String winning, int panelIndex) {
		// "-" marks a rank with no amount: the row is hidden and, as a non-numeric value, it gets
		// no euro sign.
		winnings[panelIndex].setVisible(!"-".equals(winning));
		winnings[panelIndex].setText(winning);
	}

	public void SetInfoString(String info) {
		infoField.setText(info);
	}

	/**
	 * Shared by infoField and each TextPanel; TextPanel then makes its own copy transparent and
	 * right-aligned.
	 */
	private JTextField createField() {
		JTextField field = new JTextField();
		field.setEditable(false);
		field.setHorizontalAlignment(SwingConstants.CENTER);
		field.setBackground(LookAndFeelManager.mainPanelBackgroundColor);
		return field;
	}
}
