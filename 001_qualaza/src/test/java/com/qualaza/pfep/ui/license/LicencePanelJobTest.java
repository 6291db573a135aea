/*
 * Writes a licence file to the home folder, then builds a RegisterPanelExtended whose client talks
 * to the server process the rule starts. Showing the panel loads the licence and asks the server.
 * The test waits for the name field to fill, answers option panes with Yes, clicks the delete
 * button, and checks that the file, the client's licence and the name field are cleared.
 */
package com.qualaza.pfep.ui.license;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import com.qualaza.lib.ui.ResourceManager;
import com.qualaza.pfep.ui.JobTestSupport;
import com.qualaza.pfep.ui.ResourceKeyApp;
import com.qualaza.pfep.ui.grid.AppDriver;
import com.qualaza.pfep.util.GridServiceStandInProcess;
import com.qualaza.pfep.util.QualazaLotoFootClient;

import java.io.File;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.List;

import javax.swing.JButton;
import javax.swing.JOptionPane;
import javax.swing.JTextField;
import javax.swing.SwingUtilities;

import org.junit.Rule;
import org.junit.Test;

/**
 * Job 6: the licence panel shows the licence, asks the server (which refuses the season licence)
 * and deletes the licence.
 */
public class LicencePanelJobTest {
	@Rule
	public GridServiceStandInProcess standIn = new GridServiceStandInProcess();

	@Test
	public void panelChecksServerThenDeletesLicence() throws Exception {
		File licence = new File(System.getProperty("user.home"), "licence.dat");
		licence.getParentFile().mkdirs(); // a fresh build folder has no test home yet
		Files.write(licence.toPath(), "name=Jean Dupont\nkey1=11\nkey2=22\nkey3=33\n".getBytes(StandardCharsets.UTF_8));
		QualazaLotoFootClient client = new QualazaLotoFootClient(standIn.start());
		RegisterPanelExtended panel = new RegisterPanelExtended(client, false);
		List<JTextField> fields = AppDriver.all(panel, JTextField.class); // type, name, season

		SwingUtilities.invokeAndWait(panel::onFeatureShown);
		// The name appears some time after onFeatureShown returns, so the test waits for it
		// through waitFor.
		assertTrue(JobTestSupport.waitFor(() -> "Jean Dupont".equals(fields.get(1).getText())));
		assertTrue(client.IsServerLicenseChecked());
		assertFalse(client.IsServerLicenseValid());
		// The season field stays empty because the server refused the season licence.
		assertEquals("", fields.get(2).getText());

		// From here on, option panes are answered Yes and their messages are kept in shown. The
		// restart notice is the second of them.
		List<String> shown = JobTestSupport.answerOptionPanes(JOptionPane.YES_OPTION);
		// The delete button is found by its label, which is the text of this resource key.
		String delete = ResourceManager.getString(ResourceKeyApp.BUTTON_RESET_COMBI_1X2);
		for (JButton button : AppDriver.all(panel, JButton.class)) {
			if (delete.equals(button.getText())) {
				SwingUtilities.invokeAndWait(button::doClick);
			}
		}
		assertFalse(licence.exists());
		assertFalse(client.IsLicensed());
		assertEquals("", fields.get(1).getText());
		assertEquals(ResourceManager.getString(ResourceKeyApp.LICENCE_RESTART), shown.get(1));
	}
}
