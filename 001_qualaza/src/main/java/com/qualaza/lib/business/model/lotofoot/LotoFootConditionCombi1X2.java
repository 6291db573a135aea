/*
 * Filters grids by how their results split into home, draw and away across the shown matches.
 * Reset builds one ConditionCombi1X2 per possible split, in a fixed order, with a parallel array
 * of selection flags. The user selects splits by index or by their string. IsValidGrid counts a
 * grid's results, maps the counts back to an index with the same loop order as Reset, and accepts
 * the grid only if that split is selected. While no split is selected, mFilterHasEffect stays
 * false and every grid passes. A change in match count goes through nbMatchChanged, since the
 * table's size and order depend on it.
 */
package com.qualaza.lib.business.model.lotofoot;

import com.qualaza.lib.business.model.Condition;
import com.qualaza.lib.business.model.Grid;
import com.qualaza.lib.data.Archive;
import com.qualaza.lib.util.AObject;

import java.io.IOException;

@SuppressWarnings("unused")
public class LotoFootConditionCombi1X2 extends Condition {

	/**
	 * Capacity of both arrays; Reset writes (n+1)(n+2)/2 entries for n matches, so n must keep
	 * that count within this size.
	 */
	public static final int NB_MAX_COMBI_1X2 = 272;

	protected ConditionCombi1X2[] mConditionCombi1X2;
	protected int mNbCombi1X2;
	protected boolean[] mIsConditionCombi1X2Selected;
	/**
	 * True when at least one of the first mNbCombi1X2 flags is set; IsValidGrid skips all checks
	 * while it is false.
	 */
	protected boolean mFilterHasEffect;

	public LotoFootConditionCombi1X2() {
		mConditionCombi1X2 = new ConditionCombi1X2[NB_MAX_COMBI_1X2];
		mIsConditionCombi1X2Selected = new boolean[NB_MAX_COMBI_1X2];
		mNbCombi1X2 = 0;
		mFilterHasEffect = false;
		Reset();
	}

	public int GetNbCombi1X2() {
		return mNbCombi1X2;
	}

	public ConditionCombi1X2 GetConditionCombi1X2At(int numCombi) {
		return mConditionCombi1X2[numCombi];
	}

	public boolean IsConditionCombi1X2Selected(int numCombi) {
		return mIsConditionCombi1X2Selected[numCombi];
	}

	public boolean IsFilterHasEffect() {
		return mFilterHasEffect;
	}

	public void SetConditionCombi1X2Selected(int numCombi, boolean selected) {
		mIsConditionCombi1X2Selected[numCombi] = selected;
		
		// Starting from the new value lets a true selection skip the scan; clearing a flag rescans
		// every split, so the filter turns off only when none remain selected.
		boolean oneSelected = selected;
		for (int i = 0; !oneSelected && i < mNbCombi1X2; i++)
			oneSelected = mIsConditionCombi1X2Selected[i];
		mFilterHasEffect = oneSelected;
	}
	
	
	public void SetConditionCombi1X2Selected(String combiString, boolean selected) {
		// A string that matches no split leaves every flag unchanged and only prints a message.
		int index = GetConditionCombi1X2Index(combiString);
		if (index >= 0) {
			SetConditionCombi1X2Selected(index, selected);
			
		}
		else
			System.out.println("Did not found combi " + combiString + " index");
		
	}

	public int GetConditionCombi1X2Index(String combiString) {
		return GetConditionCombi1X2Index(combiString, 0);		
	}

	/**
	 * Returns the first index at or after startIndex whose string matches, or -1; entries whose
	 * string is null are skipped.
	 */
	public int GetConditionCombi1X2Index(String combiString, int startIndex) {
		String tmp;
		for (int i = startIndex; i < mNbCombi1X2; i++) {
			tmp = GetConditionCombi1X2At(i).GetString();
			if (tmp != null && tmp.equals(combiString))
				return i;
		}
		return -1;
	}

	/**
	 * Replays Reset's nested loops, so the index depends only on nbHome and nbDraw, and nbAway is
	 * not read. With 3 matches, home 1 and draw 2: the i=0 row uses indexes 0 to 3, then i=1
	 * reaches j=2 at index 6, the slot Reset gave (1,2,0). If no pair matches, the last visited
	 * index is returned.
	 */
	public int GetConditionCombi1X2Index(int nbHome, int nbDraw, int nbAway) {
		int index = -1;
		int nbMatchToShowInGrid = SingleLotoFootGrid.GetNbMatchToShowInGrid();
		for (int i = 0; i <= nbHome; i++)
			for (int j = 0; j <= nbMatchToShowInGrid - i; j++) {
				index++;
				if (j == nbDraw && i == nbHome)
					return index;
			}
		return index;
	}

	public void Reset() {
		mNbCombi1X2 = 0;
		mFilterHasEffect = false;

		// Number of Home
		int i, j;
		int nbMatchToShowInGrid = SingleLotoFootGrid.GetNbMatchToShowInGrid();
		// Home count i runs outer and draw count j inner, with away taking the rest; 3 matches
		// give 10 entries, index 0 being (0,0,3) and index 9 being (3,0,0).
		for (i = 0; i <= nbMatchToShowInGrid; i++) {
			for (j = 0; j <= nbMatchToShowInGrid - i; j++) {
				mIsConditionCombi1X2Selected[mNbCombi1X2] = false;
				mConditionCombi1X2[mNbCombi1X2++] = new ConditionCombi1X2(i, j,
						nbMatchToShowInGrid - (i + j));
			}
		}
	}

	/**
	 * The split table depends on the match count, so it is rebuilt and all selections are dropped.
	 */
	public void nbMatchChanged(int previousNumberOfMatch) {
		Reset();
	}

	@Override
	public void ResetEdgeValue() {
	}

	@Override
	public void Serialize(Archive ar) throws IOException {
		int i;
		// Stored layout is the count, the filter flag, then for each split its own data followed
		// by its selection flag; the reading branch follows the same order.
		if (ar.IsStoring()) {
			ar.writeInt(mNbCombi1X2);
			ar.writeBooleanAsInt(mFilterHasEffect);
			for (i = 0; i < mNbCombi1X2; i++) {
				mConditionCombi1X2[i].Serialize(ar);
				ar.writeBooleanAsInt(mIsConditionCombi1X2Selected[i]);
			}
		} else {
			// Reset runs first so that every slot up to the current match count holds an object to
			// read into. The null check covers counts above what Reset built.
			Reset();
			mNbCombi1X2 = ar.readInt();
			mFilterHasEffect = ar.readBooleanAsInt();
			for (i = 0; i < mNbCombi1X2; i++) {
				if (mConditionCombi1X2[i] == null)
					mConditionCombi1X2[i] = new ConditionCombi1X2(0, 0, 0);
				mConditionCombi1X2[i].Serialize(ar);
				mIsConditionCombi1X2Selected[i] = ar.readBooleanAsInt();
			}
		}
	}

	@Override
	public boolean IsValidGrid(Grid singleLotoFootGrid) {
		int i;
		int result;
		int nbHome = 0;
		int nbDraw = 0;
		int nbAway = 0;
		int nbMatchPerGrid;
		int combiIndex;

		if (mFilterHasEffect) {
			SingleLotoFootGrid grid = (SingleLotoFootGrid) singleLotoFootGrid;
			nbMatchPerGrid = SingleLotoFootGrid.GetNbMatchToShowInGrid();
			// Results that are neither home, draw nor away are not counted, so the three counts
			// can sum to less than the match count.
			for (i = 0; i < nbMatchPerGrid; i++) {
				result = grid.GetMatchResultAt(i);
				if (SingleLotoFootGrid.IsResultHome(result))
					nbHome++;
				else if (SingleLotoFootGrid.IsResultDraw(result))
					nbDraw++;
				else if (SingleLotoFootGrid.IsResultAway(result))
					nbAway++;
			}

			combiIndex = GetConditionCombi1X2Index(nbHome, nbDraw, nbAway);

			return IsConditionCombi1X2Selected(combiIndex);
		} else
			return true;
	}

	@Override
	public AObject Clone() {
		LotoFootConditionCombi1X2 clone = new LotoFootConditionCombi1X2();
		clone.Copy(this);
		return clone;
	}

	@Override
	public void Copy(AObject object) {
		// Objects of any other type leave this one unchanged. Reset rebuilds the table for the
		// current match count before the source's entries overwrite it.
		if (object instanceof LotoFootConditionCombi1X2) {
			LotoFootConditionCombi1X2 condition = (LotoFootConditionCombi1X2) object;
			int i;
			Reset();
			mNbCombi1X2 = condition.mNbCombi1X2;
			mFilterHasEffect = condition.mFilterHasEffect;
			for (i = 0; i < mNbCombi1X2; i++) {
				if (mConditionCombi1X2[i] == null)
					mConditionCombi1X2[i] = new ConditionCombi1X2(0, 0, 0);
				mConditionCombi1X2[i].Copy(condition.mConditionCombi1X2[i]);
				mIsConditionCombi1X2Selected[i] = condition.mIsConditionCombi1X2Selected[i];
			}
		}
	}

	@Override
	public boolean Equals(AObject object) {
		if (object instanceof LotoFootConditionCombi1X2) {
			LotoFootConditionCombi1X2 condition = (LotoFootConditionCombi1X2) object;
			int i;
			if (mNbCombi1X2 != condition.mNbCombi1X2)
				return false;
			else {
				if (mFilterHasEffect != condition.mFilterHasEffect)
					return false;
				for (i = 0; i < mNbCombi1X2; i++)
					if (!mConditionCombi1X2[i]
							.Equals(condition.mConditionCombi1X2[i])
							|| mIsConditionCombi1X2Selected[i] != condition.mIsConditionCombi1X2Selected[i])
						return false;
			}
			return true;
		} else
			return false;
	}
}
