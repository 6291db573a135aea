/*
 * Contract for a grid editing dialog: callers configure it through the Set methods, then read
 * whether it was cancelled and which edited or manual multiple grids it holds.
 */
package com.qualaza.pfep.ui.grid.editor;

import com.qualaza.lib.business.model.lotofoot.MultipleLotoFootGrid;

import java.awt.Window;

public interface DialogGridEditor
{
	public void centerWindow(Window wnd);
	
	public boolean isCancelled();
	
	public MultipleLotoFootGrid[] getManualGrids();
	
	public void SetMultipleGrid(final boolean bMultipleGrid);
	
	public void SetIncompleteGrid(final boolean bIncompleteGrid);
	
	public int GetNbEditedMultipleGrids();
	
	public MultipleLotoFootGrid[] GetEditedMultipleGrids();
	
	public void SetMultipleLotoFootGridSet(final MultipleLotoFootGrid[] editedGrids);
	
	public void SetImportFileOnInitDialog(final boolean bImportFile);
}
