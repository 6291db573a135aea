package com.qualaza.pfep.ui;

import static com.qualaza.pfep.ui.grid.AppDriver.*;
import static org.junit.Assert.*;

import com.qualaza.lib.business.logic.lotofoot.LotoFootStudio;
import com.qualaza.lib.data.PreferenceManager;
import com.qualaza.lib.data.PreferenceManager.Preference;
import com.qualaza.lib.ui.ResourceManager;

import java.io.File;
import java.util.Locale;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

/**
 * MainLimited's branches left by the job tests: arguments naming no grid file load nothing (job 5),
 * and the Language menu tells of the restart and saves the language (job 1).
 */
public class MainLimitedRulesTest {
	@Rule
	public TemporaryFolder temp = new TemporaryFolder();

	@Test(timeout = 60000)
	public void noFileArgumentAndLanguageMenu() throws Exception {
		start();
		LotoFootStudio studio = grid.getLotoFootStudio();
		String missing = new File(temp.getRoot(), "missing.pfep").getPath();
		int seen = messages.size();
		edt(() -> {
			studio.GetTeamName().SetTeamName(2, 1, "Nantes");
			app.checkParameters(null);
			app.checkParameters(new String[0]);
			app.checkParameters(new String[] {missing});
		});
		assertEquals(seen, messages.size());
		assertEquals("Nantes", studio.GetTeamName().GetTeamName(2, 1));

		String restart = ResourceManager.getString(ResourceKeyApp.LANGUAGE_RESTART);
		edt(() -> app.new LanguageAction(Locale.ITALIAN, "Italiano").actionPerformed(null));
		assertEquals(restart, messages.get(seen));
		assertEquals(Locale.ITALIAN, ResourceManager.getInstance().getCurrentLocale());
		assertEquals("it", PreferenceManager.getInstance().getPreferences(Preference.LANGUAGE)
				.getProperty(ResourceManager.DEFAULT_LANGUAGE));
	}
}
