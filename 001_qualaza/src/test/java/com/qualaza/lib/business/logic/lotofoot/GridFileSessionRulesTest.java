/*
 * Checks that saving a LotoFootStudio to an Archive and reading it back restores its reduction
 * session. roundTrip drives the same Serialize method in both directions, and the archive's mode
 * chooses write or read. The test calls it twice: once before any reduction and once after. The
 * grid factory, the save version and the match count are static settings, so they are set first;
 * the grids built afterwards depend on them.
 */
package com.qualaza.lib.business.logic.lotofoot;

import static org.junit.Assert.*;

import com.qualaza.lib.business.model.lotofoot.LotoFootGridFactoryHelper;
import com.qualaza.lib.business.model.lotofoot.LotoFootGridFactoryLimited;
import com.qualaza.lib.business.model.lotofoot.MultipleLotoFootGrid;
import com.qualaza.lib.business.model.lotofoot.SingleLotoFootGrid;
import com.qualaza.lib.data.Archive;

import java.io.File;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

/**
 * The grid file of job 4 keeps a reduced session (jobs 18, 29, 34): what was computed comes back,
 * what was not stays to compute, and the loaded reduction can still be improved (job 30).
 */
public class GridFileSessionRulesTest {
	@Rule
	public TemporaryFolder temp = new TemporaryFolder();

	/**
	 * Writes the studio to a fresh temporary file and closes it, then fills a new studio from the
	 * same file. The writer is closed before the reread so the reader sees the finished file.
	 */
	private LotoFootStudio roundTrip(LotoFootStudio studio) throws Exception {
		File file = temp.newFile();
		Archive ar = new Archive(Archive.Mode.WRITE, file);
		studio.Serialize(ar);
		ar.Close();
		LotoFootStudio loaded = new LotoFootStudio();
		ar = new Archive(Archive.Mode.READ, file);
		loaded.Serialize(ar);
		ar.Close();
		return loaded;
	}

	@Test(timeout = 60000)
	public void reducedSessionComesBackAndCanBeImproved() throws Exception {
		LotoFootGridFactoryHelper.setLotoFootGridFactory(LotoFootGridFactoryLimited.getInstance());
		LotoFootStudio.SetSerializeVersion(8);
		SingleLotoFootGrid.SetNbMatchToShowInGrid(5);
		LotoFootStudio studio = new LotoFootStudio();
		// Five matches with four doubles, so the forecast holds 2^4 = 16 single grids.
		studio.GetMultipleLotoFootGrid().MakeMultipleGridFromString("1N;N2;12;1N;1");

		// Nothing has been reduced yet, so the reloaded studio reports -1 counts and no reduced
		// grids.
		LotoFootStudio empty = roundTrip(studio);
		assertEquals(-1, empty.GetNbReducedSingleGrids());
		assertNull(empty.GetReducedSingleGrids());
		assertEquals(-1, empty.GetNbManualMultipleGrids());

		MultipleLotoFootGrid manual = new MultipleLotoFootGrid();
		manual.MakeMultipleGridFromString("2;2;2;2;2");
		// The array carries a trailing null slot, and the count 1 says only its first entry is a
		// manual grid.
		studio.SetManualMultipleGrids(new MultipleLotoFootGrid[] {manual, null}, 1);
		studio.GetReductorCoreEngine().SetNbWrong(1);
		studio.GetReductorCoreEngine().SetReductionPercentage(90);
		// Allows one wrong result at 90 percent. The call returns the number of recomposed
		// multiple grids, and more than one reduced grid is required so the checks below compare a
		// real list.
		int nbMultiple = studio.ReduceSingleGrids(null);
		int nbReduced = studio.GetNbReducedSingleGrids();
		assertTrue(nbMultiple > 0 && nbReduced > 1);

		LotoFootStudio loaded = roundTrip(studio);
		assertEquals(nbReduced, loaded.GetNbReducedSingleGrids());
		for (int i = 0; i < nbReduced; i++) {
			assertTrue(loaded.GetReducedSingleGrids()[i].Equals(studio.GetReducedSingleGrids()[i]));
		}
		assertEquals(nbMultiple, loaded.GetNbRecomposedMultipleGrids());
		for (int i = 0; i < nbMultiple; i++) {
			assertTrue(loaded.GetRecomposedMultipleGrids()[i].Equals(studio.GetRecomposedMultipleGrids()[i]));
		}
		assertTrue(loaded.GetManualMultipleGrids()[0].Equals(manual));
		assertEquals(studio.GetNbFilteredSingleGrids(), loaded.GetNbFilteredSingleGrids());

		// Enhancing the reloaded reduction must keep at least one grid and never more than it had.
		assertTrue(loaded.CanEnhanceReduction());
		int improved = loaded.EnhanceSingleGridsReduction(null);
		assertTrue(improved > 0 && improved <= nbReduced);
	}
}
