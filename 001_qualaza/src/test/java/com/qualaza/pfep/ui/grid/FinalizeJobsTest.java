/*
 * Runs the Finalize menu actions of the running program one after another against one shared
 * studio. Each test opens a dialog through its menu entry, drives it on the event thread and then
 * checks the studio or an exported file. The tests run in method-name order and state carries
 * over: startProgram builds and reduces a forecast once, job34 recombines the reduced grids so
 * later jobs read recomposed multiple grids, and job37b renames a player that job37 set up. export
 * writes through the save box into a fresh temporary folder and reads the file back as ISO-8859-1
 * text.
 */
package com.qualaza.pfep.ui.grid;

import static com.qualaza.pfep.ui.grid.AppDriver.all;
import static com.qualaza.pfep.ui.grid.AppDriver.button;
import static com.qualaza.pfep.ui.grid.AppDriver.find;
import static com.qualaza.pfep.ui.grid.ProgramFixture.*;
import static org.junit.Assert.*;
import static org.junit.Assume.assumeTrue;

import com.qualaza.lib.business.logic.ImportExportGridFactory;
import com.qualaza.lib.business.logic.lotofoot.LotoFootStudio;
import com.qualaza.lib.business.model.lotofoot.LotoFootGridFactoryHelper;
import com.qualaza.lib.business.model.lotofoot.MultipleLotoFootGrid;
import com.qualaza.lib.business.model.lotofoot.PlayerGame;
import com.qualaza.lib.business.model.lotofoot.SingleLotoFootGrid;
import com.qualaza.lib.ui.ResourceKey;
import com.qualaza.lib.ui.ResourceManager;
import com.qualaza.lib.ui.laf.PfepComboButton;
import com.qualaza.lib.ui.lotofoot.BitmapTeamPercentagePanel;
import com.qualaza.lib.ui.toolbox.BitmapProgress;
import com.qualaza.pfep.ui.ResourceKeyApp;
import com.qualaza.pfep.ui.grid.editor.DialogGridEditorLimited;
import com.qualaza.pfep.ui.grid.editor.ManualGridsJobTest;
import com.qualaza.pfep.ui.grid.estimator.DialogEstimator;
import com.qualaza.pfep.ui.grid.print.DialogListGrid;
import com.qualaza.pfep.ui.grid.print.DialogPrint;
import com.qualaza.pfep.ui.grid.print.LotoFootGridPrinterLimited;

import java.awt.FileDialog;
import java.awt.Toolkit;
import java.awt.datatransfer.DataFlavor;
import java.awt.image.BufferedImage;
import java.awt.print.PageFormat;
import java.awt.print.PrinterException;
import java.awt.print.Printable;
import java.awt.print.PrinterJob;
import java.io.ByteArrayInputStream;
import java.io.File;
import java.io.InputStreamReader;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import javax.swing.JTable;
import javax.swing.JTextArea;
import javax.swing.JTextField;

import org.junit.After;
import org.junit.BeforeClass;
import org.junit.ClassRule;
import org.junit.FixMethodOrder;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runners.MethodSorters;

/**
 * Jobs 31 to 38 and 40 to 43: the Finalize menu of the limited edition, on a forecast with three
 * doubles reduced without recombining. Job 34 recombines, so the later jobs see multiple grids.
 */
@FixMethodOrder(MethodSorters.NAME_ASCENDING)
public class FinalizeJobsTest {
	@ClassRule
	public static TemporaryFolder tmp = new TemporaryFolder();

	@BeforeClass
	public static void startProgram() throws Exception {
		start();
		// Turned off before reduce(), so the reduction leaves single grids only and job34 is the
		// step that recombines them.
		LotoFootStudio.SetRecomposeMultipleGridsAfterReduction(false);
		forecastWithDoubles();
		// The grid as a download gives it: number, type and sign repartition (for the estimator).
		String repartition = String.join("-", Collections.nCopies(15, "50;30;20"));
		// The repartition built above reads "50;30;20-50;30;20-…": fifteen groups of three
		// percentages, joined by '-'.
		studio.GetGridInfo().SetGridInfo(1201, 715, "lf15", "lf15", 15, 1f, 0, "", "", "open", repartition, 100000, 0, false, "");
		reduce();
	}

	@After
	public void eventThreadKeptRunning() {
		// Checked after every test, so an error on the event thread is reported against the job
		// that caused it.
		noErrors();
	}

	private static int nbGrids() {
		// Counts whichever set holds the current grids, reduced single grids before job34 and
		// recomposed multiple grids after it, by taking the larger of the two.
		return Math.max(studio.GetNbRecomposedMultipleGrids(), studio.GetNbReducedSingleGrids());
	}

	@Test
	public void job31ViewCoupons() throws Exception {
		click(ResourceKeyApp.VISUALIZE_COUPONS);
		DialogListGrid dialog = await(DialogListGrid.class);
		assertTrue(nbGrids() > 0);
		assertEquals(nbGrids(), dialog.GetNbGrid());
		close(dialog);
	}

	// Print from the coupons view: the bulletin dialog, the limited-edition notice, then the print
	// job, which fails here for want of a printer; the page itself is drawn on an image.
	@Test
	public void job32PrintCoupons() throws Exception {
		// Skipped where print services exist, since the job relies on the print job failing.
		assumeTrue(PrinterJob.lookupPrintServices().length == 0);
		click(ResourceKeyApp.PRINT_COUPONS);
		DialogPrint print = await(DialogPrint.class);
		onEdt(() -> button(print, ResourceKeyApp.PRINT_SHORT).doClick(0));
		assertEquals(ResourceManager.getString(ResourceKeyApp.PRINT_LIMITED), message());
		// Takes the next message box, the one raised when the print job fails.
		message();
		BufferedImage page = new BufferedImage(700, 500, BufferedImage.TYPE_INT_RGB);
		// Fills the page with the graphics' default colour, white for a new BufferedImage, so only
		// what the printer draws can be dark.
		page.getGraphics().fillRect(0, 0, 700, 500);
		int[] result = new int[1];
		onEdt(() -> {
			try {
				// Page 0 with a default PageFormat must exist, and drawing it on an image checks
				// the layout without a printer.
				result[0] = LotoFootGridPrinterLimited.getInstance().print(page.getGraphics(), new PageFormat(), 0);
			} catch (PrinterException e) {
				throw new IllegalStateException(e);
			}
		});
		assertEquals(Printable.PAGE_EXISTS, result[0]);
		assertTrue(darkPixels(page) > 0);
		close(await(DialogListGrid.class));
	}

	static int darkPixels(BufferedImage image) {
		int n = 0;
		for (int x = 0; x < image.getWidth(); x++) {
			for (int y = 0; y < image.getHeight(); y++) {
				// Only the blue channel is tested: 0xFFFFFF gives 255 and is not counted, while
				// 0x000000 gives 0 and is.
				if ((image.getRGB(x, y) & 0xff) < 128) {
					n++;
				}
			}
		}
		return n;
	}

	// The first reduced grid is set as the result: it scores full marks, and the winnings,
	// analysis, coupons, export and estimator dialogs open on that test.
	@Test
	public void job33CheckGridsAgainstResult() throws Exception {
		// Copies the first reduced grid into the winning grid, so at least that grid hits every
		// match and ranks first.
		LotoFootGridFactoryHelper.getLotoFootGridFactory().ConvertSingleGridToMultipleGrid(studio.GetReducedSingleGrids()[0],
				studio.GetWinningGrid());
		click(ResourceKeyApp.TEST_GRID);
		DialogTestGrid dialog = await(DialogTestGrid.class);
		onEdt(() -> button(dialog, ResourceKeyApp.TEST_YOUR_GRIDS).doClick(0));
		assertTrue(studio.GetNbGridPerRank()[0] >= 1);
		Object[][] subDialogs = { { ResourceKeyApp.BUTTON_WINNINGS, DialogWinnings.class },
				{ ResourceKeyApp.BUTTON_ANALYZE_RESULTS, DialogResultAnalyzer.class },
				{ ResourceKeyApp.BUTTON_SHOW_COUPONS, DialogCouponEditor.class },
				{ ResourceKeyApp.BUTTON_EXPORT, DialogExportTest.class },
				{ ResourceKeyApp.BUTTON_TEST_ESTIMATOR, DialogEstimator.class } };
		for (Object[] sub : subDialogs) {
			click(button(dialog, sub[0]));
			// Each pair maps a button of the test dialog to the window it opens, and each window
			// is closed before the next button is clicked.
			java.awt.Window shown = await((Class<? extends java.awt.Window>) sub[1]);
			if (shown instanceof DialogCouponEditor) { // each coupon's stake number stands beside its cost
				JTable table = find(shown, JTable.class, null);
				List<String> headers = new ArrayList<String>();
				for (int c = 0; c < table.getColumnCount(); c++) {
					headers.add(String.valueOf(table.getColumnModel().getColumn(c).getHeaderValue()));
				}
				int cost = headers.indexOf(ResourceManager.getString(ResourceKeyApp.COUPON_EDITOR_COST));
				// The headers are compared by their localized strings, so the stake column must
				// come right after the cost column.
				assertEquals(ResourceManager.getString(ResourceKeyApp.COUPON_EDITOR_NBET), headers.get(cost + 1));
			}
			close(shown);
		}
		close(dialog);
	}

	// The reduced single grids are merged into multiple grids holding the same single grids.
	@Test
	public void job34RecombineMultipleGrids() throws Exception {
		int nbSingle = studio.GetNbReducedSingleGrids();
		click(ResourceKeyApp.RECOMBINE_MULTIPLE);
		// Acknowledges the message the recombination raises, then an empty event-thread task lets
		// the queued events run before the counts are read.
		message();
		onEdt(() -> { });
		assertTrue(studio.GetNbRecomposedMultipleGrids() > 0);
		// Recombining must keep the number of single grids, so the recomposed multiple grids
		// expand back to nbSingle.
		assertEquals(nbSingle, LotoFootGridFactoryHelper.getLotoFootGridFactory().ComputeNbSingleGrids(
				studio.GetRecomposedMultipleGrids(), studio.GetNbRecomposedMultipleGrids()));
	}

	// The sign of a single match is permuted (order 3: 1 to N, N to 2, 2 to 1) in every grid, then
	// it and a doubled match swap places (reorder) in the final grid.
	@Test
	public void job35ReorderInFinalizeDialog() throws Exception {
		MultipleLotoFootGrid before = (MultipleLotoFootGrid) studio.GetMultipleLotoFootGridFinal().Clone();
		int doubled = -1, single = -1;
		// The loop keeps the last match with two signs and the last match with one; the forecast
		// from forecastWithDoubles has both kinds, or an index would stay -1.
		for (int i = 0; i < SingleLotoFootGrid.GetNbMatchToShowInGrid(); i++) {
			if (before.GetMatchNbResultAt(i) == 2) {
				doubled = i;
			} else if (before.GetMatchNbResultAt(i) == 1) {
				single = i;
			}
		}
		// sign is the index of the single match's only selected sign; after order 3 it becomes
		// GetPermutedNumResult(3, sign).
		final int d = doubled, s = single, sign = before.GetMatchNumSelectedResult(single, 0);
		click(ResourceKeyApp.ADD_MULTIPLE);
		DialogFinalizeGrid dialog = await(DialogFinalizeGrid.class);
		AppDriver.edt(() -> {
			((PfepComboButton[]) AppDriver.field(dialog, "mComboBoxMatchPermute"))[s].setSelectedIndex(3);
			button(dialog, ResourceKeyApp.BUTTON_PERMUTE).doClick(0);
			for (int g = 0; g < dialog.GetNbMultipleLotoFootGrid(); g++) { // every grid, not only the final one
				assertTrue(dialog.GetMultipleLotoFootGrid()[g].GetMatchResultSelected(s, SingleLotoFootGrid.GetPermutedNumResult(3, sign)));
			}
			List<PfepComboButton> combos = all(dialog, PfepComboButton.class);
			// The first combos found serve as the match order combos, and setting d to s and s to
			// d swaps the two matches. For example, with d = 2 and s = 14, the double moves to
			// position 14 and the permuted single sign moves to 2.
			combos.get(d).setSelectedIndex(s);
			combos.get(s).setSelectedIndex(d);
			button(dialog, ResourceKeyApp.BUTTON_REORDER).doClick(0);
			// The checks after this read the studio's final grid, not the dialog's.
			button(dialog, ResourceKey.VALIDATE).doClick(0);
		});
		onEdt(() -> { });
		MultipleLotoFootGrid after = studio.GetMultipleLotoFootGridFinal();
		assertEquals(2, after.GetMatchNbResultAt(s));
		assertEquals(1, after.GetMatchNbResultAt(d));
		assertTrue(after.GetMatchResultSelected(d, SingleLotoFootGrid.GetPermutedNumResult(3, sign)));
	}

	// The grid editor opens on the final grids; a sign added to a single match of the first grid
	// is kept on OK.
	@Test
	public void job36ManualEdit() throws Exception {
		click(ResourceKeyApp.MANUAL_EDIT);
		DialogGridEditorLimited editor = await(DialogGridEditorLimited.class);
		int nb = studio.GetNbRecomposedMultipleGrids();
		MultipleLotoFootGrid first = studio.GetRecomposedMultipleGrids()[0];
		int match = 0;
		while (first.GetMatchNbResultAt(match) != 1) {
			match++;
		}
		// Picks a sign the match does not have yet (1 when sign 0 is selected, else 0), so the
		// click turns the single into a double.
		final int m = match, sign = first.GetMatchResultSelected(match, 0) ? 1 : 0;
		AppDriver.edt(() -> {
			// Clicks grid 0, match m, sign index sign, through the editor job's own click helper.
			ManualGridsJobTest.click(editor, 0, m, sign);
			button(editor, ResourceKey.OK).doClick(0);
		});
		onEdt(() -> { });
		assertEquals(nb, studio.GetNbRecomposedMultipleGrids());
		// The grid count stays the same, and the first grid now has two signs on match m.
		assertEquals(2, studio.GetRecomposedMultipleGrids()[0].GetMatchNbResultAt(m));
	}

	// Two players share the grids: player 2's range follows player 1's.
	@Test
	public void job37ShareGridsBetweenPlayers() throws Exception {
		click(ResourceKeyApp.MULTIPLE_PLAYER_GAME);
		DialogMultiPlayer dialog = await(DialogMultiPlayer.class);
		int total = LotoFootGridFactoryHelper.getLotoFootGridFactory().ComputeNbSingleGrids(studio.GetRecomposedMultipleGrids(),
				studio.GetNbRecomposedMultipleGrids());
		onEdt(() -> {
			List<JTextField> fields = new ArrayList<JTextField>();
			// Only editable fields are kept; in order they are player 1's name and share, then
			// player 2's name and share.
			for (JTextField f : all(dialog, JTextField.class)) {
				if (f.isEditable()) {
					fields.add(f);
				}
			}
			fields.get(0).setText("Ann");
			fields.get(1).setText("1");
			fields.get(2).setText("Bob");
			// The shares add up to all the single grids, 1 for Ann and total − 1 for Bob: for
			// example 1 and 7 when total is 8.
			fields.get(3).setText(Integer.toString(total - 1));
			button(dialog, ResourceKeyApp.BUTTON_DISTRIBUTE_GRID).doClick(0);
			button(dialog, ResourceKey.VALIDATE).doClick(0);
		});
		onEdt(() -> { });
		PlayerGame bob = studio.GetMultiplePlayerGame().GetPlayerGameAt(1);
		assertEquals("Bob", bob.GetPlayerName());
		// Bob's range starts right after Ann's and ends at the last recomposed grid.
		assertEquals(studio.GetMultiplePlayerGame().GetPlayerGameAt(0).GetGridEnd() + 1, bob.GetGridStart());
		assertEquals(studio.GetNbRecomposedMultipleGrids(), bob.GetGridEnd());
	}

	// A player renamed, then OK without distributing again: the new name is kept.
	@Test
	public void job37bRenamePlayer() throws Exception {
		click(ResourceKeyApp.MULTIPLE_PLAYER_GAME);
		DialogMultiPlayer dialog = await(DialogMultiPlayer.class);
		onEdt(() -> {
			List<JTextField> fields = new ArrayList<JTextField>();
			for (JTextField f : all(dialog, JTextField.class)) {
				if (f.isEditable()) {
					fields.add(f);
				}
			}
			// Field 2 is player 2's name as job37 left it; job37 runs first because 'S' sorts
			// before 'b'.
			fields.get(2).setText("Carl");
			button(dialog, ResourceKey.VALIDATE).doClick(0);
		});
		onEdt(() -> { });
		assertEquals("Carl", studio.GetMultiplePlayerGame().GetPlayerGameAt(1).GetPlayerName());
	}

	// The sign statistics show the percentages of the final grids (first match); the winnings
	// spread opens.
	@Test
	public void job38SignStatistics() throws Exception {
		click(ResourceKeyApp.SYSTEM_STATISTICS);
		DialogGridStats dialog = await(DialogGridStats.class);
		List<BitmapProgress> bars = all(find(dialog, BitmapTeamPercentagePanel.class, null), BitmapProgress.class);
		double sum = 0;
		for (int r = 0; r < 3; r++) {
			// Reads each bar's private percentage; bars 0 to 2 are the three signs of the first
			// match.
			double shown = (Double) AppDriver.field(bars.get(r), "percentage");
			assertEquals(studio.GetLotoFootGridPercentage().GetNumMatchResultPercentage(0, r), shown, 0.01);
			sum += shown;
		}
		// The three sign percentages of one match must add up to 100, within 0.01.
		assertEquals(100, sum, 0.01);
		close(dialog);

		click(ResourceKeyApp.WINNING_DISTRIBUTION);
		close(await(DialogGridStatsEstimation.class));
	}

	// Jobs 40 to 42: the text exports write the final grids to the file chosen in the save box.
	@Test
	public void job40ExportGridsAsCsv() throws Exception {
		String text = export(ResourceKeyApp.EXPORT_ASCII_CSV, "grilles.txt");
		String[] lines = text.split("\r\n");
		// One CRLF-ended line per recomposed grid, with one comma-separated field per match.
		assertEquals(studio.GetNbRecomposedMultipleGrids(), lines.length);
		assertEquals(SingleLotoFootGrid.GetNbMatchToShowInGrid(), lines[0].split(",").length);
		MultipleLotoFootGrid[] read = ImportExportGridFactory.ImportTxtMultipleLotoFootGrid(
				new InputStreamReader(new ByteArrayInputStream(text.getBytes(StandardCharsets.ISO_8859_1)), StandardCharsets.ISO_8859_1), 0);
		for (int i = 0; i < lines.length; i++) { // the import reads the file back as the same grids
			assertTrue(read[i].Equals(studio.GetRecomposedMultipleGrids()[i]));
		}
	}

	@Test
	public void job41ExportCouponsAsText() throws Exception {
		String text = export(ResourceKeyApp.EXPORT_ASCII_COUPONS, "bulletins.txt");
		// Looks for two markers of the coupon layout: a numbered coupon line and a dashed
		// separator.
		assertTrue(text.contains("  1-"));
		assertTrue(text.contains("-------------------------------"));
	}

	@Test
	public void job42ExportForBettingSite() throws Exception {
		String text = export(ResourceKeyApp.EXPORT_UNIBET, "unibet.txt");
		String[] lines = text.split("\r\n");
		// One line per single grid, each a comma-separated run of 1, X and 2, such as "1,X,2".
		assertEquals(LotoFootGridFactoryHelper.getLotoFootGridFactory().ComputeNbSingleGrids(studio.GetRecomposedMultipleGrids(),
				studio.GetNbRecomposedMultipleGrids()), lines.length);
		assertTrue(lines[0].matches("[12X](,[12X])*"));
	}

	private static String export(ResourceKeyApp menu, String name) throws Exception {
		// A new folder for each export, so a file left by an earlier job is never the one read.
		File dir = tmp.newFolder();
		click(menu);
		FileDialog box = await(FileDialog.class);
		onEdt(() -> {
			box.setDirectory(dir.getPath());
			box.setFile(name);
			// Once directory and file are set, disposing the box ends its wait, so the program
			// goes on with that file; the empty event-thread task after it comes before the read.
			box.dispose();
		});
		onEdt(() -> { });
		// Decoded as ISO-8859-1, the same charset job40 uses for its re-import.
		return new String(Files.readAllBytes(new File(dir, name).toPath()), StandardCharsets.ISO_8859_1);
	}

	// Job 43: the advanced export previews every section and copies it to the clipboard.
	@Test
	public void job43AdvancedExportToClipboard() throws Exception {
		click(ResourceKeyApp.EXPORT_ADVANCED);
		DialogExport dialog = await(DialogExport.class);
		// The check button fills the preview text area that the clipboard is later compared with.
		onEdt(() -> button(dialog, ResourceKeyApp.DIALOG_EXPORT_CHECK).doClick(0));
		String preview = find(dialog, JTextArea.class, null).getText();
		assertTrue(preview.contains("[code]"));
		click(button(dialog, ResourceKey.SELECT_ALL));
		// Acknowledges the message shown after the copy to the clipboard.
		message();
		assertEquals(preview, Toolkit.getDefaultToolkit().getSystemClipboard().getData(DataFlavor.stringFlavor));
		close(dialog);
	}
}
