/*
 * Holds one process-wide editor factory in a static field; getGridFactory returns null until
 * setGridFactory has been called.
 */
package com.qualaza.pfep.ui.grid.editor;

public class DialogGridEditorFactoryHelper
{
	private static DialogGridEditorFactory gridFactory = null;

	public static DialogGridEditorFactory getGridFactory()
	{
		return gridFactory;
	}

	public static void setGridFactory(DialogGridEditorFactory gridFactory)
	{
		DialogGridEditorFactoryHelper.gridFactory = gridFactory;
	}
}
