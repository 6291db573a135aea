/*
 * Runs the expert-mode grid editor in three dialog steps, each waiting on its own condition: enter
 * grids and purge duplicates, then delete one, then validate. The Add manual grid action then
 * copies what is left into the studio's manual grids.
 */
package com.qualaza.pfep.ui.grid.editor;

import static com.qualaza.pfep.ui.grid.AppDriver.*;
import static com.qualaza.pfep.ui.grid.editor.ManualGridsJobTest.click;
import static org.junit.Assert.*;

import com.qualaza.lib.business.model.lotofoot.MultipleLotoFootGrid;
import com.qualaza.pfep.ui.grid.filter.FilterPanel;

import java.util.List;

import org.junit.Test;

/** In the grid editor, duplicates are removed and a deleted grid leaves the list. */
public class ManualGridsRulesTest {
	@Test(timeout = 60000)
	public void duplicatesRemovedAndGridDeleted() throws Exception {
		start();
		expert();
		// Counts the messages already shown, so the second step waits until one more appears after
		// the purge.
		int seen = messages.size();
		// The lambda hands the count back out through this array.
		int[] afterPurge = new int[1];
		onDialog(DialogGridEditorLimited.class, d -> true, d -> {
			click(d, 0, 0, 2);
			click(d, 1, 0, 2); // the same grid again
			click(d, 2, 1, 1);
			press(d, "deleteDoubles");
		});
		onDialog(DialogGridEditorLimited.class, d -> messages.size() > seen, d -> {
			afterPurge[0] = d.GetNbEditedMultipleGrids();
			List<?> panels = field(d, "gridPanels");
			press(panels.get(0), "delete");
		});
		onDialog(DialogGridEditorLimited.class, d -> d.GetNbEditedMultipleGrids() == 1, d -> press(d, "ok"));
		menu(FilterPanel.AddManualGridAction.class, null);

		// Three grids were entered and one was the same as the first, so two are left after the
		// purge.
		assertEquals(2, afterPurge[0]);
		assertEquals(1, grid.getLotoFootStudio().GetNbManualMultipleGrids());
		MultipleLotoFootGrid left = grid.getLotoFootStudio().GetManualMultipleGrids()[0];
		assertTrue(left.GetMatchResultSelected(1, 1) && left.GetMatchResultSelected(0, 0));
	}
}
