package com.qualaza.pfep.ui.livescore;

import static org.junit.Assert.assertEquals;

import com.qualaza.lib.business.logic.lotofoot.LotoFootStudio;
import com.qualaza.lib.ui.ResourceManager;
import com.qualaza.lib.ui.laf.LookAndFeelManager;
import com.qualaza.pfep.ui.ResourceKeyApp;
import com.qualaza.pfep.ui.grid.DialogGridStats;
import com.qualaza.pfep.util.QualazaLotoFootClient;

import java.awt.AWTEvent;
import java.awt.Toolkit;
import java.awt.event.AWTEventListener;
import java.awt.event.ComponentEvent;
import java.util.ArrayList;
import java.util.List;

import javax.swing.JMenu;
import javax.swing.SwingUtilities;

import org.junit.Test;

/**
 * Job 45: the live-score menu's third action, grid repartition, opens the grid statistics.
 */
public class GridRepartitionJobTest {

	@Test
	public void repartitionActionOpensTheGridStats() throws Exception {
		LookAndFeelManager.init();
		JMenu menu = new JMenu();
		SwingUtilities.invokeAndWait(() -> new LivescoreFeaturePanel(null, new LotoFootStudio(),
				new QualazaLotoFootClient("http://localhost:1"), false).fillLivescoreMenu(menu));
		assertEquals(3, menu.getItemCount());
		assertEquals(ResourceManager.getString(ResourceKeyApp.LIVESCORE_GRID_REPARTITION), menu.getItem(2).getText());

		List<Object> opened = new ArrayList<>();
		AWTEventListener user = event -> {
			if (event.getID() == ComponentEvent.COMPONENT_SHOWN && event.getSource() instanceof DialogGridStats) {
				opened.add(event.getSource());
				SwingUtilities.invokeLater(((DialogGridStats) event.getSource())::dispose);
			}
		};
		Toolkit.getDefaultToolkit().addAWTEventListener(user, AWTEvent.COMPONENT_EVENT_MASK);
		try {
			SwingUtilities.invokeAndWait(() -> menu.getItem(2).getAction().actionPerformed(null));
		} finally {
			Toolkit.getDefaultToolkit().removeAWTEventListener(user);
		}
		assertEquals(1, opened.size());
	}
}
