package com.qualaza.pfep.ui.grid.editor;

import static com.qualaza.pfep.ui.grid.AppDriver.*;
import static org.junit.Assert.*;

import com.qualaza.lib.business.model.lotofoot.MultipleLotoFootGrid;
import com.qualaza.lib.ui.lotofoot.GridEditorPanel;
import com.qualaza.lib.ui.lotofoot.ScoreStateButton;
import com.qualaza.pfep.ui.grid.filter.FilterPanel;

import java.awt.Component;
import java.awt.Container;
import java.util.List;

import org.junit.Test;

/** Job 17: grids entered by hand in the grid editor become the manual grids of the forecast. */
public class ManualGridsJobTest {
	/** Clicks a sign (0 home, 1 draw, 2 away) of a match in the editor column of this panel. */
	public static void click(DialogGridEditorLimited dialog, int panel, int match, int sign) throws Exception {
		List<?> panels = field(dialog, "gridPanels");
		GridEditorPanel editor = field(panels.get(panel), "editor");
		for (Component c : ((Container) editor.getComponent(0)).getComponents()) {
			ScoreStateButton b = (ScoreStateButton) c;
			if (b.getNumMatch() == match && b.getType().ordinal() == sign)
				b.mouseReleased(null);
		}
	}

	@Test(timeout = 60000)
	public void gridsEnteredByHand() throws Exception {
		start();
		expert();
		onDialog(DialogGridEditorLimited.class, d -> true, d -> {
			click(d, 0, 0, 2); // first grid: away on match 1, home elsewhere
			click(d, 1, 1, 1); // second grid: draw on match 2
			click(d, 1, 2, 2);
			assertEquals(2, d.GetNbEditedMultipleGrids());
			press(d, "ok");
		});
		menu(FilterPanel.AddManualGridAction.class, null);

		assertEquals(2, grid.getLotoFootStudio().GetNbManualMultipleGrids());
		MultipleLotoFootGrid[] manual = grid.getLotoFootStudio().GetManualMultipleGrids();
		assertTrue(manual[0].GetMatchResultSelected(0, 2) && manual[0].GetMatchResultSelected(1, 0));
		assertEquals(1, manual[0].GetMatchNbResultAt(0));
		assertTrue(manual[1].GetMatchResultSelected(1, 1) && manual[1].GetMatchResultSelected(2, 2));
		assertTrue(manual[1].GetMatchResultSelected(0, 0));
	}
}
