/*
 * Keeps the live state of a football grid, up to 16 matches with score, red cards, status, minute,
 * start date and team names, plus per-rank winnings, and refreshes it from an XML service.
 * update() builds the request URL from the static root set by SetURL, the service path and, when a
 * licensee name is set, the license and grid parameters. It then overwrites the arrays for each
 * match and winnings entry received. Scores use -1 for a match not yet played and -9 for a
 * cancelled one, and the display and grid methods translate these. The match count is taken as the
 * first slot with an empty home team name.
 */
package com.qualaza.lib.business.model.lotofoot;

import com.qualaza.lib.ui.ResourceKey;
import com.qualaza.lib.ui.ResourceManager;
import com.qualaza.lib.util.DateFormatHelper;
import com.qualaza.lib.util.HttpUtilities;
import com.qualaza.lib.util.LogHelper;

import java.util.Date;

import org.w3c.dom.Document;
import org.w3c.dom.Element;
import org.w3c.dom.NodeList;

public class LiveScore
{
	public static String LIVESCORE_URL = "/fr/lotofoot/ps_livescore.php?v=0&mode=pfep";
	public static String LIVESCORE_ALL_URL = "/fr/pfep/api/get_livescore_grid.php?v=0";
	public static final int NB_MAX_LIVESCORE_MATCH = 16;
	/**
	 * Starting refresh interval, replaced by SetLicenseInformation.
	 */
	public static final int DEFAULT_REFRESH_TIME = 3 * 60;
	public static final int LIVESCORE_SERVER_VERSION = 0x01;
	public static final int NB_MAX_AD_URL = 16;
	
	/**
	 * Static, so SetURL sets the root for every instance; update() prepends it to the service
	 * path.
	 */
	private static String mURL = "";
		
	/**
	 * Sent in the query string only when a licensee name is set.
	 */
	private int mId715;
	private int mGridId;
	private String mType;  	
	
	private TeamName 	mTeamName = new TeamName();
	private String []	mMatchStartDate = new String[NB_MAX_LIVESCORE_MATCH];
	/**
	 * Home and away score per match, with -1 and -9 used as the not-yet-played and cancelled
	 * markers.
	 */
	private int [][]	mMatchScore = new int[NB_MAX_LIVESCORE_MATCH][2];
	private int [][]	mMatchNbRedCard = new int[NB_MAX_LIVESCORE_MATCH][2];
	private String []	mMatchStatus = new String[NB_MAX_LIVESCORE_MATCH];
	private int []		mMatchMinute = new int[NB_MAX_LIVESCORE_MATCH];
	/**
	 * Epoch milliseconds of the update that last saw this match's score rise; 0 until then.
	 */
	private long []		mMatchLastGoalTime = new long[NB_MAX_LIVESCORE_MATCH];
	
	/**
	 * When set, winnings for that game are read from the official table instead of the estimation
	 * table.
	 */
	private boolean 	mIsOfficialWinningsLF7;
	private boolean		mIsOfficialWinningsLF15;
	/**
	 * Both tables are indexed by number of good results, 0 to 16.
	 */
	private double[]	mWinningsPerRank = new double[17];
	private double[]	mWinningsFDJPerRank = new double[17];

	private String mInfoString;
	private String	mLicenseeName;
	private long   mLicenseChecksum;
	private int    mLicenseCode;
	
	private long mLicenseLeftValue;
	private long mLicenseRightValue;
	
	private int mRefreshTime;
	private int mServerVersion;
	private int mLastDataVersion;
	
	private String mMessageToDisplay;
	private String [] mAdURL = new String [NB_MAX_AD_URL];
	
	/**
	 * Sets the first three ad URLs; the remaining slots stay empty.
	 */
	public LiveScore()
	{
		mId715 = -1;
		mGridId = -1;
		mType = "";
		
		reset();
		mIsOfficialWinningsLF7 = false;
		mIsOfficialWinningsLF15 = false;
		mInfoString = "";
		
		mLicenseeName = "";
		mLicenseChecksum = 0;
		
		mRefreshTime = DEFAULT_REFRESH_TIME;
		mLastDataVersion = 0;
		mServerVersion = 0;
		
		for(int i = 0; i < NB_MAX_AD_URL; i++) {
			mAdURL[i] = "";
		}
		mAdURL[0] = "http://www.football-pools.example";
		mAdURL[1] = "http://banner.poker-partner.example/cgi-bin/redir.cgi?id=N&member=PARTNER_MEMBER&profile=PARTNER_PROFILE&lang=fr";
		mAdURL[2] = "http://www.betting-partner.example/processing/clickthrgh.asp?btag=AFFILIATE_TAG";
		mMessageToDisplay = "";
	}
	
	/**
	 * Returns every match to its not-yet-played state with empty team names, so GetGridNbMatch
	 * reports 0 afterwards; official flags, refresh time and license data are kept.
	 */
	public void reset() {
		for(int i = 0; i < NB_MAX_LIVESCORE_MATCH; i++)
		{
			mMatchStartDate[i] = "-";
			mMatchScore[i][0] = -1;
			mMatchScore[i][1] = -1;
			mMatchNbRedCard[i][0] = 0;
			mMatchNbRedCard[i][1] = 0;
			mMatchStatus[i] = "ny";
			mMatchMinute[i] = 0;
			mMatchLastGoalTime[i] = 0;
			
			mTeamName.SetTeamName(i, 0, "");
			mTeamName.SetTeamName(i, 1, "");
		}
		
		for(int i = 0; i < 17; i++)
		{
			mWinningsPerRank[i] = 0.0;
			mWinningsFDJPerRank[i] = 0.0;
		}
		
		mInfoString = "";
	}

	public void test() {
		mIsOfficialWinningsLF7 = true;
		mIsOfficialWinningsLF15 = true;
	}
	
	public void SetGridTypeAndId(String type, int gridId, int id715) {
		mType = type;
		mGridId = gridId;
		mId715 = id715;
	}

	public int GetId715() {
		return mId715;
	}
	
	public String GetType() {
		return mType;
	}
	
	public int GetGridId() {
		return mGridId;
	}
	
	public String GetMessageToDisplay() {
		return mMessageToDisplay;
	}
	
	public int GetRefreshTime() {
		return mRefreshTime;
	}
	public String GetAdURL(int numAd) {
		return mAdURL[numAd];
	}
	
	public static void SetURL(String rootURL) {
		mURL = rootURL;
	}
	
	/**
	 * True only when mServerVersion exceeds LIVESCORE_SERVER_VERSION.
	 */
	public boolean SoftwareUpdateNeeded() {
		if(mServerVersion > LIVESCORE_SERVER_VERSION)
		{
			return true;
		}
		else
		{
			return false;
		}
	}
	
	public void SetInfoString(String info)
	{
		mInfoString = info;		
	}

	public String GetInfoString() {
		return mInfoString;
	}
	
	/**
	 * Returns the held instance, so changes made through it alter this object's team names.
	 */
	public TeamName GetTeamName()
	{
		return mTeamName;
	}
	
	public double GetWinnings(int nbGoodResults)
	{
		return mWinningsPerRank[nbGoodResults];
	}

	public double GetFDJWinnings(int nbGoodResults)
	{
		return mWinningsFDJPerRank[nbGoodResults];
	}
	
	public String GetMatchStatus(int numMatch)
	{
		return mMatchStatus[numMatch];
	}
	
	public long GetLastGoalTime(int numMatch)
	{
		return mMatchLastGoalTime[numMatch];
	}
	
	/**
	 * Also overwrites the refresh time with defaultRefreshTime.
	 */
	public void SetLicenseInformation(String licenseeName, long leftValue, long rightValue, long licenseChecksum,
			int licenseCode, int defaultRefreshTime)
	{
		mLicenseeName = licenseeName;
		mLicenseLeftValue = leftValue;
		mLicenseRightValue = rightValue;
		mLicenseChecksum = licenseChecksum;
		mLicenseCode = licenseCode;
		mRefreshTime = defaultRefreshTime;
	}
	
	/**
	 * Without a licensee name the URL only has its spaces replaced; otherwise name, check, code,
	 * grid id, type, id715 and data version are appended. Every space becomes %20, so a name "A B"
	 * is sent as name=A%20B.
	 */
	private String BuildLicenseeURL(String originalURL) {
		
		String url = originalURL;
		if("".equals(mLicenseeName)) {
		} else {
			url = String.format("%s&name=%s&check=%d&code=%d&id=%d&type=%s&id715=%d&datav=%d", originalURL, mLicenseeName, mLicenseChecksum, mLicenseCode, mGridId, mType, mId715, mLastDataVersion);
		}
		
		url = url.replaceAll(" ", "%20");
		return url;
	}
	
	/**
	 * Equal sentinel pairs -1, -9 and -8 are returned as they are; otherwise 0 means home ahead, 1
	 * a draw and 2 away ahead, e.g. 2:1 gives 0, 1:1 gives 1 and 0:3 gives 2.
	 */
	public int GetNumResultFromScore(int score1, int score2)
	{
		if(score1 == score2)
		{
			if(score1 == -1) {
				return -1;
			} else if(score1 == -9) {
				return -9;
			} else if(score1 == -8) {
				return -8;
			}
		}
		if(score1 > score2)
		{
			return 0;
		}
		else if(score1 == score2)
		{
			return 1;
		}
		else if(score1 < score2)
		{
			return 2;
		}
		return -1;
	}
	
	/**
	 * Only the first min(grid count, shown count) matches are considered, and a match whose result
	 * is negative is left with no selection.
	 */
	public MultipleLotoFootGrid GetWinningGrid() {
		
		MultipleLotoFootGrid winningGrid = new MultipleLotoFootGrid();
		
		int nbMatchToShowInGrid = SingleLotoFootGrid.GetNbMatchToShowInGrid();
		int nbMatch = Math.min(GetGridNbMatch(), nbMatchToShowInGrid);
		
		for(int i = 0; i < nbMatch; i++) {
			int numResult = GetNumResultFromScore(mMatchScore[i][0], mMatchScore[i][1]);
			if(numResult >= 0) {			
				winningGrid.SetMatchResultSelected(i, numResult, true);
			}
		}
		
		return winningGrid;
	}

	/**
	 * Example: with names in slots 0 to 6 and slot 7 empty, the grid has 7 matches; with all 16
	 * filled it has 16.
	 */
	public int GetGridNbMatch() {
		
		for(int i = 0; i < NB_MAX_LIVESCORE_MATCH; i++) {
			if("".equals(mTeamName.GetTeamName(i, 0)))
			{
				return i;
			}
		}
		return NB_MAX_LIVESCORE_MATCH;
	}
	
	/**
	 * Matches with a negative score marker are skipped, so sentinels never lower the total.
	 */
	public int GetNbTotalGoal() {
		
		int nbMatch = GetGridNbMatch();
		int nbTotalGoal = 0;
		for(int i = 0; i < nbMatch; i++) {
			if(mMatchScore[i][0] < 0 || mMatchScore[i][1] < 0) {
				// Nothing
			} else {
				nbTotalGoal += mMatchScore[i][0] + mMatchScore[i][1];	
			}
		}
		
		return nbTotalGoal;
	}
	
	/**
	 * -1 on either side is checked before -9 and gives ?:?; otherwise both scores are printed as
	 * home:away.
	 */
	public String GetMatchScoreString(int numMatch) 
	{
		String score;
		if(mMatchScore[numMatch][0] == -1 || mMatchScore[numMatch][1] == -1)
		{
			score = "?:?";
		}
		else if(mMatchScore[numMatch][0] == -9 || mMatchScore[numMatch][1] == -9)
		{
			score = "G:G";
		}
		else
		{
			score = String.format("%d:%d", mMatchScore[numMatch][0], mMatchScore[numMatch][1]);
		}
		
		return score;
	}
	
	/**
	 * Same sentinel order as the score string; real scores give 1 when home is ahead, 2 when away
	 * is ahead and N for a draw.
	 */
	public String GetMatchResultString(int numMatch) 
	{
		String score;
		int scoreHome = mMatchScore[numMatch][0];
		int scoreAway = mMatchScore[numMatch][1];
		
		if(scoreHome == -1 || scoreAway == -1)
		{
			score = "?";
		}
		else if(scoreHome == -9 || scoreAway == -9)
		{
			score = "G";
		}
		else if(scoreHome > scoreAway)
		{
			score = "1";
		}
		else if(scoreHome < scoreAway)
		{
			score = "2";
		}
		else
		{
			score = "N";
		}
		
		return score;
	}

	public int GetMatchNbRedCard(int numMatch, int numTeam )
	{
		return mMatchNbRedCard[numMatch][numTeam];
	}

	public String GetMatchStartDateString(int numMatch) 
	{
		return mMatchStartDate[numMatch];
	}
	
	/**
	 * Formats e.g. 37 as - 37'.
	 */
	public String GetMatchMinuteString(int numMatch) 
	{
		String score;
		score = String.format("- %d\'", mMatchMinute[numMatch]);
		return score;
	}

	public boolean IsOfficialWinningsLF7() {
		return mIsOfficialWinningsLF7;
	}

	public boolean IsOfficialWinningsLF15() {
		return mIsOfficialWinningsLF15;
	}
	
	/**
	 * Ranks up to 7 follow the LF7 flag and higher ranks the LF15 flag; an official game reads
	 * mWinningsFDJPerRank, otherwise mWinningsPerRank is read, and only a positive amount counts.
	 */
	public boolean hasWinningString(int nbGoodResults) {
		boolean result = false;
		 if(nbGoodResults <= 7 && mIsOfficialWinningsLF7 || nbGoodResults > 7 && mIsOfficialWinningsLF15) {
			if(mWinningsFDJPerRank[nbGoodResults] > 0) {
				result = true;
			}
		} else {
			if(mWinningsPerRank[nbGoodResults] > 0) {
				result = true;
			}
		}
		return result;
	}
	
	/**
	 * Uses the same table choice as hasWinningString; a positive amount is printed with one
	 * decimal, e.g. 1234.5, and zero gives the NOBODY resource string.
	 */
	public String GetWinningsString(int nbGoodResults) {

		String winnings = "";
		if(nbGoodResults <= 7 && mIsOfficialWinningsLF7 || nbGoodResults > 7 && mIsOfficialWinningsLF15) {
			if(mWinningsFDJPerRank[nbGoodResults] > 0) {
				winnings = String.format("%.1f", mWinningsFDJPerRank[nbGoodResults]);
			} else {
				winnings = ResourceManager.getString(ResourceKey.NOBODY);
			}
		} else {
			if(mWinningsPerRank[nbGoodResults] > 0) {
				winnings = String.format("%.1f", mWinningsPerRank[nbGoodResults]);
			} else {
				winnings = ResourceManager.getString(ResourceKey.NOBODY);
			}
		}
		
		return winnings;
	}
		
	/**
	 * Fields are written as each element is parsed, so an exception midway leaves earlier matches
	 * updated; the exception is logged and false is returned.
	 */
	public boolean update()
	{
		boolean success = true;
		String url = "";
		
		url = mURL + LIVESCORE_ALL_URL;
		url = BuildLicenseeURL(url);			
								
		// Taken once before the request, so every goal detected in this update gets the same time.
		Date now = new Date();
		
		try
		{
			Document domResponse = HttpUtilities.postXML(url, "");
			Element gridElement = (Element)domResponse.getElementsByTagName("grid").item(0);
			
			NodeList matchList = gridElement.getElementsByTagName("match");
			int nbMatch = 0;
			for(int i = 0; i < matchList.getLength(); i++) {
				Element matchElement = (Element)matchList.item(i);
				int numMatch = Integer.parseInt(matchElement.getElementsByTagName("nummatch").item(0).getTextContent());
				// The server numbers matches from 1, while the slots are 0-based.
				numMatch--;
				String matchStatus = matchElement.getElementsByTagName("matchstatus").item(0).getTextContent();
				mMatchStatus[numMatch] = matchStatus;
				
				int lastScore1 = mMatchScore[numMatch][0];
				int lastScore2 = mMatchScore[numMatch][1];
				// For the "ny" and "canc" statuses, sentinels are stored instead of reading score
				// elements.
				if("ny".equals(matchStatus)) {
					mMatchScore[numMatch][0] = -1;
					mMatchScore[numMatch][1] = -1;
				} else if("canc".equals(matchStatus)) {
					mMatchScore[numMatch][0] = -9;
					mMatchScore[numMatch][1] = -9;
				} else {
					mMatchScore[numMatch][0] = Integer.parseInt(matchElement.getElementsByTagName("scorehome").item(0).getTextContent());
					mMatchScore[numMatch][1] = Integer.parseInt(matchElement.getElementsByTagName("scoreaway").item(0).getTextContent());	
				}
				mMatchNbRedCard[numMatch][0] = Integer.parseInt(matchElement.getElementsByTagName("redcardhome").item(0).getTextContent());
				mMatchNbRedCard[numMatch][1] = Integer.parseInt(matchElement.getElementsByTagName("redcardaway").item(0).getTextContent());
				
				// Only the "fh" and "sh" statuses show a minute, computed as (chrono + 1) / 60,
				// e.g. chrono 2339 gives 39; any other status gives 0.
				int matchChrono = Integer.parseInt(matchElement.getElementsByTagName("chrono").item(0).getTextContent());
				mMatchMinute[numMatch] = 0;
				if("fh".equals(matchStatus)) {
					mMatchMinute[numMatch] = (matchChrono + 1) / 60;
				} else if("sh".equals(matchStatus)) {
					mMatchMinute[numMatch] = (matchChrono + 1) / 60;
				} 

				// A goal time is recorded only when the previous scores were real and one side
				// went up, so the first score after a not-yet-played state records none.
				if(lastScore1 >= 0 && lastScore2 >= 0) {
					if((mMatchScore[numMatch][0] > lastScore1) || (mMatchScore[numMatch][1] > lastScore2)) {
						mMatchLastGoalTime[numMatch] = now.getTime();
					}					
				}
				
				String matchDate = matchElement.getElementsByTagName("startdate").item(0).getTextContent();
				mMatchStartDate[numMatch] = DateFormatHelper.formatDayHour(matchDate);

				String teamHomeName = matchElement.getElementsByTagName("teamhome").item(0).getTextContent();
				String teamAwayName = matchElement.getElementsByTagName("teamaway").item(0).getTextContent();						
				mTeamName.SetTeamName(numMatch, 0, teamHomeName);
				mTeamName.SetTeamName(numMatch, 1, teamAwayName);
				
				// Counts the match elements received; used below as the highest number of good
				// results for the main game.
				nbMatch ++;
			}
			
			NodeList winningsList = gridElement.getElementsByTagName("winnings");
			for(int i = 0; i < winningsList.getLength(); i++) {
				Element winningsElement = (Element)winningsList.item(i);
				String winningsGame = winningsElement.getElementsByTagName("game").item(0).getTextContent();
				String winningsType = winningsElement.getElementsByTagName("type").item(0).getTextContent();
				boolean isEstimation = "estimation".equals(winningsType);

				// lf7 and w7 use 7 as their maximum and set the LF7 flag, and any other game uses
				// the match count and sets the LF15 flag; non-estimation types mark the game
				// official.
				int nbMaxGoodResults = nbMatch;
				if("lf7".equals(winningsGame) || "w7".equals(winningsGame)) {
					mIsOfficialWinningsLF7 = !isEstimation;
					nbMaxGoodResults = 7;
				} else {
					mIsOfficialWinningsLF15 = !isEstimation;
				}
												
				NodeList rankList = winningsElement.getElementsByTagName("rank");
				for(int j = 0; j < rankList.getLength(); j++) {
					Element rankElement = (Element)rankList.item(j);
					int numRank = Integer.parseInt(rankElement.getElementsByTagName("num").item(0).getTextContent());
					float winValue = Float.parseFloat(rankElement.getElementsByTagName("value").item(0).getTextContent());
					
					// Rank 1 is the best: with 15 matches, rank 1 maps to 15 good results and rank
					// 2 to 14; for lf7, rank 1 maps to 7.
					int nbGoodResults = nbMaxGoodResults + 1 - numRank;
					if(isEstimation) {
						mWinningsPerRank[nbGoodResults] = winValue;
					} else {
						mWinningsFDJPerRank[nbGoodResults] = winValue;
					}
				}
			}
						
		} catch(Exception ex)
		{
			LogHelper.log(ex);
			success = false;
		}

		return success;
	}	
}
