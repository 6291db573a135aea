/*
 * Supplies the extended grid editor through the DialogGridEditorFactory interface, as one shared
 * lazily created instance. Each getGridEditor call builds a new DialogGridEditorExtended from the
 * given window, grid info, grids and team names.
 */
package com.qualaza.pfep.ext.ui;

import com.qualaza.lib.business.model.lotofoot.GridInfo;
import com.qualaza.lib.business.model.lotofoot.MultipleLotoFootGrid;
import com.qualaza.lib.business.model.lotofoot.TeamName;
import com.qualaza.pfep.ui.grid.editor.DialogGridEditor;
import com.qualaza.pfep.ui.grid.editor.DialogGridEditorFactory;

import java.awt.Window;

public class DialogGridEditorFactoryExtended implements DialogGridEditorFactory {

	/** Instance */
	private static DialogGridEditorFactoryExtended instance = null;
	
	/**
	 * Synchronized so that concurrent first calls cannot create two instances.
	 */
	public static synchronized DialogGridEditorFactoryExtended getInstance() {
		if(instance == null) {
			instance = new DialogGridEditorFactoryExtended();
		}
		return instance;
	}
	
	@Override
	public DialogGridEditor getGridEditor(Window wnd, GridInfo gridInfo, MultipleLotoFootGrid[] multipleGrids, int nbMultipleGids, TeamName teamName) {
		return new DialogGridEditorExtended(wnd, gridInfo, multipleGrids, nbMultipleGids, teamName);
	}
}
