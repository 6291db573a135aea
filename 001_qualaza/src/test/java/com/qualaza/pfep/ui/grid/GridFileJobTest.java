/*
 * Drives the File menu of the grid from start to exit with the program's own actions and a real
 * file in a temporary folder. The first test sets a team name and clicks two signs, then runs Save
 * As, a third sign and Save, New, Open, and Exit. It checks the grid after each step and finally
 * reads the file into a fresh LotoFootStudio to compare it with the grid on screen. Exit runs
 * after JobTestSupport.trapExit, and the security manager is reset in finally so later tests can
 * run. The second test closes the save prompt and checks that the program keeps running and the
 * grid stays modified.
 */
package com.qualaza.pfep.ui.grid;

import static com.qualaza.pfep.ui.grid.AppDriver.*;
import static org.junit.Assert.*;

import com.qualaza.lib.business.logic.lotofoot.LotoFootStudio;
import com.qualaza.lib.business.model.lotofoot.MultipleLotoFootGrid;
import com.qualaza.lib.data.Archive;
import com.qualaza.lib.ui.ResourceManager;
import com.qualaza.lib.ui.toolbox.SmallButton;
import com.qualaza.pfep.ui.JobTestSupport;
import com.qualaza.pfep.ui.MainLimited;
import com.qualaza.pfep.ui.ResourceKeyApp;

import java.io.File;
import java.util.concurrent.atomic.AtomicInteger;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

/** Job 4: New / Open / Save / Save As / Exit of a grid file, from the File menu. */
public class GridFileJobTest {
	@Rule
	public TemporaryFolder temp = new TemporaryFolder();

	/**
	 * Each call finds the GeneratorGridPanel and the button whose text is the sign again.
	 * doClick(0) clicks without holding the button pressed.
	 */
	private static void click(String sign) throws Exception {
		GeneratorGridPanel generator = find(frame, GeneratorGridPanel.class, null);
		SmallButton button = find(generator, SmallButton.class, sign);
		edt(() -> button.doClick(0));
	}

	@Test(timeout = 60000)
	public void newOpenSaveSaveAsAndExit() throws Exception {
		start();
		// forecast is read once and asserted on later, after New and Open, so those actions must
		// change this same grid object and not replace it.
		MultipleLotoFootGrid forecast = grid.getLotoFootStudio().GetMultipleLotoFootGrid();
		edt(() -> grid.getLotoFootStudio().GetTeamName().SetTeamName(0, 0, "Lyon"));
		// Each click fills the next match. "1" on match 0 sets column 0, and "2" on match 1 sets
		// column 2, as the later checks of (0, 0) and (1, 2) show.
		click("1");
		click("2");
		// newFolder gives a path whose file does not exist yet, so a length above zero proves that
		// Save As created and wrote it.
		File file = new File(temp.newFolder("grids"), "mine.pfep");
		chooseFile(file);
		menu(GridFeaturePanel.SaveGridAsAction.class, null);
		assertTrue(file.length() > 0);
		assertTrue(frame.getTitle().endsWith(" - mine.pfep"));
		assertFalse(grid.isModified());

		click("2"); // third match, then Save writes the same file
		menu(GridFeaturePanel.SaveGridAction.class, null);
		menu(GridFeaturePanel.NewGridAction.class, null);
		// After New the second match's "2" is gone and the team name is empty, so the Open below
		// has something to restore.
		assertFalse(forecast.GetMatchResultSelected(1, 2));
		assertEquals("", grid.getLotoFootStudio().GetTeamName().GetTeamName(0, 0));

		chooseFile(file);
		menu(GridFeaturePanel.LoadGridAction.class, null);
		// The third sign (2, 2) was added after Save As, so finding it after Open proves that Save
		// wrote to the same file.
		assertTrue(forecast.GetMatchResultSelected(0, 0));
		assertTrue(forecast.GetMatchResultSelected(1, 2));
		assertTrue(forecast.GetMatchResultSelected(2, 2));
		assertEquals("Lyon", grid.getLotoFootStudio().GetTeamName().GetTeamName(0, 0));

		click("2"); // modified: Exit asks, Yes saves then quits
		JobTestSupport.trapExit();
		// The answer is queued before Exit because Exit opens its prompt while the menu action
		// runs. Option 0 is Yes, which saves first.
		chooseOption(0);
		try {
			menu(MainLimited.ExitAction.class, null);
			// Reaching this line means Exit returned normally, and the test needs it to end in a
			// SecurityException.
			fail("no exit");
		} catch (SecurityException expected) {
		} finally {
			System.setSecurityManager(null);
		}
		// The file is read back into a separate studio. Equals against forecast, which still holds
		// the fourth click, shows that Yes saved the grid as it was at exit.
		LotoFootStudio saved = new LotoFootStudio();
		Archive ar = new Archive(Archive.Mode.READ, file);
		saved.Serialize(ar);
		ar.Close();
		assertTrue(saved.GetMultipleLotoFootGrid().Equals(forecast));
	}

	@Test(timeout = 60000)
	public void closingTheSavePromptKeepsTheProgramRunning() throws Exception {
		start();
		click("1"); // modified: Exit asks, and the prompt is closed by its window button
		// No answer is queued here, and the exit code that trapExit hands back is expected to stay
		// at Integer.MIN_VALUE, which means Exit never ended the program.
		AtomicInteger exit = JobTestSupport.trapExit();
		try {
			menu(MainLimited.ExitAction.class, null);
		} finally {
			System.setSecurityManager(null);
		}
		assertEquals(Integer.MIN_VALUE, exit.get());
		assertTrue(grid.isModified());
		click(ResourceManager.getString(ResourceKeyApp.COR)); // the sign taken back, as the other job expects it
	}
}
