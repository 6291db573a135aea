/*
 * Checks reduced systems served by ReducedSystemManager, whether read from the bundled data
 * resource or built from a smaller stored system. assertGuarantee asks the manager for reduced
 * single grids and checks their count against both the expected number and GetNbReducedGrid. It
 * then checks that each grid lies inside the forecast and that every grid of the full forecast is
 * within nbWrong results of some reduced grid. Each test sets the match count and the extended
 * factory before building grids, and loads the resource before asking for systems.
 */
package com.qualaza.lib.business.logic.lotofoot;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import com.qualaza.ext.lib.business.logic.lotofoot.ReducedSystemManagerExtended;
import com.qualaza.ext.lib.business.model.lotofoot.LotoFootGridFactoryExtended;
import com.qualaza.lib.business.model.lotofoot.LotoFootGridFactory;
import com.qualaza.lib.business.model.lotofoot.LotoFootGridFactoryHelper;
import com.qualaza.lib.business.model.lotofoot.MultipleLotoFootGrid;
import com.qualaza.lib.business.model.lotofoot.SingleLotoFootGrid;

import org.junit.Test;

/**
 * Rules of the precomputed reduced systems (job 29): the grids read from the shipped data file,
 * and those built for a system the file lacks, keep the promised guarantee inside the forecast.
 */
public class ReducedSystemManagerTest {

	/**
	 * The final loop is exhaustive. For a forecast with t trebles and d doubles it visits 3^t ×
	 * 2^d grids, stopping at the first reduced grid that covers each one.
	 */
	private static void assertGuarantee(ReducedSystemManager manager, String forecastSigns, int nbWrong, int nbExpected) throws Exception {
		MultipleLotoFootGrid forecast = new MultipleLotoFootGrid();
		forecast.MakeMultipleGridFromString(forecastSigns);
		SingleLotoFootGrid[] reduced = manager.CreateReducedSingleGrids(forecast, nbWrong);
		int nbReduced = reduced.length - 1;
		assertEquals(nbExpected, nbReduced);
		// Mode 0 is queried with the forecast's own treble and double counts.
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

		// The arguments are the number of wrong results, trebles and doubles. The forecast below
		// has two trebles and three doubles, and a null original means the system comes straight
		// from the resource.
		ReducedSystem file = manager.GetReducedSystem(1, 2, 3);
		assertEquals(null, file.GetOriginalReducedSystem());
		assertGuarantee(manager, "1;N2;1;1N2;2;12;1;N;1N2;1;1;2;1N;N;1", 1, file.GetNbGrid());

		// Fifteen doubles at three wrong: the original has fourteen doubles, so this system is
		// built from one with a double less.
		ReducedSystem extended = manager.GetReducedSystem(3, 0, 15);
		assertEquals(14, extended.GetOriginalReducedSystem().GetNbDouble());
		assertGuarantee(manager, "1N;N2;12;1N;1N;12;N2;1N;12;1N;N2;1N;12;1N;N2", 3, extended.GetNbGrid());
	}

	/** The full edition also builds a system with trebles the file lacks, from one with a treble less. */
	@Test
	public void fullEditionExtendsSystemsWithTrebles() throws Exception {
		SingleLotoFootGrid.SetNbMatchToShowInGrid(15);
		LotoFootGridFactoryHelper.setLotoFootGridFactory(LotoFootGridFactoryExtended.getInstance());
		ReducedSystemManager manager = new ReducedSystemManagerExtended();
		assertTrue(manager.SetSystemResourceName("main/data/PronoFoot_Expert_Plus.dat"));
		// A nine-treble system is built from a stored system with eight.
		assertEquals(8, manager.GetReducedSystem(3, 9, 0).GetOriginalReducedSystem().GetNbTreble());
		// The extra treble multiplies the eight-treble system by its three signs, so 3 × its grid
		// count is expected.
		assertGuarantee(manager, "1N2;1N2;1N2;1N2;1N2;1N2;1N2;1N2;1N2;1;N;2;1;N;2", 3, 3 * manager.GetReducedSystem(3, 8, 0).GetNbGrid());
	}

	/** Multiple-grid mode: the grids keep the guarantee and are as many as the cost panel announces. */
	@Test
	public void multipleGridModeKeepsTheGuaranteeAndTheAnnouncedCount() throws Exception {
		SingleLotoFootGrid.SetNbMatchToShowInGrid(15);
		LotoFootGridFactory factory = LotoFootGridFactoryExtended.getInstance();
		LotoFootGridFactoryHelper.setLotoFootGridFactory(factory);
		ReducedSystemManager manager = new ReducedSystemManagerLimited();
		assertTrue(manager.SetSystemResourceName("main/data/PronoFoot_Expert_Plus.dat"));
		MultipleLotoFootGrid forecast = new MultipleLotoFootGrid();
		// Nine doubles and one treble, matching GetNbReducedGrid(mode, 1, 1, 9) below. The full
		// forecast has 3 × 2^9 = 1536 single grids.
		forecast.MakeMultipleGridFromString("1N;N2;12;1N;1N;12;N2;1N;12;1N2;1;1;1;1;1");
		SingleLotoFootGrid[] all = factory.CreateSingleGridsFromMultipleGrid(forecast, 0, null);
		for (int mode = 1; mode <= 2; mode++) {
			MultipleLotoFootGrid[] grids = manager.CreateReducedMultipleGrids(mode, forecast, 1);
			ReducedGridInfo info = manager.GetNbReducedGrid(mode, 1, 1, 9);
			assertEquals(info.nbReducedGrids, grids.length - 1);
			// Expanding the multiple grids gives the single grids actually played. Their count
			// must match the announced nbSingleGrids and stay below the full 1536.
			SingleLotoFootGrid[] played = factory.CreateSingleGridsFromMultipleGrids(grids, grids.length - 1, 0);
			assertEquals(info.nbSingleGrids, played.length - 1);
			assertTrue(played.length - 1 < all.length - 1);
			for (int j = 0; j < all.length - 1; j++) {
				boolean covered = false;
				for (int i = 0; i < played.length - 1 && !covered; i++) {
					covered = played[i].CheckNbWrong(all[j], 1);
				}
				assertTrue("mode " + mode + ": grid " + all[j].ToString() + " not covered", covered);
			}
		}
	}

	/** A forecast no system serves is reduced by the engine instead. */
	@Test
	public void forecastWithoutSystemIsReducedByTheEngine() throws Exception {
		SingleLotoFootGrid.SetNbMatchToShowInGrid(15);
		LotoFootGridFactoryHelper.setLotoFootGridFactory(LotoFootGridFactoryExtended.getInstance());
		ReducedSystemManager manager = new ReducedSystemManagerLimited();
		assertTrue(manager.SetSystemResourceName("main/data/PronoFoot_Expert_Plus.dat"));
		// Installs the manager globally so the studio below uses it.
		ReducedSystemManagerHelper.setReducedSystemManager(manager);
		LotoFootStudio studio = new LotoFootStudio();
		// One double and fourteen fixed signs. The -1 and null below show that no stored system
		// serves this forecast.
		studio.GetMultipleLotoFootGrid().MakeMultipleGridFromString("1N;1;1;1;1;1;1;1;1;1;1;1;1;1;1");
		assertEquals(-1, manager.GetNbReducedGrid(0, 1, 0, 1).nbReducedGrids);
		assertNull(manager.CreateReducedSingleGrids(studio.GetMultipleLotoFootGrid(), 1));
		studio.GetReductorCoreEngine().SetNbWrong(1);
		studio.ReduceSingleGrids(null);
		assertTrue(studio.CanUsePrecomputedSystem());
		// With one wrong allowed, a single grid covers both sides of the lone double, so the
		// engine keeps exactly one.
		assertEquals(1, studio.GetNbReducedSingleGrids());
	}
}
