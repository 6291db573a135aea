package com.qualaza.pfep.util;

import static org.junit.Assert.*;

import com.qualaza.lib.business.model.lotofoot.GridInfo;
import com.qualaza.pfep.ui.JobTestSupport;
import com.qualaza.pfep.ui.grid.AppDriver;
import com.qualaza.pfep.ui.preferences.ProxyPreferencePanel;

import java.net.ServerSocket;
import java.util.ArrayList;
import java.util.List;

import javax.swing.JButton;
import javax.swing.JCheckBox;
import javax.swing.JOptionPane;
import javax.swing.JTextField;
import javax.swing.SwingUtilities;

import org.junit.Rule;
import org.junit.Test;

/**
 * Error paths of the grid-service client the server jobs rest on (14, 15, 49): server down, error or
 * incomplete reply, a reply for another grid, grid types it does not know, and the proxy settings.
 * The server here is a plain one on this machine that gives the reply each test sets.
 */
public class GridServiceClientRulesTest {
	private static final String LICENCE = "<xml><license>0</license><season>2026</season><option_date_utc/>"
			+ "<user_id>7</user_id><user_name>u</user_name><nb_max_grids>10</nb_max_grids></xml>";
	@Rule
	public ReplyServer server = new ReplyServer();

	private static String closedPort() throws Exception {
		try (ServerSocket socket = new ServerSocket(0)) {
			return "http://localhost:" + socket.getLocalPort();
		}
	}

	private static GridInfo grid(String type, int id) {
		GridInfo grid = new GridInfo();
		grid.SetGridInfo(id, 0, type, "asked", 3, 1f, 0, "", "", "open", "", 0, 0, false, "");
		return grid;
	}

	private static String game(String type, int id) {
		String matches = "<match_1><team_home>H</team_home><team_away>A</team_away></match_1>";
		return "<game><timestamp>5</timestamp><download_date/><game_key>" + id + "</game_key><game_type>" + type
				+ "</game_type><price>1</price><max_multiple_price>0</max_multiple_price><name>" + type + "</name><category/>"
				+ "<date/><id715>0</id715><first_rank_amount>0</first_rank_amount><pactole>0</pactole><display_pactole>0"
				+ "</display_pactole><status>open</status><repartition/><nb_matchs>3</nb_matchs>" + matches
				+ matches.replace("_1>", "_2>") + matches.replace("_1>", "_3>") + "</game>";
	}

	@Test
	public void serverDownOrBadReplyChangesNothing() throws Exception {
		QualazaLotoFootClient client = new QualazaLotoFootClient(closedPort());
		List<GridInfo> grids = new ArrayList<>();
		GridInfo asked = grid("lf7", 1201);
		assertNull(client.GetLicenseInfo());
		assertFalse(client.IsServerLicenseChecked());
		assertEquals(0, client.GetGridInfo(grids, null));
		assertFalse(client.UpdateGridInfo(asked));
		assertTrue(grids.isEmpty());
		assertEquals("asked", asked.GetName());

		// an error status, then a licence reply missing its fields: the licence stays unchecked
		client = new QualazaLotoFootClient(server.url());
		server.status = 500;
		server.reply = LICENCE;
		assertNull(client.GetLicenseInfo());
		server.status = 200;
		server.reply = "<xml><license>0</license></xml>";
		assertNull(client.GetLicenseInfo());
		assertFalse(client.IsServerLicenseChecked());
	}

	@Test
	public void unknownGridTypesAndOtherGridsAreLeftOut() throws Exception {
		QualazaLotoFootClient client = new QualazaLotoFootClient(server.url());
		server.reply = "<xml>" + game("lf7", 1) + game("loto", 2) + game("w12", 3) + "</xml>";
		List<GridInfo> grids = new ArrayList<>();
		assertEquals(2, client.GetGridInfo(grids, null));
		assertEquals("w12", grids.get(1).GetType());

		// lf7 and lf15 grids share their numbers: a reply for the other type or number is no update
		GridInfo asked = grid("lf7", 1201);
		for (String other : new String[] {game("lf15", 1201), game("lf7", 1202)}) {
			server.reply = "<xml>" + other + "</xml>";
			assertFalse(other, client.UpdateGridInfo(asked));
		}
		assertEquals("asked", asked.GetName());
	}

	@Test
	public void proxySettingsCarryTheRequests() throws Exception {
		JobTestSupport.answerOptionPanes(JOptionPane.OK_OPTION);
		System.setProperty("http.nonProxyHosts", ""); // this machine's addresses go through the proxy too
		String site = closedPort();
		ProxyPreferencePanel panel = new ProxyPreferencePanel();
		JCheckBox usesProxy = AppDriver.all(panel, JCheckBox.class).get(0);
		List<JTextField> fields = AppDriver.all(panel, JTextField.class); // host, port, login, password
		JButton apply = AppDriver.all(panel, JButton.class).get(0);
		if (usesProxy.isSelected()) {
			usesProxy.doClick();
		}
		usesProxy.doClick(); // ticked, and the validate button enabled
		fields.get(0).setText("localhost");
		fields.get(1).setText(Integer.toString(server.port()));
		SwingUtilities.invokeAndWait(apply::doClick); // its message box is answered from the event thread
		server.reply = LICENCE;
		QualazaLotoFootClient client = new QualazaLotoFootClient(site);
		assertEquals("2026", client.GetLicenseInfo());
		assertTrue(server.asked.get(0), server.asked.get(0).startsWith(site + QualazaLotoFootClient.PS_LICENSE_URL));

		usesProxy.doClick();
		SwingUtilities.invokeAndWait(apply::doClick);
		assertNull(client.GetLicenseInfo());
	}
}
