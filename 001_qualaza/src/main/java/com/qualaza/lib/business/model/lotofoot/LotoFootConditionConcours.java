/*
 * Filters grids by the counts GridInfoConcours reports for them: per-rank minimum and maximum
 * counts, the same bounds for the plus counts, and bounds on the average rank, each with its own
 * enable flag. IsValidGrid turns a single grid into a multiple grid, lets GridInfoConcours test
 * and sort it, then checks each enabled bound against the resulting figures. mIsFilterActive
 * caches whether any bound is enabled; Reset, Copy, loading and UpdateIsActive refresh it, and
 * while it is false every grid passes. UpdateFromGridInfo loads new contest data and, when no
 * bound was enabled, rebuilds the defaults from its player count.
 */
package com.qualaza.lib.business.model.lotofoot;

import com.qualaza.lib.business.model.Condition;
import com.qualaza.lib.business.model.Grid;
import com.qualaza.lib.data.Archive;
import com.qualaza.lib.util.AObject;

import java.io.IOException;

@SuppressWarnings("unused")
public class LotoFootConditionConcours extends Condition {
	/**
	 * Number of rank slots; in IsValidGrid slot i stands for rank value nbMatch - i. Equals and
	 * Copy loop with the literal 4, which matches this value.
	 */
	public static final int NB_CONDITION_CONCOURS_RANK = 4;

	public static int sSerializeVersion = 7;

	protected GridInfoConcours mGridInfoConcours = new GridInfoConcours();
	/**
	 * Set from GridInfo by UpdateFromGridInfo and kept by Copy and Serialize; Equals does not
	 * compare it.
	 */
	protected String mConcoursDownloadDate;

	private int [] mMinimumPerRank = new int[NB_CONDITION_CONCOURS_RANK];	
	private int [] mMaximumPerRank = new int[NB_CONDITION_CONCOURS_RANK];
	private int [] mMinimumPerRankPlus = new int[NB_CONDITION_CONCOURS_RANK];
	private int [] mMaximumPerRankPlus = new int[NB_CONDITION_CONCOURS_RANK];
	private boolean [] mMinimumPerRankEnabled = new boolean [NB_CONDITION_CONCOURS_RANK];
	private boolean [] mMaximumPerRankEnabled = new boolean [NB_CONDITION_CONCOURS_RANK];
	private boolean [] mMinimumPerRankPlusEnabled = new boolean [NB_CONDITION_CONCOURS_RANK];
	private boolean [] mMaximumPerRankPlusEnabled = new boolean [NB_CONDITION_CONCOURS_RANK];

	private double mMinimumRankAverage;
	private double mMaximumRankAverage;
	private boolean mMinimumRankAverageEnabled;
	private boolean mMaximumRankAverageEnabled;

	/**
	 * Cached result of UpdateIsActive. The Set...Enabled methods do not refresh it, so
	 * UpdateIsActive must run after them before IsValidGrid sees the change.
	 */
	private boolean mIsFilterActive;

	public LotoFootConditionConcours() {
		Reset();
	}

	// Accessors
	public GridInfoConcours GetGridInfoConcours() {
		return mGridInfoConcours;
	}

	public String GetConcoursDownloadDate() {
		return mConcoursDownloadDate;
	}
	
	public void SetConcoursDownloadDate(String date) {
		mConcoursDownloadDate = date;
	}
	
	public int GetMinimumPerRank(int rank) {
		return mMinimumPerRank[rank];
	}

	public int GetMaximumPerRank(int rank) {
		return mMaximumPerRank[rank];
	}

	public boolean IsMinimumPerRankEnabled(int rank) {
		return mMinimumPerRankEnabled[rank];
	}

	public boolean IsMaximumPerRankEnabled(int rank) {
		return mMaximumPerRankEnabled[rank];
	}

	public int GetMinimumPerRankPlus(int rank) {
		return mMinimumPerRankPlus[rank];
	}

	public int GetMaximumPerRankPlus(int rank) {
		return mMaximumPerRankPlus[rank];
	}

	public boolean IsMinimumPerRankPlusEnabled(int rank) {
		return mMinimumPerRankPlusEnabled[rank];
	}

	public boolean IsMaximumPerRankPlusEnabled(int rank) {
		return mMaximumPerRankPlusEnabled[rank];
	}

	public void SetMinimumPerRank(int rank, int value) {
		mMinimumPerRank[rank] = value;
	}

	public void SetMaximumPerRank(int rank, int value) {
		mMaximumPerRank[rank] = value;
	}

	public void SetMinimumPerRankPlus(int rank, int value) {
		mMinimumPerRankPlus[rank] = value;
	}

	public void SetMaximumPerRankPlus(int rank, int value) {
		mMaximumPerRankPlus[rank] = value;
	}

	public void SetMinimumPerRankEnabled(int rank, boolean value) {
		mMinimumPerRankEnabled[rank] = value;
	}

	public void SetMaximumPerRankEnabled(int rank, boolean value) {
		mMaximumPerRankEnabled[rank] = value;
	}

	public void SetMinimumPerRankPlusEnabled(int rank, boolean value) {
		mMinimumPerRankPlusEnabled[rank] = value;
	}

	public void SetMaximumPerRankPlusEnabled(int rank, boolean value) {
		mMaximumPerRankPlusEnabled[rank] = value;
	}

	public double GetMinimumRankAverage() {
		return mMinimumRankAverage;
	}

	public double GetMaximumRankAverage() {
		return mMaximumRankAverage;
	}

	public void SetMinimumRankAverage(double value) {
		mMinimumRankAverage = value;
	}

	public void SetMaximumRankAverage(double value) {
		mMaximumRankAverage = value;
	}

	public boolean IsMinimumRankAverageEnabled() {
		return mMinimumRankAverageEnabled;
	}

	public boolean IsMaximumRankAverageEnabled() {
		return mMaximumRankAverageEnabled;
	}

	public void SetMinimumRankAverageEnabled(boolean enabled) {
		mMinimumRankAverageEnabled = enabled;
	}

	public void SetMaximumRankAverageEnabled(boolean enabled) {
		mMaximumRankAverageEnabled = enabled;
	}

	public boolean IsActive() {
		return mIsFilterActive;
	}

	/**
	 * Restores defaults without touching mGridInfoConcours or the download date: minimums become
	 * 0, maximums the player count of the loaded contest data, and every bound is disabled. The
	 * average bounds sit just inside 0 and nbMatch, for example 0.01 and 6.99 with 7 matches.
	 */
	public void Reset() {
		int i;
		int nbMatch = SingleLotoFootGrid.GetNbMatchToShowInGrid();	
		int nbPlayer = mGridInfoConcours.GetNbPlayer();
		for (i = 0; i < NB_CONDITION_CONCOURS_RANK; i++) {
			mMinimumPerRank[i] = 0;
			mMaximumPerRank[i] = nbPlayer;
			mMinimumPerRankPlus[i] = 0;
			mMaximumPerRankPlus[i] = nbPlayer;
			mMinimumPerRankEnabled[i] = false;
			mMaximumPerRankEnabled[i] = false;
			mMinimumPerRankPlusEnabled[i] = false;
			mMaximumPerRankPlusEnabled[i] = false;
		}

		mMinimumRankAverage = 0.01;
		mMaximumRankAverage = nbMatch - 0.01;
		mMinimumRankAverageEnabled = false;
		mMaximumRankAverageEnabled = false;
		
		UpdateIsActive();
	}

	/**
	 * Active when any of the 16 per-rank flags or either average flag is set; the loop stops at
	 * the first rank that has a set flag.
	 */
	public boolean UpdateIsActive() {
		int i;

		mIsFilterActive = false;

		for (i = 0; i < NB_CONDITION_CONCOURS_RANK; i++) {
			if (mMinimumPerRankEnabled[i] || mMaximumPerRankEnabled[i] || mMinimumPerRankPlusEnabled[i] || mMaximumPerRankPlusEnabled[i]) {
				mIsFilterActive = true;
				break;
			}
		}
		if (!mIsFilterActive)
			if (mMinimumRankAverageEnabled || mMaximumRankAverageEnabled)
				mIsFilterActive = true;

		return mIsFilterActive;
	}

	/**
	 * Rank values and the default average maximum depend on the match count, so every bound goes
	 * back to its default.
	 */
	public void nbMatchChanged(int previousNumberOfMatch) {
		Reset();
	}

	@Override
	public void ResetEdgeValue() {
	
	}

	@Override
	public boolean Equals(AObject object) {
		// Compares every bound, every flag and the contest data; the download date and the cached
		// active flag are not part of equality.
		if (object instanceof LotoFootConditionConcours) {
			LotoFootConditionConcours condition = (LotoFootConditionConcours) object;
			int i;	
			for (i = 0; i < 4; i++)
				if (mMinimumPerRank[i] != condition.mMinimumPerRank[i] ||
					mMaximumPerRank[i] != condition.mMaximumPerRank[i] ||
					mMinimumPerRankPlus[i] != condition.mMinimumPerRankPlus[i] ||
					mMaximumPerRankPlus[i] != condition.mMaximumPerRankPlus[i] ||
					mMinimumPerRankEnabled[i] != condition.mMinimumPerRankEnabled[i] ||
					mMaximumPerRankEnabled[i] != condition.mMaximumPerRankEnabled[i] ||
					mMinimumPerRankPlusEnabled[i] != condition.mMinimumPerRankPlusEnabled[i] ||
					mMaximumPerRankPlusEnabled[i] != condition.mMaximumPerRankPlusEnabled[i])
					return false;
			if (mMinimumRankAverage != condition.mMinimumRankAverage ||
				mMaximumRankAverage != condition.mMaximumRankAverage ||
				mMinimumRankAverageEnabled != condition.mMinimumRankAverageEnabled ||
				mMaximumRankAverageEnabled != condition.mMaximumRankAverageEnabled)
				return false;

			return mGridInfoConcours.Equals(condition.GetGridInfoConcours());
			
		} else
			return false;
	}

	@Override
	public void Copy(AObject object) {
		// Copies everything, contest data and download date included, then recomputes the active
		// flag from the copied enable flags; objects of other types are ignored.
		if (object instanceof LotoFootConditionConcours) {
			LotoFootConditionConcours condition = (LotoFootConditionConcours) object;
			int i;
			for (i = 0; i < 4; i++) {
				mMinimumPerRank[i] = condition.mMinimumPerRank[i];
				mMaximumPerRank[i] = condition.mMaximumPerRank[i];
				mMinimumPerRankPlus[i] = condition.mMinimumPerRankPlus[i];
				mMaximumPerRankPlus[i] = condition.mMaximumPerRankPlus[i];
				mMinimumPerRankEnabled[i] = condition.mMinimumPerRankEnabled[i];
				mMaximumPerRankEnabled[i] = condition.mMaximumPerRankEnabled[i];
				mMinimumPerRankPlusEnabled[i] = condition.mMinimumPerRankPlusEnabled[i];
				mMaximumPerRankPlusEnabled[i] = condition.mMaximumPerRankPlusEnabled[i];
			}	
			mMinimumRankAverage = condition.mMinimumRankAverage;
			mMaximumRankAverage = condition.mMaximumRankAverage;
			mMinimumRankAverageEnabled = condition.mMinimumRankAverageEnabled;
			mMaximumRankAverageEnabled = condition.mMaximumRankAverageEnabled;
			mConcoursDownloadDate = condition.GetConcoursDownloadDate();
			mGridInfoConcours.Copy(condition.GetGridInfoConcours());
			UpdateIsActive();
		}
	}

	@Override
	public AObject Clone() {
		LotoFootConditionConcours clone = new LotoFootConditionConcours();
		clone.Copy(this);
		return clone;
	}

	@Override
	public boolean IsValidGrid(Grid singleLotoFootGrid) {
		int i;
		boolean valid = true;

		// An inactive filter accepts every grid without building the multiple grid.
		if (mIsFilterActive) {
			int nbMatch = SingleLotoFootGrid.GetNbMatchToShowInGrid();
			MultipleLotoFootGrid winningGrid = new MultipleLotoFootGrid();
			// The single grid is converted so GridInfoConcours can test it; TestAndSortGrids must
			// run before the per-rank counts and the average are read.
			LotoFootGridFactoryHelper.getLotoFootGridFactory().ConvertSingleGridToMultipleGrid((SingleLotoFootGrid)singleLotoFootGrid, winningGrid);

			mGridInfoConcours.TestAndSortGrids(winningGrid);
			// Slot i checks rank value nbMatch - i: with 7 matches, slot 0 reads rank 7 and slot 3
			// reads rank 4. The first bound that fails stops the loop.
			for (i = 0; i < 4; i++) {
				if (mMinimumPerRankEnabled[i] && mGridInfoConcours.GetNbGridPerRank(nbMatch - i) < mMinimumPerRank[i]) {
					valid = false;
					break;
				}
				if (mMaximumPerRankEnabled[i] && mGridInfoConcours.GetNbGridPerRank(nbMatch - i) > mMaximumPerRank[i]) {
					valid = false;
					break;
				}
				if (mMinimumPerRankPlusEnabled[i] && mGridInfoConcours.GetNbGridPerRankPlus(nbMatch -i) < mMinimumPerRankPlus[i])	{
					valid = false;
					break;
				}
				if (mMaximumPerRankPlusEnabled[i] && mGridInfoConcours.GetNbGridPerRankPlus(nbMatch -i) > mMaximumPerRankPlus[i])	{
					valid = false;
					break;
				}
			}
						
			// The average bounds are checked even after a rank bound failed, but they can only set
			// valid to false. The maximum is checked only when the minimum is disabled or passes.
			if (mMinimumRankAverageEnabled && mGridInfoConcours.GetAverageRank() < mMinimumRankAverage)
				valid = false;
			else if (mMaximumRankAverageEnabled && mGridInfoConcours.GetAverageRank() > mMaximumRankAverage)
				valid = false;
		}
		return valid;
	}

	public boolean UpdateFromGridInfo(GridInfo gridInfo) {
		// The difference is measured before the copy below, since afterwards the two would compare
		// equal.
		boolean hasImpactOnFilter = !gridInfo.GetGridInfoConcours().Equals(
				GetGridInfoConcours());
		boolean previousFilterActive = mIsFilterActive;

		mGridInfoConcours.Copy(gridInfo.GetGridInfoConcours());
		mConcoursDownloadDate = gridInfo.GetDownloadDate();

		// With no bound enabled, the defaults are rebuilt so the maximums follow the new player
		// count; an active filter keeps the user's bounds.
		if (!previousFilterActive)
			Reset();

		// True when the new contest data differs from what was held, whether or not any bound
		// changed.
		return hasImpactOnFilter;
	}

	@Override
	public void Serialize(Archive ar) throws IOException {
		int i;
		// Stored layout is, for each of the four ranks, four ints then four flags; then the two
		// average bounds as doubles, their two flags and the download date. Loading reads them in
		// the same order.
		if (ar.IsStoring()) {
			for (i = 0; i < NB_CONDITION_CONCOURS_RANK; i++) {
				ar.writeInt(mMinimumPerRank[i]);
				ar.writeInt(mMaximumPerRank[i]);
				ar.writeInt(mMinimumPerRankPlus[i]);
				ar.writeInt(mMaximumPerRankPlus[i]);
				ar.writeBooleanAsInt(mMinimumPerRankEnabled[i]);
				ar.writeBooleanAsInt(mMaximumPerRankEnabled[i]);
				ar.writeBooleanAsInt(mMinimumPerRankPlusEnabled[i]);
				ar.writeBooleanAsInt(mMaximumPerRankPlusEnabled[i]);
			}

			ar.writeDouble(mMinimumRankAverage);
			ar.writeDouble(mMaximumRankAverage);
			ar.writeBooleanAsInt(mMinimumRankAverageEnabled);
			ar.writeBooleanAsInt(mMaximumRankAverageEnabled);
			ar.writeString(mConcoursDownloadDate);
		} else {
			for (i = 0; i < NB_CONDITION_CONCOURS_RANK; i++) {
				mMinimumPerRank[i] =ar.readInt();
				mMaximumPerRank[i] =ar.readInt();
				mMinimumPerRankPlus[i] =ar.readInt();
				mMaximumPerRankPlus[i] =ar.readInt();
				mMinimumPerRankEnabled[i] =ar.readBooleanAsInt();
				mMaximumPerRankEnabled[i] =ar.readBooleanAsInt();
				mMinimumPerRankPlusEnabled[i] =ar.readBooleanAsInt();
				mMaximumPerRankPlusEnabled[i] =ar.readBooleanAsInt();
			}

			mMinimumRankAverage = ar.readDouble();
			mMaximumRankAverage = ar.readDouble();
			mMinimumRankAverageEnabled = ar.readBooleanAsInt();
			mMaximumRankAverageEnabled = ar.readBooleanAsInt();
			
			mConcoursDownloadDate = ar.readString();

			// The enable flags just read decide the cached active state.
			UpdateIsActive();
		}
		// Contest data follows the condition's own fields in both directions, so it is written and
		// read last.
		mGridInfoConcours.Serialize(ar);
	}
}
