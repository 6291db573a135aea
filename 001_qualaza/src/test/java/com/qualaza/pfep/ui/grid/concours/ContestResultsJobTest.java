/*
 * Ranks three contest predictions against a 7-match result in DialogConcours and reads the ranking
 * list after disposing the dialog. Players are added out of id order, so the list order comes from
 * the scores. The expected rows give each player's count of right matches and their place, with
 * equal counts sharing a place. The contest's average, read from GridInfoConcours, must equal the
 * mean of those counts.
 */
package com.qualaza.pfep.ui.grid.concours;

import static com.qualaza.pfep.ui.grid.AppDriver.find;
import static org.junit.Assert.assertEquals;

import com.qualaza.lib.business.model.lotofoot.GridInfo;
import com.qualaza.lib.business.model.lotofoot.LotoFootGridFactoryHelper;
import com.qualaza.lib.business.model.lotofoot.LotoFootGridFactoryLimited;
import com.qualaza.lib.business.model.lotofoot.MultipleLotoFootGrid;
import com.qualaza.lib.business.model.lotofoot.SingleLotoFootGrid;

import org.junit.Test;

/**
 * Job 47: the contest ranking DialogConcours shows for a tested result; tied players share a place.
 */
public class ContestResultsJobTest {

	@Test
	public void contestPlayersRankedAgainstTheResult() {
		SingleLotoFootGrid.SetNbMatchToShowInGrid(7);
		LotoFootGridFactoryHelper.setLotoFootGridFactory(LotoFootGridFactoryLimited.getInstance());
		GridInfo gridInfo = new GridInfo(1201, 715, "lf7", "Loto Foot 7", 7, 1, 300, "Ligue 1", "2027-01-16 20:45:00", "open",
				"42.5;31.0;26.5-30.2;32.1;37.7-51.0;27.4;21.6-45.3;30.3;24.4-48.8;29.0;22.2-67.1;20.4;12.5-28.6;27.9;43.5", 20000, 0, false, "");
		// Traced against 1;N;2;1;1;1;2, this prediction is right on matches 0 (the double 1N holds
		// 1), 3, 5 and 6, so 4 right.
		gridInfo.GetGridInfoConcours().AddPlayerProno(12, "Bruno", "1N;2;1;1;N;1;2");
		gridInfo.GetGridInfoConcours().AddPlayerProno(11, "Alice", "1;N;2;1;1;1;2");
		// This prediction is right on matches 0, 3, 5 and 6, also 4 right, so it shares place 2
		// with the one above. The prediction added second matches the result and is first with 7.
		gridInfo.GetGridInfoConcours().AddPlayerProno(13, "Carla", "1;2;1;1;N;1;2");
		MultipleLotoFootGrid result = new MultipleLotoFootGrid();
		result.MakeMultipleGridFromString("1;N;2;1;1;1;2");

		DialogConcours dialog = new DialogConcours(null, gridInfo, result);
		ListClassement ranking = find(dialog.getContentPane(), ListClassement.class, null);
		// The ranking is read after dispose, so the list must keep its rows once the dialog is
		// gone.
		dialog.dispose();

		String[][] expected = { { "7", "1. Alice" }, { "4", "2. Bruno" }, { "4", "2. Carla" } };
		for (int i = 0; i < expected.length; i++) {
			assertEquals(expected[i][0], ranking.getClassementInfo(i).getResult());
			assertEquals(expected[i][1], ranking.getClassementInfo(i).getPlayer());
		}
		// 5.0 is the mean of the counts, (7 + 4 + 4) / 3, and not of the places.
		assertEquals(5.0, gridInfo.GetGridInfoConcours().GetAverageRank(), 1e-9);
	}
}
