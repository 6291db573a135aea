/*
 * Checks LotoFootEstimator built from a GridInfo: the first-rank share, winnings by number of
 * wrong results, averaging over an unplayed match, and the winnings statistics. estimator() sets
 * the static match count and the grid factory before GridInfo is created, and every grid is built
 * after that call, because grid building reads those settings. single() and multiple() parse sign
 * strings in which a double is written as two signs.
 */
package com.qualaza.lib.business.logic.lotofoot;

import static org.junit.Assert.assertEquals;

import com.qualaza.lib.business.model.lotofoot.GridInfo;
import com.qualaza.lib.business.model.lotofoot.LotoFootGridFactoryHelper;
import com.qualaza.lib.business.model.lotofoot.LotoFootGridFactoryLimited;
import com.qualaza.lib.business.model.lotofoot.MultipleLotoFootGrid;
import com.qualaza.lib.business.model.lotofoot.SingleLotoFootGrid;

import org.junit.Test;

/**
 * Rules of the winnings estimator behind jobs 25, 33, 38, 44 and 46.
 */
public class LotoFootEstimatorTest {

	/**
	 * Seven dash-separated triples of values, one per match, in the same shape as the
	 * fifteen-triple repartition built in the first test.
	 */
	private static final String LF7 = "42.5;31.0;26.5-30.2;32.1;37.7-51.0;27.4;21.6-45.3;30.3;24.4-48.8;29.0;22.2-67.1;20.4;12.5-28.6;27.9;43.5";

	private static LotoFootEstimator estimator(int nbMatch, String repartition, int firstRankAmount) {
		SingleLotoFootGrid.SetNbMatchToShowInGrid(nbMatch);
		LotoFootGridFactoryHelper.setLotoFootGridFactory(LotoFootGridFactoryLimited.getInstance());
		// The game name follows the match count: "lf7" for seven matches, "lf15" otherwise.
		return new GridInfo(1, 1, nbMatch == 7 ? "lf7" : "lf15", "", nbMatch, 1, 300, "", "", "", repartition, firstRankAmount, 0, false, "")
				.GetLotoFootEstimator();
	}

	private static SingleLotoFootGrid single(String signs) {
		MultipleLotoFootGrid grid = new MultipleLotoFootGrid();
		grid.MakeMultipleGridFromString(signs);
		return grid.CreateSingleGrid();
	}

	private static MultipleLotoFootGrid multiple(String signs) {
		MultipleLotoFootGrid grid = new MultipleLotoFootGrid();
		grid.MakeMultipleGridFromString(signs);
		return grid;
	}

	/** A lone first-rank winner of a 900 000 jackpot gets all of it, not the 500 000 base. */
	@Test
	public void loneFirstRankWinnerGetsTheWholeJackpot() {
		StringBuilder repartition = new StringBuilder();
		// Fourteen matches at 37.3/32.7/30.0 plus a fifteenth at 100/0/0 make the fifteen triples
		// of an LF15 repartition.
		for (int i = 0; i < 14; i++) {
			repartition.append("37.3;32.7;30.0-");
		}
		LotoFootEstimator estimator = estimator(15, repartition + "100;0;0", 900000);
		assertEquals(900000, estimator.GetGridEstimationLF15(single("1;1;1;1;1;1;1;1;1;1;1;1;1;1;1")).rank1, 1e-6);
	}

	/** What a played grid earns follows its number of wrong results against the result. */
	@Test
	public void playedGridEarnsTheRankOfItsWrongCount() {
		LotoFootEstimator estimator = estimator(7, LF7, 20000);
		MultipleLotoFootGrid result = multiple("1;N;2;1;1;1;2");
		LotoFootEstimator.RankValues ranks = estimator.GetGridEstimation(result.CreateSingleGrid());
		// Against the result "1;N;2;1;1;1;2", the same grid has 0 wrong and gets rank1. Changing
		// the last sign gets rank2. Three changed signs get rank3 clamped at zero, and four
		// changed signs get nothing.
		assertEquals(ranks.rank1, estimator.ComputeSingleGridWinnings(result, single("1;N;2;1;1;1;2"), null), 1e-6);
		assertEquals(ranks.rank2, estimator.ComputeSingleGridWinnings(result, single("1;N;2;1;1;1;N"), null), 1e-6);
		assertEquals(Math.max(0, ranks.rank3), estimator.ComputeSingleGridWinnings(result, single("1;N;2;1;N;N;N"), null), 1e-6);
		assertEquals(0, estimator.ComputeSingleGridWinnings(result, single("2;N;2;1;N;N;N"), null), 1e-6);

		// A match not played yet: both signs of the double are tried and the winnings averaged.
		double home = estimator.GetGridEstimation(single("1;N;2;1;1;1;1")).rank1;
		double away = estimator.GetGridEstimation(single("1;N;2;1;1;1;2")).rank1;
		// The result lists only six signs, so the seventh match is unplayed. The double "12" there
		// is tried as 1 and as 2, and the two first-rank amounts are averaged.
		assertEquals((home + away) / 2, estimator.ComputeMultipleGridWinnings(multiple("1;N;2;1;1;1"), multiple("1;N;2;1;1;1;12"), null), 1e-6);
	}

	/** The spread of winnings puts every grid in exactly one bucket per rank, and averages them. */
	@Test
	public void statsPutEachGridInOneBucket() {
		LotoFootEstimator estimator = estimator(7, LF7, 20000);
		SingleLotoFootGrid[] grids = { single("1;N;2;1;1;1;2"), single("1;1;1;1;1;1;1"), single("2;1;2;2;2;2;1"), single("N;N;N;N;N;N;N") };
		double sum = 0;
		for (SingleLotoFootGrid grid : grids) {
			sum += estimator.GetGridEstimation(grid).rank2;
		}
		// Four grids go in and all four are counted.
		assertEquals(4, estimator.GenerateEstimationStats(grids, 4));
		for (int rank = 0; rank < 2; rank++) {
			int nbInBuckets = 0;
			for (int level = 0; level < estimator.GetNbWinningsLevel(); level++) {
				nbInBuckets += estimator.GetWinningsStats(level, rank);
			}
			assertEquals(4, nbInBuckets);
		}
		// Rank index 1 is the second rank, so its average equals the mean of the four rank2 values
		// summed above.
		assertEquals(sum / 4, estimator.GetAverageRankWinnings(1), 1e-6);
	}
}
