package com.qualaza.pfep.util;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import com.qualaza.lib.business.model.lotofoot.LiveScore;

import org.junit.ClassRule;
import org.junit.Test;

/**
 * The server jobs, run through the program's own client code against the grid-service stand-in
 * (stubs/GridServiceStandIn.java). Jobs 14, 15, 39 and 50 are run through their dialogs in DownloadGridJobTest,
 * RefreshGridJobTest, ExportEspaceClientJobTest and PageViewJobTest.
 */
public class GridServiceJobsTest {
	@ClassRule
	public static GridServiceStandInProcess sStandIn = new GridServiceStandInProcess().started();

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
