package com.qualaza.lib.business.model.lotofoot;

import com.qualaza.lib.business.logic.lotofoot.LotoFootEstimator;
import com.qualaza.lib.data.Archive;
import com.qualaza.lib.ui.ResourceKey;
import com.qualaza.lib.ui.ResourceManager;
import com.qualaza.lib.util.AObject;
import com.qualaza.lib.util.LogHelper;

import java.io.IOException;

import org.w3c.dom.Element;

/**
 * This class represents a loto foot grid information for a specific contest.
 * It contains all model specific grid informations such as team names, commit amount to play this grid... It's not
 * related to the grid structure itself : none of the get/set related to the match result set...
 * The grid structure is represented within the {@link SingleLotoFootGrid} class.
 * 
 */
public class GridInfo extends AObject {
	public static final int DEFAULT_FIRST_RANK_WIN_AMOUNT = 300000;
	private int mId;
	private int mId715;
	private String mType = "";
	private String mName = "";
	private int mNbMatch;
	private float mPrice;
	private int mNbMaxMultipleGrids = 0;
	private String mEventType = "";
	private String mDate = "";
	private String mStatus = "";
	private String mRepartition = "";
	private String mDownloadDate = "";
	private TeamName mTeamName = new TeamName();
	private int mPactoleAmount;

	/**
	 * True if the pactole should be displayed for this grid, false otherwise
	 */
	private boolean mDisplayPactole = false;

	/**
	 * First rank estimation amount to win
	 */
	private int mFirstRankAmount;

	private long mTimestamp;

	private double[] mWinningsPerRank = new double[17];
	private int[] mNbGridPerRank = new int[17];
	private int mNumeroMise;
	private String mLicenseKey = "";
	private GridInfoConcours mGridInfoConcours = new GridInfoConcours();
	// Estimator
	protected LotoFootEstimator mLotoFootEstimator = new LotoFootEstimator();

	/**
	 * This is shared by all instances and decides which fields Serialize reads back.
	 */
	private static int sSerializeVersion = 8;

	/**
	 * These are shared by all instances and hold "-1" until set.
	 */
	private static String sFirstYear = "-1";
	private static String sLastYear = "-1";

	public GridInfo() {
		reset();
	}

	public GridInfo(int id, int id715, String type, String name, int nbMatch, float price, int nbMaxMultipleGrids, String eventType, String date, String status, String repartition, int firstRankAmount,
			int pactole, boolean displayPactole, String downloadDate) {
		SetGridInfo(id, id715, type, name, nbMatch, price, nbMaxMultipleGrids, eventType, date, status, repartition, firstRankAmount, pactole, displayPactole, downloadDate);
		mTimestamp = 0;
	}

	public void reset() {
		// InvalidateGridForEstimator runs last. After a reset the id is -1, the repartition is
		// empty and the name is the edition-mode resource string rather than "". The match count
		// comes from the shared SingleLotoFootGrid setting.
		SetGridInfo(-1, -1, "", "", SingleLotoFootGrid.GetNbMatchToShowInGrid(), 0, 0, "", "", "", "", DEFAULT_FIRST_RANK_WIN_AMOUNT, 0, false, "");
		for (int i = 0; i < 17; i++) {
			mWinningsPerRank[i] = 0;
			mNbGridPerRank[i] = 0;
		}
		mNumeroMise = -1;
		mLicenseKey = "";
		mTimestamp = 0;
		InvalidateGridForEstimator();
	}

	public void dump() {
		for (int i = 0; i < 6; i++)
			System.out.println("mWinningsPerRank[" + i + "]=" + mWinningsPerRank[i]);
	}

	public static String getFirstYear() {
		return sFirstYear;
	}

	public static void setFirstYear(String firstYear) {
		sFirstYear = firstYear;
	}

	public static String getLastYear() {
		return sLastYear;
	}

	public static void setLastYear(String lastYear) {
		sLastYear = lastYear;
	}

	public static void SetSerializeVersion(int sv) {
		sSerializeVersion = sv;
	}

	public void SetDownloadDate(String downloadDate) {
		mDownloadDate = downloadDate;
	}

	public void SetTimestamp(long timestamp) {
		mTimestamp = timestamp;
	}

	public long GetTimestamp() {
		return mTimestamp;
	}

	public int GetFirstRankAmount() {
		return mFirstRankAmount;
	}

	public void SetDisplayPactole(boolean b) {
		mDisplayPactole = b;
	}

	public boolean IsDisplayPactole() {
		return mDisplayPactole;
	}

	public void SetPactoleAmount(int i) {
		mPactoleAmount = i;
	}

	public int GetPactoleAmount() {
		return mPactoleAmount;
	}

	public String GetDownloadDate() {
		return mDownloadDate;
	}

	public void SetLicenseKey(String licenseKey) {
		mLicenseKey = licenseKey;
	}

	public String GetLicenseKey() {
		return mLicenseKey;
	}

	public GridInfoConcours GetGridInfoConcours() {
		return mGridInfoConcours;
	}

	public LotoFootEstimator GetLotoFootEstimator() {
		return mLotoFootEstimator;
	}

	public int GetId() {
		return mId;
	}

	public void SetId(int id) {
		mId = id;
		// Setting a new id also clears the timestamp.
		mTimestamp = 0;
	}

	public int GetId715() {
		return mId715;
	}

	public String GetType() {
		return mType;
	}

	public boolean isWinamax() {
		return ("w7".equals(mType) || "w12".equals(mType));
	}

	public boolean isLotoFoot() {
		return ("lf7".equals(mType) || "lf15".equals(mType));
	}

	public String GetName() {
		return mName;
	}

	public int GetNbMatch() {
		return mNbMatch;
	}

	public void SetNbMatch(int numberOfMatch) {
		mNbMatch = numberOfMatch;
	}

	public float GetPrice() {
		return mPrice;
	}

	public int GetNbMaxMultipleGrids() {
		return mNbMaxMultipleGrids;
	}

	public String GetEventType() {
		return mEventType;
	}

	public String GetDate() {
		return mDate;
	}

	public String GetStatus() {
		return mStatus;
	}

	public String GetRepartitionString() {
		return mRepartition;
	}

	public TeamName GetTeamName() {
		return mTeamName;
	}

	public double[] GetWinningsPerRank() {
		// This returns the live array, so changes made by the caller change this grid. Valid
		// indexes are 0 to 16.
		return mWinningsPerRank;
	}

	public int[] GetNbGridPerRank() {
		return mNbGridPerRank;
	}

	public int GetNumeroMise() {
		return mNumeroMise;
	}

	public void SetNumeroMise(int i) {
		mNumeroMise = i;
	}

	public void SetWinningsPerRank(double d, int i) {
		// i must be within 0..16, the size of the rank arrays, or the write throws.
		mWinningsPerRank[i] = d;
	}

	public void SetNbGridPerRank(int nb, int i) {
		mNbGridPerRank[i] = nb;
	}

	public boolean IsGridValidForEstimator() {
		// A grid is usable by the estimator only when it has both a non-empty repartition and an
		// id other than -1.
		if (!mRepartition.equals("") && mId != -1)
			return true;
		return false;
	}

	public boolean HasRepartition() {
		return IsGridValidForEstimator();
	}

	public void InvalidateGridForEstimator() {
		// After this call, IsGridValidForEstimator and HasRepartition return false.
		mId = -1;
		mRepartition = "";
		mName = ResourceManager.getString(ResourceKey.GRID_EDITION_MODE);
	}

	/**
	 * Set all grid information at once, updating the estimator with the repartition and first rank amount.
	 */
	public void SetGridInfo(int id, int id715, String type, String name, int nbMatch, float price, int maxMultiplePrice, String eventType, String date, String status, String repartition, int firstRankAmount,
			int pactole, boolean displayPactole, String downloadDate) {
		mId = id;
		mId715 = id715;
		mType = type;
		mName = name;
		mNbMatch = nbMatch;
		mPrice = price;
		mNbMaxMultipleGrids = maxMultiplePrice;
		mEventType = eventType;
		mDate = date;
		mStatus = status;
		mDownloadDate = downloadDate;

		SetRepartitionString(repartition);
		SetFirstRankAmount(firstRankAmount);
		SetPactoleAmount(pactole);
		SetDisplayPactole(displayPactole);
	}

	/**
	 * Set the first rank estimation amount this grid is playing for.
	 * 
	 * @param amount
	 *            - The estimation amount.
	 */
	public void SetFirstRankAmount(int amount) {
		mFirstRankAmount = amount;
		mLotoFootEstimator.SetFirstRankAmount(mFirstRankAmount);
	}

	/**
	 * Set the repartition to apply to this grid. This is useful to estimate the grid winnings.
	 * 
	 * @param repartition
	 */
	public void SetRepartitionString(String repartition) {
		mRepartition = repartition;
		mLotoFootEstimator.SetRepartition(GetRepartitionPercentage());
	}

	// Parsing method
	/**
	 * Parse the grid information from the given XML element.
	 * 
	 * @param loto_foot_grid_el
	 *            The Element corresponding to the loto_foot_grid XML part for this grid.
	 * @return false if parsing failed or the grid has fewer than three matches, true otherwise.
	 */
	public boolean ParseGridInfoFromDOM(Element loto_foot_grid_el) {
		boolean bRet = true;

		try {
			int id = -1;
			int id715 = 0;
			String type = "";
			String name = "";
			float price = 1;
			int maxMultiplePrice = 0;
			String eventType = "";
			String date = "";
			String status = "";
			String repartition = "";
			int firstRankAmount = 0;
			int pactole = 0;
			boolean displayPactole = false;
			String downloadDate = "";
			long timestamp = 0;

			// A missing tag makes item(0) return null, so the call throws and the Throwable catch
			// turns that into a false return. The timestamp must fit in an int.
			timestamp = Integer.parseInt(loto_foot_grid_el.getElementsByTagName("timestamp").item(0).getTextContent());
			downloadDate = loto_foot_grid_el.getElementsByTagName("download_date").item(0).getTextContent();
			SetDownloadDate(downloadDate);

			int numberOfMatch = 0;
			// A timestamp of zero or less means the grid is not part of this contest. In that case
			// true is returned and only the download date has changed.
			if (timestamp > 0) {
				id = Integer.parseInt(loto_foot_grid_el.getElementsByTagName("game_key").item(0).getTextContent());
				type = loto_foot_grid_el.getElementsByTagName("game_type").item(0).getTextContent();
				price = Float.parseFloat(loto_foot_grid_el.getElementsByTagName("price").item(0).getTextContent());
				maxMultiplePrice = Integer.parseInt(loto_foot_grid_el.getElementsByTagName("max_multiple_price").item(0).getTextContent());
				name = loto_foot_grid_el.getElementsByTagName("name").item(0).getTextContent();
				eventType = loto_foot_grid_el.getElementsByTagName("category").item(0).getTextContent();
				date = loto_foot_grid_el.getElementsByTagName("date").item(0).getTextContent();
				// id715 is read only for lf7 and lf15 grids. Other types keep 0.
				if (type.equals("lf7") || type.equals("lf15")) {
					id715 = Integer.parseInt(loto_foot_grid_el.getElementsByTagName("id715").item(0).getTextContent());
				}
				firstRankAmount = Integer.parseInt(loto_foot_grid_el.getElementsByTagName("first_rank_amount").item(0).getTextContent());
				pactole = Integer.parseInt(loto_foot_grid_el.getElementsByTagName("pactole").item(0).getTextContent());
				// Only the value 1 enables the pactole display.
				displayPactole = Integer.parseInt(loto_foot_grid_el.getElementsByTagName("display_pactole").item(0).getTextContent()) == 1 ? true : false;
				status = loto_foot_grid_el.getElementsByTagName("status").item(0).getTextContent();
				repartition = loto_foot_grid_el.getElementsByTagName("repartition").item(0).getTextContent();

				numberOfMatch = Integer.parseInt(loto_foot_grid_el.getElementsByTagName("nb_matchs").item(0).getTextContent());
				for (int j = 0; j < numberOfMatch; j++) {
					Element loto_foot_grid_element = (Element) loto_foot_grid_el.getElementsByTagName("match_" + (j + 1)).item(0);
					String teamName1 = "";
					String teamName2 = "";

					teamName1 = loto_foot_grid_element.getElementsByTagName("team_home").item(0).getTextContent();
					teamName2 = loto_foot_grid_element.getElementsByTagName("team_away").item(0).getTextContent();

					// Team names are stored before the three-match check, so they are overwritten
					// even when the grid is rejected.
					GetTeamName().SetTeamName(j, 0, teamName1);
					GetTeamName().SetTeamName(j, 1, teamName2);
				}

				// the grid is only considered valid if it has at least three matches.
				bRet = numberOfMatch >= 3;

				if (bRet) {
					SetGridInfo(id, id715, type, name, numberOfMatch, price, maxMultiplePrice, eventType, date, status, repartition, firstRankAmount, pactole, displayPactole, downloadDate);
				}

				Element concoursElement = (Element) loto_foot_grid_el.getElementsByTagName("concours").item(0);
				if (concoursElement != null) {
					// The shared match count is switched to this grid's count for the concours
					// parse and put back afterwards, so other grids keep the previous count.
					int previousNumberOfMatchInGrid = SingleLotoFootGrid.GetNbMatchToShowInGrid();
					if (previousNumberOfMatchInGrid != numberOfMatch) {
						// Force setting the number of match corresponding to the game result!
						SingleLotoFootGrid.SetNbMatchToShowInGrid(numberOfMatch);
					}

					mGridInfoConcours.ParseGridInfoFromDOM(concoursElement);

					if (previousNumberOfMatchInGrid != numberOfMatch) {
						// Restore the previous number of match
						SingleLotoFootGrid.SetNbMatchToShowInGrid(previousNumberOfMatchInGrid);
					}
				}

				// This is reached even when fewer than three matches were found. The timestamp is
				// then updated while the other fields keep their previous values.
				SetTimestamp(timestamp);
			}
			// else this grid is not set in this contest!
		} catch (Throwable t) {
			LogHelper.log(t);
			bRet = false;
		}
		return bRet;
	}

	@Override
	public void Copy(AObject ao) {
		if (ao instanceof GridInfo) {
			GridInfo gridInfo = (GridInfo) ao;

			mId = gridInfo.GetId();
			mId715 = gridInfo.GetId715();
			mType = gridInfo.GetType();
			mName = gridInfo.GetName();
			mNbMatch = gridInfo.GetNbMatch();
			mPrice = gridInfo.GetPrice();
			mNbMaxMultipleGrids = gridInfo.GetNbMaxMultipleGrids();
			mEventType = gridInfo.GetEventType();
			mDate = gridInfo.GetDate();
			// The repartition and first rank amount go through their setters so that this object's
			// estimator follows the copied values.
			SetRepartitionString(gridInfo.GetRepartitionString());
			SetFirstRankAmount(gridInfo.GetFirstRankAmount());
			SetPactoleAmount(gridInfo.GetPactoleAmount());

			mDownloadDate = gridInfo.GetDownloadDate();
			mTimestamp = gridInfo.GetTimestamp();
			mTeamName.Copy(gridInfo.GetTeamName());
			mLicenseKey = gridInfo.GetLicenseKey();
			for (int i = 0; i < 17; i++) {
				mWinningsPerRank[i] = gridInfo.mWinningsPerRank[i];
				mNbGridPerRank[i] = gridInfo.mNbGridPerRank[i];
			}
			mGridInfoConcours.Copy(gridInfo.GetGridInfoConcours());
		}
	}

	@Override
	public boolean Equals(AObject ao) {
		// Any object that is not a GridInfo is unequal. Price, status, pactole values, rank
		// arrays, numero mise and license key are not compared.
		boolean bRet = true;

		if (ao instanceof GridInfo) {
			GridInfo gridInfo = (GridInfo) ao;

			if (mId != gridInfo.mId)
				bRet = false;
			if (mId715 != gridInfo.mId715)
				bRet = false;
			if (!mType.equals(gridInfo.mType))
				bRet = false;
			if (!mName.equals(gridInfo.mName))
				bRet = false;
			if (mNbMatch != gridInfo.mNbMatch)
				bRet = false;
			if (!mEventType.equals(gridInfo.mEventType))
				bRet = false;
			if (!mDate.equals(gridInfo.mDate))
				bRet = false;
			if (!mDownloadDate.equals(gridInfo.mDownloadDate))
				bRet = false;
			if (!mRepartition.equals(gridInfo.mRepartition))
				bRet = false;
			if (mFirstRankAmount != gridInfo.mFirstRankAmount)
				bRet = false;

			if (!mTeamName.Equals(gridInfo.mTeamName))
				bRet = false;
			if (mTimestamp != gridInfo.mTimestamp)
				bRet = false;
			if (!mGridInfoConcours.Equals(gridInfo.GetGridInfoConcours()))
				bRet = false;
		} else {
			bRet = false;
		}

		return bRet;
	}

	@Override
	public AObject Clone() {
		GridInfo gridInfo = new GridInfo();
		gridInfo.Copy(this);
		return gridInfo;
	}

	/**
	 * Check if the current grid info needs to be updated with the given gridInfo parameter.
	 * 
	 * @param gridInfo
	 *            The GridInfo used as a reference to check if an update is needed.
	 * 
	 * @return true if an update is needed, false otherwise.
	 */
	public boolean NeedsUpdate(GridInfo gridInfo) {
		// The method returns true when any compared field differs. Unlike Equals it ignores id715,
		// the download date and the timestamp, so a grid that only got a new timestamp does not
		// need an update.
		boolean bRet = true;

		if (mId != gridInfo.mId)
			bRet = false;
		if (!mType.equals(gridInfo.mType))
			bRet = false;
		if (!mName.equals(gridInfo.mName))
			bRet = false;
		if (mNbMatch != gridInfo.mNbMatch)
			bRet = false;
		if (!mEventType.equals(gridInfo.mEventType))
			bRet = false;
		if (!mDate.equals(gridInfo.mDate))
			bRet = false;
		if (!mRepartition.equals(gridInfo.mRepartition))
			bRet = false;
		if (mFirstRankAmount != gridInfo.mFirstRankAmount)
			bRet = false;

		// Compare team names
		if (!mTeamName.Equals(gridInfo.mTeamName))
			bRet = false;

		if (!mGridInfoConcours.Equals(gridInfo.GetGridInfoConcours()))
			bRet = false;

		// We need an update if one of the above is false!
		return !bRet;
	}

	@Override
	public void Serialize(Archive ar) throws IOException {
		// Loading must read fields in exactly the order they are stored. Storing always writes the
		// full layout, while loading follows the static sSerializeVersion, which has to match the
		// archive being read.
		if (ar.IsStoring()) {
			ar.writeInt(mId);
			ar.writeString(mType);
			ar.writeString(mName);
			ar.writeInt(mNbMatch);
			ar.writeFloat(mPrice);
			ar.writeString(mEventType);
			ar.writeString(mDate);
			ar.writeString(mStatus);
			ar.writeString(mRepartition);
			ar.writeInt(mId715);
			ar.writeInt(mFirstRankAmount);
			ar.writeString(mDownloadDate);
			// The timestamp is stored as an int, so only values that fit in an int survive a round
			// trip.
			ar.writeInt((int) mTimestamp);
			for (int i = 0; i < 17; i++) {
				ar.writeDouble(mWinningsPerRank[i]);
				ar.writeInt(mNbGridPerRank[i]);
			}
			ar.writeInt(mNumeroMise);
			ar.writeString(mLicenseKey);
		} else {
			mId = ar.readInt();
			// The type is lower-cased so that the lower-case type checks in this class match.
			mType = ar.readString().toLowerCase();
			mName = ar.readString();
			mNbMatch = ar.readInt();
			mPrice = ar.readFloat();
			mEventType = ar.readString();

			mDate = ar.readString();
			// Before version 8 the hour was a separate string. It is appended to mDate as " " +
			// hour + ":00", so hour "20" adds " 20:00".
			if (sSerializeVersion < 8) {
				String hour = ar.readString();
				mDate += " " + hour + ":00";
			}

			mStatus = ar.readString();
			mRepartition = ar.readString();
			// This goes through the setter so the estimator gets the loaded repartition.
			SetRepartitionString(mRepartition);
			if (sSerializeVersion >= 7) {
				mId715 = ar.readInt();
				mFirstRankAmount = ar.readInt();
				SetFirstRankAmount(mFirstRankAmount);
				mDownloadDate = ar.readString();
				mTimestamp = ar.readInt();
				for (int i = 0; i < 17; i++) {
					mWinningsPerRank[i] = ar.readDouble();
					mNbGridPerRank[i] = ar.readInt();
				}
				mNumeroMise = ar.readInt();
				mLicenseKey = ar.readString();
			} else {
				// Archives older than version 7 hold no first rank amount, so the default is used.
				// The other version 7 fields keep their current values.
				SetFirstRankAmount(DEFAULT_FIRST_RANK_WIN_AMOUNT);
			}
		}
		mTeamName.Serialize(ar);
		// The concours part exists only from version 7 and comes after the team names.
		if (sSerializeVersion >= 7)
			mGridInfoConcours.Serialize(ar);
	}

	void Dump() {
	}

	/**
	 * Create the grid using the most played result of each match according to the repartition.
	 * 
	 * @return The grid with the most played results, or result 1 everywhere if there is no repartition.
	 */
	public SingleLotoFootGrid GetGridLogics() {
		SingleLotoFootGrid singleLotoFootGrid = new SingleLotoFootGrid();

		if (HasRepartition()) {
			// This uses the shared match count, not mNbMatch. A result is replaced only by a
			// strictly greater percentage, so ties keep the lower index: 40/40/20 selects 0.
			int numberOfMatch = SingleLotoFootGrid.GetNbMatchToShowInGrid();
			LotoFootGridPercentage percentage = GetRepartitionPercentage();

			for (int i = 0; i < numberOfMatch; i++) {
				int numMatchResultSelected = 0;
				if (percentage.GetNumMatchResultPercentage(i, 1) > percentage.GetNumMatchResultPercentage(i, numMatchResultSelected))
					numMatchResultSelected = 1;
				if (percentage.GetNumMatchResultPercentage(i, 2) > percentage.GetNumMatchResultPercentage(i, numMatchResultSelected))
					numMatchResultSelected = 2;
				singleLotoFootGrid.SetMatchNumResultAt(i, numMatchResultSelected);
			}
		} else {
			singleLotoFootGrid.SetAllMatchResult(1);
		}

		return singleLotoFootGrid;
	}

	/**
	 * Create the grid using the least played result of each match according to the repartition.
	 * 
	 * @return The grid with the least played results, or result 4 everywhere if there is no repartition.
	 */
	public SingleLotoFootGrid GetGridSurprises() {
		SingleLotoFootGrid singleLotoFootGrid = new SingleLotoFootGrid();

		if (HasRepartition()) {
			// A result is replaced only by a strictly smaller percentage, so ties keep the lower
			// index: 45/30/25 selects 2 and 20/20/60 selects 0.
			int numberOfMatch = SingleLotoFootGrid.GetNbMatchToShowInGrid();
			LotoFootGridPercentage percentage = GetRepartitionPercentage();

			for (int i = 0; i < numberOfMatch; i++) {
				int numMatchResultSelected = 0;
				if (percentage.GetNumMatchResultPercentage(i, 1) < percentage.GetNumMatchResultPercentage(i, numMatchResultSelected))
					numMatchResultSelected = 1;
				if (percentage.GetNumMatchResultPercentage(i, 2) < percentage.GetNumMatchResultPercentage(i, numMatchResultSelected))
					numMatchResultSelected = 2;
				singleLotoFootGrid.SetMatchNumResultAt(i, numMatchResultSelected);
			}
		} else {
			singleLotoFootGrid.SetAllMatchResult(4);
		}

		return singleLotoFootGrid;
	}

	/**
	 * Parse the given repartitionString and store it in the given lotoFootGridPercentage parameter.
	 * 
	 * @param repartitionString
	 *            The String corresponding to a repartition.
	 * @param lotoFootGridPercentage
	 *            The grid percentage to be updated with repartitionString
	 * @param convertToInteger
	 *            A boolean indicating if the repartition values should be converted to integer when storing it in the given lotoFootGridPercentage parameter.
	 * 
	 * @return True in case of success, false otherwise. The error is due to any faulty repartition format.
	 */
	public boolean ParseRepartitionString(String repartitionString, LotoFootGridPercentage lotoFootGridPercentage, boolean convertToInteger) {
		return ParseRepartitionString(repartitionString, lotoFootGridPercentage, convertToInteger, SingleLotoFootGrid.GetNbMatchToShowInGrid());
	}

	/**
	 * Parse the given repartitionString and store it in the given lotoFootGridPercentage parameter.
	 * 
	 * @param repartitionString
	 *            The String corresponding to a repartition.
	 * @param lotoFootGridPercentage
	 *            The grid percentage to be updated with repartitionString
	 * @param convertToInteger
	 *            A boolean indicating if the repartition values should be converted to integer when storing it in the given lotoFootGridPercentage parameter.
	 * @param nbMatchToShowInGrid
	 *            The number of match to consider during parsing.
	 * 
	 * @return True in case of success, false otherwise. The error is due to any faulty repartition format.
	 */
	public boolean ParseRepartitionString(String repartitionString, LotoFootGridPercentage lotoFootGridPercentage, boolean convertToInteger, int nbMatchToShowInGrid) {
		SingleLotoFootGrid.GetNbMatchToShowInGrid();

		lotoFootGridPercentage.Reset(100, 0, 0);
		// bRet holds the error state here and is inverted at the return. An empty string counts as
		// an error: the method returns false and the percentages stay as Reset(100, 0, 0) left
		// them.
		boolean bRet = repartitionString.equals("");

		// Parsing also stops once the string is used up. A string covering fewer matches than
		// nbMatchToShowInGrid leaves the remaining matches as Reset left them.
		for (int j = 0; j < nbMatchToShowInGrid && !bRet && repartitionString.length() > 0; j++) {
			// The carry restarts at zero for every match, so rounding never moves points from one
			// match to another.
			double cumulatedRestValue = 0;

			for (int i = 0; i < 3 & !bRet; i++) {
				// Within one match the first two values end with ';' and the third ends with '-',
				// as in "45.6;30.2;24.2-50;25;25".
				int index = repartitionString.indexOf(i == 2 ? '-' : ';');

				if (index == -1) {
					/**
					 * A missing separator is an error only within the first three matches
					 */
					if (j < 3) {
						bRet = true;
					} else {
						// From the fourth match on, a missing separator means the value runs to
						// the end of the string, so the last match needs no trailing '-'.
						index = repartitionString.length();
					}
				}
				if (!bRet) {
					String percentageValueString = repartitionString.substring(0, index);

					if (repartitionString.length() > index) {
						repartitionString = repartitionString.substring(index + 1);
					} else {
						repartitionString = "";
					}

					// A non-numeric value throws NumberFormatException, which is not caught in
					// this method.
					double percentageValue = Double.parseDouble(percentageValueString);
					// With convertToInteger, each value is truncated and the dropped fractions are
					// carried in cumulatedRestValue so that the three integers of a match stay
					// close to 100. Example "45.6;30.2;24.2": 45.6 gives 46 and carries -0.4, 30.2
					// gives 30 and carries -0.2, 24.2 gives 24 and carries 0.0, for a total of
					// 100.
					if (convertToInteger) {
						int result = (int) percentageValue;

						double restValue = percentageValue - result;

						if (restValue >= 0.5) {
							if (restValue + cumulatedRestValue >= 0.5) {
								result++;
								cumulatedRestValue = cumulatedRestValue - (1 - restValue);
							} else {
								cumulatedRestValue = cumulatedRestValue + restValue;
							}
						} else {
							cumulatedRestValue = cumulatedRestValue + restValue;
							if (cumulatedRestValue >= 0.9) {
								result++;
								cumulatedRestValue = cumulatedRestValue - 1;
							}
						}

						lotoFootGridPercentage.SetNumMatchResultPercentage(j, i, result);
						if (i == 2) {
							double sum = lotoFootGridPercentage.GetNumMatchResultPercentage(j, 0) + lotoFootGridPercentage.GetNumMatchResultPercentage(j, 1) + lotoFootGridPercentage.GetNumMatchResultPercentage(j, 2);
							// If the carried rounding still leaves the match at 99, the third
							// value takes the missing point. Other totals are left as they are.
							if (sum == 99) {
								lotoFootGridPercentage.IncNumMatchResultPercentage(j, 2);
							}
						}

					} else {
						lotoFootGridPercentage.SetNumMatchResultPercentage(j, i, percentageValue);
					}
				}
			}
		}

		return !bRet;
	}

	/**
	 * Get the repartition percentage for this contest grid.
	 * 
	 * @return The repartition percentage for this contest grid.
	 */
	public LotoFootGridPercentage GetRepartitionPercentage() {
		return GetRepartitionPercentage(false);
	}

	/**
	 * Get the repartition percentage for this contest grid.
	 * 
	 * @param nbMatchToShowInGrid
	 *            The number of match to consider for repartition calculation.
	 * 
	 * @return The repartition percentage for this contest grid.
	 */
	public LotoFootGridPercentage GetRepartitionPercentage(int nbMatchToShowInGrid) {
		LotoFootGridPercentage lotoFootGridPercentage = new LotoFootGridPercentage();

		ParseRepartitionString(mRepartition, lotoFootGridPercentage, false, nbMatchToShowInGrid);

		return lotoFootGridPercentage;
	}

	/**
	 * Get the repartition percentage for this contest grid, optionally converting the percentage values to integer.
	 * 
	 * @param convertToInteger
	 *            true to indicate that found percentage values should be converted to integer.
	 * 
	 * @return the repartition percentage for this contest grid. The number is the percentage of people that gets the matching result.
	 */
	public LotoFootGridPercentage GetRepartitionPercentage(boolean convertToInteger) {
		LotoFootGridPercentage lotoFootGridPercentage = new LotoFootGridPercentage();

		ParseRepartitionString(mRepartition, lotoFootGridPercentage, convertToInteger);

		return lotoFootGridPercentage;
	}
}
