package com.qualaza.pfep.util;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import org.junit.ClassRule;
import org.junit.Test;

/**
 * The server jobs, run through the program's own client code against the grid-service stand-in
 * (stubs/GridServiceStandIn.java). Jobs 14, 15, 39, 44 and 50 are run from their dialogs and panels in
 * DownloadGridJobTest, RefreshGridJobTest, ExportEspaceClientJobTest, LiveScoreJobTest and PageViewJobTest.
 */
public class GridServiceJobsTest {
	@ClassRule
	public static GridServiceStandInProcess sStandIn = new GridServiceStandInProcess().started();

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
