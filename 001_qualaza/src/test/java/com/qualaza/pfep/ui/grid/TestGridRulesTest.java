/*
 * Runs the test dialog on a 16-match grid through ProgramFixture, whose menu clicks are queued
 * with invokeLater so the test thread can await each modal window. Setup runs once: it picks 16
 * matches, adds three random doubles and waits for the reduction. The test then opens the test
 * dialog, runs the test, opens the export and reads its preview. It closes the windows and checks
 * that the event thread threw nothing.
 */
package com.qualaza.pfep.ui.grid;

import static com.qualaza.pfep.ui.grid.AppDriver.button;
import static com.qualaza.pfep.ui.grid.AppDriver.find;
import static com.qualaza.pfep.ui.grid.ProgramFixture.*;
import static org.junit.Assert.*;

import com.qualaza.lib.business.model.lotofoot.LotoFootGridFactoryHelper;
import com.qualaza.lib.business.model.lotofoot.SingleLotoFootGrid;
import com.qualaza.pfep.ui.ResourceKeyApp;

import javax.swing.JTextArea;

import org.junit.BeforeClass;
import org.junit.Test;

/** Checking grids against a result, on the largest grid: 16 matches (Grid menu, match count). */
public class TestGridRulesTest {
	@BeforeClass
	public static void startProgram() throws Exception {
		start();
		// The match count entry is found by its text "16".
		onEdt(() -> item("16").doClick(0));
		// Three doubles give 2 × 2 × 2 = 8 grids to reduce, and reduce() waits until the reduced
		// grids exist.
		forecastWithDoubles();
		reduce();
	}

	// The export of the test opens on a 16-match grid and lays out all 16 matches.
	@Test
	public void exportOfTheTestCoversAllSixteenMatches() throws Exception {
		assertEquals(16, SingleLotoFootGrid.GetNbMatchToShowInGrid());
		// The first reduced grid and the studio's winning grid are passed to
		// ConvertSingleGridToMultipleGrid before the test dialog is opened.
		LotoFootGridFactoryHelper.getLotoFootGridFactory().ConvertSingleGridToMultipleGrid(studio.GetReducedSingleGrids()[0],
				studio.GetWinningGrid());
		// click queues the action instead of waiting for it, because the dialog is modal and
		// waiting would block the test thread.
		click(ResourceKeyApp.TEST_GRID);
		DialogTestGrid dialog = await(DialogTestGrid.class);
		onEdt(() -> button(dialog, ResourceKeyApp.TEST_YOUR_GRIDS).doClick(0));
		click(button(dialog, ResourceKeyApp.BUTTON_EXPORT));
		DialogExportTest export = await(DialogExportTest.class);
		String preview = find(export, JTextArea.class, null).getText();
		// A line starting with "16-" shows that the sixteenth match is laid out. The preview is
		// passed as the assertion message so a failure shows it.
		assertTrue(preview, preview.contains("\n16-"));
		close(export);
		close(dialog);
		// Closing the windows can also fail on the event thread, so errors are checked last.
		noErrors();
	}
}
