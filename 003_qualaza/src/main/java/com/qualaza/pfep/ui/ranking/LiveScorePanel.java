/*
 * Shows live-score ranks in two stacked sections: up to three rank rows in an upper panel and up
 * to six grid rows below, plus a warning text and a next-refresh field. The constructor builds
 * every component once and attaches the optional rows only if the data source already has that
 * rank. refresh then relabels, fills, shows, hides, attaches or detaches rows from the current
 * match count. Because refresh runs on every paint, the display follows the shared LiveScoreData
 * without an explicit call. setRowText ties a row's visibility to its text, so "-" hides it.
 */
package com.qualaza.pfep.ui.ranking;

import com.qualaza.lib.model.game.live.ConditionBean;
import com.qualaza.lib.model.game.live.LiveScoreData;
import com.qualaza.lib.ui.Messages;
import com.qualaza.lib.ui.laf.LookAndFeel;
import com.qualaza.lib.ui.layout.LinearLayout;
import com.qualaza.lib.ui.layout.Orientation;
import com.qualaza.pfep.ui.MessageKeys;

import java.awt.BorderLayout;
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

/**
 * Panel d'affichage des rangs estimés ou officiels du live score.
 */
public final class LiveScorePanel extends JPanel {
	/**
	 * Source queried on every refresh; the panel reads it but never replaces it.
	 */
	private LiveScoreData dataSource;
	/**
	 * Nine rows in a fixed order: indexes 0 to 2 belong to rankPanel and 3 to 8 to gridPanel, and
	 * refresh and setRowText index into this order.
	 */
	private RankRow[] rankRows;
	private JLabel titleLabel;
	private JLabel gridTitleLabel;
	private JTextField nextRefreshField;
	private JTextArea warningArea;
	private JPanel rankPanel;
	private JPanel gridPanel;
	
	
	/**
	 * Constructeur.
	 * @param dataSource Données du live score.
	 */
	public LiveScorePanel(LiveScoreData dataSource) {
		this.dataSource = dataSource;
		// Match count read once here, only to decide which optional rows start attached.
		int matchday = this.dataSource.getMatchCount();
		this.rankRows = new RankRow[9];
		
		// Déclaration des composants. 
		this.titleLabel = new JLabel(com.qualaza.lib.ui.Messages.get(MessageKeys.LIVESCORE_ESTIMATION_TITLE));
		this.titleLabel.setHorizontalAlignment(SwingConstants.CENTER);
		this.titleLabel.setFont(this.titleLabel.getFont().deriveFont(Font.BOLD));
		this.titleLabel.setForeground(LookAndFeel.LIGHT_COLOR);

		// These labels are only initial; refresh replaces them with labels computed from the match
		// count once it is non-zero.
		this.rankRows[0] = new RankRow(this, com.qualaza.lib.ui.Messages.get(MessageKeys.RANK7OUTOF7));
		this.rankRows[1] = new RankRow(this, com.qualaza.lib.ui.Messages.get(MessageKeys.RANK6OUTOF7));
		this.rankRows[2] = new RankRow(this, com.qualaza.lib.ui.Messages.get(MessageKeys.RANK5OUTOF7));

		this.gridTitleLabel = new JLabel(com.qualaza.lib.ui.Messages.get(MessageKeys.LIVESCORE_ESTIMATION_TITLE));
		this.gridTitleLabel.setHorizontalAlignment(SwingConstants.CENTER);
		this.gridTitleLabel.setForeground(LookAndFeel.LIGHT_COLOR);
		this.gridTitleLabel.setFont(this.gridTitleLabel.getFont().deriveFont(Font.BOLD));
		this.rankRows[3] = new RankRow(this, com.qualaza.lib.ui.Messages.get(MessageKeys.RANK14OUTOF14));
		this.rankRows[4] = new RankRow(this, com.qualaza.lib.ui.Messages.get(MessageKeys.RANK13OUTOF14));
		this.rankRows[5] = new RankRow(this, com.qualaza.lib.ui.Messages.get(MessageKeys.RANK12OUTOF14));
		this.rankRows[6] = new RankRow(this, com.qualaza.lib.ui.Messages.get(MessageKeys.RANK11OUTOF14));
		this.rankRows[7] = new RankRow(this, com.qualaza.lib.ui.Messages.get(MessageKeys.RANK10OUTOF14));
		this.rankRows[8] = new RankRow(this, com.qualaza.lib.ui.Messages.get(MessageKeys.RANK9OUTOF14));

		this.nextRefreshField = createReadOnlyField();

		// Styled like a label: transparent, wrapped on word boundaries, with the default label
		// font; refresh shows it only when it finds estimated ranks.
		this.warningArea = new JTextArea(com.qualaza.lib.ui.Messages.get(MessageKeys.RANK_ESTIMATION_WARNING));
		this.warningArea.setLineWrap(true);
		this.warningArea.setWrapStyleWord(true);
		this.warningArea.setOpaque(false);
		this.warningArea.setFont((new JLabel()).getFont());

    this.rankPanel = new JPanel(new LinearLayout(Orientation.VERTICAL, 5));
    this.rankPanel.setBorder(new EmptyBorder(5, 5, 5, 5));
    this.rankPanel.setBackground(LookAndFeel.PANEL_BACKGROUND);
    this.rankPanel.add(this.titleLabel);
    this.rankPanel.add(this.rankRows[0]);
    this.rankPanel.add(this.rankRows[1]);
    // Row 2 is attached only when a rank exists two matches back; the matchday > 0 test keeps
    // hasRank from being called with -2 when no match has been played.
    if ((matchday > 0) && dataSource.hasRank(matchday - 2))
      this.rankPanel.add(this.rankRows[2]);

    this.gridPanel = new JPanel(new LinearLayout(Orientation.VERTICAL, 5));
    this.gridPanel.setBorder(new EmptyBorder(5, 5, 5, 5));
    this.gridPanel.setBackground(LookAndFeel.PANEL_BACKGROUND);
    this.gridPanel.add(this.gridTitleLabel);
    this.gridPanel.add(this.rankRows[3]);
    this.gridPanel.add(this.rankRows[4]);
    this.gridPanel.add(this.rankRows[5]);
    this.gridPanel.add(this.rankRows[6]);
    // Rows 7 and 8 follow the same rule with ranks four and five matches back; with zero matches
    // neither is attached.
    if (matchday > 0) {
      if (dataSource.hasRank(matchday - 4))
        this.gridPanel.add(this.rankRows[7]);
      if (dataSource.hasRank(matchday - 5))
        this.gridPanel.add(this.rankRows[8]);
    }

    // North holds both rank sections, centre the warning, south the next-refresh box.
    this.setLayout(new BorderLayout(5, 5));

    JPanel leftPanel = new JPanel(new BorderLayout(5, 15));
    leftPanel.add(this.rankPanel, BorderLayout.NORTH);
    leftPanel.add(this.gridPanel, BorderLayout.CENTER);
    this.add(leftPanel, BorderLayout.NORTH);

    this.add(this.warningArea, BorderLayout.CENTER);

    JPanel refreshPanel = new JPanel(new BorderLayout(5, 5));
    refreshPanel.setBackground(LookAndFeel.LIGHT_COLOR);
    refreshPanel.setBorder(new CompoundBorder(new LineBorder(LookAndFeel.BORDER_COLOR), new EmptyBorder(2, 5, 2, 5)));
    JLabel nextRefreshLabel = new JLabel(com.qualaza.lib.ui.Messages.get(MessageKeys.LIVESCORE_NEXT_REFRESH));
    nextRefreshLabel.setHorizontalAlignment(SwingConstants.CENTER);
    refreshPanel.add(nextRefreshLabel, BorderLayout.NORTH);
    refreshPanel.add(this.nextRefreshField, BorderLayout.SOUTH);

    this.add(refreshPanel, BorderLayout.SOUTH);
  }


  /**
   * Rafraîchit les rangs affichés.
   */
  public final void refresh() {
    // Rend les zones visibles en fonction du type de grille.
    this.rankPanel.setVisible(ConditionBean.hasRankSection(this.dataSource.getGameCode()));
    // Whether each section shows depends only on the game code, not on the match count.
    this.gridPanel.setVisible(ConditionBean.hasGridSection(this.dataSource.getGameCode()));
		
    int matchday = this.dataSource.getMatchCount();
    // With no match yet, every row gets empty text, which leaves it visible, since only "-" hides
    // a row.
    if (matchday == 0)
      // pas de rangs disponibles.
      for (int i = 0; i < this.rankRows.length; i++)
        this.setRowText("", i);
    else {
      // rafraichit les 3 premiers rangs au 7/7.
      for (int i = 0; i < 3; i++)
        this.rankRows[i].setLabelText(com.qualaza.lib.ui.Messages.get(MessageKeys.RANKOUTOF, Integer.valueOf(matchday - i), Integer.valueOf(matchday)));
      // Row i shows the rank at matchday - i. For example, matchday 7 gives labels built from (7,
      // 7), (6, 7) and (5, 7), with ranks 7, 6 and 5.
      this.setRowText(this.dataSource.getRank(matchday), 0);
      this.setRowText(this.dataSource.getRank(matchday - 1), 1);

      // rafraichit le 3e rang si dispo pour ce concours.
			if (this.dataSource.hasRank(matchday - 2)) {
				this.setRowText(this.dataSource.getRank(matchday - 2), 2);
				// Row 2 is moved into or out of rankPanel, not only hidden, and revalidate re-lays
				// out the panel after each change. The parent check keeps the row from being added
				// twice or removed when it is absent.
				if (this.rankRows[2].getParent() != this.rankPanel) {
					this.rankPanel.add(this.rankRows[2]);
					this.rankPanel.revalidate();
				}
			} else {
				// "-" hides the row while it is also detached.
				this.setRowText("-", 2);
				if (this.rankRows[2].getParent() == this.rankPanel) {
					this.rankPanel.remove(this.rankRows[2]);
					this.rankPanel.revalidate();
				}
			}
        
			// rafraichit les rangs au 14 / 14 si dispo pour ce concours.
      if (matchday > 8) {
        // Grid row i maps to matchday - i + 3, so with matchday 14, rows 3 to 8 get 14, 13, 12,
        // 11, 10 and 9. This runs only past eight matches; below that, rows 3 to 8 are set to "-"
        // and hidden.
        for (int i = 3; i < this.rankRows.length; i++)
          this.rankRows[i].setLabelText(com.qualaza.lib.ui.Messages.get(MessageKeys.RANKOUTOF, Integer.valueOf(matchday - i + 3), Integer.valueOf(matchday)));
        this.setRowText(this.dataSource.getRank(matchday), 3);
        this.setRowText(this.dataSource.getRank(matchday - 1), 4);
        this.setRowText(this.dataSource.getRank(matchday - 2), 5); 
        this.setRowText(this.dataSource.getRank(matchday - 3), 6); 

        // Rows 7 and 8 use the same attach and detach logic as row 2, within gridPanel.
        if (this.dataSource.hasRank(matchday - 4)) {
          this.setRowText(this.dataSource.getRank(matchday - 4), 7);
          if (this.rankRows[7].getParent() != this.gridPanel) {
            this.gridPanel.add(this.rankRows[7]);
            this.gridPanel.revalidate();
          }
        } else {
          this.setRowText("-", 7);
          if (this.rankRows[7].getParent() == this.gridPanel) {
            this.gridPanel.remove(this.rankRows[7]);
            this.gridPanel.revalidate();
          }
        }
        if (this.dataSource.hasRank(matchday - 5)) {
          this.setRowText(this.dataSource.getRank(matchday - 5), 8);
          if (this.rankRows[8].getParent() != this.gridPanel) {
            this.gridPanel.add(this.rankRows[8]);
            this.gridPanel.revalidate();
          }
        } else {
          this.setRowText("-", 8);
          if (this.rankRows[8].getParent() == this.gridPanel) {
            this.gridPanel.remove(this.rankRows[8]);
            this.gridPanel.revalidate();
          }
        }
      }
      else // pas de rangs pour le 14 / 14.
        for (int i = 3; i < this.rankRows.length; i++)
          this.setRowText("-", i);
    }

    // Refresh text is taken from the data source on every refresh, replacing any value set through
    // setNextRefreshText.
    this.setNextRefreshText(this.dataSource.getNextRefresh());

    // The warning is gathered from both sections: it turns on if either section is estimated and
    // the game code is not the one excluded for that section.
    boolean warning = false;
    // Official upper ranks switch rows 0 to 2 to the highlight colour pair; estimated ones use the
    // light and text colour pair.
    if (this.dataSource.areRanksOfficial()) { // rangs officiels.
      this.titleLabel.setText(com.qualaza.lib.ui.Messages.get(MessageKeys.LIVESCORE_OFFICIAL_TITLE));
      for (int i = 0; i < 3; i++)
        this.rankRows[i].setColors(LookAndFeel.HIGHLIGHT_COLOR, LookAndFeel.LIGHT_COLOR);
    } else { // rangs estimés.
      // Estimated upper ranks raise the warning except for game code "w12".
      if (!"w12".equals(this.dataSource.getGameCode()))
        warning = true;
      this.titleLabel.setText(com.qualaza.lib.ui.Messages.get(MessageKeys.LIVESCORE_ESTIMATION_TITLE));
      for (int i = 0; i < 3; i++)
        this.rankRows[i].setColors(LookAndFeel.LIGHT_COLOR, LookAndFeel.TEXT_COLOR);
    }
    // The grid section counts as official only past eight matches; otherwise it is titled as an
    // estimate, and the warning is raised unless the game code is "w7".
    if ((matchday > 8) && this.dataSource.areGridRanksOfficial()) { // rangs officiels.
      this.gridTitleLabel.setText(com.qualaza.lib.ui.Messages.get(MessageKeys.LIVESCORE_OFFICIAL_TITLE));
      for (int i = 3; i < 9; i++)
        this.rankRows[i].setColors(LookAndFeel.HIGHLIGHT_COLOR, LookAndFeel.LIGHT_COLOR);
    } else { // rangs estimés.
      if (!"w7".equals(this.dataSource.getGameCode()))
        warning = true;
      this.gridTitleLabel.setText(com.qualaza.lib.ui.Messages.get(MessageKeys.LIVESCORE_ESTIMATION_TITLE));
      for (int i = 3; i < 9; i++)
        this.rankRows[i].setColors(LookAndFeel.LIGHT_COLOR, LookAndFeel.TEXT_COLOR);
    }

    this.warningArea.setVisible(warning);
  }
 


	/* (non-Javadoc)
	 * @see javax.swing.JComponent#paintComponent(java.awt.Graphics)
	 */
	@Override
	public final void paintComponent(Graphics g) {
		// Refreshing before painting keeps titles, rows and layout in line with the data source on
		// each repaint, so callers need not call refresh themselves.
		this.refresh();
		super.paintComponent(g);
	} 


	/**
	 * Mets à jour le rang de la ligne spécifiée.
	 * @param text Rang à afficher.<br>
	 * @param row Ligne (0 à 8).<br>
	 */
	private void setRowText(String text, int row) {
		// "-" hides the row; any other value, including empty text, shows it.
		this.rankRows[row].setVisible(!"-".equals(text));
		this.rankRows[row].setRankText(text);
	}
	
	
	/**
	 * Mets à jour la zone d'information sur le prochain rafraichissement.
	 * @param nextRefresh Texte du prochain rafraichissement.
	 */
	public final void setNextRefreshText(String nextRefresh) {
		// Public setter; the next refresh overwrites this text with the data source value.
		this.nextRefreshField.setText(nextRefresh);
	}
	
	
	/**
	 * Crée un champ de saisie en lecture seule.
	 * @return Champ de saisie.
	 */
	static JTextField createReadOnlyField() {
		// Package-visible helper giving a centred, non-editable field on the light background.
		JTextField field = new JTextField();
		field.setEditable(false);
		field.setHorizontalAlignment(SwingConstants.CENTER);
		field.setBackground(LookAndFeel.LIGHT_COLOR);
		return field;
	}
}
