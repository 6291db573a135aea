package com.qualaza.lib.business.model.lotofoot;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.qualaza.lib.business.logic.lotofoot.LotoFootStudio;
import com.qualaza.lib.ui.laf.LookAndFeelManager;
import com.qualaza.lib.util.WavePlayer;
import com.qualaza.pfep.ui.JobTestSupport;
import com.qualaza.pfep.ui.grid.AppDriver;
import com.qualaza.pfep.ui.livescore.LivescorePanel;
import com.qualaza.pfep.util.GridServiceStandInProcess;
import com.qualaza.pfep.util.QualazaLotoFootClient;

import java.awt.event.ActionEvent;
import java.io.File;
import java.nio.file.Files;
import java.nio.file.Path;
import java.security.Permission;
import java.util.Set;
import java.util.concurrent.ConcurrentHashMap;

import javax.swing.SwingUtilities;

import org.junit.Rule;
import org.junit.Test;

/**
 * Job 44: the live-score panel's countdown fetches the live scores of the current grid from the
 * grid-service stand-in (stubs/GridServiceStandIn.java) and plays the goal sound on the first
 * scores and on a goal scored between two refreshes.
 */
public class LiveScoreJobTest {
	@Rule
	public GridServiceStandInProcess standIn = new GridServiceStandInProcess();

	@Test
	public void liveScoresOfTheGridAndANewGoal() throws Exception {
		Path grid = new File(standIn.data, "grids/lf7-1201.properties").toPath();
		String url = standIn.start();
		LiveScore.SetURL(url);
		LookAndFeelManager.init();
		LotoFootStudio studio = new LotoFootStudio();
		studio.GetGridInfo().SetGridInfo(1201, 715, "lf7", "lf7", 7, 1f, 0, "", "", "open", "", 100000, 0, false, "");
		LivescorePanel[] panel = new LivescorePanel[1];
		SwingUtilities.invokeAndWait(() -> panel[0] = new LivescorePanel(studio, new QualazaLotoFootClient(url), false));
		LiveScore live = AppDriver.field(panel[0], "mLiveScore");
		// what the panel takes from a valid licence, which no test has
		live.SetLicenseInformation("tester", 1, 2, 3, 4, 10);
		// a goal sound is a WavePlayer thread at work (it asks for permissions as it reads the sound)
		Set<Thread> sounds = ConcurrentHashMap.newKeySet();
		Class<?> player = WavePlayer.class;
		System.setSecurityManager(new SecurityManager() {
			@Override
			public void checkPermission(Permission perm) {
				if (player.isInstance(Thread.currentThread())) {
					sounds.add(Thread.currentThread());
				}
			}
		});
		try {
			countDown(panel[0], 1); // the first tick fetches
			assertTrue(JobTestSupport.waitFor(() -> sounds.size() == 1 && !fetching(panel[0])));
			assertEquals(4, live.GetNbTotalGoal());
			assertEquals(0, live.GetLastGoalTime(2));
			// scores, minutes, red cards and winnings of the reply
			assertEquals("2:1", live.GetMatchScoreString(0));
			assertEquals("- 67'", live.GetMatchMinuteString(1));
			assertEquals(1, live.GetMatchNbRedCard(1, 0));
			assertEquals("?:?", live.GetMatchScoreString(3));
			assertEquals(18500, live.GetWinnings(7), 0);
			assertEquals(22, live.GetWinnings(5), 0);

			Files.writeString(grid, Files.readString(grid).replace("live.3=fh 23 0-1", "live.3=fh 30 1-1"));
			countDown(panel[0], 60); // a minute later
			assertTrue(JobTestSupport.waitFor(() -> sounds.size() == 2 && !fetching(panel[0])));
			assertEquals(5, live.GetNbTotalGoal());
			assertTrue(live.GetLastGoalTime(2) > 0);
			assertEquals(0, live.GetLastGoalTime(0));
		} finally {
			System.setSecurityManager(null);
		}
	}

	/** Ticks of the panel's one-second countdown timer. */
	private static void countDown(LivescorePanel panel, int seconds) throws Exception {
		Object timer = AppDriver.field(panel, "timer");
		SwingUtilities.invokeAndWait(() -> {
			for (int i = 0; i < seconds; i++) {
				panel.actionPerformed(new ActionEvent(timer, ActionEvent.ACTION_PERFORMED, null));
			}
		});
	}

	private static boolean fetching(LivescorePanel panel) {
		try {
			return AppDriver.field(panel, "mFetching");
		} catch (Exception e) {
			throw new IllegalStateException(e);
		}
	}
}
