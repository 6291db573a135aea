package com.qualaza.pfep.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.qualaza.lib.ui.ResourceManager;
import com.qualaza.pfep.util.QualazaLotoFootClient;
import com.sun.net.httpserver.HttpServer;

import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.security.Permission;
import java.util.List;
import java.util.Locale;
import java.util.concurrent.atomic.AtomicInteger;

import javax.swing.JOptionPane;

import org.junit.Test;

/**
 * Job 49's blocking notice: an "error" message from the grid service is shown, then the program
 * ends. The server here is a plain one on this machine; System.exit is trapped.
 */
public class BackgroundLicenceRulesTest {

	@Test
	public void serverErrorMessageEndsTheProgram() throws Exception {
		byte[] reply = ("<xml><license>0</license><season/><option_date_utc/><user_id>-1</user_id><user_name/>"
				+ "<nb_max_grids>10</nb_max_grids><message><type>error</type><title>t</title><string>Version closed</string>"
				+ "<url/></message></xml>").getBytes(StandardCharsets.UTF_8);
		HttpServer server = HttpServer.create(new InetSocketAddress("localhost", 0), 0);
		server.createContext("/", exchange -> {
			exchange.sendResponseHeaders(200, reply.length);
			exchange.getResponseBody().write(reply);
			exchange.close();
		});
		server.start();
		ResourceManager.getInstance().setCurrentLocale(Locale.FRENCH);
		MainLimited main = new MainLimited();
		main.qualazaLotoFootClient = new QualazaLotoFootClient("http://localhost:" + server.getAddress().getPort());
		List<String> shown = JobTestSupport.answerOptionPanes(JOptionPane.OK_OPTION);
		AtomicInteger exit = new AtomicInteger(1);
		System.setSecurityManager(new SecurityManager() {
			@Override
			public void checkPermission(Permission perm) {
			}

			@Override
			public void checkExit(int status) {
				exit.set(status);
				throw new SecurityException("exit " + status);
			}
		});
		try {
			main.startBackgroundLoad();
			assertTrue(JobTestSupport.waitFor(() -> exit.get() != 1));
		} finally {
			System.setSecurityManager(null);
			server.stop(0);
		}
		assertEquals(-1, exit.get());
		assertEquals(List.of("Version closed"), shown);
	}
}
