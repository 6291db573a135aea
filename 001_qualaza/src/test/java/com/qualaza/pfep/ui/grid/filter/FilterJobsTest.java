package com.qualaza.pfep.ui.grid.filter;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.qualaza.lib.business.logic.lotofoot.LotoFootEstimator;
import com.qualaza.lib.business.logic.lotofoot.LotoFootStudio;
import com.qualaza.lib.business.model.lotofoot.ConditionGridSets;
import com.qualaza.lib.business.model.lotofoot.ConditionOdds;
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
import com.qualaza.lib.ui.toolbox.AlignHelper;
import com.qualaza.pfep.ui.JobTestSupport;
import com.qualaza.pfep.ui.grid.AppDriver;
import com.qualaza.pfep.ui.license.LicenseCheckerLimited;
import com.qualaza.pfep.ui.license.LicenseHelper;

import java.awt.Window;

import javax.swing.JButton;
import javax.swing.JCheckBox;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JSpinner;
import javax.swing.SwingUtilities;

import org.junit.Before;
import org.junit.Test;

/**
 * Jobs 19 to 26: each filter applied by the studio to the eight grids of the forecast
 * 1N / 12 / N2 / 1 / 1 / 1 / 1. Jobs 19 to 24 set it up in their dialog, opened from the filter
 * panel; the winnings and contest dialogs (25, 26) need a server licence, so their conditions are
 * set up as those dialogs leave them.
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
	private static ConditionOdds oddsOnFirstThreeMatches(LotoFootConditionOdds odds) {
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

	// Opens filter dialog number 'filter' of a filter panel on the studio, as the Filter menu
	// does, and answers it with the step, which validates it.
	private <W extends Window> void filterDialog(int filter, Class<W> type, AppDriver.DialogStep<W> step) throws Exception {
		LicenseHelper.setLicenceChecker(new LicenseCheckerLimited());
		JobTestSupport answers = new JobTestSupport(JOptionPane.CLOSED_OPTION).start();
		answers.queue(w -> {
			if (!type.isInstance(w))
				return false;
			try {
				step.run(type.cast(w));
			} catch (Exception e) {
				w.dispose();
			}
			return true;
		});
		SwingUtilities.invokeAndWait(() -> new FilterPanel(new AlignHelper(), null, studio, true).getFilterActions()[filter].actionPerformed(null));
		answers.stop();
	}

	// Job 19: at most 0 draws, set in the sign-count dialog, keeps the grids with 1 on match 1
	// and 2 on match 3.
	@Test
	public void signCountsFilter() throws Exception {
		assertEquals(8, filter());
		filterDialog(0, DialogCondition1X2.class, d -> {
			((JSpinner) AppDriver.field(d, "mSpinSignXMax")).setValue(0);
			((JButton) AppDriver.field(d, "validate")).doClick();
		});
		assertEquals(2, filter());
	}

	// Job 20: only the combination 5 home, 1 draw, 1 away, ticked in the combination dialog, is kept.
	@Test
	public void combinationFilter() throws Exception {
		int index = studio.GetLotoFootConditionCombi1X2().GetConditionCombi1X2Index(5, 1, 1);
		filterDialog(1, DialogConditionCombi1X2.class, d -> {
			((JCheckBox) ((JPanel) AppDriver.field(d, "mListCombi1X2Available")).getComponent(index)).setSelected(true);
			((JButton) AppDriver.field(d, "validate")).doClick();
		});
		assertEquals(2, filter());
	}

	// Job 21: a contest player's forecast imported in the preferences dialog reaches the studio;
	// kept with all 7 right, it keeps one grid.
	@Test
	public void preferencesFromContestForecasts() throws Exception {
		studio.GetGridInfo().GetGridInfoConcours().AddPlayerProno(12, "Lea", "1,1,N,1,1,1,1");
		JobTestSupport catcher = new JobTestSupport(JOptionPane.CLOSED_OPTION)
				.clicking(DialogConditionPreferedImport.class, ResourceManager.getString(ResourceKey.IMPORT)).start();
		filterDialog(2, DialogConditionPreferred.class, d -> {
			d.OnButtonImportChallenge();
			((JButton) AppDriver.field(d, "mButtonValidate")).doClick();
		});
		catcher.stop();
		LotoFootConditionPreferred condition = studio.GetLotoFootConditionPreferred();
		assertEquals(2, condition.GetNbConditionPrefered());
		ConditionPreferred lea = condition.GetConditionPreferedAt(1);
		assertTrue(lea.GetMultipleLotoFootGridPreferences().Equals(grid("1,1,N,1,1,1,1")));
		condition.GetConditionPreferedAt(0).SetActivated(false);
		lea.SetNbGoodPreferencesMin(7);
		lea.SetNbGoodPreferencesMax(7);
		assertEquals(1, filter());
	}

	// Job 23: the sum of the odds of matches 1 to 3 must stay within 7 (the odds dialog edits its
	// condition as the user types; Validate hands it on).
	@Test
	public void oddsFilter() throws Exception {
		filterDialog(3, DialogConditionOdds.class, d -> {
			oddsOnFirstThreeMatches(AppDriver.field(d, "mLotoFootConditionOdds")).SetMatchOddsMax(7.0);
			((JButton) AppDriver.field(d, "mButtonValidate")).doClick();
		});
		assertEquals(1, filter());
	}

	// Job 24: one group of one grid, which a kept grid must match on all 7 matches (edited in the
	// group dialog's condition; OK hands it on).
	@Test
	public void gridGroupsFilter() throws Exception {
		filterDialog(4, DialogConditionGridSets.class, d -> {
			LotoFootConditionGridSets sets = AppDriver.field(d, "mLotoFootConditionGridSets");
			ConditionGridSets set = sets.GetConditionGridSetsAt(sets.CreateAndAddConditionGridSets());
			set.SetMultipleLotoFootGridSet(new MultipleLotoFootGrid[] {grid("N,2,2,1,1,1,1")});
			set.SetNbGridInSet(1);
			set.SetNbGoodPreferencesMin(7);
			((JButton) AppDriver.field(d, "mButtonOk")).doClick();
		});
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

		ConditionOdds product = oddsOnFirstThreeMatches(studio.GetLotoFootConditionOdds());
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
