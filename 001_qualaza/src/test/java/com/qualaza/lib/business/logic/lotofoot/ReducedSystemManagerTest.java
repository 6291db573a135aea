package com.qualaza.lib.business.logic.lotofoot;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.qualaza.ext.lib.business.model.lotofoot.LotoFootGridFactoryExtended;
import com.qualaza.lib.business.model.lotofoot.LotoFootGridFactoryHelper;
import com.qualaza.lib.business.model.lotofoot.MultipleLotoFootGrid;
import com.qualaza.lib.business.model.lotofoot.SingleLotoFootGrid;

import org.junit.Test;

/**
 * Rules of the precomputed reduced systems (job 29): the grids read from the shipped data file,
 * and those built for a system the file lacks, keep the promised guarantee inside the forecast.
 */
public class ReducedSystemManagerTest {

	private static void assertGuarantee(ReducedSystemManager manager, String forecastSigns, int nbWrong, int nbExpected) throws Exception {
		MultipleLotoFootGrid forecast = new MultipleLotoFootGrid();
		forecast.MakeMultipleGridFromString(forecastSigns);
		SingleLotoFootGrid[] reduced = manager.CreateReducedSingleGrids(forecast, nbWrong);
		int nbReduced = reduced.length - 1;
		assertEquals(nbExpected, nbReduced);
		assertEquals(nbReduced, manager.GetNbReducedGrid(0, nbWrong, forecast.GetNbTreble(), forecast.GetNbDouble()).nbReducedGrids);
		for (int i = 0; i < nbReduced; i++) {
			assertEquals(0, forecast.GetNbWrong(reduced[i]));
		}
		SingleLotoFootGrid[] all = LotoFootGridFactoryHelper.getLotoFootGridFactory().CreateSingleGridsFromMultipleGrid(forecast, 0, null);
		for (int j = 0; j < all.length - 1; j++) {
			boolean covered = false;
			for (int i = 0; i < nbReduced && !covered; i++) {
				covered = reduced[i].CheckNbWrong(all[j], nbWrong);
			}
			assertTrue("grid " + all[j].ToString() + " not covered", covered);
		}
	}

	@Test
	public void reducedSystemsKeepTheirGuarantee() throws Exception {
		SingleLotoFootGrid.SetNbMatchToShowInGrid(15);
		LotoFootGridFactoryHelper.setLotoFootGridFactory(LotoFootGridFactoryExtended.getInstance());
		ReducedSystemManager manager = new ReducedSystemManagerLimited();
		assertTrue(manager.SetSystemResourceName("main/data/PronoFoot_Expert_Plus.dat"));

		ReducedSystem file = manager.GetReducedSystem(1, 2, 3);
		assertEquals(null, file.GetOriginalReducedSystem());
		assertGuarantee(manager, "1;N2;1;1N2;2;12;1;N;1N2;1;1;2;1N;N;1", 1, file.GetNbGrid());

		ReducedSystem extended = manager.GetReducedSystem(3, 0, 15);
		assertEquals(14, extended.GetOriginalReducedSystem().GetNbDouble());
		assertGuarantee(manager, "1N;N2;12;1N;1N;12;N2;1N;12;1N;N2;1N;12;1N;N2", 3, extended.GetNbGrid());
	}
}
