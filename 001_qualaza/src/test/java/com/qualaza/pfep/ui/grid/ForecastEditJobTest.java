/*
 * Edits the forecast grid through the generator panel: two sign buttons, a click on a grid cell
 * and a typed home team name. It then checks the studio's grid, its team names and the modified
 * flag, and last the erase action clearing the names. All edits run inside one edt call, so they
 * are done on the event thread before any check reads the studio.
 */
package com.qualaza.pfep.ui.grid;

import static com.qualaza.pfep.ui.grid.AppDriver.*;
import static org.junit.Assert.*;

import com.qualaza.lib.business.model.lotofoot.MultipleLotoFootGrid;
import com.qualaza.lib.ui.lotofoot.EditableTeamNamePanel;
import com.qualaza.lib.ui.lotofoot.GridEditorPanel;
import com.qualaza.lib.ui.lotofoot.ScoreStateButton;
import com.qualaza.lib.ui.toolbox.SmallButton;

import java.awt.event.KeyEvent;

import org.junit.Test;

/** Job 10: signs, team names and erase on the forecast grid. */
public class ForecastEditJobTest {
	@Test(timeout = 60000)
	public void signsTeamNamesAndErase() throws Exception {
		start();
		MultipleLotoFootGrid forecast = grid.getLotoFootStudio().GetMultipleLotoFootGrid();
		GeneratorGridPanel generator = find(frame, GeneratorGridPanel.class, null);
		GridEditorPanel editor = find(generator, GridEditorPanel.class, null);
		EditableTeamNamePanel names = find(generator, EditableTeamNamePanel.class, null);
		edt(() -> {
			// The checks below show the "12" button giving the first match signs 0 and 2, and the
			// "1" button giving the second match sign 0, so the order of the two clicks decides
			// which match each one reaches.
			find(generator, SmallButton.class, "12").doClick(0);
			find(generator, SmallButton.class, "1").doClick(0);
			// a click on the grid itself: the away sign of the third match
			for (java.awt.Component c : ((java.awt.Container) editor.getComponent(0)).getComponents()) {
				ScoreStateButton b = (ScoreStateButton) c;
				if (b.getNumMatch() == 2 && b.getType() == ScoreStateButton.ScoreType.AWAY)
					b.mouseReleased(null);
			}
			EditableTeamNamePanel.MatchTextField home = (EditableTeamNamePanel.MatchTextField) find(names,
					EditableTeamNamePanel.MatchTextField.class, null);
			home.setText("Lille");
			// The key-released event follows setText so the field's key handling runs, and the
			// check on team name (0, 0) relies on it.
			home.dispatchEvent(new KeyEvent(home, KeyEvent.KEY_RELEASED, 0, 0, KeyEvent.VK_E, 'e'));
		});
		assertTrue(forecast.GetMatchResultSelected(0, 0) && forecast.GetMatchResultSelected(0, 2));
		assertFalse(forecast.GetMatchResultSelected(0, 1));
		assertTrue(forecast.GetMatchResultSelected(1, 0));
		assertTrue(forecast.GetMatchResultSelected(2, 2));
		assertEquals("Lille", grid.getLotoFootStudio().GetTeamName().GetTeamName(0, 0));
		assertTrue(grid.isModified());

		menu(LotoFootGridPanel.EraseAction.class, null);
		// Erase clears the team names too, so the home name typed earlier becomes empty.
		assertEquals("", grid.getLotoFootStudio().GetTeamName().GetTeamName(0, 0));
	}
}
