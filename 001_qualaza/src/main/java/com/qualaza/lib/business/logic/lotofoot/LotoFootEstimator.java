/*
 * Estimates the payout of each prize rank for a single grid from per-match result percentages held
 * in mRepartition. The estimation multiplies the percentages of the picks, feeds that product into
 * empirical curves, and then bounds each rank using the estimate for a slightly more likely
 * neighbour grid found by recursion. Grids of 7 matches take the LF7 curves and all other grid
 * sizes take the LF15 curves. The same estimates drive two other jobs: the expected winnings of a
 * multiple grid against a partly known result, and statistics over many grids. The statistics are
 * a histogram per rank plus the minimum, maximum and average. Statistics must run in the order
 * ResetStats, GenerateGridEstimationStats for each grid, then FinalizeStats once, as
 * GenerateEstimationStats does.
 */
package com.qualaza.lib.business.logic.lotofoot;

import com.qualaza.lib.business.logic.ProgressListener;
import com.qualaza.lib.business.model.lotofoot.LotoFootGridFactoryHelper;
import com.qualaza.lib.business.model.lotofoot.LotoFootGridPercentage;
import com.qualaza.lib.business.model.lotofoot.MultipleLotoFootGrid;
import com.qualaza.lib.business.model.lotofoot.SingleLotoFootGrid;
import com.qualaza.lib.ui.ResourceKey;
import com.qualaza.lib.ui.ResourceManager;

public class LotoFootEstimator {
	// Static Data
	public static final String EURO_SYMBOL = "\u20ac";
	/**
	 * Columns 0 to 4 of every per-rank array map to rank1 to rank5.
	 */
	public static final int NB_WINNINGS_RANK = 5;
	/**
	 * Bucket i covers mWinningsLevel[i] up to mWinningsLevel[i+1]; the last bucket takes every
	 * estimate at or above 100000, plus any missing rank 1 or rank 2.
	 */
	public static final int NB_WINNINGS_LEVEL = 11;

	/*
	 * SPECIAL CASE OF MISSING SCORE AT END OF EVENTFUL CHAMPIONNAT Consider that
	 * a not started match is a winning bet to compute chance of winning
	 */
	public static boolean sConsiderNotStartedMatchAsWinning = false;

	// Data
	private int mFirstRankAmount;

	/**
	 * Lower bounds of the histogram buckets, filled by ResetStats.
	 */
	private int mWinningsLevel[];
	/**
	 * Indexed [level][rank]: the number of grids whose estimate for that rank fell in that bucket.
	 */
	private int mWinningsStats[][];
	/**
	 * Starts at the first-rank amount so that any real estimate lowers it; FinalizeStats relies on
	 * that start value to tell that rank 5 never appeared.
	 */
	private double mMinimumRank[];
	/**
	 * Becomes -1 once any grid had no rank 1 or rank 2 payout, and stays -1 from then on.
	 */
	private double mMaximumRank[];
	/**
	 * Holds running sums while grids are added; FinalizeStats divides them by mNbGrids.
	 */
	private double mAverageRank[];

	private int mNbGrids;

	/**
	 * Must be set, by the constructor or SetRepartition, before any estimation call, because every
	 * estimation path reads it.
	 */
	private LotoFootGridPercentage mRepartition;

	/**
	 * A value of -1 marks a rank with no expected payout; nbRanks is how many ranks apply to the
	 * grid.
	 */
	public class RankValues {
		public double rank1 = -1;
		public double rank2 = -1;
		public double rank3 = -1;
		public double rank4 = -1;
		public double rank5 = -1;
		public int nbRanks;
	}

	public class RankTexts {
		public String rank1;
		public String rank2;
		public String rank3;
		public String rank4;
		public String rank5;
		public int nbRanks;

		/**
		 * Index 0 returns rank1 and index 4 returns rank5; any other index returns an empty
		 * string.
		 */
		public String getRank(int i) {
			if (i == 0) {
				return rank1;
			}
			if (i == 1) {
				return rank2;
			}
			if (i == 2) {
				return rank3;
			}
			if (i == 3) {
				return rank4;
			}
			if (i == 4) {
				return rank5;
			}
			return "";
		}
	}

	// Methods
	public LotoFootEstimator() {

		mFirstRankAmount = 100000;

		mWinningsLevel = new int[NB_WINNINGS_LEVEL];
		mWinningsStats = new int[NB_WINNINGS_LEVEL][NB_WINNINGS_RANK];
		mMinimumRank = new double[NB_WINNINGS_RANK];
		mMaximumRank = new double[NB_WINNINGS_RANK];
		mAverageRank = new double[NB_WINNINGS_RANK];

		// The arrays must be allocated before this call, because ResetStats writes into them.
		ResetStats();
	}

	public LotoFootEstimator(LotoFootGridPercentage repartition, int firstRankAmount) {
		this();

		mRepartition = repartition;
		mFirstRankAmount = firstRankAmount;
		// The reset runs again so that the minima start from the new first-rank amount rather than
		// the default.
		ResetStats();
	}

	/**
	 * Stats are not reset here, so minima seeded from the previous amount stay until ResetStats
	 * runs.
	 */
	public void SetFirstRankAmount(int firstRankAmount) {
		mFirstRankAmount = firstRankAmount;
	}

	public int GetFirstRankAmount() {
		return mFirstRankAmount;
	}

	public void SetRepartition(LotoFootGridPercentage repartition) {
		mRepartition = repartition;
	}

	/**
	 * A 7-match grid has three ranks; every other grid size has five.
	 */
	public static int GetNbWinningsRank() {
		if (SingleLotoFootGrid.GetNbMatchToShowInGrid() == 7) {
			return 3;
		} else {
			return NB_WINNINGS_RANK;
		}
	}

	public int GetWinningsLevel(int level) {
		return mWinningsLevel[level];
	}

	public int GetNbWinningsLevel() {
		return NB_WINNINGS_LEVEL;
	}

	public int GetWinningsStats(int level, int rank) {
		return mWinningsStats[level][rank];
	}

	public int GetNbStatsGrids() {
		return mNbGrids;
	}

	public double GetMinimumRankWinnings(int rank) {
		return mMinimumRank[rank];
	}

	public double GetMaximumRankWinnings(int rank) {
		return mMaximumRank[rank];
	}

	public double GetAverageRankWinnings(int rank) {
		return mAverageRank[rank];
	}

	/**
	 * Fewer decimals as the amount grows: 0.456 gives "0.46", 4.56 gives "4.6", 45.6 gives "46",
	 * and exact zero gives "0". The decimal separator follows the default locale.
	 */
	public String FormatAmount(double amount) {
		String amountString;

		if (amount == 0) {
			amountString = "0";
		} else {
			if (amount < 1) {
				amountString = String.format("%.2f", amount);
			} else if (amount < 10) {
				amountString = String.format("%.1f", amount);
			} else {
				amountString = String.format("%.0f", amount);
			}
		}

		return amountString;
	}

	public void ResetStats() {
		// Bounds grow by about three times per step; only the first NB_WINNINGS_LEVEL values are
		// copied.
		int amounts[] = new int[] { 1, 3, 10, 30, 100, 300, 1000, 3000, 10000, 30000, 100000, -1 };
		for (int i = 0; i < NB_WINNINGS_LEVEL; i++) {
			mWinningsLevel[i] = amounts[i];
		}

		mNbGrids = 0;
		for (int i = 0; i < NB_WINNINGS_RANK; i++) {
			mMinimumRank[i] = mFirstRankAmount;
			mMaximumRank[i] = 0;
			mAverageRank[i] = 0;
			for (int j = 0; j < NB_WINNINGS_LEVEL; j++) {
				mWinningsStats[j][i] = 0;
			}
		}
	}

	/**
	 * When winnings is -1, ranks 0 and 1 show the localized NO_ONE text and the other ranks show a
	 * dash. Otherwise the amount is formatted with the euro sign, so 4.56 gives "4.6 €".
	 */
	public String GetRankText(int rank, double winnings) {
		String number;

		if (winnings == -1)
		{
			if (rank < 2) {
				number = ResourceManager.getString(ResourceKey.NO_ONE);
			} else {
				number = String.format("-");
			}
		}
		else {
			String amount = FormatAmount(winnings);
			number = String.format("%s %s", amount, EURO_SYMBOL);
		}

		return number;
	}

	public RankTexts GetGridEstimationText(SingleLotoFootGrid singleLotoFootGrid) {
		RankTexts result = new RankTexts();
		RankValues ranks = GetGridEstimation(singleLotoFootGrid);

		result.rank1 = this.GetRankText(0, ranks.rank1);
		result.rank2 = this.GetRankText(1, ranks.rank2);
		result.rank3 = this.GetRankText(2, ranks.rank3);
		result.rank4 = this.GetRankText(3, ranks.rank4);
		result.rank5 = this.GetRankText(4, ranks.rank5);

		int nbRank = GetNbWinningsRank();
		// With 5 ranks, a missing rank 5 next to a present rank 4 gives 4 ranks. A missing rank 3
		// next to a present rank 2 gives 2 ranks, and this test wins when both hold.
		if (ranks.rank5 == -1 && ranks.rank4 != -1) {
			nbRank = 4;
		}
		if (ranks.rank3 == -1 && ranks.rank2 != -1) {
			nbRank = 2;
		}
		result.nbRanks = nbRank;

		return result;
	}

	/**
	 * Grids of 7 matches use the LF7 curves with rank 4 and rank 5 forced to -1; any other size
	 * uses the LF15 path, which handles a 15th match internally.
	 */
	public RankValues GetGridEstimation(SingleLotoFootGrid singleLotoFootGrid) {
		RankValues result = new RankValues();

		int nbMatch = SingleLotoFootGrid.GetNbMatchToShowInGrid();
		int nbwinningsRank = 2;
		if (nbMatch == 7) {
			result.rank4 = -1;
			result.rank5 = -1;

			RankValues tmp = this.GetGridEstimationLF7(singleLotoFootGrid);

			result.rank1 = tmp.rank1;
			result.rank2 = tmp.rank2;
			result.rank3 = tmp.rank3;
			result.nbRanks = nbwinningsRank;

			if (result.rank3 == -1) {
				nbwinningsRank = 2;
			} else {
				nbwinningsRank = 3;
			}
		} else {
			result = this.GetGridEstimationLF15(singleLotoFootGrid);
			nbwinningsRank = 5;
			// A missing rank 5 drops the reported count to 4.
			if (result.rank5 == -1) {
				nbwinningsRank = 4;
			}
			result.nbRanks = nbwinningsRank;
		}

		return result;
	}

	public RankValues GetGridEstimationLF15(SingleLotoFootGrid singleLotoFootGrid) {
		return GetGridEstimationLF15(singleLotoFootGrid, 0);
	}

	/**
	 * Multiplies the percentages of the first 14 picks and maps the product to ranks with
	 * power-law fits. Ranks 1 and 2 are gated by product thresholds, and every rank is divided by
	 * the 15th match percentage when grids show 15 matches. Each rank is then bounded by the
	 * estimate for a neighbour grid, recursing at most four levels deep.
	 */
	public RankValues GetGridEstimationLF15(SingleLotoFootGrid singleLotoFootGrid, int recurseLevel) {
		RankValues result = new RankValues();
		int numMatch;

		double percentageProduct = 1;
		int numResult;
		double matchPercentage;

		int nbMatch = 0;
		double pactoleRatio = 1;
		int firstRankAmount = mFirstRankAmount;
		// The base is capped at 500000 and the ratio scales it back, so 1,200,000 gives ratio 2.4.
		// Amounts at or below 500000 get a floor of 5000.
		if (firstRankAmount > 500000) {
			pactoleRatio = firstRankAmount / 500000.0;
			firstRankAmount = 500000;
		} else {
			firstRankAmount = Math.max(5000, firstRankAmount);
		}

		for (numMatch = 0; numMatch < 14; numMatch++) {
			nbMatch++;
			matchPercentage = 0;

			numResult = singleLotoFootGrid.GetMatchNumResultAt(numMatch);

			// SPECIAL CASE OF MISSING SCORE AT END OF EVENTFUL CHAMPIONNAT
			// Consider that a not started match is a winning bet to compute
			// chance of winning
			if (sConsiderNotStartedMatchAsWinning && numResult == -1) {
				numResult = -9;
			}

			// A match at -1 counts as its most likely outcome, a match at -9 counts as certain
			// (100), and any other pick uses that result's own percentage.
			if (numResult == -1) {
				matchPercentage = Math.max(mRepartition.GetNumMatchResultPercentage(numMatch, 0), mRepartition.GetNumMatchResultPercentage(numMatch, 1));
				matchPercentage = Math.max(matchPercentage, mRepartition.GetNumMatchResultPercentage(numMatch, 2));
			} else {
				if (numResult == -9) {
					matchPercentage = 100;
				} else {
					matchPercentage = mRepartition.GetNumMatchResultPercentage(numMatch, numResult);
				}
			}
			// Values below 1 are raised to 1 so that a zero entry cannot zero the product;
			// fourteen picks at 50% give a product of 50^14 ≈ 6.1E23.
			percentageProduct *= Math.max(1, matchPercentage);
		}

		// -- RANK 1
		result.rank1 = 9E33 * Math.pow(percentageProduct, -1.280) / (4.500000000000001E28 * Math.pow(percentageProduct, -1.280) + 0.9975);

		// -- RANK 2
		result.rank2 = 6E23 * Math.pow(percentageProduct, -0.9096) / 1.250;

		// -- RANK 3
		result.rank3 = 5.749999999999999E21 * Math.pow(percentageProduct, -0.8689) / 1.200;

		// -- RANK 4
		result.rank4 = 100000000000000000.0 * Math.pow(percentageProduct, -0.6978);

		// -- RANK 5
		result.rank5 = 0.227 * Math.pow(result.rank4, 0.9457);

		// FORCE MIN 1
		result.rank1 = Math.max(1, result.rank1);
		result.rank2 = Math.max(1, result.rank2);

		// NO RANK 1 UNDER 8E21
		// AND SMALLER RANK 1 UNDER 2.5E22
		if (percentageProduct < 8E21)
			result.rank1 = -1;
		else if (percentageProduct < 25E21)
			result.rank1 = firstRankAmount;

		// NO RANK 2 UNDER 3E20
		// AND SMALLER RANK 2 UNDER 8E20
		if (percentageProduct < 3E20)
			result.rank2 = -1;
		else if (percentageProduct < 8E20)
			result.rank2 = firstRankAmount / 2;

		// LIMIT RANK 5 TO 50% of firstRankAmount
		if (result.rank2 != -1) {
			// Rank 5 is kept only when rank 2 has no payout, and it is then clamped between 1 and
			// firstRankAmount/2 (integer division).
			result.rank5 = -1;
		}
		else {
			result.rank5 = Math.max(1, result.rank5);
			result.rank5 = Math.min(firstRankAmount / 2, result.rank5);
		}

		if (result.rank1 != -1) {
			// The pot ratio is applied after the threshold step, so with a base capped at 500000
			// only rank 1 is scaled back up.
			result.rank1 *= pactoleRatio;
		}

		// IF LF15 THE 15th GRID GIVE A BASE GAIN THAT CAN BE DIVIDED
		if (SingleLotoFootGrid.GetNbMatchToShowInGrid() == 15) {
			// Uses the same outcome rule for match index 14, but without the not-started override.
			// Its percentage divides the kept ranks, so a 25% pick multiplies them by 4.
			numResult = singleLotoFootGrid.GetMatchNumResultAt(14);
			matchPercentage = 0;

			if (numResult == -1) {
				matchPercentage = Math.max(mRepartition.GetNumMatchResultPercentage(14, 0), mRepartition.GetNumMatchResultPercentage(14, 1));
				matchPercentage = Math.max(matchPercentage, mRepartition.GetNumMatchResultPercentage(14, 2));
			} else {
				if (numResult == -9) {
					matchPercentage = 100;
				} else {
					matchPercentage = mRepartition.GetNumMatchResultPercentage(14, numResult);
				}
			}

			// A zero percentage is treated as 100, which leaves the values unchanged instead of
			// dividing by zero.
			if (matchPercentage == 0) {
				matchPercentage = 100;
			}

			if (result.rank1 != -1) {
				result.rank1 = result.rank1 * 100.0 / matchPercentage;
			}
			if (result.rank2 != -1) {
				result.rank2 = result.rank2 * 100.0 / matchPercentage;
			}
			result.rank3 = result.rank3 * 100.0 / matchPercentage;
			result.rank4 = result.rank4 * 100.0 / matchPercentage;

			if (result.rank5 != -1) {
				result.rank5 = result.rank5 * 100.0 / matchPercentage;

				// CLIPPING
				result.rank5 = Math.max(1, result.rank5);
				result.rank5 = Math.min(firstRankAmount / 2, result.rank5);
			}
		}

		// COMPARE TO OTHER RANKS
		if (recurseLevel < 4) {
			// Looks for the pick with the lowest percentage, truncated to int. Only picks >= 0
			// count, and ties keep the earlier match. A comparison that never drops below 100
			// finds no match, and the recursion stops.
			int lowestPercentage = 100;
			int matchToChange = -1;

			SingleLotoFootGrid logicResultGrid = new SingleLotoFootGrid();
			// The copy keeps the caller's grid unchanged when one match is switched.
			logicResultGrid.Copy(singleLotoFootGrid);

			// After the first loop nbMatch is 14, so match 14 never takes part here.
			for (int i = 0; i < nbMatch; i++) {
				numResult = singleLotoFootGrid.GetMatchNumResultAt(i);

				if (numResult >= 0) {
					matchPercentage = (int) mRepartition
							.GetNumMatchResultPercentage(i, numResult);
					if (matchPercentage < lowestPercentage) {
						lowestPercentage = (int) matchPercentage;
						matchToChange = i;
					}
				}
			}

			if (matchToChange >= 0) {
				// Picks that match's most likely outcome; on ties the lower result index wins.
				numResult = 0;

				if (mRepartition.GetNumMatchResultPercentage(matchToChange, 1) > mRepartition.GetNumMatchResultPercentage(matchToChange, numResult)) {
					numResult = 1;
				}
				if (mRepartition.GetNumMatchResultPercentage(matchToChange, 2) > mRepartition.GetNumMatchResultPercentage(matchToChange, numResult)) {
					numResult = 2;
				}

				logicResultGrid.SetMatchNumResultAt(matchToChange, numResult);
				// The neighbour grid is at least as likely, so its payouts bound this grid's lower
				// ranks. Rank 2 can be at most 0.495 of the neighbour's rank 1, and ranks 3 to 5
				// at most 0.995 of the neighbour's next higher rank.
				RankValues logic = this.GetGridEstimationLF15(logicResultGrid, recurseLevel + 1);

				// The test >= 2 skips a neighbour rank 1 of -1 or of the floor value 1.
				if (logic.rank1 >= 2) {
					result.rank2 = Math.min(logic.rank1 * 0.495, result.rank2);
				}
				if (logic.rank2 > 0) {
					result.rank3 = Math.min(logic.rank2 * 0.995, result.rank3);
				}
				if (logic.rank3 > 0) {
					result.rank4 = Math.min(logic.rank3 * 0.995, result.rank4);
				}
				if (logic.rank4 > 0) {
					result.rank5 = Math.min(logic.rank4 * 0.995, result.rank5);
				}
			}
		}

		// CLIPPING
		result.rank1 = Math.min(firstRankAmount * pactoleRatio, result.rank1);

		// Ranks 2 to 4 are capped at half the capped base and, when positive, raised to at least
		// 1; a -1 stays -1 because min keeps it.
		result.rank2 = Math.min(firstRankAmount / 2, result.rank2);
		if (result.rank2 > 0) {
			result.rank2 = Math.max(1, result.rank2);
		}
		result.rank3 = Math.min(firstRankAmount / 2, result.rank3);
		if (result.rank3 > 0) {
			result.rank3 = Math.max(1, result.rank3);
		}
		result.rank4 = Math.min(firstRankAmount / 2, result.rank4);
		if (result.rank4 > 0) {
			result.rank4 = Math.max(1, result.rank4);
		}

		return result;
	}

	public RankValues GetGridEstimationLF7(SingleLotoFootGrid singleLotoFootGrid) {
		return GetGridEstimationLF7(singleLotoFootGrid, 0);
	}

	/**
	 * Takes the product of 7 pick percentages through a saturating rank 1 curve and derives rank 2
	 * from rank 1. Rank 3 appears only when the softened rank 1 exceeds 1.5 times the first-rank
	 * amount, and rank 1 is then reported as -1.
	 */
	public RankValues GetGridEstimationLF7(SingleLotoFootGrid singleLotoFootGrid, int recurseLevel) {
		RankValues result = new RankValues();
		int numMatch;

		double percentageProduct = 1;
		int numResult;
		double matchPercentage;

		for (numMatch = 0; numMatch < 7; numMatch++) {
			matchPercentage = 0;
			numResult = singleLotoFootGrid.GetMatchNumResultAt(numMatch);

			// SPECIAL CASE OF MISSING SCORE AT END OF EVENTFUL CHAMPIONNAT
			// Consider that a not started match is a winning bet to compute
			// chance of winning
			if (sConsiderNotStartedMatchAsWinning && numResult == -1) {
				numResult = -9;
			}

			if (numResult == -1) {
				matchPercentage = Math.max(mRepartition.GetNumMatchResultPercentage(numMatch, 0), mRepartition.GetNumMatchResultPercentage(numMatch, 1));
				matchPercentage = Math.max(matchPercentage, mRepartition.GetNumMatchResultPercentage(numMatch, 2));
			} else {
				if (numResult == -9) {
					matchPercentage = 100;
				} else {
					matchPercentage = mRepartition.GetNumMatchResultPercentage(numMatch, numResult);
				}
			}

			percentageProduct *= Math.max(1, matchPercentage);
		}

		// Empirical estimation of the rank 1 and rank 2 gains
		result.rank1 = 3.15E13 / percentageProduct / (9.45E08 / percentageProduct + 1.0);
		// Rank 1 reduces to 3.15E13/(p+9.45E8). Seven 50% picks give p = 7.8125E11, so rank 1 ≈
		// 40.3 and rank 2 ≈ 5.4.
		result.rank2 = result.rank1 * 1.050 * (0.302 * Math.pow(result.rank1, -0.234));
		result.rank3 = -1;

		// CLIPPING LARGE VALUES
		if (result.rank1 >= 1999) {
			// Above 1999 only a third of the excess is kept, so 2599 becomes 2199; rank 2 keeps
			// half of its excess above 141.
			result.rank1 = 1999 + ((result.rank1 - 1999) / 3);
		}
		if (result.rank2 >= 141) {
			result.rank2 = 141 + ((result.rank2 - 141) / 2);
		}
		// Compares against the raw first-rank amount. Above 1.5 times it, rank 3 is derived from
		// rank 2 by the same ratio formula; between 1 and 1.5 times it, rank 1 is simply clipped.
		if (result.rank1 > mFirstRankAmount) {
			if (result.rank1 > mFirstRankAmount * 1.5) {
				result.rank3 = result.rank2 * 1.050 * (0.302 * Math.pow(result.rank2, -0.234));
				result.rank3 = Math.max(1, result.rank3);
			} else {
				// else simply clip the result to firstRankAmount
				result.rank1 = mFirstRankAmount;
			}
		}
		if (result.rank2 > mFirstRankAmount) {
			result.rank2 = mFirstRankAmount;
		}

		// COMPARE TO OTHER RANKS
		if (recurseLevel == 0) {
			int lowestPercentage = 100;
			int matchToChange = -1;

			SingleLotoFootGrid logicResultGrid = new SingleLotoFootGrid();
			logicResultGrid.Copy(singleLotoFootGrid);

			for (int i = 0; i < 7; i++) {
				numResult = singleLotoFootGrid.GetMatchNumResultAt(i);
				if (numResult >= 0) {
					matchPercentage = (int)mRepartition.GetNumMatchResultPercentage(i, numResult);
					if (matchPercentage < lowestPercentage) {
						lowestPercentage = (int) matchPercentage;
						matchToChange = i;
					}
				}
			}

			if (matchToChange >= 0) {
				numResult = 0;

				if (mRepartition.GetNumMatchResultPercentage(matchToChange, 1) > mRepartition.GetNumMatchResultPercentage(matchToChange, numResult)) {
					numResult = 1;
				}
				if (mRepartition.GetNumMatchResultPercentage(matchToChange, 2) > mRepartition.GetNumMatchResultPercentage(matchToChange, numResult)) {
					numResult = 2;
				}

				logicResultGrid.SetMatchNumResultAt(matchToChange, numResult);
				RankValues logic = this.GetGridEstimationLF7(logicResultGrid, recurseLevel + 1);

				// Only rank 2 is bounded here, at 0.995 of the neighbour's rank 1.
				if (logic.rank1 > 0) {
					result.rank2 = Math.min(logic.rank1 * 0.995, result.rank2);
				}
			}
		}

		// FORCE MIN 1
		if (result.rank3 > 0) {
			// A grid that produced a rank 3 reports no rank 1; otherwise rank 1 and rank 2 are
			// floored at 1.
			result.rank1 = -1;
		} else {
			result.rank1 = Math.max(1, result.rank1);
		}
		result.rank2 = Math.max(1, result.rank2);

		return result;
	}

	/**
	 * Call this once after all grids are added, because a second call would divide the averages
	 * again. With no grids the sums stay as they are.
	 */
	public void FinalizeStats() {
		for (int i = 0; i < NB_WINNINGS_RANK; i++) {
			if (mNbGrids != 0) {
				mAverageRank[i] /= mNbGrids;
			}
		}

		// No five winnings LF15
		if (mMinimumRank[4] == mFirstRankAmount) {
			// Rank 5 is marked absent only when its minimum never left the seeded value.
			mMinimumRank[4] = -1;
			mMaximumRank[4] = -1;
			mAverageRank[4] = -1;
		}
	}

	/**
	 * Wraps the single grid as a multiple grid so that both inputs follow the same path.
	 */
	public double ComputeSingleGridWinnings(MultipleLotoFootGrid winningGrid, SingleLotoFootGrid singleGrid, ProgressListener progressListener) {
		double winnings = 0;

		MultipleLotoFootGrid multipleGrid = new MultipleLotoFootGrid();
		LotoFootGridFactoryHelper.getLotoFootGridFactory().ConvertSingleGridToMultipleGrid(singleGrid, multipleGrid);

		winnings = ComputeMultipleGridWinnings(winningGrid, multipleGrid, progressListener);

		return winnings;
	}

	/**
	 * Expands the played grid into single grids and fills each empty match of the winning grid
	 * with that grid's pick. It estimates payouts for the completed grid and adds the payout of
	 * the rank given by the wrong count minus the empty matches. The sum is then averaged over the
	 * unknown outcomes and capped at the first-rank amount.
	 */
	public double ComputeMultipleGridWinnings(MultipleLotoFootGrid winningGrid, MultipleLotoFootGrid multipleGrid, ProgressListener progressListener) {
		double estimations[];
		double winnings = 0;

		int nbMatch = SingleLotoFootGrid.GetNbMatchToShowInGrid();
		SingleLotoFootGrid singleGrid = new SingleLotoFootGrid();

		// singleGrid starts as the winning grid. Each iteration overwrites all of its empty
		// matches, so values from the previous grid never carry over.
		LotoFootGridFactoryHelper.getLotoFootGridFactory().ConvertMultipleGridToSingleGrid(winningGrid, singleGrid);

		int nbSingleGrids = 0;
		SingleLotoFootGrid singleGrids[] = LotoFootGridFactoryHelper.getLotoFootGridFactory().CreateSingleGridsFromMultipleGrid(multipleGrid, nbSingleGrids,
				progressListener);
		// Java passes the int by value, so the count is taken from the array length minus one.
		nbSingleGrids = singleGrids.length - 1;

		// Determine the number of not selected matches
		int nbNotSelectedMatch = winningGrid.GetNbEmpty();
		int nbWrong;

		// Iterate through selected single grids to identify wining grids
		for (int i = 0; i < nbSingleGrids; i++) {
			for (int numMatch = 0; numMatch < nbMatch; numMatch++) {
				if (winningGrid.GetMatchNbResultAt(numMatch) == 0) {
					singleGrid.SetMatchResultAt(numMatch, singleGrids[i].GetMatchResultAt(numMatch));
				}
			}
			RankValues tmp = this.GetGridEstimation(singleGrid);
			estimations = new double[]{tmp.rank1, tmp.rank2, tmp.rank3, tmp.rank4, tmp.rank5};

			nbWrong = winningGrid.GetNbWrong(singleGrids[i]);

			nbWrong -= nbNotSelectedMatch;

			// Only 0 to 4 wrong picks pay. A missing rank 1 or rank 2 estimate pays the full
			// first-rank amount, and a missing lower rank pays nothing.
			if (nbWrong < NB_WINNINGS_RANK) {
				if (estimations[nbWrong] == -1 && nbWrong == 0) {
					winnings += mFirstRankAmount;
				}
				else if (estimations[nbWrong] == -1 && nbWrong == 1) {
					winnings += mFirstRankAmount;
				}

				else if (estimations[nbWrong] != -1) {
					winnings += estimations[nbWrong];
				}
			}
		}

		// Divide by the number of not played single grids
		int nbNotPlayedSingleGrids = 1;

		// Each empty match played with n >= 2 outcomes multiplies the divisor; two such matches
		// with 2 and 3 outcomes divide the sum by 6.
		for (int numMatch = 0; numMatch < nbMatch; numMatch++) {
			int nbResultAt = multipleGrid.GetMatchNbResultAt(numMatch);
			if (winningGrid.GetMatchNbResultAt(numMatch) == 0 && nbResultAt >= 2) {
				nbNotPlayedSingleGrids *= nbResultAt;
			}
		}
		if (nbNotPlayedSingleGrids > 1) {
			winnings /= nbNotPlayedSingleGrids;
		}
		winnings = Math.min(winnings, mFirstRankAmount);

		return winnings;
	}

	/**
	 * Adds one grid to the stats: for each rank in use it increments a bucket, adds to the running
	 * sum and updates the minimum and maximum.
	 */
	public void GenerateGridEstimationStats(SingleLotoFootGrid singleGrid) {
		int rank;
		double estimations[];
		int i;

		int nbMatch = SingleLotoFootGrid.GetNbMatchToShowInGrid();
		int nbRank = GetNbWinningsRank();
		RankValues ranks = this.GetGridEstimation(singleGrid);
		estimations = new double[] {ranks.rank1, ranks.rank2, ranks.rank3, ranks.rank4, ranks.rank5};

		for (rank = 0; rank < nbRank; rank++) {
			// Rank 1 or 2 can be -1
			if ((estimations[rank] == -1 && rank < 2) || estimations[rank] >= mWinningsLevel[NB_WINNINGS_LEVEL - 1]) {
				mWinningsStats[NB_WINNINGS_LEVEL - 1][rank]++;
				if (estimations[rank] == -1) {
					if (rank == 0) {
						mAverageRank[rank] += mFirstRankAmount;
					}
					else {
						mAverageRank[rank] += mFirstRankAmount / 2;
					}
				}
				else {
					mAverageRank[rank] += estimations[rank];
				}
			} else if (estimations[rank] != -1) {
				// Finds the bucket that contains the estimate, so 45 lands in the bucket from 30
				// to 100; a value below 1 matches no bucket but is still added to the sum.
				for (i = 0; i < NB_WINNINGS_LEVEL - 1; i++) {
					if (estimations[rank] >= mWinningsLevel[i]
							&& estimations[rank] < mWinningsLevel[i + 1]) {
						mWinningsStats[i][rank]++;
						break;
					}
				}
				mAverageRank[rank] += estimations[rank];
			}

			if (mMaximumRank[rank] != -1) {
				// Rank 1 or 2 can be -1
				if (estimations[rank] == -1 && rank < 2) {
					mMaximumRank[rank] = -1;
				} else {
					mMaximumRank[rank] = Math.max(mMaximumRank[rank],
							estimations[rank]);
				}
			}
			if (estimations[rank] != -1) {
				mMinimumRank[rank] = Math.min(mMinimumRank[rank], estimations[rank]);
			} else {
				// Rank 5, or rank 3 in LF7, can be -1
				if (rank == 4) {
					// A missing rank sets the minimum to 0, which also stops FinalizeStats from
					// marking rank 5 absent.
					mMinimumRank[rank] = 0;
				} else if (rank == 2 && nbMatch == 7) {
					mMinimumRank[rank] = 0;
				}
			}
		}

		mNbGrids++;
	}

	/**
	 * Runs the full reset, add and finalize cycle over the first nbSingleGrids entries and returns
	 * that count.
	 */
	public int GenerateEstimationStats(SingleLotoFootGrid[] singleGrids, int nbSingleGrids) {
		this.ResetStats();

		for (int i = 0; i < nbSingleGrids; i++) {
			this.GenerateGridEstimationStats(singleGrids[i]);
		}
		this.FinalizeStats();

		return nbSingleGrids;
	}

	public int GenerateEstimationMultipleGridStats(MultipleLotoFootGrid multipleGrid[], int nbMultipleGrids) {
		int nbSingleGrids = 0;
		SingleLotoFootGrid singleGrids[] = LotoFootGridFactoryHelper.getLotoFootGridFactory().CreateSingleGridsFromMultipleGrids(multipleGrid, nbMultipleGrids,
				nbSingleGrids);
		// The count argument is passed by value, so the size comes from the array length minus
		// one, the same as in ComputeMultipleGridWinnings.
		nbSingleGrids = singleGrids.length - 1;

		int returnValue = this.GenerateEstimationStats(singleGrids, nbSingleGrids);

		return returnValue;
	}
}
