/*
 * Puts a message file in the service's data folder, starts the service and points a fresh limited
 * edition's client at it before the window shows, then waits for the message to be answered.
 */
package com.qualaza.pfep.ui;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import com.qualaza.lib.ui.ResourceManager;
import com.qualaza.pfep.util.GridServiceStandInProcess;
import com.qualaza.pfep.util.QualazaLotoFootClient;

import java.io.File;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.List;
import java.util.Locale;

import javax.swing.JOptionPane;

import org.junit.Rule;
import org.junit.Test;

/**
 * Job 49: once the window shows, the start checks the licence on the grid service in the
 * background and shows the server's message; the licence stays refused.
 */
public class BackgroundLicenceJobTest {
	@Rule
	public GridServiceStandInProcess standIn = new GridServiceStandInProcess();

	@Test
	public void startShowsServerMessageAndLicenceStaysRefused() throws Exception {
		Files.write(new File(standIn.data, "message.properties").toPath(),
				"type=info\ntitle=Grid service\nstring=Maintenance tonight\nurl=\n".getBytes(StandardCharsets.UTF_8));
		String url = standIn.start();
		ResourceManager.getInstance().setCurrentLocale(Locale.FRENCH);

		MainLimited main = new MainLimited();
		// Set before show, since the background check that show starts uses this client.
		main.qualazaLotoFootClient = new QualazaLotoFootClient(url);
		List<String> shown = JobTestSupport.answerOptionPanes(JOptionPane.OK_OPTION);
		main.show();

		// The check runs off the event thread, so the test polls for up to 20 s; the failure text
		// lists every message seen.
		assertTrue(shown.toString(), JobTestSupport.waitFor(() -> shown.contains("Maintenance tonight")));
		assertTrue(main.qualazaLotoFootClient.IsServerLicenseChecked());
		assertFalse(main.qualazaLotoFootClient.IsServerLicenseValid());
	}
}
