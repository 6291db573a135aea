/*
 * Holds the live state of one grid of up to 16 matches fetched as XML: team names, dates, scores,
 * handicaps, red cards, statuses and chronos per match, plus prize amounts indexed by number of
 * correct picks. Callers give the request with setRequest, a calculator with setCalculator and the
 * shared base URL with setBaseUrl, then call load. load fetches the document, fills the per-match
 * arrays through parseMatches, reads official prize tables through parseWinnings and gets its own
 * prize estimates by passing the decoded result string to the calculator. The remaining methods
 * read this state for display, outcomes and prize lookups.
 */
package com.qualaza.lib.pronostic;

import com.qualaza.lib.a.a.a.OutcomeCalculator;
import com.qualaza.lib.a.a.a.OutcomeResult;
import com.qualaza.lib.ui.MessageKey;
import com.qualaza.lib.ui.Messages;
import com.qualaza.lib.util.AppUtils;

import java.util.Date;

import org.w3c.dom.Document;
import org.w3c.dom.Element;
import org.w3c.dom.Node;
import org.w3c.dom.NodeList;

public final class LiveScoreGrid {
    /**
     * round and id both -1 means no request was set, and load then returns false without fetching;
     * round, not id, is what parseMatches matches against each id715 entry.
     */
    private int round = -1;
    private int id = -1;
    private String type = "";
    private MatchGrid teams = new MatchGrid();
    private String[] dates = new String[16];
    /**
     * Both sides -1 means not yet played ("ny"), both -9 means cancelled ("canc"); any other value
     * is the parsed goal count. The 16-slot arrays are indexed by zero-based match number.
     */
    private int[][] scores = new int[16][2];
    private int[] handicaps = new int[16];
    private int[][] redCards = new int[16][2];
    private String[] statuses = new String[16];
    private String[] chronos = new String[16];
    /**
     * Milliseconds from Date.getTime of the last load that saw this match's score rise; 0 until
     * then.
     */
    private long[] lastUpdated = new long[16];
    /**
     * Raw result strings with one sign character per match, decoded by parseOutcomes.
     */
    private String results7;
    private String results15;
    /**
     * Set by load from whether a winnings7 or winnings15 element exists; load clears the other
     * flag, so at most one is true afterwards.
     */
    private boolean hasWinnings7;
    private boolean hasWinnings15;
    /**
     * Seventeen slots, indexed by number of correct picks from 0 to 16; computedWinnings is filled
     * from the calculator, rankWinnings from the XML rank elements.
     */
    private double[] computedWinnings = new double[17];
    private double[] rankWinnings = new double[17];
    private OutcomeCalculator calculator;
    private String filter;
    private int timeoutMs;
    private String homeUrl;
    private String[] links = new String[16];

    public LiveScoreGrid() {
        reset();
        hasWinnings7 = false;
        hasWinnings15 = false;
        filter = "";
        timeoutMs = 180;
        for (int i = 0; i < 16; i++) {
            links[i] = "";
        }
        links[0] = "http://www.livegrid.example";
        links[1] = "";
        links[2] = "";
        homeUrl = "";
    }

    /**
     * Restores every match slot to the not-played defaults and zeroes both prize tables. Blanking
     * the home names makes countMatches return 0. The request fields, hasWinnings flags and
     * timeout are left as they were.
     */
    public final void reset() {
        for (int i = 0; i < 16; i++) {
            dates[i] = "-";
            scores[i][0] = -1;
            scores[i][1] = -1;
            handicaps[i] = 0;
            redCards[i][0] = 0;
            redCards[i][1] = 0;
            statuses[i] = "ny";
            chronos[i] = "";
            lastUpdated[i] = 0;
            teams.setChoice(i, 0, "");
            teams.setChoice(i, 1, "");
        }
        for (int i = 0; i < 17; i++) {
            computedWinnings[i] = 0.0;
            rankWinnings[i] = 0.0;
        }
        filter = "";
    }

    public final void setRequest(String type, int id, int round) {
        this.type = type;
        this.id = id;
        this.round = round;
    }

    public final void setCalculator(OutcomeCalculator calculator) {
        this.calculator = calculator;
    }

    public final String getType() {
        return type;
    }

    public final int getId() {
        return id;
    }

    public final String getUrl() {
        return homeUrl;
    }

    public final int getTimeoutMs() {
        return timeoutMs;
    }

    public static void setBaseUrl(String baseUrl) {
        LiveScoreGrid.baseUrl = baseUrl;
    }

    public final void setTimeoutMs(int timeoutMs) {
        this.timeoutMs = timeoutMs;
    }

    public final String getFilter() {
        return filter;
    }

    public final MatchGrid getTeams() {
        return teams;
    }

    public final double getRankWinnings(int matchIndex) {
        return rankWinnings[matchIndex];
    }

    public final String getStatus(int matchIndex) {
        return statuses[matchIndex];
    }

    public final long getLastUpdated(int matchIndex) {
        return lastUpdated[matchIndex];
    }

    public final void setFilter(String filter) {
        this.filter = filter;
    }

    // 0 = home win, 1 = draw, 2 = away win, -1 = not played, -9 = cancelled
    private static int compareScores(int home, int away) {
        // Equal sentinel pairs are caught first. For example (2,1) gives 0, (1,1) gives 1, (0,3)
        // gives 2, (-1,-1) gives -1 and (-9,-9) gives -9.
        if (home == away) {
            if (home == -1) return -1;
            if (home == -9) return -9;
        }
        if (home > away) return 0;
        if (home == away) return 1;
        if (home < away) return 2;
        return -1;
    }

    /**
     * Only the counted matches are checked, capped at SimpleGrid.getMatchCount(), and each must be
     * "ft" or "canc". With no matches counted the loop never runs and the result is true.
     */
    public final boolean allFinished() {
        boolean allFinished = true;
        final int matchCount = SimpleGrid.getMatchCount();
        int n = Math.min(countMatches(), matchCount);
        for (int i = 0; i < n; i++) {
            String s = statuses[i];
            if (!"ft".equals(s) && !"canc".equals(s)) {
                allFinished = false;
                break;
            }
        }
        return allFinished;
    }

    /**
     * Marks one cell per decided match in column 0, 1 or 2. The handicap is added to the home
     * score only after the raw score proved valid. For example, 1:2 with handicap +1 becomes 2:2,
     * a draw in column 1. Rows for unplayed or cancelled matches stay empty.
     */
    public final ResultGrid buildOutcomes() {
        final ResultGrid outcomes = new ResultGrid();
        final int matchCount = SimpleGrid.getMatchCount();
        int n = Math.min(countMatches(), matchCount);
        for (int i = 0; i < n; i++) {
            int result = compareScores(scores[i][0], scores[i][1]);
            if (result >= 0) {
                if (handicaps[i] != 0) {
                    result = compareScores(scores[i][0] + handicaps[i], scores[i][1]);
                }
                if (result >= 0) {
                    outcomes.setCell(i, result, true);
                }
            }
        }
        return outcomes;
    }

    /**
     * The first slot with an empty home name ends the grid, so matches must be filled contiguously
     * from index 0. A blank slot hides every match after it.
     */
    public final int countMatches() {
        for (int i = 0; i < 16; i++) {
            if ("".equals(teams.getChoice(i, 0))) return i;
        }
        return 16;
    }

    public final int sumGoals() {
        final int n = countMatches();
        int goals = 0;
        for (int i = 0; i < n; i++) {
            // Both sentinels are negative, so unplayed and cancelled matches add no goals.
            if (scores[i][0] >= 0 && scores[i][1] >= 0) {
                goals += scores[i][0]+scores[i][1];
            }
        }
        return goals;
    }

    /**
     * The -1 check comes first, so a side at -1 gives "?:?". Otherwise a side at -9 gives "G:G",
     * and for example 3 and 1 give "3:1".
     */
    public final String formatScore(int i) {
        String statut;
        if (scores[i][0] != -1 && scores[i][1] != -1) {
            if (scores[i][0] == -9 || scores[i][1] == -9) {
                statut = "G:G";
            } else {
                statut = String.format("%d:%d", scores[i][0], scores[i][1]);
            }
        } else {
            statut = "?:?";
        }
        return statut;
    }

    /**
     * The handicap counts toward the home side, so 0:1 with handicap +1 gives "N". "?" and "G"
     * need both sides at the sentinel.
     */
    public final String formatOutcome(int i) {
        final int home = scores[i][0];
        final int away = scores[i][1];
        final String result;
        if (home == -1 && away == -1) {
            result = "?";
        } else if (home == -9 && away == -9) {
            result = "G";
        } else if ((home+handicaps[i]) > away) {
            result = "1";
        } else if ((home+handicaps[i]) < away) {
            result = "2";
        } else {
            result = "N";
        }
        return result;
    }

    public final int getRedCards(int i, int team) { return redCards[i][team]; }

    public final String getDate(int i) { return dates[i]; }

    public final String getChrono(int i) { return chronos[i]; }

    public final boolean hasWinnings7() { return hasWinnings7; }

    public final boolean hasWinnings15() { return hasWinnings15; }

    /**
     * matchCount is a number of correct picks used as an index into the 17-slot tables. The
     * official rankWinnings table is used when the flag for that grid size is set: up to 7 uses
     * hasWinnings7, above 7 uses hasWinnings15. Otherwise computedWinnings is used. For example,
     * 15 with hasWinnings15 reads rankWinnings[15].
     */
    public final boolean hasPrize(int matchCount) {
        if (((matchCount <= 7 && hasWinnings7) || (matchCount > 7 && hasWinnings15))) {
            return rankWinnings[matchCount] > 0.0;
        } else {
            return computedWinnings[matchCount] > 0.0;
        }
    }

    /**
     * Uses the same table choice as hasPrize and prints one decimal. A zero or negative amount,
     * including the -1 that parseWinnings puts in unlisted ranks, shows the NOBODY text.
     */
    public final String formatPrize(int matchCount) {
        if (((matchCount <= 7 && hasWinnings7) || (matchCount > 7 && hasWinnings15))) {
            if (rankWinnings[matchCount] > 0.0) {
                return String.format("%.1f", rankWinnings[matchCount]);
            } else {
                return Messages.getText(MessageKey.NOBODY);
            }
        } else if (computedWinnings[matchCount] > 0.0) {
            return String.format("%.1f", computedWinnings[matchCount]);
        } else {
            return Messages.getText(MessageKey.NOBODY);
        }
    }

    /**
     * Maps one character per match: G to -9, 1 to 0, N to 1, 2 to 2. Any other character, or a
     * position past the end of the string, gives -1. For example, "1N2" with 4 matches gives 0, 1,
     * 2, -1.
     */
    private SimpleGrid parseOutcomes(String xml) {
        final SimpleGrid results = new SimpleGrid();
        final int matchCount = SimpleGrid.getMatchCount();
        for (int i = 0; i < matchCount; i++) {
            int result = -1;
            if (i < xml.length()) {
                final String text = Character.toString(xml.charAt(i));
                result = -1;
                if ("G".equals(text)) {
                    result = -9;
                } else if ("1".equals(text)) {
                    result = 0;
                } else if ("N".equals(text)) {
                    result = 1;
                } else if ("2".equals(text)) {
                    result = 2;
                }
            }
            results.setMatchResult(i, result);
        }
        return results;
    }

    public final boolean load() {
        boolean imported = true;
        if (round == -1 && id == -1) return false;
        try {
            final String url = new StringBuilder(String.valueOf(baseUrl)).append(path).toString();
            // path already ends in '?', so the query is appended directly. For example, id 12 and
            // type "lf7" give "...?id=12&type=lf7", with spaces then turned into %20.
            String s = String.format("%sid=%d&type=%s", url, id, type);
            s = s.replaceAll(" ", "%20");
            final Document ls = AppUtils.fetchXml(s);
            // If the document has no grid element, the element calls below throw, and load logs
            // the exception and returns false.
            Element student = (Element) ls.getElementsByTagName("grid").item(0);
            final boolean isExtended = BetGrid.isExtendedGameType(type);
            // A missing results element leaves an empty string, which parseOutcomes turns into all
            // -1.
            results7 = "";
            if (student.getElementsByTagName("results7").item(0) != null) {
                results7 = student.getElementsByTagName("results7").item(0).getTextContent();
            }
            results15 = "";
            if (student.getElementsByTagName("results15").item(0) != null) {
                results15 = student.getElementsByTagName("results15").item(0).getTextContent();
            }
            final int matchCount = SimpleGrid.getMatchCount();
            parseMatches(ls, round, matchCount);
            // Extended game types read the winnings15 table and the others read winnings7.
            // Clearing the other flag keeps hasPrize and formatPrize on a single table.
            if (isExtended) {
                hasWinnings15 = parseWinnings(student, "winnings15", matchCount);
                hasWinnings7 = false;
            } else {
                hasWinnings7 = parseWinnings(student, "winnings7", matchCount);
                hasWinnings15 = false;
            }
            double winnings[] = new double[5];
            int n = SimpleGrid.getMatchCount();
            if (isExtended) {
                final SimpleGrid results = parseOutcomes(results15);
                // The calculator must have been set through setCalculator before load, or this
                // call throws and load returns false.
                final OutcomeResult results2 = calculator.computeWinnings(results);
                winnings[0] = results2.first;
                winnings[1] = results2.second;
                winnings[2] = results2.third;
                winnings[3] = results2.fourth;
                winnings[4] = results2.fifth;
                // The computed amounts fill the top slots in order. For example, with n = 15,
                // slots 15, 14, 13, 12 and 11 get the first to fifth amounts. The standard branch
                // fills only n, n-1 and n-2, and lower slots keep their earlier values.
                computedWinnings[n] = winnings[0];
                computedWinnings[n-1] = winnings[1];
                computedWinnings[n-2] = winnings[2];
                computedWinnings[n-3] = winnings[3];
                computedWinnings[n-4] = winnings[4];
            } else {
                final SimpleGrid results = parseOutcomes(results7);
                final OutcomeResult results2 = calculator.computeWinnings(results);
                winnings[0] = results2.first;
                winnings[1] = results2.second;
                winnings[2] = results2.third;
                computedWinnings[n] = winnings[0];
                computedWinnings[n-1] = winnings[1];
                computedWinnings[n-2] = winnings[2];
            }
        } catch (final Exception e) {
            AppUtils.logException(e);
            imported = false;
        }
        return imported;
    }

    /**
     * Returns true when at least one element with the given tag exists. If rank children exist,
     * slots 0 to matchCount-1 are first set to -1 so unlisted ranks read as no prize. Each rank's
     * num then goes to slot matchCount-num, so num 1 with 15 matches writes slot 14.
     */
    private boolean parseWinnings(Element root, String type, int matchCount) {
        boolean ok = false;
        final NodeList winnings = root.getElementsByTagName(type);
        for (int k = 0; k < winnings.getLength(); k++) {
            Element rejection = (Element) winnings.item(k);
            ok = true;
            NodeList winnings_inner = rejection.getElementsByTagName("rank");
            if (winnings_inner.getLength() > 0) {
                for (int i = 0; i < matchCount; i++) rankWinnings[i] = -1.0;
            }
            for (int i = 0; i < winnings_inner.getLength(); i++) {
                Element rank = (Element) winnings_inner.item(i);
                int num = Integer.parseInt(rank.getAttribute("num"));
                float value = Float.parseFloat(rank.getAttribute("winnings"));
                rankWinnings[matchCount-num] = value;
            }
        }
        return ok;
    }

    private void parseMatches(Document xml, int id, int matchCount) {
        final Date now = new Date();
        Element matchs = (Element) xml.getElementsByTagName("matchs").item(0);
        final NodeList _matchs = matchs.getElementsByTagName("match");
        // Any required child tag that is missing, or any non-numeric text, throws here, and load
        // catches it.
        for (int i = 0; i < _matchs.getLength(); i++) {
            final Element match = (Element) _matchs.item(i);
            final int season_id = id;
            int number = -1;
            final NodeList number_text = match.getElementsByTagName("id715");
            // The match number comes from the id715 entry whose text equals the requested round.
            // If none equals it, the num_match of the last entry is kept.
            for (int j = 0; j < number_text.getLength(); j++) {
                Element numberText = (Element) number_text.item(j);
                int presentId = Integer.parseInt(numberText.getTextContent());
                number = Integer.parseInt(numberText.getAttribute("num_match"));
                if (presentId == season_id) {
                    break;
                }
            }
            // Numbers outside 1..matchCount are skipped, and the rest become zero-based indexes.
            if (number <= 0 || number > matchCount) {
                continue;
            }
            number--;
            int handicap = Integer.parseInt(match.getElementsByTagName("hand").item(0).getTextContent());
            handicaps[number] = handicap;
            String home = match.getElementsByTagName("home").item(0).getTextContent();
            String away = match.getElementsByTagName("away").item(0).getTextContent();
            // The handicap is shown on the side that receives it. Handicap 2 turns home into "X
            // [+2]", -1 turns away into "Y [+1]", and 0 adds nothing.
            String suffix = " [+"+Math.abs(handicap)+"]";
            if (handicap > 0) home += suffix;
            else if (handicap < 0) away += suffix;
            teams.setChoice(number, 0, home);
            teams.setChoice(number, 1, away);
            String date = match.getElementsByTagName("date_utc").item(0).getTextContent();
            dates[number] = AppUtils.formatDayAndTime(date);
            String status = match.getElementsByTagName("status").item(0).getTextContent();
            statuses[number] = status;
            int lastHome = scores[number][0];
            int lastAway = scores[number][1];
            if ("ny".equals(status)) {
                scores[number][0] = -1;
                scores[number][1] = -1;
            } else if ("canc".equals(status)) {
                scores[number][0] = -9;
                scores[number][1] = -9;
            } else {
                scores[number][0] = Integer.parseInt(match.getElementsByTagName("score_home").item(0).getTextContent());
                scores[number][1] = Integer.parseInt(match.getElementsByTagName("score_away").item(0).getTextContent());
                Node chrono;
                // When no chrono_string element is present, the previous chrono text is kept.
                if ((chrono = match.getElementsByTagName("chrono_string").item(0)) != null) {
                    String secs = chrono.getTextContent();
                    chronos[number] = secs;
                }
            }
            redCards[number][0] = Integer.parseInt(match.getElementsByTagName("red_home").item(0).getTextContent());
            redCards[number][1] = Integer.parseInt(match.getElementsByTagName("red_away").item(0).getTextContent());
            // type here is the request type field, not a parameter of this method.
            boolean insured = "lf7".equals(type) || "lf8".equals(type)
                    || "lf12".equals(type) || "lf15".equals(type)
                    || "w7".equals(type) || "w12".equals(type);
            if (insured) {
                // Only a rise from a known score sets the timestamp. For example, 1:0 to 2:0
                // stamps now, while -1:-1 to 0:0 does not.
                if (lastHome >= 0 && lastAway >= 0 && (scores[number][0] > lastHome || scores[number][1] > lastAway)) {
                    lastUpdated[number] = now.getTime();
                }
            }
        }
    }

    /**
     * Static and shared by all instances, like baseUrl; load joins baseUrl and path, then adds the
     * query.
     */
    private static String path = "/fr/pfep/api/get_results_livescore.php?";
    private static String baseUrl = "";
}
