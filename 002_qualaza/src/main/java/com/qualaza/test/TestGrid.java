/*
 * Runs a fixed smoke test of the grid reduction. It registers a message bundle and static
 * services, then builds a GridReducer and selects column 0 for all 15 matches. It loads a data
 * file, also selects column 1 for the first three matches, and configures the enhancer. Finally it
 * computes the final count and prints the weighted total.
 */
package com.qualaza.test;

import com.qualaza.lib.pronostic.GridEngine;
import com.qualaza.lib.pronostic.SimpleGrid;
import com.qualaza.lib.util.AppUtils;
import com.qualaza.lib.a.a.a.GridReducer;
import com.qualaza.lib.a.a.a.TableLoader;
import com.qualaza.lib.ui.Messages;
import com.qualaza.pfep.ext.ui.licence.LicenseChecker;
import com.qualaza.pfep.licence.LicenseManager;
import com.qualaza.pfep.ui.grid.DefaultGridViewFactory;
import com.qualaza.pfep.ui.grid.RepartitionDialogFactory;
import com.qualaza.pfep.ui.licence.LicenceManager;

public class TestGrid {
	public static void main(String[] args) {
		
		try {
			Messages.getInstance().addBundle("main/properties/resources");
			
			// The static hooks are all set before any GridReducer exists, so the construction
			// below runs with them in place.
			AppUtils.setService(GridEngine.getInstance());
			AppUtils.setSettings(new TableLoader());
			RepartitionDialogFactory.setFactory(DefaultGridViewFactory.getInstance());
			LicenceManager.setChecker(new LicenseChecker(new LicenseManager("http://www.predictions.example")));
			
			GridReducer grid = new GridReducer();
			
			// Matches 0–14 each get only column 0 selected; columns 1 and 2 are cleared.
			for (int i = 0; i < 15; i++) {
				grid.getBaseGrid().setSelected(i, 0, true);
				grid.getBaseGrid().setSelected(i, 1, false);
				grid.getBaseGrid().setSelected(i, 2, false);
			}
		
			GridReducer.getBackend().load("main/data/PronoFoot_Expert_Plus.dat");
			SimpleGrid.setMatchCount(15);
			// After this, matches 0–2 have columns 0 and 1 both selected.
			grid.getBaseGrid().setSelected(0, 1, true);
			grid.getBaseGrid().setSelected(1, 1, true);
			grid.getBaseGrid().setSelected(2, 1, true);
			
			grid.getEnhancer().setLevel(1);
		
			GridReducer.setMultipleReducedGrids(0);
			grid.getEnhancer().setMode(0);
			grid.getEnhancer().setRate(90);
			grid.computeFinalCount(null);
			
			System.out.println("test2, price= " + (double) grid.getWeightedTotal());
		}
		catch (Exception e) {
			// Any failure in setup, loading or computation is logged and not rethrown, so main
			// still returns normally.
			AppUtils.logException(e);
		}
	}
}
