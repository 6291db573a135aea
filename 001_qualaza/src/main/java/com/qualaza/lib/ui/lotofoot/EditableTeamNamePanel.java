/*
 * Shows 16 rows of paired home and away text fields next to a match-number image, kept in step
 * with a TeamName model. setTeamName copies the model's names into the fields, and each key
 * release copies one field's text back into the model at that field's row and side. Rows at or
 * beyond SingleLotoFootGrid.GetNbMatchToShowInGrid() are made read-only. Invalidate reloads the
 * fields from the stored model, and resetGrid blanks both the fields and the model.
 */
package com.qualaza.lib.ui.lotofoot;

import com.qualaza.lib.business.model.lotofoot.SingleLotoFootGrid;
import com.qualaza.lib.business.model.lotofoot.TeamName;
import com.qualaza.lib.ui.laf.LookAndFeelManager;
import com.qualaza.lib.ui.toolbox.FileDropHandler;
import com.qualaza.lib.ui.toolbox.FileDropListener;
import com.qualaza.lib.ui.toolbox.ImagePanel;

import java.awt.BorderLayout;
import java.awt.Dimension;
import java.awt.GridLayout;
import java.awt.event.KeyAdapter;
import java.awt.event.KeyEvent;

import javax.swing.JPanel;
import javax.swing.JTextField;

public class EditableTeamNamePanel extends JPanel {
	
	private TeamName		teamName;
	private ImagePanel 		numMatchImage;
	/**
	 * Column 0 holds the home field and column 1 the away field, the same side index
	 * TextFieldKeyAdapter passes to SetTeamName.
	 */
	private MatchTextField[][] editors = new MatchTextField[16][2];
	private Dimension preferredSize;
	private JPanel          editorPanel;
	private boolean mIsWinamaxNumMatch = false;
	
	public EditableTeamNamePanel() {
		setLayout(new BorderLayout(5,5));
		numMatchImage = ImagePanel.getImagePanel( "lib/images/num_match.png" );
		// The width is fixed at 275 and the height follows the default image; setWinamaxNumMatch
		// swaps the image without recomputing this.
		preferredSize = new Dimension(275,numMatchImage.getPreferredSize().height);
		this.add(numMatchImage, BorderLayout.WEST);
		this.setBackground( LookAndFeelManager.panelBackgroundColor );
		
		
		// GridLayout fills row by row, so adding the home field and then the away field on each
		// pass puts each match's pair on one line.
		editorPanel = new JPanel( new GridLayout( 16, 2, 5, 3 ) );
		editorPanel.setBackground( LookAndFeelManager.panelBackgroundColor );
		TextFieldKeyAdapter    keyAdapter = new TextFieldKeyAdapter();
		for(int i = 0; i < 16; i++) {
			MatchTextField t = new MatchTextField(true,i);
			editorPanel.add(t);
			t.addKeyListener(keyAdapter);
			MatchTextField t2 = new MatchTextField(false,i);
			editorPanel.add(t2);
			t2.addKeyListener(keyAdapter);

		    // This applies the match count at construction time; setTeamName and resetGrid apply
		    // it again with the count current at their call.
		    if(i>=SingleLotoFootGrid.GetNbMatchToShowInGrid())	{
				t.setEditable(false);
				t2.setEditable(false);
			}
			editors[i][0] = t;
			editors[i][1] = t2;
		}
		
		add(editorPanel, BorderLayout.CENTER);
	}
	
	public void addDropListener(FileDropListener listener) {
		for(int i = 0; i < 16; i++) {
			FileDropHandler.addFileDropListener(editors[i][0], listener);
			FileDropHandler.addFileDropListener(editors[i][1], listener);
		}
		FileDropHandler.addFileDropListener(editorPanel, listener);
		FileDropHandler.addFileDropListener(this, listener);
	}
	
	@Override
	public Dimension getPreferredSize() {
		return preferredSize;
	}
	
	public void Invalidate() {
	    setTeamName(teamName);
	}
	
	public void setWinamaxNumMatch(boolean isWinamax) {
		// The image is replaced only when the flag actually changes; the flag starts false to
		// match the default image loaded in the constructor.
		if (mIsWinamaxNumMatch != isWinamax){
			remove(numMatchImage);
			String numMatchPath = isWinamax ? "lib/images/num_match_winamax.png" : "lib/images/num_match.png";
			numMatchImage = ImagePanel.getImagePanel( numMatchPath );
			add(numMatchImage, BorderLayout.WEST);
			mIsWinamaxNumMatch = isWinamax;
		}
	}
	
	public void setTeamName(TeamName teamName) {
		this.teamName = teamName;
		int nbMatch = SingleLotoFootGrid.GetNbMatchToShowInGrid();
		for(int i = 0; i < 16; i++) {
			editors[i][0].setEditable(i<nbMatch);
			editors[i][1].setEditable(i<nbMatch);
			editors[i][0].setText(teamName.GetTeamName(i, 0));
			editors[i][1].setText(teamName.GetTeamName(i, 1));
			// Moving the caret back to 0 keeps the start of a long name in view instead of its
			// end.
			editors[i][0].setCaretPosition(0);
			editors[i][1].setCaretPosition(0);
		}
		
	}
	
	public void setReadOnlyMode() {
		int nbMatch = SingleLotoFootGrid.GetNbMatchToShowInGrid();
		for(int i = 0; i < 16; i++) {
			editors[i][0].setEditable(false);
			editors[i][1].setEditable(false);
			// Only the shown rows get the read-only background; rows past the match count keep
			// their colour.
			if(i<nbMatch)	{
				editors[i][0].setBackground(LookAndFeelManager.mainPanelBackgroundColor);
				editors[i][1].setBackground(LookAndFeelManager.mainPanelBackgroundColor);
			}
		}
	}
	
	public void resetGrid() {
		for(int i = 0; i < 16; i++) {
			editors[i][0].setEditable(i<SingleLotoFootGrid.GetNbMatchToShowInGrid());
			editors[i][1].setEditable(i<SingleLotoFootGrid.GetNbMatchToShowInGrid());
			editors[i][0].setText("");
			editors[i][1].setText("");
			// Before any setTeamName the model is null, so only the fields are cleared.
			if(teamName!=null)	{
				teamName.SetTeamName(i,0,"");
				teamName.SetTeamName(i,1,"");
			}
		}
		
	}

	public class MatchTextField extends JTextField {
		
		public boolean home; 
		
		private int numMatch;
		
		public MatchTextField(boolean home, int numMatch) {
			this.home = home;
			this.numMatch = numMatch;
		}
		
		public Dimension getPreferredSize() {
			Dimension res = super.getPreferredSize();
			// Forces each field to 20 pixels high while keeping the width the text field computes.
			res.height = 20;
			return res;
		}
	}

	public class TextFieldKeyAdapter extends KeyAdapter {
		/**
		 * Copies the field's whole text into the model at its row, with side 0 for home and 1 for
		 * away; with no model yet, the key is ignored.
		 */
		public void keyReleased(KeyEvent e) {
			MatchTextField editor = (MatchTextField) e.getSource();
			if(teamName!=null)
				teamName.SetTeamName(editor.numMatch, editor.home?0:1, editor.getText());
		}
	};

	
}
