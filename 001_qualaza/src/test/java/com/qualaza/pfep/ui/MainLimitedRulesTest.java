/*
 * Sets a team name, then calls checkParameters with null, with no arguments and with a path to no
 * file; no new message and an unchanged team name show that nothing was loaded.
 */
package com.qualaza.pfep.ui;

import static com.qualaza.pfep.ui.grid.AppDriver.*;
import static org.junit.Assert.*;

import com.qualaza.lib.business.logic.lotofoot.LotoFootStudio;

import java.io.File;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

/**
 * MainLimited's branch left by the job tests: arguments naming no grid file load nothing (job 5).
 */
public class MainLimitedRulesTest {
	@Rule
	public TemporaryFolder temp = new TemporaryFolder();

	@Test(timeout = 60000)
	public void argumentsNamingNoGridFileLoadNothing() throws Exception {
		start();
		LotoFootStudio studio = grid.getLotoFootStudio();
		String missing = new File(temp.getRoot(), "missing.pfep").getPath();
		// The driver's messages list spans the whole test run, so only new entries count.
		int seen = messages.size();
		// Run on the event thread, where the window's own code runs.
		edt(() -> {
			studio.GetTeamName().SetTeamName(2, 1, "Nantes");
			app.checkParameters(null);
			app.checkParameters(new String[0]);
			app.checkParameters(new String[] {missing});
		});
		assertEquals(seen, messages.size());
		assertEquals("Nantes", studio.GetTeamName().GetTeamName(2, 1));
	}
}
