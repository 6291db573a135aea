/*
 * Seeds the run counter with 3, shows a limited edition and expects 4, then builds a banner
 * directly and presses its first button with System.exit trapped.
 */
package com.qualaza.pfep.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.fail;

import com.qualaza.lib.data.PreferenceManager;
import com.qualaza.lib.ui.ResourceManager;
import com.qualaza.pfep.ui.grid.AppDriver;
import com.qualaza.pfep.ui.license.DialogInformation;

import java.util.Locale;
import java.util.Properties;

import javax.swing.JButton;
import javax.swing.JOptionPane;

import org.junit.Test;

/**
 * Job 2: the limited edition's start shows the information banner, whose "refuse" quits, and
 * counts the runs.
 */
public class LimitedStartJobTest {

	@Test
	public void startCountsRunAndRefusingBannerQuits() throws Exception {
		ResourceManager.getInstance().setCurrentLocale(Locale.FRENCH);
		Properties eval = new Properties();
		eval.setProperty("EVAL", "3");
		PreferenceManager.getInstance().setPreferences("EVAL", eval);

		MainLimited main = new MainLimited();
		// Message boxes the start opens are answered with OK.
		JobTestSupport.answerOptionPanes(JOptionPane.OK_OPTION);
		main.show();
		assertEquals("4", PreferenceManager.getInstance().getPreferences("EVAL").getProperty("EVAL"));

		DialogInformation banner = new DialogInformation(null, "banner");
		JobTestSupport.trapExit();
		try {
			// refuse, info, OK
			AppDriver.all(banner.getContentPane(), JButton.class).get(0).doClick();
			fail("refusing must quit");
		} catch (SecurityException exit) {
			assertEquals("exit 1", exit.getMessage());
		} finally {
			// Removed so the trap does not reach later tests.
			System.setSecurityManager(null);
		}
	}
}
