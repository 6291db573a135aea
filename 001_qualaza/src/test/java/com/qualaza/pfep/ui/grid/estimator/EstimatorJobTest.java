/*
 * Builds a seven-match DialogEstimator straight from a GridInfo and an edited result, then
 * compares its ListWinnings rows with the texts the GridInfo's estimator gives for the same grid.
 * The six-sign result leaves match 7 open. After the clear button, the first row must match the
 * first-rank text of a grid with no signs.
 */
package com.qualaza.pfep.ui.grid.estimator;

import static com.qualaza.pfep.ui.grid.AppDriver.find;
import static org.junit.Assert.assertEquals;

import com.qualaza.lib.business.logic.lotofoot.LotoFootEstimator;
import com.qualaza.lib.business.model.lotofoot.GridInfo;
import com.qualaza.lib.business.model.lotofoot.LotoFootGridFactoryHelper;
import com.qualaza.lib.business.model.lotofoot.LotoFootGridFactoryLimited;
import com.qualaza.lib.business.model.lotofoot.MultipleLotoFootGrid;
import com.qualaza.lib.business.model.lotofoot.SingleLotoFootGrid;

import com.qualaza.lib.ui.ResourceManager;
import com.qualaza.pfep.ui.ResourceKeyApp;

import javax.swing.JButton;

import org.junit.Test;

/**
 * Job 46: the winnings that DialogEstimator shows for a result where one match is not played yet;
 * "consider unselected matches as winning" is checked by default.
 */
public class EstimatorJobTest {

	@Test
	public void estimatorShowsTheWinningsOfTheEditedResult() {
		// These static settings are shared with the other tests, so they are set here: seven-match
		// grids and the limited grid factory.
		SingleLotoFootGrid.SetNbMatchToShowInGrid(7);
		LotoFootGridFactoryHelper.setLotoFootGridFactory(LotoFootGridFactoryLimited.getInstance());
		GridInfo gridInfo = new GridInfo(1201, 715, "lf7", "Loto Foot 7", 7, 1, 300, "Ligue 1", "2027-01-16 20:45:00", "open",
				"42.5;31.0;26.5-30.2;32.1;37.7-51.0;27.4;21.6-45.3;30.3;24.4-48.8;29.0;22.2-67.1;20.4;12.5-28.6;27.9;43.5", 20000, 0, false, "");
		MultipleLotoFootGrid result = new MultipleLotoFootGrid();
		result.MakeMultipleGridFromString("1;N;2;1;1;1");

		DialogEstimator dialog = new DialogEstimator(null, gridInfo, result);
		ListWinnings shown = find(dialog.getContentPane(), ListWinnings.class, null);

		SingleLotoFootGrid played = result.CreateSingleGrid();
		// Match 7 (index 6) gets -9 before estimating, so the expected texts cover the same
		// open-match case the dialog was given.
		played.SetMatchNumResultAt(6, -9);
		LotoFootEstimator.RankTexts expected = gridInfo.GetLotoFootEstimator().GetGridEstimationText(played);
		assertEquals("7 sur 7", shown.getWinningInfo(0).getRank());
		// Rows 0 to 2 are checked; the estimation of each row must equal the estimator's text for
		// that rank.
		for (int rank = 0; rank < 3; rank++) {
			assertEquals(expected.getRank(rank), shown.getWinningInfo(rank).getEstimation());
		}

		// Erasing the result shows the winnings of the empty grid.
		find(dialog.getContentPane(), JButton.class, ResourceManager.getString(ResourceKeyApp.ESTIMATOR_CLEAR)).doClick(0);
		// A new grid has no signs chosen, and only its first-rank text is compared after the
		// clear.
		SingleLotoFootGrid empty = new MultipleLotoFootGrid().CreateSingleGrid();
		assertEquals(gridInfo.GetLotoFootEstimator().GetGridEstimationText(empty).rank1, shown.getWinningInfo(0).getEstimation());
		dialog.dispose();
	}
}
