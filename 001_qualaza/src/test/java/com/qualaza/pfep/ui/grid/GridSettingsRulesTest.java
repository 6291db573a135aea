/*
 * Covers three Grid menu rules in expert mode. Changing the match count asks whether to keep the
 * filters: Yes keeps a filter maximum, and No resets it to the new count. Cancelling
 * DialogGridPrice keeps both the old price and the checked menu item. The second test checks the
 * grid type icon of GridTitlePanel, on a panel built on its own and on the one in the frame after
 * setGridType.
 */
package com.qualaza.pfep.ui.grid;

import static com.qualaza.pfep.ui.grid.AppDriver.*;
import static org.junit.Assert.*;

import com.qualaza.lib.business.model.lotofoot.LotoFootCondition;
import com.qualaza.lib.business.model.lotofoot.SingleLotoFootGrid;
import com.qualaza.lib.ui.ResourceKey;
import com.qualaza.lib.ui.ResourceManager;
import com.qualaza.pfep.ui.ResourceKeyApp;

import javax.swing.JCheckBoxMenuItem;
import javax.swing.JFrame;
import javax.swing.JLabel;
import javax.swing.JOptionPane;
import javax.swing.JTextField;

import org.junit.Test;

/** Job 12, Grid menu: the keep-filters question on a new match count, a cancelled price, and the grid type icon of the title bar. */
public class GridSettingsRulesTest {
	@Test(timeout = 60000)
	public void newMatchCountKeepsOrResetsFiltersAndCancelledPriceChangesNothing() throws Exception {
		start();
		expert();
		LotoFootCondition signs = grid.getLotoFootStudio().GetLotoFootCondition1X2();
		// The draw maximum is set to 3 directly, a value the resets below would never produce, so
		// it shows whether the filters were kept.
		signs.getConditionMax().nbDraw = 3;
		int seen = messages.size();
		// The answer is queued before the menu action, because the question opens while the action
		// runs.
		chooseOption(JOptionPane.YES_OPTION);
		menu(LotoFootGridPanel.SelectNbGridAction.class, "10");
		// messages.get(seen) is the first message after the change, and it must be the
		// keep-filters question.
		assertEquals(ResourceManager.getString(ResourceKeyApp.MESSAGE_KEEP_FILTERS), messages.get(seen));
		assertEquals(3, signs.getConditionMax().nbDraw);
		chooseOption(JOptionPane.NO_OPTION);
		menu(LotoFootGridPanel.SelectNbGridAction.class, "12");
		// Answering No resets the maximum to the new match count, 12.
		assertEquals(12, signs.getConditionMax().nbDraw);

		// A known price of 0.5 is set first, so a cancelled dialog can be seen to leave it.
		menu(LotoFootGridPanel.PredefinedPriceMenuItem.class, "0.5");
		answer(w -> {
			if (!(w instanceof DialogGridPrice))
				return false;
			find(w, JTextField.class, null).setText("9");
			button(w, ResourceKey.CANCEL).doClick(0);
			return true;
		});
		menu(LotoFootGridPanel.DefinePriceAction.class, null);
		assertEquals(0.5f, SingleLotoFootGrid.GetGridPrice(), 0f);
		// Both items are found by a predicate over the menu bar: one by its text "0.5", the other
		// by the action type that opens the price dialog.
		JCheckBoxMenuItem half = (JCheckBoxMenuItem) menuItem(frame.getJMenuBar(), i -> "0.5".equals(i.getText()));
		JCheckBoxMenuItem other = (JCheckBoxMenuItem) menuItem(frame.getJMenuBar(), i -> i instanceof LotoFootGridPanel.DefinePriceAction);
		assertTrue(half.getState());
		assertFalse(other.getState());
	}

	// The title bar shows the icon of the grid type it is built with, and of a type set while it
	// is on screen.
	@Test(timeout = 60000)
	public void titleBarShowsTheGridTypeIcon() throws Exception {
		start();
		edt(() -> {
			JFrame built = new JFrame();
			// A panel built in its own frame with type "lf7" must give its icon label a width once
			// packed.
			GridTitlePanel panel = new GridTitlePanel(new JTextField("7"), new JTextField(""), null, "lf7");
			built.add(panel);
			built.pack();
			assertTrue(((JLabel) field(panel, "gridTypeIcon")).getWidth() > 0);
			built.dispose();
		});
		GridTitlePanel title = find(frame, GridTitlePanel.class, null);
		// The wait and the empty edt call let queued events run before the icon width is read.
		Thread.sleep(500);
		edt(() -> title.setGridType("w7"));
		edt(() -> { });
		edt(() -> assertTrue(((JLabel) field(title, "gridTypeIcon")).getWidth() > 0));
	}
}
