/*
 * Builds a grid editor dialog for a parent window from the grid info, the existing multiple grids,
 * their count and the team names.
 */
package com.qualaza.pfep.ui.grid.editor;

import com.qualaza.lib.business.model.lotofoot.GridInfo;
import com.qualaza.lib.business.model.lotofoot.MultipleLotoFootGrid;
import com.qualaza.lib.business.model.lotofoot.TeamName;

import java.awt.Window;

public interface DialogGridEditorFactory
{
	public DialogGridEditor getGridEditor(final Window wnd,
			final GridInfo gridInfo, final MultipleLotoFootGrid[] multipleGrids,
			final int nbMultipleGids, final TeamName teamName);
}
