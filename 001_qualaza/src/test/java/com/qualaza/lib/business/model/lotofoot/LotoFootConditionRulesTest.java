/*
 * Checks the grid filters on seven-match grids, which are set up before each test with the limited
 * factory. Statistics of a single grid are compared field by field through values(). Further tests
 * cover the count-triple filter and its reset after a match-count change, the estimated-winnings
 * filter built on LotoFootEstimator, and the contest filter fed from GridInfo. The last test saves
 * a studio with all seven filters changed, then checks through filters() that each reloads equal
 * to what was saved and different from a fresh studio.
 */
package com.qualaza.lib.business.model.lotofoot;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import com.qualaza.ext.lib.business.model.lotofoot.LotoFootGridFactoryExtended;
import com.qualaza.lib.business.logic.lotofoot.LotoFootEstimator;
import com.qualaza.lib.business.logic.lotofoot.LotoFootStudio;
import com.qualaza.lib.business.model.lotofoot.LotoFootConditionPreferred.ConditionPreferred;
import com.qualaza.lib.data.Archive;
import com.qualaza.lib.util.AObject;

import java.io.File;

import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

/**
 * Rules of the filters of jobs 19, 20, 25 and 26 that FilterJobsTest leaves aside: every sign
 * statistic, the combination index, the estimated-winnings maximum and no-winner rules, and the
 * contest "or better" and average bounds, and every filter kept by the grid file (job 4).
 * Seven matches.
 */
public class LotoFootConditionRulesTest {
	@Rule
	public TemporaryFolder temp = new TemporaryFolder();

	@Before
	public void sevenMatches() {
		SingleLotoFootGrid.SetNbMatchToShowInGrid(7);
		LotoFootGridFactoryHelper.setLotoFootGridFactory(LotoFootGridFactoryLimited.getInstance());
	}

	private static MultipleLotoFootGrid multiple(String signs) {
		MultipleLotoFootGrid grid = new MultipleLotoFootGrid();
		grid.MakeMultipleGridFromString(signs);
		return grid;
	}

	private static SingleLotoFootGrid single(String signs) {
		return multiple(signs).CreateSingleGrid();
	}

	/**
	 * The field order here is the order of every expected array in this class.
	 */
	private static int[] values(LotoFootCondition.T_CONDITION c) {
		return new int[] {c.nbHome, c.nbDraw, c.nbAway, c.nbConsecutiveHome, c.nbConsecutiveDraw, c.nbConsecutiveAway, c.nbAlternance,
				c.nbSymetrical, c.nbDiagonal, c.nbPaire, c.nbTierce, c.nbQuarte, c.nbVert, c.nbOrange, c.nbRouge};
	}

	// Each statistic of one grid (away the most played sign, so green), bounds inclusive, and the
	// edges of a reset filter are exactly the extremes reached over all 2187 grids.
	@Test
	public void signStatisticsAndTheirEdges() {
		LotoFootCondition condition = new LotoFootCondition();
		LotoFootGridPercentage repartition = new LotoFootGridPercentage();
		// Away gets the highest share, so away signs count as green, draws as orange and home as
		// red. In the grid below these are 4, 2 and 1, equal to its away, draw and home counts.
		repartition.Reset(20, 30, 50);
		condition.setRepartition(repartition);
		LotoFootCondition.T_CONDITION stats = condition.createCondition();
		SingleLotoFootGrid grid = single("1,N,2,2,2,N,2");
		condition.GetGridCondition(grid, stats);
		// For "1,N,2,2,2,N,2", home is 1, draw 2 and away 4, and the longest away run is 3
		// (matches 3 to 5).
		assertArrayEquals(new int[] {1, 2, 4, 1, 1, 3, 4, 2, 1, 4, 5, 4, 4, 2, 1}, values(stats));
		// A minimum and maximum of 4 both pass because bounds are inclusive; raising the minimum
		// to 5 rejects the grid.
		condition.getConditionMin().nbAlternance = 4;
		condition.getConditionMax().nbAlternance = 4;
		assertTrue(condition.IsValidGrid(grid));
		condition.getConditionMin().nbAlternance = 5;
		assertFalse(condition.IsValidGrid(grid));

		LotoFootCondition reset = new LotoFootCondition();
		// Seven trebles give 3^7 = 2187 grids plus the trailing slot, hence 2188.
		SingleLotoFootGrid[] all = LotoFootGridFactoryExtended.getExtendedInstance()
				.CreateSingleGridsFromMultipleGrid(multiple("1N2,1N2,1N2,1N2,1N2,1N2,1N2"), 0);
		assertEquals(2188, all.length);
		LotoFootCondition.T_CONDITION min = reset.createCondition(), max = reset.createCondition();
		// Min and max start from the first grid's statistics and then widen over every grid, all
		// of which a reset filter must accept.
		reset.GetGridCondition(all[0], min);
		max.Copy(min);
		for (int i = 0; i < all.length - 1; i++) {
			assertTrue(reset.IsValidGrid(all[i]));
			reset.GetGridCondition(all[i], stats);
			min.Min(stats);
			max.Max(stats);
		}
		assertArrayEquals(values(reset.getConditionEdgeMin()), values(min));
		assertArrayEquals(values(reset.getConditionEdgeMax()), values(max));
	}

	// Each count triple finds its own entry; a grid passes only on a selected triple, and
	// unselecting one entry keeps the filter on while another stays selected.
	@Test
	public void combinationIndexAndSelection() {
		LotoFootConditionCombi1X2 combi = new LotoFootConditionCombi1X2();
		// Home, draw and away counts summing to 7 give 8+7+…+1 = 36 triples. Each triple's index
		// must lead back to its own string.
		assertEquals(36, combi.GetNbCombi1X2());
		for (int home = 0; home <= 7; home++) {
			for (int draw = 0; home + draw <= 7; draw++) {
				String triple = home + "-" + draw + "-" + (7 - home - draw);
				assertEquals(triple, combi.GetConditionCombi1X2At(combi.GetConditionCombi1X2Index(home, draw, 7 - home - draw)).GetString());
			}
		}
		combi.SetConditionCombi1X2Selected("2-2-3", true);
		combi.SetConditionCombi1X2Selected("3-1-3", true);
		// "1,N,2,2,2,N,1" is 2-2-3 and passes. "1,N,2,2,2,N,N" is 1-3-3, which is not selected, so
		// it fails.
		assertTrue(combi.IsValidGrid(single("1,N,2,2,2,N,1")));
		assertFalse(combi.IsValidGrid(single("1,N,2,2,2,N,N")));
		combi.SetConditionCombi1X2Selected("2-2-3", false);
		assertFalse(combi.IsValidGrid(single("1,N,2,2,2,N,1")));
		// With only 3-1-3 left, "1,1,2,2,2,N,1" passes. Unselecting 3-1-3 too turns the filter
		// off, so any grid passes.
		assertTrue(combi.IsValidGrid(single("1,1,2,2,2,N,1")));
		combi.SetConditionCombi1X2Selected("3-1-3", false);
		assertTrue(combi.IsValidGrid(single("1,N,2,2,2,N,N")));

		// an entry selected before a match less is shown leaves no selection behind
		combi.SetConditionCombi1X2Selected("7-0-0", true);
		SingleLotoFootGrid.SetNbMatchToShowInGrid(6);
		// The previous count 7 is passed after the static count drops to 6. Selecting and then
		// unselecting 2-2-2 must leave the filter off, so 7-0-0 cannot still be selected.
		combi.nbMatchChanged(7);
		combi.SetConditionCombi1X2Selected("2-2-2", true);
		combi.SetConditionCombi1X2Selected("2-2-2", false);
		assertTrue(combi.IsValidGrid(single("1,N,2,2,1,N")));
	}

	// An unknown first-rank amount keeps every grid; a rank maximum drops winnings above it; "no
	// winner" at a rank drops a grid that has winners there.
	@Test
	public void estimatedWinningsMaximumAndNoWinner() {
		LotoFootGridPercentage repartition = new LotoFootGridPercentage();
		repartition.Reset(50, 30, 20);
		LotoFootConditionEstimation estimation = new LotoFootConditionEstimation();
		estimation.SetRepartition(repartition);
		SingleLotoFootGrid grid = single("1,N,1,1,2,1,1");
		// Rank index 0 is the first rank. Without a first-rank amount no estimate is made, and the
		// grid passes even with no-winner enabled.
		estimation.SetNoWinnerAtRankEnabled(0, true);
		assertTrue(estimation.IsValidGrid(grid));
		estimation.SetFirstRankAmount(100000);
		// An estimator with the same repartition and amount shows the grid has winners at the
		// first two ranks, so no-winner at rank 1 now rejects it.
		LotoFootEstimator.RankValues ranks = new LotoFootEstimator(repartition, 100000).GetGridEstimation(grid);
		assertTrue(ranks.rank1 > 0 && ranks.rank2 > 0);
		assertFalse(estimation.IsValidGrid(grid));
		estimation.SetNoWinnerAtRankEnabled(0, false);
		estimation.SetMaximumPerRankEnabled(1, true);
		// Index 1 is the second rank. A maximum of ceil(rank2) keeps the grid and one less drops
		// it, so the maximum is inclusive.
		estimation.SetMaximumPerRank(1, (int) Math.ceil(ranks.rank2));
		assertTrue(estimation.IsValidGrid(grid));
		estimation.SetMaximumPerRank(1, (int) Math.ceil(ranks.rank2) - 1);
		assertFalse(estimation.IsValidGrid(grid));
	}

	// Players scoring 7, 6 and 4 against the grid: "6 or better" counts two, the average is 17/3,
	// and new contest data only resets bounds of a filter not in use.
	@Test
	public void contestOrBetterAndAverageBounds() {
		GridInfo info = new GridInfo();
		// Against the grid "1,1,N,1,1,1,1", the three prognoses score 7, 4 and 6 correct results.
		info.GetGridInfoConcours().AddPlayerProno(1, "Lea", "1,1,N,1,1,1,1");
		info.GetGridInfoConcours().AddPlayerProno(2, "Tom", "N,2,2,1,1,1,1");
		info.GetGridInfoConcours().AddPlayerProno(3, "Max", "1,1,1,1,1,1,1");
		LotoFootConditionConcours concours = new LotoFootConditionConcours();
		// The first update reports a change and the second, with the same data, does not. The
		// upper bound for "6 or better" then equals the number of players, 3.
		assertTrue(concours.UpdateFromGridInfo(info));
		assertFalse(concours.UpdateFromGridInfo(info));
		assertEquals(3, concours.GetMaximumPerRankPlus(1));
		SingleLotoFootGrid grid = single("1,1,N,1,1,1,1");

		// Two players reach 6 or better, so a minimum of 2 passes and 3 fails. UpdateIsActive
		// follows each enable change.
		concours.SetMinimumPerRankPlus(1, 2);
		concours.SetMinimumPerRankPlusEnabled(1, true);
		concours.UpdateIsActive();
		assertTrue(concours.IsValidGrid(grid));
		concours.SetMinimumPerRankPlus(1, 3);
		assertFalse(concours.IsValidGrid(grid));
		concours.SetMinimumPerRankPlusEnabled(1, false);
		concours.SetMaximumRankAverageEnabled(true);
		concours.UpdateIsActive();
		// The average 17/3 ≈ 5.667 lies between 5.6 and 5.7, so 5.6 rejects the grid and 5.7
		// accepts it.
		concours.SetMaximumRankAverage(5.6);
		assertFalse(concours.IsValidGrid(grid));
		concours.SetMaximumRankAverage(5.7);
		assertTrue(concours.IsValidGrid(grid));
		assertEquals(17 / 3.0, concours.GetGridInfoConcours().GetAverageRank(), 1e-9);

		info.GetGridInfoConcours().AddPlayerProno(4, "Zoe", "2,2,2,2,2,2,2");
		// A fourth prognosis is new data, but the average filter is enabled, so its 5.7 bound
		// stays.
		assertTrue(concours.UpdateFromGridInfo(info));
		assertEquals(5.7, concours.GetMaximumRankAverage(), 0);
		concours.SetMaximumRankAverageEnabled(false);
		concours.UpdateIsActive();
		// Once the filter is disabled, empty contest data resets the bound to 0.
		concours.UpdateFromGridInfo(new GridInfo());
		assertEquals(0, concours.GetMaximumPerRankPlus(1));
	}

	/**
	 * The seven filters in a fixed order, so saved, reread and fresh studios compare by index.
	 */
	private static AObject[] filters(LotoFootStudio studio) {
		return new AObject[] {studio.GetLotoFootCondition1X2(), studio.GetLotoFootConditionCombi1X2(), studio.GetLotoFootConditionPreferred(),
				studio.GetLotoFootConditionOdds(), studio.GetLotoFootConditionGridSets(), studio.GetLotoFootConditionEstimation(),
				studio.GetLotoFootConditionConcours()};
	}

	// Each filter, set away from its defaults, comes back the same from a saved grid file.
	@Test
	public void filtersComeBackFromTheGridFile() throws Exception {
		LotoFootStudio studio = new LotoFootStudio();
		studio.GetLotoFootCondition1X2().getConditionMax().nbDiagonal = 2;
		studio.GetLotoFootConditionCombi1X2().SetConditionCombi1X2Selected("2-2-3", true);
		LotoFootConditionPreferred preferred = studio.GetLotoFootConditionPreferred();
		ConditionPreferred preference = preferred.GetConditionPreferedAt(preferred.CreateAndAddConditionPrefered());
		preference.GetMultipleLotoFootGridPreferences().Copy(multiple("1,1,N,1,1,1,1"));
		preference.SetNbGoodPreferencesMin(5);
		// The preference is deactivated, yet it must still round-trip with its grid and minimum.
		preference.SetActivated(false);
		LotoFootConditionOdds odds = studio.GetLotoFootConditionOdds();
		ConditionOdds odd = odds.GetConditionOddsAt(odds.CreateAndAddConditionOdds());
		odd.SetMatchSelected(2, true);
		odd.SetNumMatchOddsResult(2, 1, 2.5);
		odd.SetMatchOddsMin(1.5);
		odd.SetMatchOddsMax(9);
		LotoFootConditionGridSets sets = studio.GetLotoFootConditionGridSets();
		ConditionGridSets set = sets.GetConditionGridSetsAt(sets.CreateAndAddConditionGridSets());
		set.SetMultipleLotoFootGridSet(new MultipleLotoFootGrid[] {multiple("N,2,2,1,1,1,1")});
		set.SetNbGridInSet(1);
		set.SetNbGridMax(2);
		studio.GetLotoFootConditionEstimation().SetMaximumPerRank(1, 500);
		studio.GetLotoFootConditionEstimation().SetNoWinnerAtRankEnabled(2, true);
		studio.GetGridInfo().GetGridInfoConcours().AddPlayerProno(12, "Lea", "1,1,N,1,1,1,1");
		studio.GetLotoFootConditionConcours().UpdateFromGridInfo(studio.GetGridInfo());
		studio.GetLotoFootConditionConcours().SetMinimumRankAverage(2.5);

		File file = temp.newFile("filters.pfep");
		Archive archive = new Archive(Archive.Mode.WRITE, file);
		studio.Serialize(archive);
		archive.Close();
		LotoFootStudio loaded = new LotoFootStudio();
		archive = new Archive(Archive.Mode.READ, file);
		loaded.Serialize(archive);
		archive.Close();
		// Each filter must differ from a fresh studio, proving the settings above moved it off its
		// defaults, and must equal the saved one after the reread.
		AObject[] saved = filters(studio), read = filters(loaded), fresh = filters(new LotoFootStudio());
		for (int i = 0; i < saved.length; i++) {
			assertFalse("filter " + i, fresh[i].Equals(saved[i]));
			assertTrue("filter " + i, read[i].Equals(saved[i]));
		}
	}
}
