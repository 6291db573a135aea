/*
 * Toggles the simple and expert check boxes of the grid option panel and, after each click, checks
 * the expert flag, the reduction engine's mode and whether the filter panel is visible.
 */
package com.qualaza.pfep.ui.grid;

import static com.qualaza.pfep.ui.grid.AppDriver.*;
import static org.junit.Assert.*;

import com.qualaza.pfep.ui.grid.filter.FilterPanel;

import javax.swing.JCheckBox;

import org.junit.Test;

/** Job 13: the simple / expert mode pair of the grid panel. */
public class ExpertModeJobTest {
	@Test(timeout = 60000)
	public void switchBetweenSimpleAndExpert() throws Exception {
		start();
		// The simple box is child 0 of the option panel and the expert box is child 1.
		JCheckBox simple = (JCheckBox) grid.getOptionPanel().getComponent(0);
		JCheckBox expert = (JCheckBox) grid.getOptionPanel().getComponent(1);
		FilterPanel filters = find(frame, FilterPanel.class, null);
		assertFalse(grid.isExpertMode());
		assertFalse(filters.isVisible());

		edt(() -> expert.doClick(0));
		assertTrue(grid.isExpertMode() && !simple.isSelected());
		// Expert mode gives reduction mode 0, and simple mode gives mode 2, as the check further
		// down shows.
		assertEquals(0, grid.getLotoFootStudio().GetReductorCoreEngine().GetReductionMode());
		assertTrue(filters.isVisible());
		edt(() -> expert.doClick(0)); // unchecking the current mode keeps it
		assertTrue(grid.isExpertMode());

		edt(() -> simple.doClick(0));
		assertFalse(grid.isExpertMode());
		assertEquals(2, grid.getLotoFootStudio().GetReductorCoreEngine().GetReductionMode());
		assertFalse(filters.isVisible());
	}
}
