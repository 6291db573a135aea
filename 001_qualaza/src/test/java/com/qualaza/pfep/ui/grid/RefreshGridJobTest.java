package com.qualaza.pfep.ui.grid;

import static com.qualaza.pfep.ui.grid.AppDriver.*;
import static org.junit.Assert.*;

import com.qualaza.lib.business.model.lotofoot.GridInfo;
import com.qualaza.pfep.util.QualazaLotoFootClient;

import org.junit.Test;

/**
 * Job 15: refreshing the current grid's data. The server answer is given by a client double; the
 * server exchange itself is GridServiceJobsTest's.
 */
public class RefreshGridJobTest {
	private static boolean answered;

	@Test(timeout = 60000)
	public void refreshTakesTheNewDataAndReportsFailure() throws Exception {
		start();
		DownloadGridJobTest.useClient(new QualazaLotoFootClient("http://localhost:1") {
			@Override
			public boolean UpdateGridInfo(GridInfo gridInfo) {
				if (answered)
					gridInfo.GetTeamName().SetTeamName(0, 0, "Stade Rennais");
				return answered;
			}
		});
		edt(() -> grid.getLotoFootStudio().SetGridInfo(DownloadGridJobTest.offered(), true));

		int seen = messages.size();
		answered = false;
		edt(() -> grid.updateGrid());
		assertEquals(seen + 1, messages.size());
		assertEquals("Rennes", grid.getLotoFootStudio().GetTeamName().GetTeamName(0, 0));

		answered = true;
		edt(() -> grid.updateGrid());
		assertEquals(seen + 2, messages.size());
		assertEquals("Stade Rennais", grid.getLotoFootStudio().GetTeamName().GetTeamName(0, 0));
		assertEquals("Loto Foot 7 n1150", grid.getLotoFootStudio().GetGridInfo().GetName());
	}
}
