package com.qualaza.lib.business.logic;

import static org.junit.Assert.*;

import com.qualaza.lib.business.logic.lotofoot.LotoFootStudio;
import com.qualaza.lib.business.model.lotofoot.LotoFootConditionConcours;
import com.qualaza.lib.ui.ResourceKey;
import com.qualaza.lib.ui.ResourceManager;

import java.io.ByteArrayOutputStream;
import java.io.OutputStreamWriter;

import org.junit.Test;

/** The filter section of the advanced export (job 43): each contest bound shows under its own switch. */
public class ExportReportRulesTest {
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
		String min = ResourceManager.getString(ResourceKey.EXPORT_FACTORY_AVERAGE_MIN, contest.GetMinimumRankAverage());
		String max = ResourceManager.getString(ResourceKey.EXPORT_FACTORY_AVERAGE_MAX, contest.GetMaximumRankAverage());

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
}
