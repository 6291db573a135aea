/*
 * Puts a team-name panel in the centre and a grid editor on the east, and forwards most calls to
 * one of the two. Replacing the team names or the grid re-adds the child to its region and then
 * validates, so the layout picks up the new content. Grid listeners and the grid data itself live
 * on the editor.
 */
package com.qualaza.lib.ui.lotofoot;

import com.qualaza.lib.business.logic.lotofoot.LotoFootStudio;
import com.qualaza.lib.business.model.lotofoot.MultipleLotoFootGrid;
import com.qualaza.lib.business.model.lotofoot.SingleLotoFootGrid;
import com.qualaza.lib.business.model.lotofoot.TeamName;
import com.qualaza.lib.ui.laf.LookAndFeelManager;
import com.qualaza.lib.ui.lotofoot.event.GridListener;
import com.qualaza.lib.ui.toolbox.FileDropListener;

import java.awt.BorderLayout;

import javax.swing.JPanel;

public class SingleGridPronosticPanel extends JPanel {

	private EditableTeamNamePanel bitmapTeamPanel;

	private GridEditorPanel gridEditorPanel;

	public SingleGridPronosticPanel() {
		setLayout (new BorderLayout (2, 2));

		setBackground (LookAndFeelManager.panelBackgroundColor);

		bitmapTeamPanel = new EditableTeamNamePanel();
		// The editor comes from a static factory rather than a constructor.
		gridEditorPanel = GridEditorPanel.getDefaultGridEditorPanel();

		add (bitmapTeamPanel, BorderLayout.CENTER);
		add (gridEditorPanel, BorderLayout.EAST);

	}

	public void addDropListener (FileDropListener dropListener) {
		bitmapTeamPanel.addDropListener (dropListener);
	}

	public void setNullAsCross(boolean cross) {
		gridEditorPanel.setNullAsCross(cross);
	}

	public void setWinamaxNumMatch (boolean isWinamax) {
		bitmapTeamPanel.setWinamaxNumMatch (isWinamax);
	}

	public void setTeamName (TeamName teamName) {
		bitmapTeamPanel.setTeamName (teamName);

		// Adding a component that is already in the container removes it first, so this keeps one
		// child in CENTER. invalidate and validate then re-lay out the panel for the new names.
		add (bitmapTeamPanel, BorderLayout.CENTER);
		invalidate();
		validate();
	}

	public void setMultipleGrid(boolean multipleGridEnabled) {
		gridEditorPanel.SetMultipleGrid(multipleGridEnabled);
	}
	
	public void setIncompleteGrid(boolean incompleteGridEditionEnabled) {
		gridEditorPanel.SetIncompleteGrid(incompleteGridEditionEnabled);
	}

	public void SetMultipleLotoFootGrid(LotoFootStudio lotofootStudio) {
		// Takes the grid from the studio and the match count from SingleLotoFootGrid, and
		// refreshes the editor after the layout pass.
		SetMultipleLotoFootGrid (lotofootStudio.GetMultipleLotoFootGrid(), SingleLotoFootGrid.GetNbMatchToShowInGrid());
		gridEditorPanel.Invalidate();
	}

	public void SetMultipleLotoFootGrid(MultipleLotoFootGrid multipleLotoFootGrid, int nbMatchToShowInGrid) {
		gridEditorPanel.SetMultipleLotoFootGrid (multipleLotoFootGrid, nbMatchToShowInGrid);

		add (gridEditorPanel, BorderLayout.EAST);
		invalidate();
		validate();
	}

	public void Invalidate () {
		gridEditorPanel.Invalidate();
	}

	public MultipleLotoFootGrid GetMultipleLotoFootGrid() {
		return gridEditorPanel.GetMultipleLotoFootGrid ();
	}

	/**
	 * Returns the same editor instance as getPronosticPanel.
	 */
	public GridEditorPanel getGridPanel() {
		return gridEditorPanel;
	}

	public void resetGrid() {
		bitmapTeamPanel.resetGrid();
	}

	/**
	 * Listeners register on the editor, so they only hear about changes made there.
	 */
	public void addGridListener(GridListener gridListener) {
		gridEditorPanel.addGridListener(gridListener);
	}

	public void removeGridListener(GridListener gridListener) {
		gridEditorPanel.removeGridListener(gridListener);
	}

	public GridEditorPanel getPronosticPanel() {
		return gridEditorPanel;
	}

}
