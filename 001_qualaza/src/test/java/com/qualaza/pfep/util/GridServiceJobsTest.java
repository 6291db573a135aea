package com.qualaza.pfep.util;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import com.qualaza.lib.business.model.lotofoot.GridInfo;
import com.qualaza.lib.business.model.lotofoot.LiveScore;

import java.io.File;
import java.net.ServerSocket;
import java.net.Socket;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.ArrayList;
import java.util.List;
import java.util.stream.Stream;

import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.ClassRule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

/**
 * The server jobs, run through the program's own client code against the grid-service stand-in
 * (stubs/GridServiceStandIn.java), started on a free port of this machine with a copy of stubs/data.
 */
public class GridServiceJobsTest {
	@ClassRule
	public static TemporaryFolder sTemp = new TemporaryFolder();

	private static Process sStandIn;
	private static File sData;
	private static String sURL;

	@BeforeClass
	public static void startStandIn() throws Exception {
		File baseDir = new File(System.getProperty("basedir", System.getProperty("user.dir")));
		sData = sTemp.newFolder("data");
		Path source = new File(baseDir, "stubs/data").toPath();
		try (Stream<Path> files = Files.walk(source)) {
			for (Path file : (Iterable<Path>) files::iterator) {
				Path target = sData.toPath().resolve(source.relativize(file).toString());
				if (Files.isDirectory(file)) {
					Files.createDirectories(target);
				} else {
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
				.redirectOutput(sTemp.newFile("stand-in.log")).start();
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
	}

	@AfterClass
	public static void stopStandIn() {
		sStandIn.destroy();
	}

	// Job 14: the download center lists the open grids, the archive years and an archived year.
	@Test
	public void downloadCenterListsTheGridsOfTheData() throws Exception {
		QualazaLotoFootClient client = new QualazaLotoFootClient(sURL);
		List<GridInfo> grids = new ArrayList<GridInfo>();
		assertEquals(2, client.GetGridInfo(grids, null));
		GridInfo lf7 = grids.get(1);
		assertEquals("lf7", lf7.GetType());
		assertEquals(1201, lf7.GetId());
		assertEquals(7, lf7.GetNbMatch());
		assertEquals(1.0f, lf7.GetPrice(), 0);
		assertEquals("Lens", lf7.GetTeamName().GetTeamName(0, 0));
		assertEquals("Paris", lf7.GetTeamName().GetTeamName(6, 1));
		assertTrue(lf7.IsGridValidForEstimator());
		assertEquals(2, lf7.GetGridInfoConcours().GetNbPlayer());
		assertEquals("2026", GridInfo.getFirstYear());

		List<GridInfo> archives = new ArrayList<GridInfo>();
		assertEquals(1, client.GetGridInfo(archives, "2026"));
		assertEquals(1150, archives.get(0).GetId());
	}

	// Job 15: refreshing a grid brings in what changed on the server.
	@Test
	public void refreshTakesTheEditedGrid() throws Exception {
		QualazaLotoFootClient client = new QualazaLotoFootClient(sURL);
		List<GridInfo> grids = new ArrayList<GridInfo>();
		client.GetGridInfo(grids, null);
		GridInfo lf15 = grids.get(0);
		long timestamp = lf15.GetTimestamp();

		File file = new File(sData, "grids/lf15-1201.properties");
		String text = new String(Files.readAllBytes(file.toPath()), StandardCharsets.UTF_8);
		Files.write(file.toPath(), text.replace("Celtic|Rangers", "Hearts|Rangers").getBytes(StandardCharsets.UTF_8));
		file.setLastModified(timestamp * 1000 + 60000);

		assertTrue(client.UpdateGridInfo(lf15));
		assertEquals("Hearts", lf15.GetTeamName().GetTeamName(14, 0));
		assertEquals(timestamp + 60, lf15.GetTimestamp());
	}

	// Job 44: the live-score request reads scores, minutes, red cards and winnings of the grid.
	@Test
	public void liveScoreReadsTheLiveData() {
		LiveScore.SetURL(sURL);
		LiveScore liveScore = new LiveScore();
		liveScore.SetGridTypeAndId("lf7", 1201, 715);
		liveScore.SetLicenseInformation(QualazaLotoFootClient.EncryptString("Jean Dupont"), 1, 2, 3, 4, 10);
		assertTrue(liveScore.update());
		assertEquals(7, liveScore.GetGridNbMatch());
		assertEquals("2:1", liveScore.GetMatchScoreString(0));
		assertEquals("- 67'", liveScore.GetMatchMinuteString(1));
		assertEquals(1, liveScore.GetMatchNbRedCard(1, 0));
		assertEquals("?:?", liveScore.GetMatchScoreString(3));
		assertEquals(18500, liveScore.GetWinnings(7), 0);
		assertEquals(22, liveScore.GetWinnings(5), 0);
	}

	// Licence panel and live scores: the season licence is asked for and refused.
	@Test
	public void seasonLicenceIsRefused() throws Exception {
		QualazaLotoFootClient client = new QualazaLotoFootClient(sURL);
		client.SetLicenseInformation("Jean Dupont", 1, 2, 3);
		assertEquals("", client.GetLicenseInfo());
		assertTrue(client.IsServerLicenseChecked());
		assertFalse(client.IsServerLicenseValid());
		assertEquals(1001, client.GetForumUserId());
		assertEquals("demo", client.GetForumUserName());
	}

	// Job 39: the customer-area export signs in, then stops at its licence check.
	@Test
	public void exportSignsInThenStopsAtLicenceCheck() throws Exception {
		QualazaLotoFootClient client = new QualazaLotoFootClient(sURL);
		client.SetLicenseInformation("Jean Dupont", 1, 2, 3);
		client.GetLicenseInfo();
		QualazaLotoFootClient.SetForumPassword("demo1234");
		System.setProperty("http.proxyHost", "localhost");
		System.setProperty("http.proxyPort", sURL.substring(sURL.lastIndexOf(':') + 1));
		try {
			assertTrue(client.ConnectToForum(null, false));
		} finally {
			System.clearProperty("http.proxyHost");
			System.clearProperty("http.proxyPort");
		}
		assertEquals(32, client.GetSessionId().length());
		assertFalse(client.IsServerLicenseValid());
	}

	// Job 50: a page view reaches the grid service, which stores it.
	@Test
	public void pageViewIsStored() throws Exception {
		new QualazaLotoFootClient(sURL).sendPageView("download", "Download");
		File file = new File(sData, "pageviews.txt");
		String stored = "";
		for (int i = 0; i < 100 && !stored.contains("dp=/pfep/shareware/download"); i++) {
			Thread.sleep(100);
			stored = file.isFile() ? new String(Files.readAllBytes(file.toPath()), StandardCharsets.UTF_8) : "";
		}
		assertTrue(stored.contains("t=pageview") && stored.contains("dp=/pfep/shareware/download") && stored.contains("cd=Download"));
	}
}
