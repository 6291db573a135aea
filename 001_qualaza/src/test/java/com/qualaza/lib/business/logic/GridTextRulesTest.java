/*
 * Checks how ImportExportGridFactory reads single and multiple grids from text and writes grids as
 * formatted coupons. Input is ASCII text fed through a reader, and output is captured as UTF-8 in
 * a byte buffer. Every test runs with the static match count set to 4. The static draw symbol is
 * put back to N after each test, so a test may change it.
 */
package com.qualaza.lib.business.logic;

import static org.junit.Assert.*;

import com.qualaza.lib.business.model.lotofoot.LotoFootCoupon;
import com.qualaza.lib.business.model.lotofoot.MultipleLotoFootGrid;
import com.qualaza.lib.business.model.lotofoot.SingleLotoFootGrid;
import com.qualaza.lib.business.model.lotofoot.TeamName;
import com.qualaza.lib.ui.ResourceKey;
import com.qualaza.lib.ui.ResourceManager;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.InputStreamReader;
import java.io.OutputStreamWriter;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;

/** Grids as text: the imports of job 18 and the coupon export of job 41 (job 40's CSV read back: FinalizeJobsTest). */
public class GridTextRulesTest {
	@Before
	public void fourMatches() {
		SingleLotoFootGrid.SetNbMatchToShowInGrid(4);
	}

	@After
	public void drawN() {
		SingleLotoFootGrid.SetDrawString("N");
	}

	/**
	 * Wraps the text as ASCII bytes behind a reader, the form the import methods take.
	 */
	private static InputStreamReader in(String text) throws Exception {
		return new InputStreamReader(new ByteArrayInputStream(text.getBytes("ASCII")), "ASCII");
	}

	private static MultipleLotoFootGrid multiple(String signs) {
		MultipleLotoFootGrid grid = new MultipleLotoFootGrid();
		grid.MakeMultipleGridFromString(signs);
		return grid;
	}

	@Test
	public void singleGridsReadOnlyTheSignsOfTheDrawSymbolInUse() throws Exception {
		SingleLotoFootGrid.SetDrawString("X");
		// separators and other letters are skipped, a grid may span lines, an unfinished one is dropped
		SingleLotoFootGrid[] grids = ImportExportGridFactory.ImportTxtSingleLotoFootGrid(in("1X2 1\r\n2;N;2\r\n2,1 X1\r\n2"), 0);
		assertEquals(2, grids.length);
		assertEquals("1,X,2,1,", grids[0].ToString());
		assertEquals("2,2,2,1,", grids[1].ToString());
		SingleLotoFootGrid.SetDrawString("N");
		assertEquals("1,N,2,1,", ImportExportGridFactory.ImportTxtSingleLotoFootGrid(in("1X N 2 1"), 0)[0].ToString());
	}

	@Test
	public void multipleGridsSplitOnEachSeparatorAndShortLinesAreCompletedOnRequest() throws Exception {
		String text = "1;N2,1X2 2\r\n2\r\n";
		// Spaces, commas and semicolons each end a match, so 1X2 is the third match and equals the
		// expected triple 1N2. The second line gives a grid with one sign in match 0 and match 3
		// left empty.
		MultipleLotoFootGrid[] grids = ImportExportGridFactory.ImportTxtMultipleLotoFootGrid(in(text), 0, false);
		assertEquals(2, grids.length);
		assertTrue(grids[0].Equals(multiple("1;N2;1N2;2")));
		assertEquals(1, grids[1].GetMatchNbResultAt(0));
		assertEquals(0, grids[1].GetMatchNbResultAt(3));
		// With completion requested, the three missing matches of the short grid come back holding
		// sign 1.
		grids = ImportExportGridFactory.ImportTxtMultipleLotoFootGrid(in(text), 0, true);
		assertTrue(grids[1].Equals(multiple("2;1;1;1")));
	}

	@Test
	public void couponsHoldEightGridsEachAndNumberThemOnFromOne() throws Exception {
		SingleLotoFootGrid[] grids = new SingleLotoFootGrid[10];
		for (int i = 0; i < 10; i++) {
			grids[i] = new SingleLotoFootGrid();
			grids[i].SetAllMatchResult(i == 9 ? SingleLotoFootGrid.RESULT_AWAY : SingleLotoFootGrid.RESULT_HOME);
		}
		ByteArrayOutputStream bytes = new ByteArrayOutputStream();
		try (OutputStreamWriter os = new OutputStreamWriter(bytes, "UTF-8")) {
			ImportExportGridFactory.ExportFormattedTxtSingleGrids(os, new TeamName(), 8, grids, 10, new LotoFootCoupon());
		}
		String text = bytes.toString("UTF-8");
		String second = ResourceManager.getString(ResourceKey.EXPORT_FACTORY_COUPON, 2);
		// Ten grids at 8 per coupon leave grids 9 and 10 for the second coupon, whose header is
		// followed by their numbers.
		assertTrue(text, text.contains(second + "  9- 10-"));
		assertEquals(text, 3, text.split("\r\n-{31}").length); // two coupons
		String lastCoupon = text.substring(text.indexOf(second));
		// grid 10 shows its own away sign only, not the home signs of the grids before it
		assertTrue(lastCoupon, lastCoupon.contains(" 1-- --2 \r\n"));
		assertFalse(text, text.contains("1-2"));
	}

	@Test
	public void theFirstCouponShowsNumberOneWhileATitledBlockKeepsItsTitle() throws Exception {
		SingleLotoFootGrid[] grids = { new SingleLotoFootGrid() };
		grids[0].SetAllMatchResult(SingleLotoFootGrid.RESULT_HOME);
		ByteArrayOutputStream bytes = new ByteArrayOutputStream();
		try (OutputStreamWriter os = new OutputStreamWriter(bytes, "UTF-8")) {
			ImportExportGridFactory.ExportFormattedTxtSingleGrids(os, new TeamName(), 8, grids, 1, new LotoFootCoupon());
		}
		String text = bytes.toString("UTF-8");
		assertTrue(text, text.contains(ResourceManager.getString(ResourceKey.EXPORT_FACTORY_COUPON, 1) + "  1-"));
		String titled = ImportExportGridFactory.GenerateCouponString(new TeamName(), 0, 0, 0, grids, null, "Tested");
		// %25.25s right-aligns the title in 25 characters and cuts a longer one, so the block
		// opens with the padded title and then grid number 1.
		assertTrue(titled, titled.startsWith(String.format("  - %25.25s -  1-", "Tested")));
	}
}
