package com.qualaza.pfep.ui.grid.filter;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.qualaza.lib.business.logic.lotofoot.LotoFootEstimator;
import com.qualaza.lib.business.logic.lotofoot.LotoFootStudio;
import com.qualaza.lib.business.model.lotofoot.ConditionGridSets;
import com.qualaza.lib.business.model.lotofoot.ConditionOdds;
import com.qualaza.lib.business.model.lotofoot.LotoFootConditionCombi1X2;
import com.qualaza.lib.business.model.lotofoot.LotoFootConditionConcours;
import com.qualaza.lib.business.model.lotofoot.LotoFootConditionEstimation;
import com.qualaza.lib.business.model.lotofoot.LotoFootConditionGridSets;
import com.qualaza.lib.business.model.lotofoot.LotoFootConditionOdds;
import com.qualaza.lib.business.model.lotofoot.LotoFootConditionPreferred;
import com.qualaza.lib.business.model.lotofoot.LotoFootConditionPreferred.ConditionPreferred;
import com.qualaza.lib.business.model.lotofoot.LotoFootGridFactoryHelper;
import com.qualaza.lib.business.model.lotofoot.LotoFootGridFactoryLimited;
import com.qualaza.lib.business.model.lotofoot.LotoFootGridPercentage;
import com.qualaza.lib.business.model.lotofoot.MultipleLotoFootGrid;
import com.qualaza.lib.business.model.lotofoot.SingleLotoFootGrid;
import com.qualaza.lib.ui.ResourceKey;
import com.qualaza.lib.ui.ResourceManager;
import com.qualaza.pfep.ui.JobTestSupport;

import javax.swing.JOptionPane;
import javax.swing.SwingUtilities;

import org.junit.Before;
import org.junit.Test;

/**
 * Jobs 19 to 26: each filter, set up as its dialog leaves it, applied by the studio to the eight
 * grids of the forecast 1N / 12 / N2 / 1 / 1 / 1 / 1.
 */
public class FilterJobsTest {
	private LotoFootStudio studio;

	@Before
	public void setUp() {
		LotoFootGridFactoryHelper.setLotoFootGridFactory(LotoFootGridFactoryLimited.getInstance());
		SingleLotoFootGrid.SetNbMatchToShowInGrid(7);
		studio = new LotoFootStudio();
		studio.ResetFilters();
		studio.GetMultipleLotoFootGrid().MakeMultipleGridFromString("1N,12,N2,1,1,1,1");
	}

	private int filter() {
		studio.filtersChanged();
		return studio.FilterSingleGrids(null);
	}

	// A new odds filter on matches 1 to 3, each with odds 1.5 / 3.0 / 5.0.
	private ConditionOdds oddsOnFirstThreeMatches() {
		LotoFootConditionOdds odds = studio.GetLotoFootConditionOdds();
		ConditionOdds condition = odds.GetConditionOddsAt(odds.CreateAndAddConditionOdds());
		for (int match = 0; match < 3; match++) {
			condition.SetMatchSelected(match, true);
			condition.SetNumMatchOddsResult(match, 0, 1.5);
			condition.SetNumMatchOddsResult(match, 1, 3.0);
			condition.SetNumMatchOddsResult(match, 2, 5.0);
		}
		return condition;
	}

	private static MultipleLotoFootGrid grid(String signs) {
		MultipleLotoFootGrid grid = new MultipleLotoFootGrid();
		grid.MakeMultipleGridFromString(signs);
		return grid;
	}

	// Job 19: at most 0 draws keeps the grids with 1 on match 1 and 2 on match 3.
	@Test
	public void signCountsFilter() {
		assertEquals(8, filter());
		studio.GetLotoFootCondition1X2().getConditionMax().nbDraw = 0;
		assertEquals(2, filter());
	}

	// Job 20: only the combination 5 home, 1 draw, 1 away is kept.
	@Test
	public void combinationFilter() {
		LotoFootConditionCombi1X2 combi = studio.GetLotoFootConditionCombi1X2();
		combi.SetConditionCombi1X2Selected(combi.GetConditionCombi1X2Index(5, 1, 1), true);
		assertEquals(2, filter());
	}

	// Job 21: a contest player's forecast imported into the preferences dialog, all 7 right.
	@Test
	public void preferencesFromContestForecasts() throws Exception {
		studio.GetGridInfo().GetGridInfoConcours().AddPlayerProno(12, "Lea", "1,1,N,1,1,1,1");
		final LotoFootConditionPreferred condition = (LotoFootConditionPreferred) studio.GetLotoFootConditionPreferred().Clone();
		JobTestSupport catcher = new JobTestSupport(JOptionPane.CLOSED_OPTION)
				.clicking(DialogConditionPreferedImport.class, ResourceManager.getString(ResourceKey.IMPORT)).start();
		SwingUtilities.invokeAndWait(new Runnable() {
			public void run() {
				new DialogConditionPreferred(null, studio, condition, null, 0, studio.GetTeamName(), studio.GetMultipleLotoFootGrid())
						.OnButtonImportChallenge();
			}
		});
		catcher.stop();
		assertEquals(2, condition.GetNbConditionPrefered());
		ConditionPreferred lea = condition.GetConditionPreferedAt(1);
		assertTrue(lea.GetMultipleLotoFootGridPreferences().Equals(grid("1,1,N,1,1,1,1")));
		condition.GetConditionPreferedAt(0).SetActivated(false);
		lea.SetNbGoodPreferencesMin(7);
		lea.SetNbGoodPreferencesMax(7);
		studio.GetLotoFootConditionPreferred().Copy(condition);
		assertEquals(1, filter());
	}

	// Job 23: the sum of the odds of matches 1 to 3 must stay within 7.
	@Test
	public void oddsFilter() {
		ConditionOdds condition = oddsOnFirstThreeMatches();
		condition.SetMatchOddsMax(7.0);
		assertEquals(1, filter());
	}

	// Job 24: one group of one grid, which a kept grid must match on all 7 matches.
	@Test
	public void gridGroupsFilter() {
		LotoFootConditionGridSets sets = studio.GetLotoFootConditionGridSets();
		ConditionGridSets set = sets.GetConditionGridSetsAt(sets.CreateAndAddConditionGridSets());
		set.SetMultipleLotoFootGridSet(new MultipleLotoFootGrid[] {grid("N,2,2,1,1,1,1")});
		set.SetNbGridInSet(1);
		set.SetNbGoodPreferencesMin(7);
		assertEquals(1, filter());
	}

	// Job 25: with home the favourite everywhere, a minimum first-rank winning drops the grid of
	// the most played signs.
	@Test
	public void estimatedWinningsFilter() {
		LotoFootGridPercentage repartition = new LotoFootGridPercentage();
		repartition.Reset(70, 20, 10);
		LotoFootConditionEstimation estimation = studio.GetLotoFootConditionEstimation();
		estimation.SetRepartition(repartition);
		estimation.SetFirstRankAmount(100000);
		SingleLotoFootGrid favourite = new SingleLotoFootGrid();
		LotoFootGridFactoryHelper.getLotoFootGridFactory().ConvertMultipleGridToSingleGrid(grid("1,1,N,1,1,1,1"), favourite);
		LotoFootEstimator.RankValues ranks = new LotoFootEstimator(repartition, 100000).GetGridEstimation(favourite);
		estimation.SetMinimumPerRank(0, (int) ranks.rank1 + 1);
		estimation.SetMinimumPerRankEnabled(0, true);
		assertEquals(7, filter());
	}

	// Preference bounds are inclusive and an inactive preference is skipped; odds multiply in
	// mode 1; a group in mode 1 needs every grid, in mode 2 a count of matching grids in range.
	@Test
	public void filterRulesOfPreferencesOddsAndGroups() {
		LotoFootConditionPreferred preferences = studio.GetLotoFootConditionPreferred();
		ConditionPreferred preference = preferences.GetConditionPreferedAt(preferences.CreateAndAddConditionPrefered());
		preference.GetMultipleLotoFootGridPreferences().Copy(grid("1,1,N,1,1,1,1"));
		preference.SetNbGoodPreferencesMin(6);
		preference.SetNbGoodPreferencesMax(6);
		assertEquals(3, filter());
		preference.SetActivated(false);
		assertEquals(8, filter());

		ConditionOdds product = oddsOnFirstThreeMatches();
		product.SetOddsCombinationMode(1);
		product.SetMatchOddsMax(14.0);
		assertEquals(3, filter());
		product.SetActivated(false);

		LotoFootConditionGridSets sets = studio.GetLotoFootConditionGridSets();
		ConditionGridSets set = sets.GetConditionGridSetsAt(sets.CreateAndAddConditionGridSets());
		set.SetMultipleLotoFootGridSet(new MultipleLotoFootGrid[] {grid("N,2,2,1,1,1,1"), grid("1,1,N,1,1,1,1")});
		set.SetNbGridInSet(2);
		set.SetNbGoodPreferencesMin(7);
		set.SetConditionMode(1);
		assertEquals(0, filter());
		set.SetConditionMode(2);
		assertEquals(6, filter());
	}

	// Job 26: no kept grid may be exactly the forecast of one of the contest players.
	@Test
	public void contestRankingsFilter() {
		studio.GetGridInfo().GetGridInfoConcours().AddPlayerProno(12, "Lea", "1,1,N,1,1,1,1");
		studio.GetGridInfo().GetGridInfoConcours().AddPlayerProno(13, "Tom", "N,2,2,1,1,1,1");
		LotoFootConditionConcours concours = studio.GetLotoFootConditionConcours();
		concours.UpdateFromGridInfo(studio.GetGridInfo());
		concours.SetMaximumPerRank(0, 0);
		concours.SetMaximumPerRankEnabled(0, true);
		assertEquals(6, filter());
	}
}
