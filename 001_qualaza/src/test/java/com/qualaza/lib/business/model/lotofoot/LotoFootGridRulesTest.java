package com.qualaza.lib.business.model.lotofoot;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import com.qualaza.lib.business.model.Coupon;

import org.junit.Before;
import org.junit.Test;

/**
 * Rules of the grid and coupon models the jobs rest on: reading forecasts, counting wrong
 * results and cutting grids into coupons.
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
}
