package com.qualaza.pfep.util;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import com.qualaza.lib.business.model.lotofoot.GridInfo;
import com.qualaza.lib.business.model.lotofoot.LiveScore;

import java.io.File;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.List;

import org.junit.ClassRule;
import org.junit.Test;

/**
 * The server jobs, run through the program's own client code against the grid-service stand-in
 * (stubs/GridServiceStandIn.java). Jobs 39 and 50 are run through their dialogs in ExportEspaceClientJobTest
 * and PageViewJobTest.
 */
public class GridServiceJobsTest {
	@ClassRule
	public static GridServiceStandInProcess sStandIn = new GridServiceStandInProcess().started();

	// Job 14: the download center lists the open grids, the archive years and an archived year.
	@Test
	public void downloadCenterListsTheGridsOfTheData() throws Exception {
		QualazaLotoFootClient client = new QualazaLotoFootClient(sStandIn.url);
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
		QualazaLotoFootClient client = new QualazaLotoFootClient(sStandIn.url);
		List<GridInfo> grids = new ArrayList<GridInfo>();
		client.GetGridInfo(grids, null);
		GridInfo lf15 = grids.get(0);
		long timestamp = lf15.GetTimestamp();

		File file = new File(sStandIn.data, "grids/lf15-1201.properties");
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
		LiveScore.SetURL(sStandIn.url);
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
		QualazaLotoFootClient client = new QualazaLotoFootClient(sStandIn.url);
		client.SetLicenseInformation("Jean Dupont", 1, 2, 3);
		assertEquals("", client.GetLicenseInfo());
		assertTrue(client.IsServerLicenseChecked());
		assertFalse(client.IsServerLicenseValid());
		assertEquals(1001, client.GetForumUserId());
		assertEquals("demo", client.GetForumUserName());
	}
}
