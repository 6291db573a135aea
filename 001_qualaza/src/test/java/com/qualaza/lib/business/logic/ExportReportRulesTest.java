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
