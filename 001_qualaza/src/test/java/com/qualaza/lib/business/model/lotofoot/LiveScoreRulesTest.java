/*
 * Checks how LiveScore.update reads an XML reply from a local reply server. match() and winnings()
 * build the reply elements, and serve() points LiveScore at the server and sets seven matches
 * before each test. The test reads one full reply, then feeds malformed replies and finally stops
 * the server, expecting update to return false each time.
 */
package com.qualaza.lib.business.model.lotofoot;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import com.qualaza.pfep.util.ReplyServer;

import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;

/**
 * Job 44, rules of reading a live-score reply (served here on this machine): a cancelled match,
 * the rank of each winnings line, and the replies the panel must report as an error.
 */
public class LiveScoreRulesTest {
	@Rule
	public ReplyServer server = new ReplyServer();

	@Before
	public void serve() {
		LiveScore.SetURL(server.url());
		SingleLotoFootGrid.SetNbMatchToShowInGrid(7);
	}

	/**
	 * Every match has chrono 1260 and one away red card; only the number, status and score change.
	 */
	private static String match(int num, String status, String home, String away) {
		return "<match><nummatch>" + num + "</nummatch><matchstatus>" + status + "</matchstatus><scorehome>" + home + "</scorehome><scoreaway>"
				+ away + "</scoreaway><redcardhome>0</redcardhome><redcardaway>1</redcardaway><chrono>1260</chrono>"
				+ "<startdate>2026-12-17 20:00:00</startdate><teamhome>H</teamhome><teamaway>A</teamaway></match>";
	}

	/**
	 * Ranks are numbered from 1 in the order the values are given.
	 */
	private static String winnings(String game, String type, String... values) {
		StringBuilder xml = new StringBuilder("<winnings><game>" + game + "</game><type>" + type + "</type>");
		for (int rank = 1; rank <= values.length; rank++) {
			xml.append("<rank><num>" + rank + "</num><value>" + values[rank - 1] + "</value></rank>");
		}
		return xml.append("</winnings>").toString();
	}

	@Test
	public void cancelledMatchWinningsRanksAndBadReplies() {
		LiveScore live = new LiveScore();
		server.reply = "<xml><grid>" + match(1, "sh", "2", "1") + match(2, "canc", "0", "0") + match(3, "ft", "1", "1")
				+ winnings("lf15", "official", "5000", "50") + winnings("lf7", "estimation", "900", "20") + "</grid></xml>";
		assertTrue(live.update());
		assertEquals(3, live.GetGridNbMatch());
		// A chrono of 1260 seconds shows as 21 minutes.
		assertEquals("- 21'", live.GetMatchMinuteString(0));
		assertEquals("G:G", live.GetMatchScoreString(1));
		// Goals 2+1, 0+0 and 1+1 add up to 5. The cancelled match shows "G:G" and selects no
		// result.
		assertEquals(5, live.GetNbTotalGoal());
		MultipleLotoFootGrid result = live.GetWinningGrid();
		assertTrue(result.GetMatchResultSelected(0, 0));
		assertEquals(0, result.GetMatchNbResultAt(1));
		assertTrue(result.GetMatchResultSelected(2, 1));
		// Ranks are stored at reversed indexes: LF15 rank 1 at 3 and rank 2 at 2, LF7 rank 1 at 7
		// and rank 2 at 6. The type element sets the official flag of each game.
		assertEquals(5000, live.GetFDJWinnings(3), 0);
		assertEquals(50, live.GetFDJWinnings(2), 0);
		assertEquals(900, live.GetWinnings(7), 0);
		assertEquals(20, live.GetWinnings(6), 0);
		assertTrue(live.IsOfficialWinningsLF15());
		assertFalse(live.IsOfficialWinningsLF7());

		// Each reply fails differently: it is not an XML grid, has a non-numeric away score, or
		// has a match without its chrono.
		String[] badReplies = { "<html>503 Service Unavailable</html>", "<xml><grid>" + match(1, "sh", "2", "x") + "</grid></xml>",
				"<xml><grid>" + match(1, "sh", "2", "1").replace("<chrono>1260</chrono>", "") + "</grid></xml>" };
		for (String bad : badReplies) {
			server.reply = bad;
			assertFalse(bad, live.update());
		}
		server.stop();
		assertFalse(live.update());
	}
}
