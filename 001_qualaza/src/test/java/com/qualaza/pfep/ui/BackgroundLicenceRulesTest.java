package com.qualaza.pfep.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.qualaza.lib.ui.ResourceManager;
import com.qualaza.pfep.util.QualazaLotoFootClient;
import com.qualaza.pfep.util.ReplyServer;

import java.util.List;
import java.util.Locale;
import java.util.concurrent.atomic.AtomicInteger;

import javax.swing.JOptionPane;

import org.junit.Rule;
import org.junit.Test;

/**
 * Job 49's blocking notice: an "error" message from the grid service is shown, then the program
 * ends. The server here is a plain one on this machine; System.exit is trapped.
 */
public class BackgroundLicenceRulesTest {
	@Rule
	public ReplyServer server = new ReplyServer();

	@Test
	public void serverErrorMessageEndsTheProgram() throws Exception {
		server.reply = "<xml><license>0</license><season/><option_date_utc/><user_id>-1</user_id><user_name/>"
				+ "<nb_max_grids>10</nb_max_grids><message><type>error</type><title>t</title><string>Version closed</string>"
				+ "<url/></message></xml>";
		ResourceManager.getInstance().setCurrentLocale(Locale.FRENCH);
		MainLimited main = new MainLimited();
		main.qualazaLotoFootClient = new QualazaLotoFootClient(server.url());
		List<String> shown = JobTestSupport.answerOptionPanes(JOptionPane.OK_OPTION);
		AtomicInteger exit = JobTestSupport.trapExit();
		try {
			main.startBackgroundLoad();
			assertTrue(JobTestSupport.waitFor(() -> exit.get() != Integer.MIN_VALUE));
		} finally {
			System.setSecurityManager(null);
		}
		assertEquals(-1, exit.get());
		assertEquals(List.of("Version closed"), shown);
	}
}
