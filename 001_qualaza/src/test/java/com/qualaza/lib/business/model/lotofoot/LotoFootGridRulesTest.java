package com.qualaza.lib.business.model.lotofoot;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.DataInputStream;
import java.io.DataOutputStream;

import com.qualaza.ext.lib.business.model.lotofoot.LotoFootGridFactoryExtended;
import com.qualaza.lib.business.model.Coupon;

import org.junit.Before;
import org.junit.Test;

/**
 * Rules of the grid and coupon models the jobs rest on: reading forecasts, counting wrong
 * results, expanding grids and cutting them into coupons.
 */
public class LotoFootGridRulesTest {

	@Before
	public void sevenMatches() {
		SingleLotoFootGrid.SetNbMatchToShowInGrid(7);
		SingleLotoFootGrid.SetGridPrice(2f);
		LotoFootGridFactoryHelper.setLotoFootGridFactory(LotoFootGridFactoryLimited.getInstance());
	}

	private static MultipleLotoFootGrid multiple(String signs) {
		MultipleLotoFootGrid grid = new MultipleLotoFootGrid();
		grid.MakeMultipleGridFromString(signs);
		return grid;
	}

	@Test
	public void forecastSignsAndWrongCounts() {
		MultipleLotoFootGrid forecast = multiple("1N;2,X 0;12;1N2;;1");
		assertEquals("1N-", forecast.GetMatchStringResultAt(0));
		assertEquals("-N-", forecast.GetMatchStringResultAt(2));
		assertEquals(1, forecast.GetNbTreble());
		assertEquals(2, forecast.GetNbDouble());
		assertEquals(1, forecast.GetNbEmpty());
		assertEquals(2, forecast.GetMatchNumSelectedResult(4, 1));
		assertEquals(-1, forecast.GetMatchNumSelectedResult(0, 2));

		SingleLotoFootGrid played = new SingleLotoFootGrid();
		String[] signs = { "N", "2", "N", "2", "N", "1", "2" };
		for (int i = 0; i < signs.length; i++) {
			played.SetMatchStringResultAt(i, signs[i]);
		}
		assertEquals(1, played.GetMatchNumResultAt(0));
		assertEquals(2, played.GetMatchNumResultAt(3));
		// wrong: matches 4 and 5, and match 7 that the forecast leaves empty
		assertEquals(3, forecast.GetNbWrong(played));
		assertTrue(forecast.CheckNbWrong(played, 3));
		assertFalse(forecast.CheckNbWrong(played, 2));
		assertEquals(3, forecast.GetNbWrong(multiple("2;2;N;2;2;1;1")));

		SingleLotoFootGrid other = (SingleLotoFootGrid) played.Clone();
		other.SetMatchNumResultAt(5, 2);
		other.SetMatchNumResultAt(9, 2);
		assertEquals(1, played.GetNbWrong(other));
		assertTrue(played.CheckNbWrong(other, 1));
		assertFalse(played.Equals(other));
		other.SetMatchNumResultAt(5, 0);
		assertTrue(played.Equals(other));
		assertEquals(played.Hashcode(), other.Hashcode());
	}

	@Test
	public void gridsCutIntoCouponsWithTheirPrice() {
		MultipleLotoFootGrid[] grids = new MultipleLotoFootGrid[5];
		for (int i = 0; i < grids.length; i++) {
			grids[i] = multiple(i % 2 == 0 ? "1N;1;1;1;1;1;1" : "1;1;1;1;1;1;1");
		}
		LotoFootCoupon coupons = new LotoFootCoupon();
		assertEquals(3, coupons.CreateMultipleCoupons(grids, 5, 2));
		Coupon last = coupons.GetCouponAt(2);
		assertEquals(4, last.GetStartGridIndex());
		assertEquals(4, last.GetEndGridIndex());
		assertEquals(3, coupons.GetCouponAt(0).GetNbUnitaryGrid());
		assertEquals(6f, coupons.GetCouponAtPrice(0), 0f);
		coupons.GetCouponAt(0).SetNumeroMise(7);
		coupons.GetCouponAt(2).SetNumeroMise(7);
		assertEquals(10f, coupons.GetWinningsNumeroMise(7), 0f);
		assertEquals("07", LotoFootCoupon.GetNumeroMiseString(7));
	}

	// The limited edition expands doubles only and skips a grid with an empty match; the full one
	// multiplies trebles too. Expanded grids are distinct and inside their forecast. A match the
	// result leaves empty (cancelled) is wrong for no grid when the winnings are counted.
	@Test
	public void expansionLimitedAndExtendedAndCancelledMatch() {
		LotoFootGridFactory limited = LotoFootGridFactoryHelper.getLotoFootGridFactory();
		MultipleLotoFootGrid forecast = multiple("1N;12;N2;1;1;1;1");
		SingleLotoFootGrid[] singles = limited.CreateSingleGridsFromMultipleGrids(new MultipleLotoFootGrid[] {forecast, multiple("1;1;1;1;1;1;")}, 2, 0);
		assertEquals(9, singles.length);
		assertEquals(9, limited.RemoveDuplicatedSingleGrids(singles, 8, 0).length);
		MultipleLotoFootGrid treble = multiple("1N2;12;1;1;1;1;1");
		assertEquals(1, limited.ComputeNbSingleGrids(treble));
		LotoFootGridFactory extended = LotoFootGridFactoryExtended.getExtendedInstance();
		SingleLotoFootGrid[] six = extended.CreateSingleGridsFromMultipleGrid(treble, 7, null);
		assertEquals(7, six.length);
		assertEquals(7, extended.RemoveDuplicatedSingleGrids(six, 6, 0).length);
		for (int i = 0; i < 8; i++) {
			assertEquals(0, forecast.GetNbWrong(singles[i]));
		}
		for (int i = 0; i < 6; i++) {
			assertEquals(0, treble.GetNbWrong(six[i]));
		}
		double[] winningsPerWrong = { 100, 10, 1, 0, 0, 0, 0, 0 };
		assertEquals(110, limited.ComputeWinningMultipleGrid(multiple("1N;1;1;1;1;1;2"), multiple("1;1;1;1;1;1;"), winningsPerWrong), 0);
	}

	// A team name is given back in lower case with a capital at the start of each word.
	@Test
	public void teamNameFormattedWithCapitals() {
		assertEquals("Paris Saint-Germain", new TeamName().FormatTeamName("PARIS SAINT-GERMAIN"));
		assertEquals("Ac Milan", new TeamName().FormatTeamName("ac milan"));
	}

	// The grid's repartition in whole percents, as the percentage generator loads it: each match
	// still sums to 100, even one given as 99.6, and the last one needs no closing '-'; a short or
	// empty one is refused.
	@Test
	public void repartitionInWholePercents() {
		GridInfo info = new GridInfo();
		LotoFootGridPercentage percentage = new LotoFootGridPercentage();
		assertTrue(info.ParseRepartitionString("45.6;30.2;24.2-33.4;33.3;33.3-50.5;25.5;24-33.2;33.2;33.2-10;20;70", percentage, true));
		for (int match = 0; match < 5; match++) {
			assertEquals(100, percentage.GetNumMatchResultPercentage(match, 0) + percentage.GetNumMatchResultPercentage(match, 1)
					+ percentage.GetNumMatchResultPercentage(match, 2), 0);
		}
		assertEquals(46, percentage.GetNumMatchResultPercentage(0, 0), 0);
		assertEquals(70, percentage.GetNumMatchResultPercentage(4, 2), 0);
		assertFalse(info.ParseRepartitionString("45;30", percentage, false));
		assertFalse(info.ParseRepartitionString("", percentage, false));
	}

	// A grid exported while the draw is shown as X reads back the same, draws included.
	@Test
	public void gridExportedWithAnotherDrawLetterReadsBack() throws Exception {
		SingleLotoFootGrid.SetDrawString("X");
		try {
			SingleLotoFootGrid grid = new SingleLotoFootGrid();
			for (int i = 0; i < SingleLotoFootGrid.NB_MATCH_SINGLE_GRID; i++) {
				grid.SetMatchNumResultAt(i, i % 3);
			}
			ByteArrayOutputStream bytes = new ByteArrayOutputStream();
			grid.Export(new DataOutputStream(bytes));
			SingleLotoFootGrid read = new SingleLotoFootGrid();
			assertTrue(read.Import(new DataInputStream(new ByteArrayInputStream(bytes.toByteArray()))));
			assertEquals(grid.ToString(), read.ToString());
		} finally {
			SingleLotoFootGrid.SetDrawString("N");
		}
	}
}
