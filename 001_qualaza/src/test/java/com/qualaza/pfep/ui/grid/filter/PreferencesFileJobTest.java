/*
 * Drives the preferred-condition dialog through its move-up, export and import actions, then
 * checks the condition model, the dialog's list and the messages shown. Each test builds a fresh
 * studio with seven shown matches and starts a JobTestSupport that answers option panes with
 * CLOSED_OPTION and keeps their messages. The file that an action's chooser receives is set with
 * chooseFile before the action runs. Dialogs come from the dialog helper, preferences are added
 * with add, and raw text goes straight into ImportConditionFile through load.
 */
package com.qualaza.pfep.ui.grid.filter;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.qualaza.lib.business.logic.lotofoot.LotoFootStudio;
import com.qualaza.lib.business.model.lotofoot.LotoFootConditionPreferred;
import com.qualaza.lib.business.model.lotofoot.LotoFootConditionPreferred.ConditionPreferred;
import com.qualaza.lib.business.model.lotofoot.SingleLotoFootGrid;
import com.qualaza.lib.ui.ResourceManager;
import com.qualaza.pfep.ui.JobTestSupport;
import com.qualaza.pfep.ui.ResourceKeyApp;

import java.io.ByteArrayInputStream;
import java.io.File;
import java.io.InputStreamReader;
import java.util.Arrays;

import javax.swing.JOptionPane;
import javax.swing.SwingUtilities;

import org.junit.After;
import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

/**
 * Job 22: the preferences dialog moves a preference up, saves the selected preferences to a text
 * file and loads them back, through the actions of its list menu.
 */
public class PreferencesFileJobTest {
	@Rule
	public TemporaryFolder temp = new TemporaryFolder();
	private LotoFootStudio studio;
	private JobTestSupport catcher;

	@Before
	public void setUp() {
		// The shown-match count is set before the studio is built, so the seven-sign strings below
		// give one sign per match. The value is static and stays set after the test.
		SingleLotoFootGrid.SetNbMatchToShowInGrid(7);
		studio = new LotoFootStudio();
		// Started before any dialog opens so every option pane is caught; tearDown stops it even
		// when a test fails.
		catcher = new JobTestSupport(JOptionPane.CLOSED_OPTION).start();
	}

	@After
	public void tearDown() {
		catcher.stop();
	}

	// Built on the event thread, as the program does, so its layout events find it complete; shown
	// without blocking, as its file choosers are placed over it.
	private DialogConditionPreferred dialog(final LotoFootConditionPreferred condition) throws Exception {
		// A one-cell array carries the dialog out of the anonymous Runnable, which can only
		// capture final locals.
		final DialogConditionPreferred[] dialog = new DialogConditionPreferred[1];
		SwingUtilities.invokeAndWait(new Runnable() {
			public void run() {
				dialog[0] = new DialogConditionPreferred(null, studio, condition, null, 0, studio.GetTeamName(), studio.GetMultipleLotoFootGrid());
				// Non-modal, so setVisible returns and invokeAndWait does not hold the event
				// thread until the dialog closes.
				dialog[0].setModal(false);
				dialog[0].setVisible(true);
			}
		});
		return dialog[0];
	}

	private static void add(LotoFootConditionPreferred condition, String name, String signs, int min, int max, boolean active) {
		// The value CreateAndAddConditionPrefered returns is passed to GetConditionPreferedAt, so
		// the new entry is filled in place inside the condition.
		ConditionPreferred preference = condition.GetConditionPreferedAt(condition.CreateAndAddConditionPrefered());
		preference.SetPreferencesName(name);
		preference.GetMultipleLotoFootGridPreferences().MakeMultipleGridFromString(signs);
		preference.SetNbGoodPreferencesMin(min);
		preference.SetNbGoodPreferencesMax(max);
		preference.SetActivated(active);
	}

	private void load(DialogConditionPreferred dialog, String text) throws Exception {
		// getBytes and InputStreamReader both use the platform default charset, which is enough
		// for these ASCII lines.
		dialog.ImportConditionFile(new InputStreamReader(new ByteArrayInputStream(text.getBytes())));
	}

	@Test
	public void reorderSaveAndLoadBack() throws Exception {
		LotoFootConditionPreferred condition = new LotoFootConditionPreferred();
		add(condition, "Home", "1,1,N,1,1,1,1", 6, 7, true);
		add(condition, "Away", "N,2,12,,,,", 2, 3, false);
		DialogConditionPreferred dialog = dialog(condition);
		// Row 1 ("Away") is the one MoveUpConditionAction moves. The assertions check that it
		// lands at index 0 in the condition and in the list, and that the current index follows it
		// to 0.
		dialog.mListConditionPrefered.setSelectedIndex(1);
		new MoveUpConditionAction(dialog).actionPerformed(null);
		assertEquals("Away", condition.GetConditionPreferedAt(0).GetPreferencesName());
		assertEquals("Away", dialog.mListConditionPrefered.getCondition(0).GetPreferencesName());
		assertEquals(0, dialog.mCurrentConditionPrefered);

		// Both rows are selected so the export writes both preferences.
		dialog.mListConditionPrefered.getTable().selectAll();
		File file = temp.newFile("preferences.txt");
		catcher.chooseFile(file);
		new ExportPreferencesAction(dialog).actionPerformed(null);

		LotoFootConditionPreferred loaded = new LotoFootConditionPreferred();
		catcher.chooseFile(file);
		// A second, fresh condition receives the file, so its entries can be compared with the
		// saved ones.
		new ImportPreferencesAction(dialog(loaded)).actionPerformed(null);
		assertEquals(Arrays.asList(ResourceManager.getString(ResourceKeyApp.MESSAGE_FILE_PREFS_IMPORTED, 2)), catcher.messages);
		// The message reports two imported preferences, yet the count is 3: the new condition
		// already holds one entry. That is why saved entry i is compared with loaded entry i + 1.
		assertEquals(3, loaded.GetNbConditionPrefered());
		for (int i = 0; i < 2; i++) {
			// Names are asserted separately from Equals.
			assertTrue(loaded.GetConditionPreferedAt(i + 1).Equals(condition.GetConditionPreferedAt(i)));
			assertEquals(condition.GetConditionPreferedAt(i).GetPreferencesName(), loaded.GetConditionPreferedAt(i + 1).GetPreferencesName());
		}
	}

	// Short lines are skipped, lines missing match fields and matches past the grid are counted
	// and reported, and D deactivates.
	@Test
	public void loadReportsWrongAndOutOfBoundsLines() throws Exception {
		LotoFootConditionPreferred loaded = new LotoFootConditionPreferred();
		DialogConditionPreferred dialog = dialog(loaded);
		// Line by line: "x;y" is too short and is skipped. "2;5;7;3=1" lacks match fields and
		// counts as wrong. "8=1" names match 8, past the seven shown, and counts as out of bounds.
		// The last line imports match 2, which is grid index 1, with sign index 2, deactivated by
		// D and named Low.
		load(dialog, "x;y\r\n2;5;7;3=1\r\n1;5;7;8=1\r\n1;5;7;2=2;D;Low\r\n");
		assertEquals(2, loaded.GetNbConditionPrefered());
		ConditionPreferred low = loaded.GetConditionPreferedAt(1);
		assertEquals("Low", low.GetPreferencesName());
		assertEquals(false, low.IsActivated());
		assertTrue(low.GetMultipleLotoFootGridPreferences().GetMatchResultSelected(1, 2));
		// Only the single match field "2=2" is conditioned.
		assertEquals(1, low.GetNbConditionnedMatch());
		// All three notices arrive in one message, joined by newlines in the order imported, wrong
		// lines, out of bounds.
		assertEquals(ResourceManager.getString(ResourceKeyApp.MESSAGE_FILE_PREF_IMPORTED) + "\n"
				+ ResourceManager.getString(ResourceKeyApp.MESSAGE_FILE_PREF_WRONG_LINES) + "\n"
				+ ResourceManager.getString(ResourceKeyApp.MESSAGE_FILE_PREF_OUT_OF_BOUNDS), catcher.messages.get(0));

		// A file with no usable line gives the wrong-format message and leaves the two existing
		// entries as they were.
		load(dialog, "2;5;7;3=1\r\n");
		assertEquals(ResourceManager.getString(ResourceKeyApp.MESSAGE_FILE_PREF_WRONG_FORMAT), catcher.messages.get(1));
		assertEquals(2, loaded.GetNbConditionPrefered());
	}
}
