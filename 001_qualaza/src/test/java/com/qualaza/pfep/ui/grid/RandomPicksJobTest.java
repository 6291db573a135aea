/*
 * Runs the Grid menu's random pick actions on the forecast grid and checks after each one how many
 * matches have zero, one, two or three results selected. Filling with simples leaves no empty
 * match, so a random simple then only adds a message. Clearing the last match lets a random
 * simple, then a double and a treble, change the counts.
 */
package com.qualaza.pfep.ui.grid;

import static com.qualaza.pfep.ui.grid.AppDriver.*;
import static org.junit.Assert.*;

import com.qualaza.lib.business.model.lotofoot.MultipleLotoFootGrid;
import com.qualaza.lib.business.model.lotofoot.SingleLotoFootGrid;
import com.qualaza.lib.ui.lotofoot.GridEditorPanel;

import org.junit.Test;

/** Job 11: random simples, doubles, trebles and filling with simples, from the Grid menu. */
public class RandomPicksJobTest {
	/**
	 * count[k] is the number of shown matches with k results selected, so index 0 counts empty
	 * matches and 3 counts trebles. The array of 4 only fits results between 0 and 3.
	 */
	private static int[] picks() {
		MultipleLotoFootGrid forecast = grid.getLotoFootStudio().GetMultipleLotoFootGrid();
		int[] count = new int[4];
		for (int i = 0; i < SingleLotoFootGrid.GetNbMatchToShowInGrid(); i++)
			count[forecast.GetMatchNbResultAt(i)]++;
		return count;
	}

	@Test(timeout = 60000)
	public void randomPicks() throws Exception {
		start();
		int nb = SingleLotoFootGrid.GetNbMatchToShowInGrid();
		menu(LotoFootGridPanel.FillRandomSimplesAction.class, null);
		// Filling with simples turns all nb matches into simples.
		assertArrayEquals(new int[] {0, nb, 0, 0}, picks());

		int seen = messages.size();
		menu(LotoFootGridPanel.RandomSimpleAction.class, null); // no empty match left
		// With no empty match the action adds exactly one message and changes no match.
		assertEquals(seen + 1, messages.size());
		assertArrayEquals(new int[] {0, nb, 0, 0}, picks());

		edt(() -> find(frame, GridEditorPanel.class, null).correct()); // empties the last match
		menu(LotoFootGridPanel.RandomSimpleAction.class, null);
		// The simple goes into the emptied match, which brings the counts back to nb simples.
		assertArrayEquals(new int[] {0, nb, 0, 0}, picks());
		menu(LotoFootGridPanel.RandomDoubleAction.class, null);
		// One simple becomes a double, which moves one match from index 1 to index 2.
		assertArrayEquals(new int[] {0, nb - 1, 1, 0}, picks());
		menu(LotoFootGridPanel.RandomTrebleAction.class, null);
		assertEquals(1, picks()[3]);
	}
}
