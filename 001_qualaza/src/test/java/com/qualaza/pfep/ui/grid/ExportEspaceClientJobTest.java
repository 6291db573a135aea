package com.qualaza.pfep.ui.grid;

import static com.qualaza.pfep.ui.grid.AppDriver.all;
import static com.qualaza.pfep.ui.grid.AppDriver.button;
import static com.qualaza.pfep.ui.grid.AppDriver.find;
import static com.qualaza.pfep.ui.grid.ProgramFixture.*;
import static org.junit.Assert.*;

import com.qualaza.lib.business.logic.lotofoot.LotoFootStudio;
import com.qualaza.lib.business.model.lotofoot.GridInfo;
import com.qualaza.lib.business.model.lotofoot.LotoFootGridFactoryHelper;
import com.qualaza.lib.business.model.lotofoot.LotoFootGridFactoryLimited;
import com.qualaza.lib.ui.ResourceManager;
import com.qualaza.pfep.ui.ResourceKeyApp;
import com.qualaza.pfep.util.GridServiceStandInProcess;
import com.qualaza.pfep.util.QualazaLotoFootClient;

import java.io.File;
import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

import javax.swing.JPasswordField;
import javax.swing.JTextField;

import org.junit.BeforeClass;
import org.junit.ClassRule;
import org.junit.Test;

/**
 * Job 39: the customer-area upload dialog against the grid-service stand-in
 * (stubs/GridServiceStandIn.java), reached as the program's HTTP proxy on a free local port.
 */
public class ExportEspaceClientJobTest {
	@ClassRule
	public static GridServiceStandInProcess sStandIn = new GridServiceStandInProcess().started();

	@BeforeClass
	public static void setProxy() {
		// The sign-in address is written in the client; the proxy setting brings it here.
		System.setProperty("http.proxyHost", "localhost");
		System.setProperty("http.proxyPort", Integer.toString(sStandIn.port));
	}

	// The licensee's account fills the sign-in; the upload signs in, then stops at the refused
	// season licence, and nothing reaches the customer area.
	@Test
	public void uploadStopsAtLicenceCheck() throws Exception {
		ResourceManager.getInstance().setCurrentLocale(Locale.FRENCH);
		LotoFootGridFactoryHelper.setLotoFootGridFactory(LotoFootGridFactoryLimited.getInstance());
		QualazaLotoFootClient client = new QualazaLotoFootClient(sStandIn.url);
		client.SetLicenseInformation("Jean Dupont", 1, 2, 3);
		List<GridInfo> grids = new ArrayList<GridInfo>();
		client.GetGridInfo(grids, null);
		LotoFootStudio studio = new LotoFootStudio();
		studio.SetGridInfo(grids.get(1), true);

		DialogExportEspaceClient[] dialog = new DialogExportEspaceClient[1];
		onEdt(() -> dialog[0] = new DialogExportEspaceClient(null, studio, client, "prono.pfep"));
		List<JTextField> fields = all(dialog[0], JTextField.class);
		assertTrue(fields.stream().anyMatch(f -> "demo".equals(f.getText())));
		assertTrue(button(dialog[0], ResourceKeyApp.BUTTON_ESPACE_CLIENT_UPLOAD).isEnabled());

		onEdt(() -> find(dialog[0], JPasswordField.class, null).setText("demo1234"));
		click(button(dialog[0], ResourceKeyApp.BUTTON_ESPACE_CLIENT_UPLOAD));
		assertEquals(ResourceManager.getString(ResourceKeyApp.MESSAGE_EXPORT_ESPACE_CLIENT_LICENCE), message());
		assertEquals(32, client.GetSessionId().length());
		assertFalse(client.IsServerLicenseValid());
		assertFalse(new File(sStandIn.data, "uploads").exists() && new File(sStandIn.data, "uploads").list().length > 0);
	}
}
