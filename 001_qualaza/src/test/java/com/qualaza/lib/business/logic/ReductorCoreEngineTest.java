/*
 * Runs ReductorCoreEngine over all 27 single grids of three 3-sign matches and checks the grids it
 * keeps. Minimal mode must cover every grid within one wrong, and fixed mode must keep the
 * requested count. With no wrong allowed, the engine must keep a share of distinct grids, and a
 * cancelled run must give no result. The grid array is built once and shared, and each test builds
 * a fresh engine over it. nbCovered recounts coverage apart from the engine's own figures.
 */
package com.qualaza.lib.business.logic;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import com.qualaza.lib.business.model.Grid;
import com.qualaza.lib.business.model.lotofoot.LotoFootGridFactoryLimited;
import com.qualaza.lib.business.model.lotofoot.SingleLotoFootGrid;

import java.util.HashSet;
import java.util.Set;

import org.junit.BeforeClass;
import org.junit.Test;

/**
 * Rules of the reduction engine behind job 29: the guarantees it promises for the grids it keeps.
 */
public class ReductorCoreEngineTest {

	private static SingleLotoFootGrid[] grids;

	/** The 27 single grids of three trebles (the other matches hidden). */
	@BeforeClass
	public static void allGridsOfThreeTrebles() {
		SingleLotoFootGrid.SetNbMatchToShowInGrid(3);
		grids = new SingleLotoFootGrid[27];
		// The index digits in base 3 give each combination exactly once. For example, i = 14 sets
		// the matches to 2, 1 and 1 (14 % 3, 14 / 3 % 3, 14 / 9).
		for (int i = 0; i < 27; i++) {
			grids[i] = new SingleLotoFootGrid();
			grids[i].SetMatchNumResultAt(0, i % 3);
			grids[i].SetMatchNumResultAt(1, i / 3 % 3);
			grids[i].SetMatchNumResultAt(2, i / 9);
		}
	}

	private static ReductorCoreEngine engine(int nbWrong, int mode, int percentage) {
		ReductorCoreEngine engine = new ReductorCoreEngine();
		engine.SetGridsToReduce(grids, grids.length);
		engine.SetNbWrong(nbWrong);
		engine.SetReductionMode(mode);
		engine.SetReductionPercentage(percentage);
		return engine;
	}

	/**
	 * Counts the source grids that at least one of the first nbReduced kept grids accepts through
	 * CheckNbWrong. The break stops a grid from counting twice, so the result is at most 27.
	 */
	private static int nbCovered(ReductorCoreEngine engine, int nbReduced, int nbWrong) {
		int nbCovered = 0;
		for (Grid grid : grids) {
			for (int i = 0; i < nbReduced; i++) {
				if (engine.GetReducedGrid(i).CheckNbWrong(grid, nbWrong)) {
					nbCovered++;
					break;
				}
			}
		}
		return nbCovered;
	}

	@Test(timeout = 60000)
	public void minimalReductionGuaranteesOneWrong() {
		ReductorCoreEngine engine = engine(1, ReductorEngine.REDUCTION_MINIMAL_NUMBER_OF_GRID, 100);
		int nbReduced = engine.PerformReduction();
		// The count must fall short of all 27 grids yet stay at 5 or more, and every grid must
		// still be covered within one wrong.
		assertTrue("reduced to " + nbReduced, nbReduced >= 5 && nbReduced < 27);
		assertEquals(27, nbCovered(engine, nbReduced, 1));
		assertEquals(100f, engine.GetRealReductionPercentage(), 0f);
	}

	@Test(timeout = 60000)
	public void fixedNumberOfGridsKeepsTheAskedCount() {
		ReductorCoreEngine engine = engine(1, ReductorEngine.REDUCTION_FIXED_NUMBER_OF_GRID, 100);
		engine.SetNbMaxReducedGrid(3);
		int nbReduced = engine.PerformReduction();
		assertEquals(3, nbReduced);
		// Three grids need not cover everything, so the recount must equal 27 minus the engine's
		// own uncovered count.
		assertEquals(27 - engine.GetNbUncoveredGrid(), nbCovered(engine, nbReduced, 1));
	}

	@Test(timeout = 60000)
	public void guaranteeNKeepsThatShareOfDistinctGrids() {
		ReductorCoreEngine engine = engine(0, ReductorEngine.REDUCTION_MINIMAL_NUMBER_OF_GRID, 50);
		int nbReduced = engine.PerformReduction();
		// Half of 27 is 13.5, and the asserted 14 is that share rounded up. The set of ToString
		// texts shows the 14 kept grids are distinct.
		assertEquals(14, nbReduced);
		Set<String> kept = new HashSet<String>();
		for (int i = 0; i < nbReduced; i++) {
			kept.add(((SingleLotoFootGrid) engine.GetReducedGrid(i)).ToString());
		}
		assertEquals(14, kept.size());
	}

	@Test(timeout = 60000)
	public void guaranteeNWithAFixedCountKeepsThatManyDistinctGridsAtMostAll() {
		// Each pair holds the asked count and the expected count: 10 gives 10, while 30 is capped
		// at the 27 grids that exist.
		for (int[] c : new int[][] {{10, 10}, {30, 27}}) {
			ReductorCoreEngine engine = engine(0, ReductorEngine.REDUCTION_FIXED_NUMBER_OF_GRID, 100);
			engine.SetNbMaxReducedGrid(c[0]);
			assertEquals(c[1], engine.PerformReduction());
			Set<String> kept = new HashSet<String>();
			for (int i = 0; i < c[1]; i++) {
				kept.add(((SingleLotoFootGrid) engine.GetReducedGrid(i)).ToString());
			}
			assertEquals(c[1], kept.size());
		}
	}

	@Test(timeout = 60000)
	public void guaranteeNKeepingEveryGridIsAFullReduction() {
		ReductorCoreEngine engine = engine(0, ReductorEngine.REDUCTION_MINIMAL_NUMBER_OF_GRID, 100);
		assertEquals(27, engine.PerformReduction());
		assertEquals(100f, engine.GetRealReductionPercentage(), 0f);
	}

	@Test(timeout = 60000)
	public void cancelledReductionGivesNoGrids() {
		ReductorCoreEngine engine = engine(1, ReductorEngine.REDUCTION_MINIMAL_NUMBER_OF_GRID, 100);
		// isCancelledInt answers 1 on every call, so the run counts as cancelled. The factory must
		// then return null, and the engine must report -1 reduced grids.
		engine.SetProgressListener(new ReductorEngineProgressListener() {
			public int initProgress(int maxProgress, int progress) { return progress > 0 ? 1 : 0; }
			public int temperatureProgress(int maxProgress, int progress) { return 0; }
			public int isCancelledInt() { return 1; }
		});
		assertNull(new LotoFootGridFactoryLimited().CreateReducedSingleGrids(engine, 0, 0));
		assertEquals(-1, engine.GetNbReducedGrid());
	}
}
