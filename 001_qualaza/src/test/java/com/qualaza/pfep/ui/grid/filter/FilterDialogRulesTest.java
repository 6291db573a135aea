/*
 * Builds the odds, estimation and preferences filter dialogs on the event thread and drives their
 * controls through private fields. It then reads back the condition object each dialog was given.
 * A JobTestSupport, started with CLOSED_OPTION before each test, collects the texts of the
 * messages shown, which the odds test compares. Each test first sets the static match count it
 * needs.
 */
package com.qualaza.pfep.ui.grid.filter;

import static com.qualaza.pfep.ui.grid.AppDriver.edt;
import static com.qualaza.pfep.ui.grid.AppDriver.field;
import static org.junit.Assert.*;

import com.qualaza.lib.business.logic.lotofoot.LotoFootStudio;
import com.qualaza.lib.business.model.lotofoot.ConditionOdds;
import com.qualaza.lib.business.model.lotofoot.GridInfo;
import com.qualaza.lib.business.model.lotofoot.LotoFootConditionEstimation;
import com.qualaza.lib.business.model.lotofoot.LotoFootConditionOdds;
import com.qualaza.lib.business.model.lotofoot.LotoFootConditionPreferred;
import com.qualaza.lib.business.model.lotofoot.LotoFootGridFactoryHelper;
import com.qualaza.lib.business.model.lotofoot.LotoFootGridFactoryLimited;
import com.qualaza.lib.business.model.lotofoot.MultipleLotoFootGrid;
import com.qualaza.lib.business.model.lotofoot.SingleLotoFootGrid;
import com.qualaza.lib.ui.ResourceManager;
import com.qualaza.pfep.ui.JobTestSupport;
import com.qualaza.pfep.ui.ResourceKeyApp;

import java.util.Arrays;

import javax.swing.AbstractButton;
import javax.swing.JCheckBox;
import javax.swing.JOptionPane;
import javax.swing.JTextField;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;

/** What the preferences, odds and estimated-winnings filter dialogs (jobs 21, 23, 25) hand to their conditions. */
public class FilterDialogRulesTest {
	/**
	 * Holds the texts of the messages shown during a test. It is stopped in tearDown so that it
	 * does not outlive the test.
	 */
	private JobTestSupport catcher;

	@Before
	public void setUp() {
		LotoFootGridFactoryHelper.setLotoFootGridFactory(LotoFootGridFactoryLimited.getInstance());
		catcher = new JobTestSupport(JOptionPane.CLOSED_OPTION).start();
	}

	@After
	public void tearDown() {
		catcher.stop();
	}

	/**
	 * Clicks the button held in the named private field, with no press delay.
	 */
	private static void click(Object owner, String button) throws Exception {
		((AbstractButton) field(owner, button)).doClick(0);
	}

	/**
	 * Fills the three odds fields (home, draw, away) of one match row; values must hold at least
	 * three entries.
	 */
	private static void odds(JTextField[][] fields, int match, String... values) {
		for (int r = 0; r < 3; r++)
			fields[match][r].setText(values[r]);
	}

	// Bounds are the sum, then the product, of the lowest and highest odds of the ticked matches;
	// percentages summing to 90..110 become odds, others stay; no ticked match is reported.
	@Test
	public void oddsBoundsAndPercentageConversion() throws Exception {
		SingleLotoFootGrid.SetNbMatchToShowInGrid(7);
		LotoFootConditionOdds condition = new LotoFootConditionOdds();
		edt(() -> {
			DialogConditionOdds d = new DialogConditionOdds(null, condition, null, 0, new GridInfo(), null);
			JTextField[][] fields = field(d, "mEditOddMatch");
			JCheckBox[] ticked = field(d, "mMatchSelected");
			ConditionOdds odds = condition.GetConditionOddsAt(0);
			ticked[0].setSelected(true);
			ticked[1].setSelected(true);
			odds(fields, 0, "1.5", "3.6", "6.0");
			odds(fields, 1, "2", "3", "4");
			// Sum mode: lowest 1.5 + 2 = 3.5, highest 6.0 + 4 = 10.
			click(d, "mComputeOdddAdd");
			assertEquals(3.5, odds.GetMatchOddsMin(), 1e-9);
			assertEquals(10, odds.GetMatchOddsMax(), 1e-9);
			// Product mode reports mode 1: lowest 1.5 × 2 = 3.0, highest 6.0 × 4 = 24.
			click(d, "mRadioOdddMultiply");
			click(d, "mComputeOdddMultiply");
			assertEquals(1, odds.GetOddsCombinationMode());
			assertEquals(3.0, odds.GetMatchOddsMin(), 1e-9);
			assertEquals(24, odds.GetMatchOddsMax(), 1e-9);

			odds(fields, 0, "60", "25", "15");
			// Row 1 sums to 50 + 20 + 10 = 80, outside 90..110, so its values stay as typed.
			odds(fields, 1, "50", "20", "10");
			click(d, "mButtonConvertOdds");
			double[][] expected = {{1.66, 3.6, 6.0}, {50, 20, 10}};
			for (int m = 0; m < 2; m++)
				for (int r = 0; r < 3; r++)
					assertEquals(expected[m][r], odds.GetNumMatchOddsResult(m, r), 1e-6);
			// No message yet, while both matches are ticked.
			assertEquals(0, catcher.messages.size());
			// The first click with only match 2 ticked yields MESSAGE_ODDS_INFO. The second, with
			// nothing ticked, yields MESSAGE_ODDS_NO_SELECTION. Both carry the condition's name.
			ticked[0].setSelected(false);
			click(d, "mButtonConvertOdds");
			ticked[1].setSelected(false);
			click(d, "mButtonConvertOdds");
			String name = odds.GetConditionOddsName();
			assertEquals(Arrays.asList(ResourceManager.getString(ResourceKeyApp.MESSAGE_ODDS_INFO, name),
					ResourceManager.getString(ResourceKeyApp.MESSAGE_ODDS_NO_SELECTION, name)), catcher.messages);
		});
	}

	// Validate keeps an amount typed after ticking its box; "no winner" unticks the rank's bounds.
	@Test
	public void estimationKeepsTypedAmountsAndNoWinnerDropsBounds() throws Exception {
		SingleLotoFootGrid.SetNbMatchToShowInGrid(15);
		LotoFootConditionEstimation condition = new LotoFootConditionEstimation();
		edt(() -> {
			DialogConditionEstimation d = new DialogConditionEstimation(null, null, condition, null, 0, new GridInfo(), true);
			// The boxes are ticked before the amounts are typed, which is the order under test.
			click(d, "mCheckMinimumRank1");
			click(d, "mCheckMaximumRank2");
			((JTextField) field(d, "mEditMinimumRank1")).setText("5000");
			((JTextField) field(d, "mEditMaximumRank2")).setText("");
			click(d, "mButtonValidate");
			assertFalse(d.isCancelled());
			assertTrue(condition.IsMinimumPerRankEnabled(0));
			assertEquals(5000, condition.GeMinimumPerRank(0));
			assertEquals(0, condition.GeMaximumPerRank(1));

			// A second dialog on the same condition checks that ticking no winner at rank 1
			// disables that rank's minimum.
			d = new DialogConditionEstimation(null, null, condition, null, 0, new GridInfo(), true);
			click(d, "mCheckNoWinnerRank1");
			assertTrue(condition.IsNoWinnerAtRankEnabled(0));
			assertFalse(condition.IsMinimumPerRankEnabled(0));
			d.dispose();
		});
	}

	// Switching the stats between numbers and percentages keeps the amounts typed before it.
	@Test
	public void estimationKeepsTypedAmountsWhenStatsDisplayChanges() throws Exception {
		SingleLotoFootGrid.SetNbMatchToShowInGrid(15);
		LotoFootConditionEstimation condition = new LotoFootConditionEstimation();
		edt(() -> {
			DialogConditionEstimation d = new DialogConditionEstimation(null, null, condition, null, 0, new GridInfo(), true);
			click(d, "mCheckMinimumRank1");
			((JTextField) field(d, "mEditMinimumRank1")).setText("5000");
			// Each radio switch must leave the typed amount unchanged, so Validate stores the last
			// value typed, 7000.
			click(d, "mRadioNumbers");
			assertEquals("5000", ((JTextField) field(d, "mEditMinimumRank1")).getText());
			((JTextField) field(d, "mEditMinimumRank1")).setText("7000");
			click(d, "mRadioPercentage");
			assertEquals("7000", ((JTextField) field(d, "mEditMinimumRank1")).getText());
			click(d, "mButtonValidate");
			assertEquals(7000, condition.GeMinimumPerRank(0));
		});
	}

	// The doubles, trebles and multiples buttons keep, from the forecast, the matches with 2, 3,
	// and 2 or 3 signs.
	@Test
	public void preferenceKeepsDoublesTreblesOrMultiplesOfTheForecast() throws Exception {
		SingleLotoFootGrid.SetNbMatchToShowInGrid(7);
		LotoFootStudio studio = new LotoFootStudio();
		MultipleLotoFootGrid forecast = studio.GetMultipleLotoFootGrid();
		// Match 1 and match 5 have two signs and match 2 has three. The kept sign counts are
		// therefore 2000200, 0300000 and, for multiples, both together.
		forecast.MakeMultipleGridFromString("1N,1N2,1,2,N2,1,1");
		LotoFootConditionPreferred condition = new LotoFootConditionPreferred();
		String[] kept = new String[3];
		edt(() -> {
			DialogConditionPreferred d = new DialogConditionPreferred(null, studio, condition, null, 0, studio.GetTeamName(), forecast);
			String[] buttons = {"mButtonDouble", "mButtonTriple", "mButtonMultiple"};
			for (int b = 0; b < 3; b++) {
				click(d, buttons[b]);
				// Each button rewrites the first preference. Its per-match sign counts are joined
				// into a seven-digit string, with 0 where a match was dropped.
				MultipleLotoFootGrid grid = condition.GetConditionPreferedAt(0).GetMultipleLotoFootGridPreferences();
				kept[b] = "";
				for (int m = 0; m < 7; m++)
					kept[b] += grid.GetMatchNbResultAt(m);
			}
			d.dispose();
		});
		assertArrayEquals(new String[] {"2000200", "0300000", "2300200"}, kept);
	}
}
