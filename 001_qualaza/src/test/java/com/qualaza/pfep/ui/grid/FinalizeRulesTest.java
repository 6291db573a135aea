package com.qualaza.pfep.ui.grid;

import static com.qualaza.pfep.ui.grid.AppDriver.edt;
import static com.qualaza.pfep.ui.grid.AppDriver.field;
import static org.junit.Assert.*;

import com.qualaza.lib.business.logic.lotofoot.LotoFootStudio;
import com.qualaza.lib.business.model.lotofoot.LotoFootGridFactoryHelper;
import com.qualaza.lib.business.model.lotofoot.LotoFootGridFactoryLimited;
import com.qualaza.lib.business.model.lotofoot.MultipleLotoFootGrid;
import com.qualaza.lib.business.model.lotofoot.MultiplePlayerGame;
import com.qualaza.lib.business.model.lotofoot.PlayerGame;
import com.qualaza.lib.business.model.lotofoot.SingleLotoFootGrid;
import com.qualaza.lib.business.model.lotofoot.TeamName;
import com.qualaza.lib.ui.ResourceManager;
import com.qualaza.lib.ui.laf.PfepComboButton;
import com.qualaza.lib.ui.lotofoot.GridEditorPanel;
import com.qualaza.pfep.ui.JobTestSupport;
import com.qualaza.pfep.ui.ResourceKeyApp;

import java.util.Arrays;

import javax.swing.AbstractButton;
import javax.swing.JOptionPane;
import javax.swing.JTextField;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;

/**
 * Rules of the finalize dialog (job 35) and the players' shares (job 37), on the eight single
 * grids of 1N / 12 / N2 / 1 / 1 / 1 / 1.
 */
public class FinalizeRulesTest {
	private final MultipleLotoFootGrid forecast = new MultipleLotoFootGrid();
	private SingleLotoFootGrid[] singles;
	private JobTestSupport catcher;

	@Before
	public void setUp() {
		LotoFootGridFactoryHelper.setLotoFootGridFactory(LotoFootGridFactoryLimited.getInstance());
		SingleLotoFootGrid.SetNbMatchToShowInGrid(7);
		forecast.MakeMultipleGridFromString("1N,12,N2,1,1,1,1");
		singles = LotoFootGridFactoryHelper.getLotoFootGridFactory().CreateSingleGridsFromMultipleGrids(
				new MultipleLotoFootGrid[] {forecast, null}, 1, 0);
		catcher = new JobTestSupport(JOptionPane.CLOSED_OPTION).start();
	}

	@After
	public void tearDown() {
		catcher.stop();
	}

	private DialogFinalizeGrid finalizeDialog() {
		return new DialogFinalizeGrid(null, new LotoFootStudio(), forecast, singles, 8, null, 0, new TeamName());
	}

	private static void click(Object owner, String button) throws Exception {
		((AbstractButton) field(owner, button)).doClick(0);
	}

	// A reorder leaving a position unused is refused with that position; nothing changed, Validate
	// cancels. (A permutation reaching every grid is job 35's, in FinalizeJobsTest.)
	@Test
	public void reorderNeedsEveryPositionAndUnchangedValidateCancels() throws Exception {
		edt(() -> {
			DialogFinalizeGrid d = finalizeDialog();
			PfepComboButton[] order = field(d, "mComboBoxMatchOrder");
			order[0].setSelectedIndex(1);
			click(d, "mButtonReorder");
			assertEquals(Arrays.asList(ResourceManager.getString(ResourceKeyApp.WARNING_NO_ORDER_MATCH, 1)), catcher.messages);
			click(d, "mButtonValidate");
			assertTrue(d.isCancelled());
		});
	}

	// A cross ticked in the extra grid is added to every grid and to the final grid.
	@Test
	public void addedCrossReachesEveryGrid() throws Exception {
		edt(() -> {
			DialogFinalizeGrid d = finalizeDialog();
			GridEditorPanel extra = field(d, "mBitmapMultipleLotoFootGrid");
			extra.setSelectedIndex(3);
			extra.select(false, false, true);
			click(d, "mButtonAddCrosses");
			assertEquals(8, d.GetNbMultipleLotoFootGrid());
			for (int g = 0; g < 8; g++)
			assertEquals(2, d.GetMultipleLotoFootGrid()[g].GetMatchNbResultAt(3));
			assertTrue(d.GetMultipleLotoFootGridFinal().GetMatchResultSelected(3, 2));
		});
	}

	// Shares must add up to the grids in play; a player with no share gets no range and the next
	// player starts right after the previous one.
	@Test
	public void sharesMustAddUpAndEmptySharesGetNoRange() throws Exception {
		edt(() -> {
			DialogMultiPlayer d = new DialogMultiPlayer(new MultiplePlayerGame(), new TeamName(), singles, 8, null, 0, null);
			JTextField[] bets = field(d, "mPlayerBets");
			bets[0].setText("3");
			bets[1].setText("0");
			bets[2].setText("5");
			click(d, "mDistributeGrids");
			bets[2].setText("4");
			click(d, "mDistributeGrids");
			assertEquals(Arrays.asList(ResourceManager.getString(ResourceKeyApp.ERROR_TOTAL_GRID, 7, 8)), catcher.messages);
			int[][] ranges = {{1, 3}, {0, 0}, {4, 8}};
			for (int p = 0; p < 3; p++) {
			PlayerGame player = d.GetMultiplePlayerGame().GetPlayerGameAt(p);
			assertEquals("player " + p, ranges[p][0], player.GetGridStart());
			assertEquals("player " + p, ranges[p][1], player.GetGridEnd());
			}
			assertEquals(8, d.GetNbMultipleLotoFootGrid());
		});
	}
}
