/*
 * Checks that CreateRecomposedMultipleGridsFromSingleGrids rebuilds multiple grids that cover
 * exactly the single grids given. expanded() turns multiple grids back into single grids and
 * returns their sorted sign strings, so two sets of grids compare as multisets regardless of
 * order. Returned arrays end with a slot that is not a grid, which is why every loop stops at
 * length - 1.
 */
package com.qualaza.lib.business.logic.lotofoot;

import static org.junit.Assert.*;

import com.qualaza.lib.business.model.lotofoot.LotoFootGridFactoryLimited;
import com.qualaza.lib.business.model.lotofoot.MultipleLotoFootGrid;
import com.qualaza.lib.business.model.lotofoot.SingleLotoFootGrid;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.junit.Test;

/**
 * Job 34 joins single grids into multiple grids with LotoFootGridHelper: the multiple grids must
 * stand for exactly the single grids given, each once, within the size asked.
 */
public class RecombineRulesTest {
	private static final LotoFootGridFactoryLimited FACTORY = LotoFootGridFactoryLimited.getInstance();

	/**
	 * Both loops stop one short of the array end, skipping the trailing slot. Sorting makes the
	 * comparison order-free while duplicates still count.
	 */
	private static List<String> expanded(MultipleLotoFootGrid[] grids) {
		List<String> signs = new ArrayList<String>();
		for (int i = 0; i < grids.length - 1; i++) {
			SingleLotoFootGrid[] singles = FACTORY.CreateSingleGridsFromMultipleGrid(grids[i], 0);
			for (int j = 0; j < singles.length - 1; j++) {
				signs.add(singles[j].ToString());
			}
		}
		signs.sort(null);
		return signs;
	}

	@Test
	public void multipleGridsStandForExactlyTheGivenGrids() {
		SingleLotoFootGrid.SetNbMatchToShowInGrid(4);
		MultipleLotoFootGrid forecast = new MultipleLotoFootGrid();
		forecast.MakeMultipleGridFromString("1N;N2;12;1");
		SingleLotoFootGrid[] all = FACTORY.CreateSingleGridsFromMultipleGrid(forecast, 0);
		List<String> signs = expanded(new MultipleLotoFootGrid[] {forecast, null});

		// Four matches with three doubles give 8 single grids. With a size cap of 768 they fold
		// back into the one original grid plus the trailing slot, hence length 2.
		MultipleLotoFootGrid[] whole = FACTORY.CreateRecomposedMultipleGridsFromSingleGrids(all, 8, 0, null, 768);
		assertEquals(2, whole.length);
		assertTrue(whole[0].Equals(forecast));

		// A cap of 2 forces each multiple grid down to at most two single grids, yet together they
		// still expand to the same 8 signs.
		MultipleLotoFootGrid[] pairs = FACTORY.CreateRecomposedMultipleGridsFromSingleGrids(all, 8, 0, null, 2);
		for (int i = 0; i < pairs.length - 1; i++) {
			assertTrue(FACTORY.ComputeNbSingleGrids(pairs[i]) <= 2);
		}
		assertEquals(signs, expanded(pairs));

		// without its fifth grid, no multiple grid may bring that grid back
		SingleLotoFootGrid[] seven = Arrays.copyOf(all, 9);
		seven[4] = seven[7];
		seven[7] = null;
		signs.remove(all[4].ToString());
		assertEquals(signs, expanded(FACTORY.CreateRecomposedMultipleGridsFromSingleGrids(seven, 7, 0, null, 768)));
	}
}
