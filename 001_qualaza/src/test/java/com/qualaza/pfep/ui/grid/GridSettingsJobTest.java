/*
 * Uses the Grid menu to set the match count, a predefined price, a typed price and the draw
 * symbol, and checks each on the static SingleLotoFootGrid settings. The match count is also
 * checked in the names panel, where fields past the count are read-only. The typed price goes
 * through DialogGridPrice, which a handler registered with answer fills in and confirms.
 */
package com.qualaza.pfep.ui.grid;

import static com.qualaza.pfep.ui.grid.AppDriver.*;
import static org.junit.Assert.*;

import com.qualaza.lib.business.model.lotofoot.SingleLotoFootGrid;
import com.qualaza.lib.ui.lotofoot.EditableTeamNamePanel;
import com.qualaza.lib.ui.toolbox.SmallButton;

import javax.swing.JButton;
import javax.swing.JTextField;

import org.junit.Test;

/** Job 12: match count, grid price and draw symbol, from the Grid menu. */
public class GridSettingsJobTest {
	@Test(timeout = 60000)
	public void matchCountPriceAndDrawSymbol() throws Exception {
		start();
		menu(LotoFootGridPanel.SelectNbGridAction.class, "7");
		assertEquals(7, SingleLotoFootGrid.GetNbMatchToShowInGrid());
		EditableTeamNamePanel names = find(frame, EditableTeamNamePanel.class, null);
		// There are 16 slots because 16 is the largest match count. n++ / 2 sends two children to
		// each slot and the second one stays: children 12 and 13 both land in fields[6], and child
		// 13 is kept. Every child of component 1 must be a JTextField, or the cast fails.
		JTextField[] fields = new JTextField[16];
		int n = 0;
		for (java.awt.Component c : ((java.awt.Container) names.getComponent(1)).getComponents())
			fields[n++ / 2] = (JTextField) c;
		// With 7 matches, slot 6 (the seventh match) must still be editable and slot 7 must not.
		assertTrue(fields[6].isEditable());
		assertFalse(fields[7].isEditable());

		menu(LotoFootGridPanel.PredefinedPriceMenuItem.class, "0.5");
		assertEquals(0.5f, SingleLotoFootGrid.GetGridPrice(), 0f);

		// Windows other than DialogGridPrice are left alone by returning false.
		answer(w -> {
			if (!(w instanceof DialogGridPrice))
				return false;
			find(w, JTextField.class, null).setText("3.2");
			JButton ok = null;
			// The loop keeps the last child of the panel that holds the first button, and that
			// button is used as OK.
			for (java.awt.Component c : find(w, JButton.class, null).getParent().getComponents())
				ok = (JButton) c;
			ok.doClick(0);
			return true;
		});
		menu(LotoFootGridPanel.DefinePriceAction.class, null);
		assertEquals(3.2f, SingleLotoFootGrid.GetGridPrice(), 0f);

		menu(LotoFootGridPanel.CrossChoiceAction.class, "X");
		assertEquals("X", SingleLotoFootGrid.GetDrawString());
		// After the draw symbol becomes X, a button with the text "1X2" must exist on the frame.
		assertNotNull(find(frame, SmallButton.class, "1X2"));
		menu(LotoFootGridPanel.CrossChoiceAction.class, "N");
		assertEquals("N", SingleLotoFootGrid.GetDrawString());
	}
}
