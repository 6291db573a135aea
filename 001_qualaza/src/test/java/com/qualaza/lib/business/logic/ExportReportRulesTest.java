/*
 * Checks sections of the text report that ImportExportGridFactory writes for a LotoFootStudio.
 * Each test sets engine, contest or grid values on a studio and writes a section through a UTF-8
 * writer into a byte buffer. It then compares lines or substrings with strings from
 * ResourceManager. The reduced-system manager is set once before any test runs. The 7-match test
 * changes the static match count and puts back 15 at its end.
 */
package com.qualaza.lib.business.logic;

import static org.junit.Assert.*;

import com.qualaza.lib.business.logic.lotofoot.LotoFootStudio;
import com.qualaza.lib.business.logic.lotofoot.ReducedSystemManagerHelper;
import com.qualaza.lib.business.logic.lotofoot.ReducedSystemManagerLimited;
import com.qualaza.lib.business.model.lotofoot.LotoFootConditionConcours;
import com.qualaza.lib.business.model.lotofoot.LotoFootGridFactoryHelper;
import com.qualaza.lib.business.model.lotofoot.LotoFootGridFactoryLimited;
import com.qualaza.lib.business.model.lotofoot.SingleLotoFootGrid;
import com.qualaza.lib.ui.ResourceKey;
import com.qualaza.lib.ui.ResourceManager;

import java.io.ByteArrayOutputStream;
import java.io.OutputStreamWriter;

import org.junit.BeforeClass;
import org.junit.Test;

/** The advanced export report (job 43): its general, filter and winnings-spread sections. */
public class ExportReportRulesTest {
	/** Set before the studio's class is loaded, as the program's start does. */
	@BeforeClass
	public static void reducedSystemManager() {
		ReducedSystemManagerHelper.setReducedSystemManager(new ReducedSystemManagerLimited());
	}

	/**
	 * Writes the options section with the flags used for the contest conditions. Against the
	 * winnings-spread call below, only the fourth boolean (true here) and the seventh (false here)
	 * differ. The text is read only after the writer is closed, so its buffered characters have
	 * reached the byte buffer.
	 */
	private static String conditions(LotoFootStudio studio) throws Exception {
		ByteArrayOutputStream bytes = new ByteArrayOutputStream();
		try (OutputStreamWriter os = new OutputStreamWriter(bytes, "UTF-8")) {
			ImportExportGridFactory.ExportTxtLotoFootStudioOptions(os, studio, true, false, false, true, false, false, false, 0, false, false);
		}
		return bytes.toString("UTF-8");
	}

	/** The general section names the guarantee of the reduction mode in use, and an unreduced system's cost as not final. */
	@Test
	public void generalInfoNamesTheGuaranteeOfTheReductionMode() throws Exception {
		LotoFootStudio studio = new LotoFootStudio();
		ReductorCoreEngine engine = studio.GetReductorCoreEngine();
		engine.SetReductionPercentage(80);
		engine.SetNbMaxReducedGrid(5);
		// Each row holds a mode, a number of wrong matches and the expected guarantee line. The
		// one engine is reused, so percentage 80 and a maximum of 5 grids hold in every row. Mode
		// 0 quotes the 80, mode 1 quotes the 5 and mode 2 quotes neither. A nonzero wrong count
		// switches to the NMINUS form, which carries that count.
		Object[][] cases = {
			{2, 0, ResourceManager.getString(ResourceKey.EXPORT_FACTORY_GARANTEE)},
			{2, 1, ResourceManager.getString(ResourceKey.EXPORT_FACTORY_GARANTEE_NMINUS, 1)},
			{0, 0, ResourceManager.getString(ResourceKey.EXPORT_FACTORY_GARANTEE_NTO, 80)},
			{0, 2, ResourceManager.getString(ResourceKey.EXPORT_FACTORY_GARANTEE_NMINUSTO, 2, 80)},
			{1, 0, ResourceManager.getString(ResourceKey.EXPORT_FACTORY_REQUESTED_GRIDS, 5)},
			{1, 3, ResourceManager.getString(ResourceKey.EXPORT_FACTORY_GARANTEE_NMINUS_REQUESTED_GRIDS, 3, 5)},
		};
		for (Object[] c : cases) {
			engine.SetReductionMode((Integer) c[0]);
			engine.SetNbWrong((Integer) c[1]);
			ByteArrayOutputStream bytes = new ByteArrayOutputStream();
			try (OutputStreamWriter os = new OutputStreamWriter(bytes, "UTF-8")) {
				ImportExportGridFactory.ExportTxtLotoFootStudioGeneralInfo(os, studio);
			}
			String[] lines = bytes.toString("UTF-8").split("\r?\n");
			assertEquals(ResourceManager.getString(ResourceKey.EXPORT_FACTORY_TOTAL_COST_NON_FINALIZED), lines[1]);
			assertEquals(c[2], lines[2]);
		}
	}

	@Test
	public void contestAverageBoundsFollowTheirOwnSwitch() throws Exception {
		LotoFootStudio studio = new LotoFootStudio();
		LotoFootConditionConcours contest = studio.GetLotoFootConditionConcours();
		// The expected strings carry the contest's own bounds, so the test holds whatever their
		// starting values are.
		String min = ResourceManager.getString(ResourceKey.EXPORT_FACTORY_AVERAGE_MIN, contest.GetMinimumRankAverage());
		String max = ResourceManager.getString(ResourceKey.EXPORT_FACTORY_AVERAGE_MAX, contest.GetMaximumRankAverage());

		// Only one switch is on in each half, and UpdateIsActive runs after each change before the
		// report is written. The line of the other bound must then be absent.
		contest.SetMaximumRankAverageEnabled(true);
		contest.UpdateIsActive();
		String onlyMax = conditions(studio);
		assertTrue(onlyMax, onlyMax.contains(max));
		assertFalse(onlyMax, onlyMax.contains(min));

		contest.SetMaximumRankAverageEnabled(false);
		contest.SetMinimumRankAverageEnabled(true);
		contest.UpdateIsActive();
		String onlyMin = conditions(studio);
		assertTrue(onlyMin, onlyMin.contains(min));
		assertFalse(onlyMin, onlyMin.contains(max));
	}

	/** The winnings spread of a 7-match grid shows its 3 ranks, as every row of it does, and no empty column. */
	@Test(timeout = 60000)
	public void winningsSpreadOfASevenMatchGridShowsItsThreeRanks() throws Exception {
		LotoFootGridFactoryHelper.setLotoFootGridFactory(LotoFootGridFactoryLimited.getInstance());
		// The match count shown in a grid is static, so the finally block puts back 15 for the
		// tests that follow, even when an assertion fails.
		SingleLotoFootGrid.SetNbMatchToShowInGrid(7);
		try {
			LotoFootStudio studio = new LotoFootStudio();
			// The long string holds seven dash-separated groups of three values, one group per
			// match of the 7-match grid.
			studio.GetGridInfo().SetGridInfo(1201, 715, "lf7", "lf7", 7, 1f, 300, "", "", "open",
					"42.5;31.0;26.5-30.2;32.1;37.7-51.0;27.4;21.6-45.3;30.3;24.4-48.8;29.0;22.2-67.1;20.4;12.5-28.6;27.9;43.5", 20000, 0, false, "");
			// Three matches carry two signs and four carry one, so the multiple grid covers 2 x 2
			// x 2 = 8 combinations, reduced here with one wrong allowed.
			studio.GetMultipleLotoFootGrid().MakeMultipleGridFromString("1N;N2;12;1;1;1;2");
			studio.GetReductorCoreEngine().SetNbWrong(1);
			studio.ReduceSingleGrids(null);
			ByteArrayOutputStream bytes = new ByteArrayOutputStream();
			try (OutputStreamWriter os = new OutputStreamWriter(bytes, "UTF-8")) {
				ImportExportGridFactory.ExportTxtLotoFootStudioOptions(os, studio, true, false, false, false, false, false, true, 0, false, false);
			}
			String report = bytes.toString("UTF-8");
			assertFalse(report, report.contains("null"));
			// The header is a 16-character rank label followed by three 8-character columns, 7/7,
			// 6/7 and 5/7, one per rank of a 7-match grid. A fourth, empty column would stop this
			// text from matching up to the line end.
			String rankLine = String.format("%16.16s %8.8s %8.8s %8.8s", ResourceManager.getString(ResourceKey.EXPORT_FACTORY_ESTIM_RANK), "7/7", "6/7", "5/7");
			assertTrue(report, report.contains(rankLine + "\r\n"));
		} finally {
			SingleLotoFootGrid.SetNbMatchToShowInGrid(15);
		}
	}
}
