/*
 * Holds an odds condition over a fixed table of 16 matches, with three double odds and a selection
 * flag for each match. It also keeps a name, an activation flag, min and max odds bounds and an
 * integer combination mode. Getters and setters address single table cells by match index and odds
 * index, GetNbConditionnedMatch counts the selected matches, and ResetEdgeValue clears the table.
 * Clone creates an empty instance and fills it through Copy, and Serialize stores or loads every
 * field in one fixed order.
 */
package com.qualaza.lib.business.model.lotofoot;

import com.qualaza.lib.data.Archive;
import com.qualaza.lib.util.AObject;

import java.io.IOException;

public class ConditionOdds extends AObject {
	private String mConditionOddsName;

	public String GetConditionOddsName() {
		return this.mConditionOddsName;
	}

	public void SetConditionOddsName(String conditionOddsName) {
		this.mConditionOddsName = conditionOddsName;
	}

	private boolean mIsActivated;

	public boolean IsActivated() {
		return (this.mIsActivated);
	}

	public void SetActivated(boolean isActivated) {
		this.mIsActivated = isActivated;
		return;
	}

	/**
	 * Rows are match indexes 0 to 15 and columns are odds indexes 0 to 2. The accessors below pass
	 * indexes straight through, so any index outside those ranges throws
	 * ArrayIndexOutOfBoundsException.
	 */
	private double mMatchOdds[][] = new double[16][3];

	private boolean mMatchSelected[] = new boolean[16];

	/**
	 * Lower and upper odds bounds kept beside the table; this class only stores, copies, compares
	 * and serializes them.
	 */
	private double mMatchOddsMin;

	private double mMatchOddsMax;

	private int mOddsCombinationMode;

	public AObject Clone() {
		ConditionOdds clone = new ConditionOdds();
		clone.Copy(this);
		return clone;
	}

	public void Copy(AObject object) {
		if (object instanceof ConditionOdds) {
			ConditionOdds conditionOdds = (ConditionOdds) object;
			this.mConditionOddsName = conditionOdds.mConditionOddsName;
			this.mIsActivated = conditionOdds.mIsActivated;
			this.mMatchOddsMin = conditionOdds.mMatchOddsMin;
			this.mMatchOddsMax = conditionOdds.mMatchOddsMax;
			this.mOddsCombinationMode = conditionOdds.mOddsCombinationMode;
			// Values are copied cell by cell into this instance's own arrays. The copy and the
			// source therefore keep separate tables, and later edits to one do not reach the
			// other.
			for (int numMatch = 0; numMatch < 16; numMatch++) {
				this.mMatchOdds[numMatch][0] = conditionOdds.mMatchOdds[numMatch][0];
				this.mMatchOdds[numMatch][1] = conditionOdds.mMatchOdds[numMatch][1];
				this.mMatchOdds[numMatch][2] = conditionOdds.mMatchOdds[numMatch][2];
				this.mMatchSelected[numMatch] = conditionOdds.mMatchSelected[numMatch];
			}
		}
		return;
	}

	public boolean Equals(AObject object) {
		boolean returnValue = true;
		if (object instanceof ConditionOdds) {
			ConditionOdds conditionOdds = (ConditionOdds) object;
			// The scalars are checked first, and the per-match loop runs only when they all match;
			// the name is not compared.
			if (
				!(conditionOdds.mIsActivated == this.mIsActivated) ||
				!(conditionOdds.mMatchOddsMin == this.mMatchOddsMin) ||
				!(conditionOdds.mMatchOddsMax == this.mMatchOddsMax) ||
				!(conditionOdds.mOddsCombinationMode == this.mOddsCombinationMode)
			) {
				returnValue = false;
			} else {
				for (int numMatch = 0; numMatch < 16; numMatch++) {
					if (
						!(conditionOdds.mMatchOdds[numMatch][0] == this.mMatchOdds[numMatch][0]) ||
						!(conditionOdds.mMatchOdds[numMatch][1] == this.mMatchOdds[numMatch][1]) ||
						!(conditionOdds.mMatchOdds[numMatch][2] == this.mMatchOdds[numMatch][2]) ||
						!(conditionOdds.mMatchSelected[numMatch] == this.mMatchSelected[numMatch])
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

	public double GetNumMatchOddsResult(int numMatch, int numOdds) {
		return (this.mMatchOdds[numMatch][numOdds]);
	}

	public void SetNumMatchOddsResult(int numMatch, int numOdds, double odd) {
		this.mMatchOdds[numMatch][numOdds] = odd;
		return;
	}

	public double GetMatchOddsMin() {
		return (this.mMatchOddsMin);
	}

	public double GetMatchOddsMax() {
		return (this.mMatchOddsMax);
	}

	public void SetMatchOddsMin(double matchOddsMin) {
		this.mMatchOddsMin = matchOddsMin;
		return;
	}

	public void SetMatchOddsMax(double matchOddsMax) {
		this.mMatchOddsMax = matchOddsMax;
		return;
	}

	public boolean IsMatchSelected(int numMatch) {
		return (this.mMatchSelected[numMatch]);
	}

	public void SetMatchSelected(int numMatch, boolean value) {
		this.mMatchSelected[numMatch] = value;
		return;
	}

	public int GetOddsCombinationMode() {
		return (this.mOddsCombinationMode);
	}

	public void SetOddsCombinationMode(int oddsCombinationMode) {
		this.mOddsCombinationMode = oddsCombinationMode;
	}

	public int GetNbConditionnedMatch() {
		// Counts the true selection flags; for example, with matches 0, 3 and 7 selected the
		// result is 3.
		int nbConditionnedMatch = 0;
		for (int numMatch = 0; numMatch < 16; numMatch++) {
			if (this.mMatchSelected[numMatch]) {
				nbConditionnedMatch++;
			}
		}
		return (nbConditionnedMatch);
	}

	/**
	 * Sets activation to true and zeroes every odds cell, selection flag, bound and the mode,
	 * leaving the name unchanged.
	 */
	public void ResetEdgeValue() {
		this.SetActivated(true);
		for (int numMatch = 0; numMatch < 16; numMatch++) {
			this.mMatchOdds[numMatch][0] = 0.0f;
			this.mMatchOdds[numMatch][1] = 0.0f;
			this.mMatchOdds[numMatch][2] = 0.0f;
			this.mMatchSelected[numMatch] = false;
		}
		this.mMatchOddsMin = 0.0f;
		this.mMatchOddsMax = 0.0f;
		this.mOddsCombinationMode = 0;
	}

	public void Serialize(Archive ar) throws IOException {
		if (ar.IsStoring()) {
			ar.writeString(this.mConditionOddsName);
			ar.writeBooleanAsInt(this.mIsActivated);
			ar.writeDouble(this.mMatchOddsMin);
			ar.writeDouble(this.mMatchOddsMax);
			ar.writeInt(this.mOddsCombinationMode);
			// Each match is written as its selection flag followed by its three odds, so loading
			// must read the same interleaved layout. The name and four scalars come before the 16
			// match blocks.
			for (int numMatch = 0; numMatch < 16; numMatch++) {
				ar.writeBooleanAsInt(this.mMatchSelected[numMatch]);
				ar.writeDouble(this.mMatchOdds[numMatch][0]);
				ar.writeDouble(this.mMatchOdds[numMatch][1]);
				ar.writeDouble(this.mMatchOdds[numMatch][2]);
			}
		} else {
			this.mConditionOddsName = ar.readString();
			this.mIsActivated = ar.readBooleanAsInt();
			this.mMatchOddsMin = ar.readDouble();
			this.mMatchOddsMax = ar.readDouble();
			this.mOddsCombinationMode = ar.readInt();
			for (int numMatch = 0; numMatch < 16; numMatch++) {
				this.mMatchSelected[numMatch] = ar.readBooleanAsInt();
				this.mMatchOdds[numMatch][0] = ar.readDouble();
				this.mMatchOdds[numMatch][1] = ar.readDouble();
				this.mMatchOdds[numMatch][2] = ar.readDouble();
			}
		}
		return;
	}
}
