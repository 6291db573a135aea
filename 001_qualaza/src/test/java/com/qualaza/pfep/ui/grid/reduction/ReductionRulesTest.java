/*
 * Starts the program with AppDriver, fills the forecast with random single picks, adds a random
 * treble, and asks for a reduction. It expects exactly one new message, the limited-version
 * warning, counted from the message total seen before the reduce action, and no reduced system.
 */
package com.qualaza.pfep.ui.grid.reduction;

import static com.qualaza.pfep.ui.grid.AppDriver.*;
import static org.junit.Assert.*;

import com.qualaza.lib.ui.ResourceManager;
import com.qualaza.pfep.ui.ResourceKeyApp;
import com.qualaza.pfep.ui.grid.LotoFootGridPanel;

import org.junit.Test;

/** Job 29 refused: Generate in the limited edition reduces no forecast holding a treble. */
public class ReductionRulesTest {

	@Test(timeout = 60000)
	public void limitedEditionGeneratesNothingForATreble() throws Exception {
		start();
		menu(LotoFootGridPanel.FillRandomSimplesAction.class, null);
		menu(LotoFootGridPanel.RandomTrebleAction.class, null);
		int seen = messages.size();
		menu(ReductorPanel.ReduceAction.class, null);
		assertEquals(ResourceManager.getString(ResourceKeyApp.WARNING_LIMITED_VERSION), messages.get(seen));
		assertEquals(seen + 1, messages.size());
		// A count of zero or less means no reduced system was made.
		assertTrue(grid.getLotoFootStudio().GetNbReducedSingleGrids() <= 0);
	}
}
