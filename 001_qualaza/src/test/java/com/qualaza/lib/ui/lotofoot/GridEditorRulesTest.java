/*
 * Drives GridEditorPanel on the Swing event thread through its ScoreStateButton children, each
 * tied to a match number and a sign. Each check compares what the panel shows with the
 * MultipleLotoFootGrid it edits. click fires the release handler of one button; row reads one
 * match's shown signs and asserts each one against the grid. The panel and grid fields are set up
 * again inside each test.
 */
package com.qualaza.lib.ui.lotofoot;

import static org.junit.Assert.*;

import com.qualaza.lib.business.model.lotofoot.MultipleLotoFootGrid;
import com.qualaza.lib.ui.toolbox.ImageUtilities;

import java.awt.Component;
import java.awt.Container;
import java.lang.reflect.Field;

import javax.swing.SwingUtilities;

import org.junit.Test;

/**
 * The 1/N/2 grid the editors rest on (jobs 10, 17, 33, 46, 47): a single pick replaces the
 * row's other signs, a click cannot empty a row unless incomplete grids are allowed, multiple
 * picks add up, a selection survives hovering and the draw symbol change, and rows past the match
 * count ignore clicks.
 */
public class GridEditorRulesTest {
	private GridEditorPanel editor;
	private MultipleLotoFootGrid grid = new MultipleLotoFootGrid();

	/**
	 * The buttons sit in the panel's first child. The match number and the sign's ordinal (0 for
	 * 1, 1 for N, 2 for 2) pick the button, and its release fires with a null event.
	 */
	private void click(int match, int sign) {
		for (Component c : ((Container) editor.getComponent(0)).getComponents()) {
			ScoreStateButton b = (ScoreStateButton) c;
			if (b.getNumMatch() == match && b.getType().ordinal() == sign)
				b.mouseReleased(null);
		}
	}

	private String row(int match) {
		String signs = "";
		for (int sign = 0; sign < 3; sign++) {
			// Sign 0 maps to home, 1 to draw and 2 to away, so draw plus away builds "N2".
			boolean shown = sign == 0 ? editor.isHomeSelected(match) : sign == 1 ? editor.isNullSelected(match) : editor.isAwaySelected(match);
			assertEquals(grid.GetMatchResultSelected(match, sign), shown);
			signs += shown ? "1N2".charAt(sign) : "";
		}
		return signs;
	}

	private Object drawButtonImage() {
		// The buttons run three per match, so component 1 is match 0's draw button.
		ScoreStateButton draw = (ScoreStateButton) ((Container) editor.getComponent(0)).getComponent(1);
		try {
			// currentImage is private, so reflection reads which picture the draw button shows.
			Field shown = ScoreStateButton.class.getDeclaredField("currentImage");
			shown.setAccessible(true);
			return shown.get(draw);
		} catch (ReflectiveOperationException e) {
			throw new AssertionError(e);
		}
	}

	@Test
	public void picksReplaceAddOrEmptyAsTheEditorAllows() throws Exception {
		SwingUtilities.invokeAndWait(() -> {
			grid.ResetGrid();
			grid.SetMatchResultSelected(0, 0, true);
			editor = GridEditorPanel.getDefaultGridEditorPanel();
			// The grid starts with match 0 on 1. With a match count of 3, rows 0 to 2 are live and
			// row 3 ignores clicks.
			editor.SetMultipleLotoFootGrid(grid, 3);
			assertFalse(editor.isModified());

			// In single-pick mode, clicking 2 replaces the 1. A second click leaves it, since
			// emptying a row is off until SetIncompleteGrid.
			click(0, 2);
			assertEquals("2", row(0));
			click(0, 2);
			assertEquals("2", row(0));
			assertTrue(editor.isModified());

			editor.SetIncompleteGrid(true);
			click(0, 2);
			assertEquals("", row(0));

			editor.SetMultipleGrid(true);
			click(1, 0);
			click(1, 1);
			assertEquals("1N", row(1));
			editor.setNullAsCross(true);
			assertEquals("1N", row(1));
			click(2, 1);
			assertEquals("N", row(2));

			// Index 2*3+2 is match 2's away button, at three buttons per row.
			ScoreStateButton away = (ScoreStateButton) ((Container) editor.getComponent(0)).getComponent(2 * 3 + 2);
			// A release between enter and exit adds 2 to the row, and a second release removes it
			// again, so hovering neither swallows nor undoes a pick.
			away.mouseEntered(null);
			away.mouseReleased(null);
			away.mouseExited(null);
			assertEquals("N2", row(2));
			away.mouseEntered(null);
			away.mouseReleased(null);
			assertEquals("N", row(2));

			click(3, 0);
			assertFalse(editor.isHomeSelected(3) || grid.GetMatchResultSelected(3, 0));
		});
	}

	@Test
	public void chosenDrawSymbolStaysWhenAnotherGridIsLoaded() throws Exception {
		SwingUtilities.invokeAndWait(() -> {
			grid.ResetGrid();
			editor = GridEditorPanel.getDefaultGridEditorPanel();
			editor.SetMultipleLotoFootGrid(grid, 3);
			editor.setNullAsCross(true);
			editor.SetMultipleLotoFootGrid(grid, 3);
			// assertSame compares by identity, so the test relies on getImage giving back the same
			// object for the same path.
			assertSame(ImageUtilities.getImage("lib/images/new/x_normal_anglais.png"), drawButtonImage());
			editor.setNullAsCross(false);
			editor.SetMultipleLotoFootGrid(grid, 3);
			assertSame(ImageUtilities.getImage("lib/images/new/n_normal.png"), drawButtonImage());
		});
	}
}
