/*
 * Opens DialogEstimator twice on the event thread. The first time it is on a played result with
 * the unplayed-match box unticked; the second time on an empty grid, to read the box and press the
 * logic button. The static flag LotoFootEstimator.sConsiderNotStartedMatchAsWinning is then
 * switched by hand to compute the expected first-rank texts. It is set back to true because other
 * tests share it.
 */
package com.qualaza.pfep.ui.grid.estimator;

import static com.qualaza.pfep.ui.grid.AppDriver.edt;
import static com.qualaza.pfep.ui.grid.AppDriver.field;
import static com.qualaza.pfep.ui.grid.AppDriver.find;
import static org.junit.Assert.*;

import com.qualaza.lib.business.logic.lotofoot.LotoFootEstimator;
import com.qualaza.lib.business.model.lotofoot.GridInfo;
import com.qualaza.lib.business.model.lotofoot.LotoFootGridFactoryHelper;
import com.qualaza.lib.business.model.lotofoot.LotoFootGridFactoryLimited;
import com.qualaza.lib.business.model.lotofoot.MultipleLotoFootGrid;
import com.qualaza.lib.business.model.lotofoot.SingleLotoFootGrid;

import javax.swing.AbstractButton;

import org.junit.Test;

/**
 * Job 46: unticking "unplayed matches count as won" changes the estimate and is kept for the
 * next opening; the logic button tests the grid of the favourites.
 */
public class EstimatorRulesTest {

	@Test
	public void unplayedMatchChoiceIsKeptAndLogicGridIsTested() throws Exception {
		SingleLotoFootGrid.SetNbMatchToShowInGrid(7);
		LotoFootGridFactoryHelper.setLotoFootGridFactory(LotoFootGridFactoryLimited.getInstance());
		GridInfo gridInfo = new GridInfo(1201, 715, "lf7", "Loto Foot 7", 7, 1, 300, "Ligue 1", "2027-01-16 20:45:00", "open",
				"42.5;31.0;26.5-30.2;32.1;37.7-51.0;27.4;21.6-45.3;30.3;24.4-48.8;29.0;22.2-67.1;20.4;12.5-28.6;27.9;43.5", 20000, 0, false, "");
		MultipleLotoFootGrid result = new MultipleLotoFootGrid();
		result.MakeMultipleGridFromString("1;N;2;1;1;1");
		SingleLotoFootGrid played = new SingleLotoFootGrid();
		LotoFootGridFactoryHelper.getLotoFootGridFactory().ConvertMultipleGridToSingleGrid(result, played);
		// The lambda run by edt hands its results out through these arrays.
		String[] shown = new String[2];
		boolean[] reopened = new boolean[1];
		edt(() -> {
			DialogEstimator dialog = new DialogEstimator(null, gridInfo, result);
			((AbstractButton) field(dialog, "mCheckUnsetMatch")).doClick(0);
			shown[0] = find(dialog.getContentPane(), ListWinnings.class, null).getWinningInfo(0).getEstimation();
			dialog.dispose();
			dialog = new DialogEstimator(null, gridInfo, new MultipleLotoFootGrid());
			// Read before any click, to see whether the untick carried over to a newly opened
			// dialog.
			reopened[0] = ((AbstractButton) field(dialog, "mCheckUnsetMatch")).isSelected();
			((AbstractButton) field(dialog, "mCheckUnsetMatch")).doClick(0);
			((AbstractButton) field(dialog, "mButtonLogique")).doClick(0);
			shown[1] = find(dialog.getContentPane(), ListWinnings.class, null).getWinningInfo(0).getEstimation();
			dialog.dispose();
		});
		assertFalse(reopened[0]);
		assertTrue(LotoFootEstimator.sConsiderNotStartedMatchAsWinning);
		// Computes the estimate with unplayed matches not counted as won, then puts the shared
		// flag back before comparing.
		LotoFootEstimator.sConsiderNotStartedMatchAsWinning = false;
		String unplayedOpen = gridInfo.GetLotoFootEstimator().GetGridEstimationText(played).rank1;
		LotoFootEstimator.sConsiderNotStartedMatchAsWinning = true;
		assertEquals(unplayedOpen, shown[0]);
		// With the flag back to true the estimate differs, which shows that unticking changed what
		// the dialog showed.
		assertNotEquals(gridInfo.GetLotoFootEstimator().GetGridEstimationText(played).rank1, shown[0]);
		// The logic button must show the estimate of the grid returned by GetGridLogics.
		assertEquals(gridInfo.GetLotoFootEstimator().GetGridEstimationText(gridInfo.GetGridLogics()).rank1, shown[1]);
	}
}
