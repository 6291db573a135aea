package com.qualaza.lib.business.model.lotofoot;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import java.io.File;
import java.net.ServerSocket;
import java.net.Socket;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;

import org.junit.Test;

/**
 * Job 44: a goal scored between two refreshes of the live scores from the grid-service stand-in
 * (what makes LivescorePanel play the goal sound). GridServiceJobsTest covers reading one reply.
 */
public class LiveScoreJobTest {

	@Test
	public void liveScoresOfTheGridAndANewGoal() throws Exception {
		File data = Files.createTempDirectory("livescore").toFile();
		Path grid = new File(data, "grids").toPath().resolve("lf7-1201.properties");
		Files.createDirectories(grid.getParent());
		Files.copy(Paths.get("stubs/data/grids/lf7-1201.properties"), grid);
		int port;
		try (ServerSocket socket = new ServerSocket(0)) {
			port = socket.getLocalPort();
		}
		Process server = new ProcessBuilder(System.getProperty("java.home") + "/bin/java", "stubs/GridServiceStandIn.java",
				Integer.toString(port), data.getPath()).redirectErrorStream(true).redirectOutput(new File(data, "log.txt")).start();
		try {
			for (int i = 0; i < 300 && server.isAlive(); i++) {
				try (Socket s = new Socket("localhost", port)) {
					break;
				} catch (Exception notYet) {
					Thread.sleep(100);
				}
			}
			LiveScore.SetURL("http://localhost:" + port);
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
		} finally {
			server.destroy();
		}
	}
}
