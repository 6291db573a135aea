package com.qualaza.pfep.ui.grid;

import static com.qualaza.pfep.ui.grid.AppDriver.edt;
import static com.qualaza.pfep.ui.grid.AppDriver.field;
import static org.junit.Assert.*;

import com.qualaza.lib.business.logic.lotofoot.LotoFootStudio;
import com.qualaza.lib.business.model.lotofoot.LotoFootCoupon;
import com.qualaza.lib.business.model.lotofoot.LotoFootGridFactoryHelper;
import com.qualaza.lib.business.model.lotofoot.LotoFootGridFactoryLimited;
import com.qualaza.lib.business.model.lotofoot.MultipleLotoFootGrid;
import com.qualaza.lib.business.model.lotofoot.SingleLotoFootGrid;

import java.awt.event.KeyEvent;
import java.awt.event.KeyListener;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import javax.swing.AbstractButton;
import javax.swing.JTextField;

import org.junit.Test;

/**
 * Job 33 (and the live-score panel, which shares the count): grids checked against a result,
 * and the winnings dialog.
 */
public class ResultCheckRulesTest {

	// A multiple grid is listed once at its own score while each of its single grids is counted
	// at its own; a match not played yet counts as right; a rank pays only with winnings set.
	@Test
	@SuppressWarnings("unchecked")
	public void multipleGridsCountTheirSingleGridsAndUnplayedMatchesCountAsRight() {
		LotoFootGridFactoryHelper.setLotoFootGridFactory(LotoFootGridFactoryLimited.getInstance());
		SingleLotoFootGrid.SetNbMatchToShowInGrid(7);
		LotoFootStudio studio = new LotoFootStudio();
		MultipleLotoFootGrid played = new MultipleLotoFootGrid();
		played.MakeMultipleGridFromString("1N,12,N2,1,1,1,1");
		studio.SetRecomposedMultipleGrids(new MultipleLotoFootGrid[] {played, null}, 1);
		double[] winnings = studio.GetWinningsPerRank();
		Arrays.fill(winnings, 0);
		winnings[0] = 1000;
		winnings[1] = 100;
		MultipleLotoFootGrid result = new MultipleLotoFootGrid();
		result.MakeMultipleGridFromString("1,1,2,1,1,1,1");
		result.ResetMatch(6); // not played yet

		int[] counts = new int[17];
		boolean[] paying = new boolean[17];
		List<Integer>[] listed = new List[17];
		for (int i = 0; i < 17; i++)
			listed[i] = new ArrayList<Integer>();
		double total = DialogTestGrid.TestGridResultsAndWinnings(studio, result, false, -5, counts, listed, paying);

		assertArrayEquals(new int[] {0, 0, 0, 0, 1, 3, 3, 1}, Arrays.copyOf(counts, 8));
		assertEquals(Arrays.asList(0), listed[7]);
		assertEquals(1000 + 3 * 100, total, 1e-9);
		assertTrue(paying[7] && paying[6]);
		assertFalse(paying[5]);
	}

	// The winnings dialog totals amount times grids per rank and writes both into the caller's
	// arrays; reset zeroes them.
	@Test
	public void winningsDialogTotalsAndResets() throws Exception {
		double[] winnings = {0, 0, 0, 0, 0};
		int[] grids = {0, 0, 0, 0, 0};
		String[] shown = new String[1];
		edt(() -> {
			DialogWinnings d = new DialogWinnings(winnings, grids, 0, new LotoFootCoupon(), null);
			JTextField[] amounts = field(d, "mWinningsRanks");
			JTextField[] counts = field(d, "mNbGridRanks");
			amounts[0].setText("1000");
			counts[0].setText("1");
			amounts[2].setText("12.5");
			counts[2].setText("3");
			for (KeyListener typed : counts[2].getKeyListeners())
				typed.keyReleased(new KeyEvent(counts[2], KeyEvent.KEY_RELEASED, 0, 0, KeyEvent.VK_3, '3'));
			shown[0] = ((JTextField) field(d, "mEditTotaWinnings")).getText();
			assertArrayEquals(new double[] {1000, 0, 12.5, 0, 0}, winnings, 1e-9);
			assertArrayEquals(new int[] {1, 0, 3, 0, 0}, grids);
			((AbstractButton) field(d, "mButtonRaz")).doClick(0);
			assertArrayEquals(new double[5], winnings, 1e-9);
			assertArrayEquals(new int[5], grids);
		});
		assertEquals(String.format("%1.1f", 1037.5), shown[0]);
	}
}
