package com.qualaza.pfep.ui.grid;

import static com.qualaza.pfep.ui.grid.ProgramFixture.*;
import static org.junit.Assert.*;

import com.qualaza.lib.business.logic.lotofoot.LotoFootStudio;
import com.qualaza.lib.business.model.lotofoot.GridInfo;
import com.qualaza.lib.business.model.lotofoot.LotoFootGridFactoryHelper;
import com.qualaza.lib.business.model.lotofoot.LotoFootGridFactoryLimited;
import com.qualaza.lib.ui.ResourceManager;
import com.qualaza.pfep.ui.ResourceKeyApp;
import com.qualaza.pfep.util.QualazaLotoFootClient;

import java.io.File;
import java.net.ServerSocket;
import java.net.Socket;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.ArrayList;
import java.util.List;
import java.util.Locale;
import java.util.stream.Stream;

import javax.swing.JPasswordField;
import javax.swing.JTextField;

import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.ClassRule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

/**
 * Job 39: the customer-area upload dialog against the grid-service stand-in
 * (stubs/GridServiceStandIn.java), reached as the program's HTTP proxy on a free local port.
 */
public class ExportEspaceClientJobTest {
	@ClassRule
	public static TemporaryFolder tmp = new TemporaryFolder();
	private static Process sStandIn;
	private static String sURL;
	private static File sData;

	@BeforeClass
	public static void startStandIn() throws Exception {
		File baseDir = new File(System.getProperty("basedir", System.getProperty("user.dir")));
		Path source = new File(baseDir, "stubs/data").toPath();
		sData = tmp.newFolder("data");
		try (Stream<Path> files = Files.walk(source)) {
			for (Path file : (Iterable<Path>) files::iterator) {
				Path target = sData.toPath().resolve(source.relativize(file).toString());
				if (!Files.isDirectory(file)) {
					Files.createDirectories(target.getParent());
					Files.copy(file, target);
				}
			}
		}
		int port;
		try (ServerSocket socket = new ServerSocket(0)) {
			port = socket.getLocalPort();
		}
		sURL = "http://localhost:" + port;
		sStandIn = new ProcessBuilder(System.getProperty("java.home") + "/bin/java", "stubs/GridServiceStandIn.java",
				Integer.toString(port), sData.getAbsolutePath()).directory(baseDir).redirectErrorStream(true)
				.redirectOutput(tmp.newFile("stand-in.log")).start();
		for (int i = 0; ; i++) {
			try (Socket socket = new Socket("localhost", port)) {
				break;
			} catch (Exception notYet) {
				if (i > 300 || !sStandIn.isAlive()) {
					throw new IllegalStateException("stand-in not answering", notYet);
				}
				Thread.sleep(200);
			}
		}
		// The sign-in address is written in the client; the proxy setting brings it here.
		System.setProperty("http.proxyHost", "localhost");
		System.setProperty("http.proxyPort", Integer.toString(port));
	}

	@AfterClass
	public static void stopStandIn() {
		sStandIn.destroy();
	}

	// The licensee's account fills the sign-in; the upload signs in, then stops at the refused
	// season licence, and nothing reaches the customer area.
	@Test
	public void uploadStopsAtLicenceCheck() throws Exception {
		ResourceManager.getInstance().setCurrentLocale(Locale.FRENCH);
		LotoFootGridFactoryHelper.setLotoFootGridFactory(LotoFootGridFactoryLimited.getInstance());
		QualazaLotoFootClient client = new QualazaLotoFootClient(sURL);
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

		onEdt(() -> find(dialog[0], JPasswordField.class).setText("demo1234"));
		click(button(dialog[0], ResourceKeyApp.BUTTON_ESPACE_CLIENT_UPLOAD));
		assertEquals(ResourceManager.getString(ResourceKeyApp.MESSAGE_EXPORT_ESPACE_CLIENT_LICENCE), message());
		assertEquals(32, client.GetSessionId().length());
		assertFalse(new File(sData, "uploads").exists() && new File(sData, "uploads").list().length > 0);
	}
}
