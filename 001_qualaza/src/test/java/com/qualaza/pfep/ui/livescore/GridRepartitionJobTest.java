/*
 * Builds a studio whose only grid has seven matches, each with the repartition 50;30;20, and fills
 * a bare menu from the live-score feature panel. It checks that the third item is the
 * grid-repartition entry. A global AWT listener then watches for a DialogGridStats being shown,
 * records the percentage of its BitmapProgress, and closes it. Firing the entry on the event
 * thread must leave the single value 50.0.
 */
package com.qualaza.pfep.ui.livescore;

import static org.junit.Assert.assertEquals;

import com.qualaza.lib.business.logic.lotofoot.LotoFootStudio;
import com.qualaza.lib.ui.ResourceManager;
import com.qualaza.lib.ui.laf.LookAndFeelManager;
import com.qualaza.lib.ui.toolbox.BitmapProgress;
import com.qualaza.pfep.ui.ResourceKeyApp;
import com.qualaza.pfep.ui.grid.AppDriver;
import com.qualaza.pfep.ui.grid.DialogGridStats;
import com.qualaza.pfep.util.QualazaLotoFootClient;

import java.awt.AWTEvent;
import java.awt.Toolkit;
import java.awt.event.AWTEventListener;
import java.awt.event.ComponentEvent;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import javax.swing.JMenu;
import javax.swing.SwingUtilities;

import org.junit.Test;

/**
 * Job 45: the live-score menu's third action, grid repartition, opens the grid statistics with the
 * grid's sign repartition.
 */
public class GridRepartitionJobTest {

	@Test
	public void repartitionActionOpensTheGridStats() throws Exception {
		LookAndFeelManager.init();
		JMenu menu = new JMenu();
		LotoFootStudio studio = new LotoFootStudio();
		// Seven copies of 50;30;20 joined by "-", one per match, matching the match count of 7
		// given in the same call.
		studio.GetGridInfo().SetGridInfo(1201, 715, "lf7", "lf7", 7, 1f, 0, "", "", "open", String.join("-", Collections.nCopies(7, "50;30;20")),
				100000, 0, false, "");
		SwingUtilities.invokeAndWait(() -> new LivescoreFeaturePanel(null, studio,
				new QualazaLotoFootClient("http://localhost:1"), false).fillLivescoreMenu(menu));
		assertEquals(3, menu.getItemCount());
		assertEquals(ResourceManager.getString(ResourceKeyApp.LIVESCORE_GRID_REPARTITION), menu.getItem(2).getText());

		List<Object> opened = new ArrayList<>();
		AWTEventListener user = event -> {
			if (event.getID() == ComponentEvent.COMPONENT_SHOWN && event.getSource() instanceof DialogGridStats) {
				try {
					opened.add(AppDriver.field(AppDriver.find((DialogGridStats) event.getSource(), BitmapProgress.class, null), "percentage"));
				} catch (Exception e) {
					// A throw inside the listener would not reach the test, so the exception is
					// recorded and the final assert shows it instead of an empty list.
					opened.add(e);
				}
				// The dialog is disposed on a later event, after its show event has been
				// delivered, so it does not stay open.
				SwingUtilities.invokeLater(((DialogGridStats) event.getSource())::dispose);
			}
		};
		Toolkit.getDefaultToolkit().addAWTEventListener(user, AWTEvent.COMPONENT_EVENT_MASK);
		try {
			SwingUtilities.invokeAndWait(() -> menu.getItem(2).getAction().actionPerformed(null));
		} finally {
			// Removing the listener in finally keeps it from seeing dialogs opened by other tests.
			Toolkit.getDefaultToolkit().removeAWTEventListener(user);
		}
		// 50.0 is the first value of the first match's 50;30;20.
		assertEquals(List.of(50.0), opened);
	}
}
