package com.qualaza.pfep.ext.ui;

import com.qualaza.lib.pronostic.BetGrid;
import com.qualaza.lib.pronostic.MatchGrid;
import com.qualaza.lib.pronostic.ResultGrid;
import com.qualaza.pfep.ui.grid.GridViewFactory;
import com.qualaza.pfep.ui.grid.RepartitionDialog;

import java.awt.Window;

/**
 * Singleton factory which creates the grid import views.
 */
public final class ImportTaskFactory implements GridViewFactory {
	
	/** Object instance (singleton pattern). */
	private static ImportTaskFactory instance = null;

	/** Threadsafe access method to retrieve object instance. */
    public synchronized static ImportTaskFactory getInstance() {
    	// Lazy creation inside a synchronized method, so concurrent first calls share one
    	// instance.
    	if (instance == null) {
    		instance = new ImportTaskFactory();
    	}
    	return instance;
    }

	@Override
	public final RepartitionDialog createView(
			final Window window,
			final BetGrid game, 
			final ResultGrid[] grids, 
			final int gridCount,
			final MatchGrid params) {
		// Every view this factory creates is an import-capable grid dialog.
		return new ImportGridTask(window, game, grids, gridCount, params);
	}
}
