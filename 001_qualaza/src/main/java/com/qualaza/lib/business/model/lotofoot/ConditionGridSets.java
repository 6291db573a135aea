/*
 * Holds a set of MultipleLotoFootGrid objects and the settings that form one condition: a grid
 * count, a preferences name, min and max numbers of good preferences, min and max numbers of
 * grids, an integer mode and an activation flag. Copy, Equals and Serialize all treat mNbGridInSet
 * as the number of grids in the array, so that count has to agree with the array. Clone builds an
 * empty instance and fills it through Copy. Serialize writes the scalars first and the grids after
 * them, and loading rebuilds the array from the count it reads back.
 */
package com.qualaza.lib.business.model.lotofoot;

import com.qualaza.lib.business.model.Condition;
import com.qualaza.lib.data.Archive;
import com.qualaza.lib.util.AObject;

import java.io.IOException;

public class ConditionGridSets extends Condition {

	public ConditionGridSets() {
	}

	/**
	 * Starts as an empty array rather than null, so a fresh instance with a count of zero loops
	 * over nothing in Equals and Serialize.
	 */
	private MultipleLotoFootGrid[] mMultipleLotoFootGridSet = new MultipleLotoFootGrid[0];
	public MultipleLotoFootGrid[] GetMultipleLotoFootGridSet() {
		return this.mMultipleLotoFootGridSet;
	}
	public void SetMultipleLotoFootGridSet(MultipleLotoFootGrid[] multipleLotoFootGridSet) {
		this.mMultipleLotoFootGridSet = multipleLotoFootGridSet;
	}
	
	private int mNbGridInSet = 0;
	public int GetNbGridInSet() {
		return this.mNbGridInSet;
	}
	public void SetNbGridInSet(int nbGridInSet) {
		this.mNbGridInSet = nbGridInSet;
	}
	
	private String mPreferencesName = "";
	public String GetPreferencesName() {
		return this.mPreferencesName;
	}
	public void SetPreferencesName(String preferencesName) {
		this.mPreferencesName = preferencesName;
	}

	private int mNbGoodPreferencesMin = 0;
	public int GetNbGoodPreferencesMin() {
		return this.mNbGoodPreferencesMin;
	}
	public int GetNbGoodPreferencesMax() {
		return this.mNbGoodPreferencesMax;
	}
	public void SetNbGoodPreferencesMin(int nbGoodPreferencesMin) {
		this.mNbGoodPreferencesMin = nbGoodPreferencesMin;
	}
	public void SetNbGoodPreferencesMax(int nbGoodPreferencesMax) {
		this.mNbGoodPreferencesMax = nbGoodPreferencesMax;
	}
	
	/**
	 * Defaults to the value SingleLotoFootGrid.GetNbMatchToShowInGrid returns at construction, and
	 * ResetEdgeValue restores the same value.
	 */
	private int mNbGoodPreferencesMax = SingleLotoFootGrid.GetNbMatchToShowInGrid();

	public int GetNbGridMin() {
		return this.mNbGridMin;
	}
	public int GetNbGridMax() {
		return this.mNbGridMax;
	}
	public void SetNbGridMin(int nbGridMin) {
		this.mNbGridMin = nbGridMin;
	}
	public void SetNbGridMax(int nbGridMax) {
		this.mNbGridMax = nbGridMax;
	}
	private int mNbGridMin = 0;
	private int mNbGridMax = 0;
	
	public int GetConditionMode() {
		return this.mConditionMode;
	}
	public void SetConditionMode(int conditionMode) {
		this.mConditionMode = conditionMode;
	}
	private int mConditionMode = 0;
	
	public boolean IsActivated() {
		return this.mIsActivated;
	}
	public void SetActivated(boolean isActivated) {
		mIsActivated = isActivated;
	}
	private boolean mIsActivated = true;

	@Override
	public void Copy(AObject object) {
		if (object instanceof ConditionGridSets) {
			ConditionGridSets condition = (ConditionGridSets)object;
			this.mNbGridInSet = condition.mNbGridInSet;
			// The count is copied first because CloneMultipleGrids receives it as the number of
			// grids to clone. When the source array is null, the target array stays null.
			this.mMultipleLotoFootGridSet = null;
			if (condition.mMultipleLotoFootGridSet != null) {
				this.mMultipleLotoFootGridSet = LotoFootGridFactoryHelper.getLotoFootGridFactory().CloneMultipleGrids(condition.mMultipleLotoFootGridSet, this.mNbGridInSet);
			}
			this.mPreferencesName = condition.mPreferencesName;
			this.mNbGoodPreferencesMin = condition.mNbGoodPreferencesMin;
			this.mNbGoodPreferencesMax = condition.mNbGoodPreferencesMax;
			this.mConditionMode = condition.mConditionMode;
			this.mNbGridMin = condition.mNbGridMin;
			this.mNbGridMax = condition.mNbGridMax;
			this.mIsActivated = condition.mIsActivated;
		}
	}
	
	public AObject Clone() {
		ConditionGridSets clone = new ConditionGridSets(); 
		clone.Copy(this);
		return clone;
	}
	
	@Override
	public boolean Equals(AObject object) {
		
		boolean returnValue = true;
		
		if (object instanceof ConditionGridSets) {
			ConditionGridSets conditionGridSets = (ConditionGridSets)object;
			
			// The preferences name is not among the compared fields. Only the numeric bounds, the
			// mode, the activation flag and then the grids decide equality.
			returnValue = (
					(conditionGridSets.mNbGridInSet == this.mNbGridInSet) &&
					(conditionGridSets.mNbGoodPreferencesMin == this.mNbGoodPreferencesMin) &&
					(conditionGridSets.mNbGoodPreferencesMax == this.mNbGoodPreferencesMax) &&
					(conditionGridSets.mConditionMode == this.mConditionMode) &&
					(conditionGridSets.mNbGridMin == this.mNbGridMin) &&
					(conditionGridSets.mNbGridMax == this.mNbGridMax) &&
					(conditionGridSets.mIsActivated == this.mIsActivated) 
				);
			
			if (returnValue == true) {
				// Grids are compared index by index up to this instance's count, stopping at the
				// first mismatch. Both arrays are indexed, so each needs at least that many
				// entries.
				for (int numGrid = 0; numGrid < this.mNbGridInSet; numGrid++) {
					if (
						(conditionGridSets.mMultipleLotoFootGridSet[numGrid].Equals(this.mMultipleLotoFootGridSet[numGrid])) == false
					) {
						returnValue = false;
						break;
					}
				}
			}
		} else {
			returnValue = false;
		}
		
		return (returnValue);
	}
	
	/**
	 * Puts the scalar fields back to their field-initializer defaults, and leaves the preferences
	 * name and the grid array as they are.
	 */
	public void ResetEdgeValue() {
		this.mNbGridInSet = 0;
		this.SetNbGoodPreferencesMin(0);
		this.SetNbGoodPreferencesMax(SingleLotoFootGrid.GetNbMatchToShowInGrid());
		this.mConditionMode = 0;
		this.mNbGridMin = 0;
		this.mNbGridMax = 0;
		this.SetActivated(true);
		return;
	}
	
	public String GetString() {
		return "-";
	}

	@Override
	public void Serialize(Archive ar) throws IOException {
		if (ar.IsStoring()) {
			
			ar.writeInt(this.mNbGridInSet);
			ar.writeString(this.mPreferencesName);
			ar.writeInt(this.mNbGoodPreferencesMin);
			ar.writeInt(this.mNbGoodPreferencesMax);
			ar.writeInt(this.mConditionMode);
			ar.writeInt(this.mNbGridMin);
			ar.writeInt(this.mNbGridMax);
			ar.writeBooleanAsInt(this.mIsActivated);
		} else {
			
			this.mNbGridInSet = ar.readInt();
			this.mPreferencesName = ar.readString();
			this.mNbGoodPreferencesMin = ar.readInt();
			this.mNbGoodPreferencesMax = ar.readInt();
			this.mConditionMode = ar.readInt();
			this.mNbGridMin = ar.readInt();
			this.mNbGridMax = ar.readInt();
			this.mIsActivated = ar.readBooleanAsInt();
			
			// A fresh grid is created for each slot so that the shared loop below can fill it from
			// the archive. A negative count keeps the old array, and that loop then runs zero
			// times.
			if (this.mNbGridInSet >= 0) {
				this.mMultipleLotoFootGridSet = new MultipleLotoFootGrid[this.mNbGridInSet];
				for (int numGrid = 0; numGrid < this.mNbGridInSet; numGrid++) {
					this.mMultipleLotoFootGridSet[numGrid] = new MultipleLotoFootGrid();
				}
			}
		}
		
		// This loop runs in both directions: after the scalars, each grid stores itself or reads
		// itself back. The archive therefore holds the grids after the eight scalar fields.
		for (int numGrid = 0; numGrid < this.mNbGridInSet; numGrid++) {
			this.mMultipleLotoFootGridSet[numGrid].Serialize(ar);
		}
		return;
	}
}
