/*
 * Callback for components that refresh their displayed grid on request.
 */
package com.qualaza.pfep.ui.grid;

public interface GridUpdater {
	public abstract void updateGrid();
}
