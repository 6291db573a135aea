/*
 * Refreshes the current grid against a grid service process started once for the class. A copy of
 * the first grid from the service, given an id it does not have, must fail with one error message
 * and leave the grid's id and a team name unchanged. The test then edits that grid's properties
 * file on disk and moves its file time forward. A refresh of the real grid must then report
 * success and bring in the new team name, the new timestamp and the grid's name.
 */
package com.qualaza.pfep.ui.grid;

import static com.qualaza.pfep.ui.grid.AppDriver.*;
import static org.junit.Assert.*;

import com.qualaza.lib.business.model.lotofoot.GridInfo;
import com.qualaza.lib.ui.ResourceManager;
import com.qualaza.pfep.ui.ResourceKeyApp;
import com.qualaza.pfep.util.GridServiceStandInProcess;

import java.io.File;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.List;

import org.junit.ClassRule;
import org.junit.Test;

/**
 * Job 15: refreshing the current grid brings in what changed on the grid-service stand-in
 * (stubs/GridServiceStandIn.java); a grid it does not know is reported and left as it was.
 */
public class RefreshGridJobTest {
	/**
	 * One process serves the whole class, and started() starts it when the rule is built.
	 */
	@ClassRule
	public static GridServiceStandInProcess sStandIn = new GridServiceStandInProcess().started();

	@Test(timeout = 60000)
	public void refreshTakesTheEditedGridAndReportsFailure() throws Exception {
		start();
		List<GridInfo> grids = new ArrayList<GridInfo>();
		DownloadGridJobTest.useClient(sStandIn.url).GetGridInfo(grids, null);
		// The first grid returned is the one whose properties file, lf15-1201, is edited below.
		GridInfo lf15 = grids.get(0);
		long timestamp = lf15.GetTimestamp();
		GridInfo unknown = (GridInfo) lf15.Clone();
		// 1299 is an id the service does not know, so refreshing this copy must fail.
		unknown.SetId(1299);

		int seen = messages.size();
		edt(() -> grid.getLotoFootStudio().SetGridInfo(unknown, true));
		edt(() -> grid.updateGrid());
		// Exactly one message, the update error, must follow the failed refresh, and the grid
		// keeps id 1299 and its team name at (14, 0).
		assertEquals(List.of(ResourceManager.getString(ResourceKeyApp.ERROR_UPDATING_GRID)), messages.subList(seen, messages.size()));
		assertEquals(1299, grid.getLotoFootStudio().GetGridInfo().GetId());
		assertEquals("Celtic", grid.getLotoFootStudio().GetTeamName().GetTeamName(14, 0));

		File file = new File(sStandIn.data, "grids/lf15-1201.properties");
		String text = new String(Files.readAllBytes(file.toPath()), StandardCharsets.UTF_8);
		Files.write(file.toPath(), text.replace("Celtic|Rangers", "Hearts|Rangers").getBytes(StandardCharsets.UTF_8));
		// The timestamp is in seconds and setLastModified takes milliseconds. timestamp * 1000 +
		// 60000 moves the file 60 seconds later, which matches the timestamp + 60 expected after
		// the refresh.
		file.setLastModified(timestamp * 1000 + 60000);
		seen = messages.size();
		edt(() -> grid.getLotoFootStudio().SetGridInfo(lf15, true));
		edt(() -> grid.updateGrid());
		// The successful refresh shows exactly one message, the success message.
		assertEquals(List.of(ResourceManager.getString(ResourceKeyApp.MESSAGE_UPDATE_GRID_SUCCESS)), messages.subList(seen, messages.size()));
		assertEquals("Hearts", grid.getLotoFootStudio().GetTeamName().GetTeamName(14, 0));
		assertEquals(timestamp + 60, grid.getLotoFootStudio().GetGridInfo().GetTimestamp());
		assertEquals("Loto Foot 15 n\u00b01201", grid.getLotoFootStudio().GetGridInfo().GetName());
	}
}
