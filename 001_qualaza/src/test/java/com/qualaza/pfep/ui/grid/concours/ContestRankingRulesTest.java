/*
 * Builds a contest of three players on a 7-match grid and opens DialogConcours against a result.
 * It reads the ranking list and the per-rank list, clicks the erase button and reads the ranking
 * again. Values are copied out of the edt block into seen and asserted on the test thread. The
 * match count and grid factory are static, so both are set before any grid is built.
 */
package com.qualaza.pfep.ui.grid.concours;

import static com.qualaza.pfep.ui.grid.AppDriver.edt;
import static com.qualaza.pfep.ui.grid.AppDriver.field;
import static com.qualaza.pfep.ui.grid.AppDriver.find;
import static org.junit.Assert.assertEquals;

import com.qualaza.lib.business.model.lotofoot.GridInfo;
import com.qualaza.lib.business.model.lotofoot.LotoFootGridFactoryHelper;
import com.qualaza.lib.business.model.lotofoot.LotoFootGridFactoryLimited;
import com.qualaza.lib.business.model.lotofoot.MultipleLotoFootGrid;
import com.qualaza.lib.business.model.lotofoot.SingleLotoFootGrid;

import javax.swing.AbstractButton;

import org.junit.Test;

/** Job 47: after a tie the next player's place skips the tied ones; a new ranking reuses the rows. */
public class ContestRankingRulesTest {

	@Test
	public void placeAfterATieSkipsAndRerankingReusesRows() throws Exception {
		SingleLotoFootGrid.SetNbMatchToShowInGrid(7);
		LotoFootGridFactoryHelper.setLotoFootGridFactory(LotoFootGridFactoryLimited.getInstance());
		GridInfo gridInfo = new GridInfo();
		// The first two predictions equal the result, so they tie with 7 right. The third swaps
		// the last two signs, which gives 5 right.
		gridInfo.GetGridInfoConcours().AddPlayerProno(11, "Ann", "1;N;2;1;1;1;2");
		gridInfo.GetGridInfoConcours().AddPlayerProno(12, "Bob", "1;N;2;1;1;1;2");
		gridInfo.GetGridInfoConcours().AddPlayerProno(13, "Cid", "1;N;2;1;1;2;1");
		MultipleLotoFootGrid result = new MultipleLotoFootGrid();
		result.MakeMultipleGridFromString("1;N;2;1;1;1;2");
		// seen[0] holds the names and per-rank values before erasing, and seen[1] holds the row
		// count and the third row's prefix after erasing.
		String[][] seen = new String[2][];
		edt(() -> {
			DialogConcours dialog = new DialogConcours(null, gridInfo, result);
			ListClassement ranking = find(dialog.getContentPane(), ListClassement.class, null);
			ListResult perRank = find(dialog.getContentPane(), ListResult.class, null);
			seen[0] = new String[] {ranking.getClassementInfo(0).getPlayer(), ranking.getClassementInfo(1).getPlayer(),
					ranking.getClassementInfo(2).getPlayer(), perRank.getResultInfo(0).getGrid(), perRank.getResultInfo(2).getGrid()};
			((AbstractButton) field(dialog, "mButtonErase")).doClick(0);
			// After erasing, the ranking still has 3 rows, not 6, and the third row now starts
			// with place "1. ".
			seen[1] = new String[] {Integer.toString(ranking.GetItemCount()), ranking.getClassementInfo(2).getPlayer().substring(0, 3)};
			dialog.dispose();
		});
		// The tied pair both show place 1 and the next player shows 3, not 2: a place is one plus
		// the number of players ahead. The per-rank list shows 2 on its first row and 1 on its
		// third.
		String[] expected = {"1. Ann", "1. Bob", "3. Cid", "2", "1"};
		for (int i = 0; i < expected.length; i++)
			assertEquals(expected[i], seen[0][i]);
		assertEquals("3", seen[1][0]);
		assertEquals("1. ", seen[1][1]);
	}
}
