/*
 * Filters lotto-football grids against a list of user-defined preferences. Each preference is a
 * ConditionPreferred holding a multi-result grid of selected outcomes, plus a minimum and maximum
 * number of good matches. Live entries occupy the first mNbConditionPrefered slots of a growable
 * CArray, and adding, removing, copying and loading keep that prefix filled. IsValidGrid accepts a
 * single grid only when every activated preference's good-match count falls within that
 * preference's bounds. Serialization writes the count, then each entry. The static
 * sSerializeVersion decides whether each entry's stream carries the activated flag.
 */
package com.qualaza.lib.business.model.lotofoot;

import com.qualaza.lib.business.model.Condition;
import com.qualaza.lib.business.model.Grid;
import com.qualaza.lib.data.Archive;
import com.qualaza.lib.util.AObject;
import com.qualaza.lib.util.CArray;

import java.io.IOException;

public class LotoFootConditionPreferred extends Condition {
	
	/**
	 * Slots 0 to mNbConditionPrefered-1 hold live entries; the array grows in steps of
	 * ARRAY_SIZE_CONDITION_PREFERED.
	 */
	protected CArray<ConditionPreferred>			mConditionPrefered;
	/**
	 * Number of live entries; every loop over preferences in this class stops here rather than at
	 * the array size.
	 */
	protected int									mNbConditionPrefered;
	
	public static final int	ARRAY_SIZE_CONDITION_PREFERED = 16;

	/**
	 * Shared by all instances and read inside ConditionPreferred.Serialize, so it must match the
	 * archive's version before older data is loaded.
	 */
	public static int	sSerializeVersion = 3;

	public static void SetSerializeVersion(int version)
	{
		sSerializeVersion = version;
	}
	
	public LotoFootConditionPreferred() {
		super();
		mConditionPrefered = new CArray<ConditionPreferred>();
		mConditionPrefered.SetSize(ARRAY_SIZE_CONDITION_PREFERED);
		for (int i = 0 ; i < mConditionPrefered.GetSize() ; ++i)
			mConditionPrefered.set(i, null);
		
		mNbConditionPrefered = 0;
	}

	public void Reset() {
		mNbConditionPrefered = 0;
	}

	/**
	 * Runs after the number of shown matches changes. It clears the selection of result 0, in each
	 * preference grid, for every match index between the old and new counts. Example: moving
	 * between 14 and 15 shown matches, in either direction, gives min 14 and max 15, so only match
	 * index 14 is cleared.
	 */
	public void nbMatchChanged(int previousNumberOfMatch) {
		int		min = Math.min(previousNumberOfMatch, SingleLotoFootGrid.GetNbMatchToShowInGrid());
		int		max = Math.max(previousNumberOfMatch, SingleLotoFootGrid.GetNbMatchToShowInGrid());
		for (int preferenceIndex = 0 ; preferenceIndex < mNbConditionPrefered ; ++preferenceIndex)
			for (int match = min ; match < max ; ++match)
				mConditionPrefered.get(preferenceIndex).GetMultipleLotoFootGridPreferences().SetMatchResultSelected(match, 0, false);
	}

	@Override
	public void Serialize(Archive ar) throws IOException
	{
		if (ar.IsStoring())
		{
			ar.writeInt(mNbConditionPrefered);
			for (int i = 0 ; i < mNbConditionPrefered ; ++i)
				mConditionPrefered.get(i).Serialize(ar);
		}
		else
		{
			// Loading allocates a fresh ConditionPreferred per entry and sizes the array to
			// exactly the count (at least one slot); later additions grow it through
			// CreateAndAddConditionPrefered.
			Reset();
			mNbConditionPrefered = ar.readInt();
			mConditionPrefered.SetSize(Math.max(1, mNbConditionPrefered));
			for (int i = 0 ; i < mNbConditionPrefered ; ++i)
			{
				mConditionPrefered.set(i, new ConditionPreferred());
				mConditionPrefered.get(i).Serialize(ar);
			}
		}
	}

	@Override
	public boolean IsValidGrid(Grid singleLotoFootGrid) {
		// The cast throws ClassCastException for any grid that is not a SingleLotoFootGrid.
		SingleLotoFootGrid		grid = (SingleLotoFootGrid)singleLotoFootGrid;
		boolean							gridValid = true;

		int preferenceIndex = 0;
		while ((preferenceIndex < mNbConditionPrefered) && (gridValid))
		{
			if (mConditionPrefered.get(preferenceIndex).IsActivated())
			{
				// nbGood is the number of shown matches minus those GetNbWrong reports. Example:
				// 14 shown and 3 wrong gives 11 good, which fails a preference whose max is 10.
				// Deactivated preferences are skipped, and the loop stops at the first failure.
				int nbWrong = mConditionPrefered.get(preferenceIndex).GetMultipleLotoFootGridPreferences().GetNbWrong(grid);
				int nbGood = SingleLotoFootGrid.GetNbMatchToShowInGrid() - nbWrong;
				if ((nbGood > mConditionPrefered.get(preferenceIndex).GetNbGoodPreferencesMax())
					|| (nbGood < mConditionPrefered.get(preferenceIndex).GetNbGoodPreferencesMin()))
					gridValid = false;
			}
			++preferenceIndex;
		}
		
		return gridValid;
	}

	@Override
	public AObject Clone() {
		Condition		Condition = new LotoFootConditionPreferred();
		Condition.Copy(this);
		return Condition;
	}

	@Override
	public void Copy(AObject object) {
		if (object instanceof LotoFootConditionPreferred)
		{
			LotoFootConditionPreferred		condition = (LotoFootConditionPreferred)object;
			Reset();
			mNbConditionPrefered = condition.mNbConditionPrefered;
			// The destination takes the source's capacity, not just its count. Each live entry is
			// deep-copied through Clone, so the two conditions share no preference objects.
			mConditionPrefered.SetSize(Math.max(1, condition.mConditionPrefered.GetSize()));
			for (int i = 0 ; i < mNbConditionPrefered ; ++i)
				mConditionPrefered.set(i, (ConditionPreferred)condition.mConditionPrefered.get(i).Clone());
		}
	}

	@Override
	public boolean Equals(AObject object) {
		boolean equals = true;
		
		if (object instanceof LotoFootConditionPreferred)
		{
			LotoFootConditionPreferred		condition = (LotoFootConditionPreferred)object;
			// Two conditions are equal only with the same entry count and pairwise-equal entries
			// in order; any other type compares unequal.
			if (mNbConditionPrefered == condition.mNbConditionPrefered)
			{
				int		index = 0;
				while ((equals) && (index < mNbConditionPrefered))
				{
					if (!mConditionPrefered.get(index).Equals(condition.mConditionPrefered.get(index)))
						equals = false;
					++index;
				}
			}
			else 
				equals = false;
		}
		else
			equals = false;
		
		return equals;
	}
	
	@Override
	public void ResetEdgeValue()
	{
		for (int i = 0 ; i < mNbConditionPrefered ; ++i)
			mConditionPrefered.get(i).ResetEdgeValue();
	}

	/**
	 * Appends an activated preference that allows from 0 up to all shown matches good. It grows
	 * the array by 16 slots when full and returns the new entry's index.
	 */
	public int CreateAndAddConditionPrefered()
	{
		if (mNbConditionPrefered >= mConditionPrefered.GetSize())
			mConditionPrefered.SetSize(mNbConditionPrefered + ARRAY_SIZE_CONDITION_PREFERED);
		mConditionPrefered.set(mNbConditionPrefered, new ConditionPreferred());
		mConditionPrefered.get(mNbConditionPrefered).SetNbGoodPreferencesMin(0);
		mConditionPrefered.get(mNbConditionPrefered).SetNbGoodPreferencesMax(SingleLotoFootGrid.GetNbMatchToShowInGrid());
		mConditionPrefered.get(mNbConditionPrefered).SetActivated(true);

		++mNbConditionPrefered;
		return mNbConditionPrefered - 1;
	}

	/**
	 * Shifts later entries one slot left to close the gap, then nulls the freed last slot.
	 * Example: removing index 1 of 3 moves old entry 2 to index 1, leaves null at index 2 and a
	 * count of 2.
	 */
	public void RemoveConditionPreferedAt(int numConditionPrefered)
	{
		mConditionPrefered.set(numConditionPrefered, null);
		
		--mNbConditionPrefered;
		for (int i = numConditionPrefered ; i < mNbConditionPrefered ; ++i)
		{
			mConditionPrefered.set(i, mConditionPrefered.get(i + 1));
		}
		mConditionPrefered.set(mNbConditionPrefered, null);
	}

	public int GetNbConditionPrefered()
	{
		return mNbConditionPrefered;
	}

	public ConditionPreferred GetConditionPreferedAt(int numConditionPrefered)
	{
		// Asking for the last slot first grows the array by 16 null slots, so the next index stays
		// addressable. The slot's content is returned as is, which is null for slots never filled.
		if (numConditionPrefered == mConditionPrefered.GetSize() - 1)
		{
			int currentSize = mConditionPrefered.GetSize();
			mConditionPrefered.SetSize(currentSize + ARRAY_SIZE_CONDITION_PREFERED);
			for (int i = currentSize ; i < mConditionPrefered.GetSize() ; ++i)
				mConditionPrefered.set(i, null);
		}

		return mConditionPrefered.get(numConditionPrefered);
	}
	
	/**
	 * One preference holds a multi-result grid marking accepted outcomes per match, a display
	 * name, bounds on good matches and an on/off flag. As a non-static inner class, it needs an
	 * enclosing LotoFootConditionPreferred instance.
	 */
	public class ConditionPreferred extends Condition {
		
		private MultipleLotoFootGrid	mMultipleLotoFootGrid;
		private String							mPreferencesName;
		private int								mNbGoodPreferencesMin;
		private int								mNbGoodPreferencesMax;
		private boolean							mIsActivated;

		
		/**
		 * Leaves the name null, both bounds 0 and the flag false until they are set or loaded.
		 */
		public ConditionPreferred() {
			super();
			
			mMultipleLotoFootGrid = new MultipleLotoFootGrid();
		}
	
		public ConditionPreferred(String name, int min, int max, boolean activated) {
			super();
			
			mMultipleLotoFootGrid = new MultipleLotoFootGrid();
			mPreferencesName = name;
			mNbGoodPreferencesMin = min;
			mNbGoodPreferencesMax = max;
			mIsActivated = activated;
		}
	
		public MultipleLotoFootGrid GetMultipleLotoFootGridPreferences()
		{
			return mMultipleLotoFootGrid;
		}
	
		public String GetPreferencesName()
		{
			return mPreferencesName;
		}
	
		public void SetPreferencesName(String name)
		{
			mPreferencesName = name;
		}
	
		public int GetNbGoodPreferencesMin()
		{
			return mNbGoodPreferencesMin;
		}
	
		public int GetNbGoodPreferencesMax()
		{
			return mNbGoodPreferencesMax;
		}
	
		public void SetNbGoodPreferencesMin(int min)
		{
			mNbGoodPreferencesMin = min;
		}
	
		public void SetNbGoodPreferencesMax(int max)
		{
			mNbGoodPreferencesMax = max;
		}
	
		@Override
		public boolean IsActivated()
		{
			return mIsActivated;
		}

		public void SetActivated(boolean activated)
		{
			mIsActivated = activated;
		}

		
		
		@Override
		public void Copy(AObject object) {
			if (object instanceof ConditionPreferred)
			{
				ConditionPreferred		condition = (ConditionPreferred)object;
				mMultipleLotoFootGrid.Copy(condition.mMultipleLotoFootGrid);
				mPreferencesName = condition.mPreferencesName;
				mNbGoodPreferencesMin = condition.mNbGoodPreferencesMin;
				mNbGoodPreferencesMax = condition.mNbGoodPreferencesMax;
				mIsActivated = condition.mIsActivated;
			}
		}
	
		@Override
		public AObject Clone() {
			ConditionPreferred		condition = new ConditionPreferred();
			condition.Copy(this);
			return condition;
		}
	
		@Override
		public boolean Equals(AObject object) {
			// Compares grid, bounds and flag but ignores the name.
			boolean equals = false;
			
			if (object instanceof ConditionPreferred)
			{
				ConditionPreferred		conditionPreferred = (ConditionPreferred)object;
				equals =	(conditionPreferred.mMultipleLotoFootGrid.Equals(mMultipleLotoFootGrid))
						&&	(conditionPreferred.mNbGoodPreferencesMin == mNbGoodPreferencesMin)
						&&	(conditionPreferred.mNbGoodPreferencesMax == mNbGoodPreferencesMax)
						&&	(conditionPreferred.mIsActivated == mIsActivated);
			}
			
			return equals;
		}
	
		/**
		 * Counts matches with one, two or three results selected in the preference grid; matches
		 * with none selected are not counted.
		 */
		public int GetNbConditionnedMatch()
		{
			return mMultipleLotoFootGrid.GetNbMatchWithNbResult(1) + mMultipleLotoFootGrid.GetNbMatchWithNbResult(2) + mMultipleLotoFootGrid.GetNbMatchWithNbResult(3);
		}
		
		@Override
		public void ResetEdgeValue()
		{
			SetNbGoodPreferencesMin(0);
			SetNbGoodPreferencesMax(SingleLotoFootGrid.GetNbMatchToShowInGrid());
			mMultipleLotoFootGrid.ResetGrid();
			SetActivated(true);
		}
	
		/**
		 * First, for each single result 0 to 2, lists the 1-based numbers of matches with exactly
		 * that result selected, followed by "p" and the result's text. The same follows for each
		 * result pair, then for matches with all three results. Each group ends with a comma.
		 */
		public String GetString()
		{
			StringBuffer	buf = new StringBuffer();
			String			number;
			int				numResult, numMatch;
			String			preference;

			for (numResult = 0 ; numResult < 3 ; ++numResult)
			{
				boolean		found = false;
				for (numMatch = 0 ; numMatch < SingleLotoFootGrid.GetNbMatchToShowInGrid() ; ++numMatch)
				{
					if (mMultipleLotoFootGrid.GetMatchResultSelected(numMatch, numResult)
							&& (mMultipleLotoFootGrid.GetMatchNbResultAt(numMatch) == 1))
					{
						// Numbers from 10 up get a leading dot so adjacent numbers stay separable.
						// For example, matches 2 and 12 with only result 0 give "2.12p" followed
						// by the text of result 0.
						if (numMatch + 1 >= 10)
							number = String.format(".%d", numMatch + 1);
						else
							number = String.format("%d", numMatch + 1);
						buf.append(number);
						found = true;
					}
				}
				if (found)
				{
					preference = String.format("p%s,", SingleLotoFootGrid.GetNumResultString(numResult));
					buf.append(preference);
				}
			}
			
			// The three result pairs, checked in this order, for matches that have exactly two
			// results selected.
			int				doubles[][] = new int[][] {{0, 1}, {0, 2}, {1, 2}};
			int				numDouble;
			for (numDouble = 0 ; numDouble < 3 ; ++numDouble)
			{
				boolean		found = false;
				for (numMatch = 0 ; numMatch < SingleLotoFootGrid.GetNbMatchToShowInGrid() ; ++numMatch)
				{
					if (mMultipleLotoFootGrid.GetMatchResultSelected(numMatch, doubles[numDouble][0])
							&& mMultipleLotoFootGrid.GetMatchResultSelected(numMatch, doubles[numDouble][1])
							&& (mMultipleLotoFootGrid.GetMatchNbResultAt(numMatch) == 2))
					{
						if (numMatch + 1 >= 10)
							number = String.format(".%d", numMatch + 1);
						else
							number = String.format("%d", numMatch + 1);
						buf.append(number);
						found = true;
					}
				}
				if (found)
				{
					preference = String.format("p%s%s,", SingleLotoFootGrid.GetNumResultString(doubles[numDouble][0]), SingleLotoFootGrid.GetNumResultString(doubles[numDouble][1]));
					buf.append(preference);
				}
			}

			boolean		found = false;
			for (numMatch = 0 ; numMatch < SingleLotoFootGrid.GetNbMatchToShowInGrid() ; ++numMatch)
			{
				if (mMultipleLotoFootGrid.GetMatchNbResultAt(numMatch) == 3)
				{
					if (numMatch + 1 >= 10)
						number = String.format(".%d", numMatch + 1);
					else
						number = String.format("%d", numMatch + 1);
					buf.append(number);
					found = true;
				}
			}
			if (found)
			{
				preference = String.format("p%s%s%s,", SingleLotoFootGrid.GetNumResultString(0), SingleLotoFootGrid.GetNumResultString(1), SingleLotoFootGrid.GetNumResultString(2));
				buf.append(preference);
			}

			// Drops the final comma; an empty preference grid yields an empty string.
			String		result = buf.toString();
			if (result.length() > 0)
				result = result.substring(0, result.length() - 1);
			return result;
		}

		@Override
		public void Serialize(Archive ar) throws IOException 
		{
			// The grid is handled first in both directions, so the stream order is grid, name,
			// min, max, then the flag.
			mMultipleLotoFootGrid.Serialize(ar);
			if (ar.IsStoring())
			{
				ar.writeString(mPreferencesName);
				ar.writeInt(mNbGoodPreferencesMin);
				ar.writeInt(mNbGoodPreferencesMax);
				if (sSerializeVersion >= 2)
					ar.writeBooleanAsInt(mIsActivated);
			}
			else
			{
				mPreferencesName = ar.readString();
				mNbGoodPreferencesMin = ar.readInt();
				mNbGoodPreferencesMax = ar.readInt();
				// Archives older than version 2 carry no flag, so loaded preferences default to
				// activated.
				if (sSerializeVersion >= 2)
					mIsActivated = ar.readBooleanAsInt();
				else
					mIsActivated = true;
			}
		}
	}

	

}
