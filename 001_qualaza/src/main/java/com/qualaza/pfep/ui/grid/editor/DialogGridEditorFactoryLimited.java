/*
 * Lazily created singleton factory whose getGridEditor returns a new DialogGridEditorLimited built
 * from the same arguments on every call, so each caller gets its own dialog.
 */
package com.qualaza.pfep.ui.grid.editor;

import com.qualaza.lib.business.model.lotofoot.GridInfo;
import com.qualaza.lib.business.model.lotofoot.MultipleLotoFootGrid;
import com.qualaza.lib.business.model.lotofoot.TeamName;

import java.awt.Window;

public class DialogGridEditorFactoryLimited implements DialogGridEditorFactory
{
	private static DialogGridEditorFactoryLimited instance = null;

	/**
	 * Synchronized so two threads making the first call cannot create two instances; every later
	 * call returns the same object.
	 */
	public static synchronized DialogGridEditorFactoryLimited getInstance()
	{
		if (instance == null)
		{
			instance = new DialogGridEditorFactoryLimited();
		}
		return instance;
	}

	public DialogGridEditor getGridEditor(final Window wnd,
			final GridInfo gridInfo, final MultipleLotoFootGrid[] multipleGrids,
			final int nbMultipleGids, final TeamName teamName)
	{
		return new DialogGridEditorLimited(wnd,
				gridInfo, multipleGrids, nbMultipleGids, teamName);
	}
}
