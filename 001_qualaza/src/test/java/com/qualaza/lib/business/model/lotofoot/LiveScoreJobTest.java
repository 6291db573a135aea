package com.qualaza.lib.business.model.lotofoot;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.qualaza.pfep.util.GridServiceStandInProcess;

import java.io.File;
import java.nio.file.Files;
import java.nio.file.Path;

import org.junit.Rule;
import org.junit.Test;

/**
 * Job 44: a goal scored between two refreshes of the live scores from the grid-service stand-in
 * (what makes LivescorePanel play the goal sound). GridServiceJobsTest covers reading one reply.
 */
public class LiveScoreJobTest {
	@Rule
	public GridServiceStandInProcess standIn = new GridServiceStandInProcess();

	@Test
	public void liveScoresOfTheGridAndANewGoal() throws Exception {
		Path grid = new File(standIn.data, "grids/lf7-1201.properties").toPath();
		LiveScore.SetURL(standIn.start());
		LiveScore live = new LiveScore();
		live.SetGridTypeAndId("lf7", 1201, 715);
		live.SetLicenseInformation("tester", 1, 2, 3, 4, 10);

		assertTrue(live.update());
		assertEquals(4, live.GetNbTotalGoal());
		assertEquals(0, live.GetLastGoalTime(2));

		Files.writeString(grid, Files.readString(grid).replace("live.3=fh 23 0-1", "live.3=fh 30 1-1"));
		assertTrue(live.update());
		assertEquals(5, live.GetNbTotalGoal());
		assertTrue(live.GetLastGoalTime(2) > 0);
		assertEquals(0, live.GetLastGoalTime(0));
	}
}
