/*
 * Stores a 16-by-3 table of doubles, one row per match and one column per result (home, draw,
 * away), read and written through the get, set and increment accessors. Reset fills every row with
 * the same three values. The AObject overrides copy, compare and serialize the table row by row.
 * The isNull check and the per-match ranking are both derived from the stored values.
 */
package com.qualaza.lib.business.model.lotofoot;

import com.qualaza.lib.data.Archive;
import com.qualaza.lib.util.AObject;

import java.io.IOException;

/**
 * Record success percentage of each match/results
 */
public class LotoFootGridPercentage extends AObject {

	// THE PERCENTAGE VALUE!
	private double mMatchPercentage[][] = new double[16][3];

	/**
	 * Constructor
	 */
	public LotoFootGridPercentage() {
		Reset();
	}

	public void Reset() {

		Reset(0, 0, 0);
	}

	/**
	 * Each row gets the same triple, so Reset(50, 30, 20) leaves all 16 rows as {50, 30, 20}.
	 */
	public void Reset(float home, float draw, float away) {

		int i;

		for (i = 0; i < 16; i++) {

			SetNumMatchResultPercentage(i, 0, home);
			SetNumMatchResultPercentage(i, 1, draw);
			SetNumMatchResultPercentage(i, 2, away);
		}
	}

	/**
	 * Return the percentage result
	 * @param numMatch
	 * @param numResult
	 * @return
	 */
	public double GetNumMatchResultPercentage(int numMatch, int numResult) {

		// There is no range check: a match outside 0..15 or a result outside 0..2 throws
		// ArrayIndexOutOfBoundsException.
		return mMatchPercentage[numMatch][numResult];
	}

	/**
	 * Set the percentage result
	 * @param numMatch the match number (0..15)
	 * @param numResult the result number (0..2)
	 * @param percentage the percentage
	 */
	public void SetNumMatchResultPercentage(int numMatch, int numResult, double percentage) {

		mMatchPercentage[numMatch][numResult] = percentage;
	}

	/**
	 * Add 1 to the result
	 * @param numMatch
	 * @param numResult
	 */
	public void IncNumMatchResultPercentage(int numMatch, int numResult) {

		// Treats the cell as a counter: three calls on a zeroed cell leave 3.
		mMatchPercentage[numMatch][numResult] += 1;
	}

	/**
	 * Check if the percentage is null
	 * @return true if no match has a home percentage strictly between 0 and 100
	 */
	public boolean isNull() {

		int i;
		double sum;
		boolean isNull = true;

		// Only the home column is tested, so a row with home 0 or 100 counts as null whatever its
		// draw and away values. For example, all rows {0, 50, 50} give true, while a single row
		// {40, 30, 30} gives false.
		for (i = 0; i < 16; i++) {

			sum = GetNumMatchResultPercentage(i, 0);
			if (sum > 0 && sum < 100) {

				isNull = false;
				// One in-range row settles the answer, so the scan stops here.
				break;
			}
		}

		return isNull;
	}

	/**
	 * Return the rank (0 = highest) of the result's percentage among the three results of the match
	 */
	public int getMatchColourPosition(int numMatch, int numResult) {
		// Picks the largest value first, with ties going to the lower result index, then orders
		// the other two the same way. For {20, 50, 30}, p2 is largest and p1 < p3, so the ranks
		// are 2, 0, 1 and result 2 returns 1.
		int pos = 0;
		int pos1 = 0;
		int pos2 = 0;
		int pos3 = 0;
		double p1 = GetNumMatchResultPercentage(numMatch, 0);
		double p2 = GetNumMatchResultPercentage(numMatch, 1);
		double p3 = GetNumMatchResultPercentage(numMatch, 2);
		if (p1 >= p2 && p1 >= p3) {
			if (p2 >= p3) {
				pos1 = 0;
				pos2 = 1;
				pos3 = 2;
			} else {
				pos1 = 0;
				pos2 = 2;
				pos3 = 1;
			}
		} else {
			if (p2 >= p1 && p2 >= p3) {
				if (p1 >= p3) {
					pos1 = 1;
					pos2 = 0;
					pos3 = 2;
				} else {
					pos1 = 2;
					pos2 = 0;
					pos3 = 1;
				}
			} else {
				if (p3 >= p1 && p3 >= p2) {
					if (p1 >= p2) {
						pos1 = 1;
						pos2 = 2;
						pos3 = 0;
					} else {
						pos1 = 2;
						pos2 = 1;
						pos3 = 0;
					}
				}
			}
		}

		// Result numbers outside 0..2 return 0.
		if (numResult == 0) {
			pos = pos1;
		} else if (numResult == 1) {
			pos = pos2;
		} else if (numResult == 2) {
			pos = pos3;
		}
		return pos;
	}

	/* (non-Javadoc)
	 * @see com.qualaza.lib.util.AObject#Copy(com.qualaza.lib.util.AObject)
	 */
	@Override
	public void Copy(AObject a) {

		int i;
		LotoFootGridPercentage lotoFootGridPercentage;

		// Any other type leaves this table unchanged.
		if (a instanceof LotoFootGridPercentage) {

			lotoFootGridPercentage = (LotoFootGridPercentage) a;

			for (i = 0; i < 16; i++) {

				SetNumMatchResultPercentage(i, 0, lotoFootGridPercentage.GetNumMatchResultPercentage(i, 0));
				SetNumMatchResultPercentage(i, 1, lotoFootGridPercentage.GetNumMatchResultPercentage(i, 1));
				SetNumMatchResultPercentage(i, 2, lotoFootGridPercentage.GetNumMatchResultPercentage(i, 2));
			}

		}
	}

	/* (non-Javadoc)
	 * @see com.qualaza.lib.util.AObject#Clone()
	 */
	@Override
	public AObject Clone() {

		// The new instance gets its own array, filled cell by cell from this one.
		LotoFootGridPercentage lotoFootGridPercentage = new LotoFootGridPercentage();
		lotoFootGridPercentage.Copy(this);

		return lotoFootGridPercentage;
	}

	/* (non-Javadoc)
	 * @see com.qualaza.lib.util.AObject#Equals(com.qualaza.lib.util.AObject)
	 */
	@Override
	public boolean Equals(AObject a) {

		int i;
		boolean equals = true;
		LotoFootGridPercentage lotoFootGridPercentage;

		if (a instanceof LotoFootGridPercentage) {
			lotoFootGridPercentage = (LotoFootGridPercentage) a;

			for (i = 0; i < 16; i++) {

				// Values are compared exactly, so a NaN cell never matches.
				if (lotoFootGridPercentage.mMatchPercentage[i][0] != mMatchPercentage[i][0]
						|| lotoFootGridPercentage.mMatchPercentage[i][1] != mMatchPercentage[i][1]
						|| lotoFootGridPercentage.mMatchPercentage[i][2] != mMatchPercentage[i][2]) {

					equals = false;
					break;
				}
			}
		} else {

			// Null or any other type compares unequal.
			equals = false;
		}

		return equals;
	}

	/* (non-Javadoc)
	 * @see com.qualaza.lib.util.AObject#Serialize(com.qualaza.lib.data.Archive)
	 */
	@Override
	public void Serialize(Archive ar) throws IOException {

		int i;

		// Both branches use the same row order and write or read 48 doubles, so they must change
		// together to keep archives readable.
		if (ar.IsStoring()) {
			for (i = 0; i < 16; i++) {

				ar.writeDouble(mMatchPercentage[i][0]);
				ar.writeDouble(mMatchPercentage[i][1]);
				ar.writeDouble(mMatchPercentage[i][2]);
			}
		} else {
			for (i = 0; i < 16; i++) {

				mMatchPercentage[i][0] = ar.readDouble();
				mMatchPercentage[i][1] = ar.readDouble();
				mMatchPercentage[i][2] = ar.readDouble();
			}
		}
	}

}
