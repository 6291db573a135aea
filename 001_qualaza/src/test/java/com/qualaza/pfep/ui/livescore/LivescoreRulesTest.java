/*
 * With the limited licence checker in place, shows a new LivescorePanel on the event thread while
 * JobTestSupport closes and records every message box. It then checks three things: exactly one
 * message, the disabled-live-score warning, was shown; the panel's timer is not running; and its
 * refresh button is disabled.
 */
package com.qualaza.pfep.ui.livescore;

import static com.qualaza.pfep.ui.grid.AppDriver.field;
import static org.junit.Assert.*;

import com.qualaza.lib.business.logic.lotofoot.LotoFootStudio;
import com.qualaza.lib.ui.ResourceManager;
import com.qualaza.lib.ui.laf.LookAndFeelManager;
import com.qualaza.pfep.ui.JobTestSupport;
import com.qualaza.pfep.ui.ResourceKeyApp;
import com.qualaza.pfep.ui.license.LicenseCheckerLimited;
import com.qualaza.pfep.ui.license.LicenseHelper;
import com.qualaza.pfep.util.QualazaLotoFootClient;

import java.util.Arrays;

import javax.swing.JButton;
import javax.swing.JOptionPane;
import javax.swing.SwingUtilities;

import org.junit.Test;

/** Job 44 refused: the limited edition's live-score panel warns and never starts its refresh. */
public class LivescoreRulesTest {

	@Test
	public void withoutLicenceLiveScoresStayOff() throws Exception {
		LookAndFeelManager.init();
		LicenseHelper.setLicenceChecker(new LicenseCheckerLimited());
		JobTestSupport catcher = new JobTestSupport(JOptionPane.CLOSED_OPTION).start();
		// A one-slot array lets the lambda run on the event thread and hand the panel back to the
		// test.
		LivescorePanel[] panel = new LivescorePanel[1];
		try {
			SwingUtilities.invokeAndWait(() -> {
				panel[0] = new LivescorePanel(new LotoFootStudio(), new QualazaLotoFootClient("http://localhost:1"), true);
				panel[0].onFeatureShown(null);
			});
		} finally {
			// The catcher is stopped in finally so it does not answer message boxes in later
			// tests.
			catcher.stop();
		}
		assertEquals(Arrays.asList(ResourceManager.getString(ResourceKeyApp.LIVESCORE_DISABLED_WARNING)), catcher.messages);
		assertFalse(panel[0].timer.isRunning());
		assertFalse(((JButton) field(panel[0], "mButtonRefresh")).isEnabled());
	}
}
