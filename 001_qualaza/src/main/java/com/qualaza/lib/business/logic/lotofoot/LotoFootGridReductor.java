package com.qualaza.lib.business.logic.lotofoot;

import com.qualaza.lib.business.logic.ReductorSystem3;
import com.qualaza.lib.business.model.Condition;
import com.qualaza.lib.business.model.Grid;
import com.qualaza.lib.business.model.lotofoot.LotoFootCondition;
import com.qualaza.lib.business.model.lotofoot.MultipleLotoFootGrid;
import com.qualaza.lib.business.model.lotofoot.SingleLotoFootGrid;
import com.qualaza.lib.data.Archive;
import com.qualaza.lib.util.AObject;

import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

/**
 * A Lotofoot Grid Reductor with 3 results per matches (1,N,2)
 * as base for a System of 2.
 */
public class LotoFootGridReductor  extends ReductorSystem3 {
	// the number of different possible match result
	public final static int NB_RESULT = 3;

	/**
	 * Held by reference, not copied; Import rebuilds it in place. Clone() gives the clone its own
	 * copy.
	 */
	private MultipleLotoFootGrid mMultipleLotoFootGrid;


	// number of results for each match, indexed by sorted match index
	private SingleLotoFootGrid mNbResultPerMatch; 
	/**
	 * Indexed by original match; gives that match's position in the sorted order used by generated
	 * grids.
	 */
	private int[] mIndirectionMatchIndex;			 // index of match in mMultipleLotoFootGrid
												 // -> sorted match index

	private int[][] mMatchBaseIndex;	// reduced grid match and its base index
										// indexed by match and match result
	// number of matches with specific result numbers
	// indexed
	// 0: no result
	// 1: 1 result
	// 2: 2 result
	// 3: 3 result
	private int[] mNbMatchWithNbResult;


	public LotoFootGridReductor(MultipleLotoFootGrid multipleLotoFootGrid) {
		super();
		
		mMultipleLotoFootGrid = multipleLotoFootGrid;

		SetSystemDimension(2);

		mNbResultPerMatch = new SingleLotoFootGrid();

		mIndirectionMatchIndex = new int[MultipleLotoFootGrid.GetNbMatchInGrid()];

		mMatchBaseIndex = new int[MultipleLotoFootGrid.GetNbMatchInGrid()][];
		for (int i = 0; i < MultipleLotoFootGrid.GetNbMatchInGrid(); i++) {
			mMatchBaseIndex[i] = new int[NB_RESULT];
		}
		// Indexed by number of selected results, 0 to 3; a match outside that range makes
		// SortMultipleGrid throw.
		mNbMatchWithNbResult = new int[4];
	}

	@Override
	public int ComputeNbAllGrid() {
		// Product of the selected result counts: with one match at 3, one at 2 and the rest at 1,
		// 3 x 2 = 6 grids. Any match with no result gives 0. The int product stays exact up to 19
		// matches with 3 results.
		int nbAllGrid = 1;
		for (int numMatch = 0; numMatch < MultipleLotoFootGrid.GetNbMatchInGrid(); numMatch++) {
			nbAllGrid *= mMultipleLotoFootGrid.GetMatchNbResultAt(numMatch);
		}

		return nbAllGrid;
	}

	@Override
	public int GetNbGridElement() {
		return SingleLotoFootGrid.GetNbMatchInGrid();
	}

	@Override
	public int ComputeNbAllSubGrid() {
		return 1;
	}

	@Override
	public void InvalidateGridElement(Grid grid, int numElement) {
	}

	@Override
	public Grid CreateGrid() {
		return new SingleLotoFootGrid();
	}

	/**
	 * Sorts matches by ascending count of selected results and gives each match mixed-radix
	 * weights, so GetGridIndex numbers grids in the order GenerateNextGrid produces them. Example
	 * with matches A (1 result), B (2), C (3): A weighs 0, B 0 or 1, C 0, 2 or 4, giving indexes 0
	 * to 5.
	 */
	public void SortMultipleGrid() {
		// Goal: create index indirection between mNbResultPerMatch and
		// mMultipleLotoFootGrid, matches being ordered by their number of
		// selected results.

		for (int i = 0; i <= 3; i++) {
			mNbMatchWithNbResult[i] = 0;
		}

		for (int numMatch = 0; numMatch < MultipleLotoFootGrid.GetNbMatchInGrid(); numMatch++) {
			int nbResult = mMultipleLotoFootGrid.GetMatchNbResultAt(numMatch);
			mNbMatchWithNbResult[nbResult]++;
		}

		// fill tab index
		int numMatch;
		numMatch = 0;
		int baseIndex = 1;
		for (int nbSelectedResult = 0; nbSelectedResult <= 3; nbSelectedResult++) {
			int currentMatch;
			currentMatch = 0;

			// Within one count, matches keep their original order: currentMatch moves forward and
			// resumes after the last match taken.
			for (int j = mNbMatchWithNbResult[nbSelectedResult] - 1; j >= 0; j--) {

				mNbResultPerMatch.SetMatchResultAt(numMatch,
						nbSelectedResult);

				// search for match that has this result
				while (mMultipleLotoFootGrid
						.GetMatchNbResultAt(currentMatch) != nbSelectedResult) {
					currentMatch++;
				}

				// tab index goes from original to sorted index
				mIndirectionMatchIndex[currentMatch] = numMatch;

				// change baseindex

				if (nbSelectedResult == 3) {
					mMatchBaseIndex[currentMatch][0] = 0;
					mMatchBaseIndex[currentMatch][1] = baseIndex;
					mMatchBaseIndex[currentMatch][2] = baseIndex * 2;
				}
				if (nbSelectedResult == 2) {
					mMatchBaseIndex[currentMatch][0] = 0;
					// With two selected results only the second adds weight: if result 0 is one of
					// them, whichever of 1 or 2 is the other takes baseIndex.
					if (mMultipleLotoFootGrid
							.GetMatchResultSelected(currentMatch, 0)) {
						mMatchBaseIndex[currentMatch][1] = baseIndex;
						mMatchBaseIndex[currentMatch][2] = baseIndex;
					} else {
						mMatchBaseIndex[currentMatch][1] = 0;
						mMatchBaseIndex[currentMatch][2] = baseIndex;
					}
				}
				if (nbSelectedResult == 1) {
					mMatchBaseIndex[currentMatch][0] = 0;
					mMatchBaseIndex[currentMatch][1] = 0;
					mMatchBaseIndex[currentMatch][2] = 0;
				}

				// Weight step for the next match, e.g. after a 2-result match baseIndex 1 becomes
				// 2. A match with 0 results sorts first and makes every later weight 0.
				baseIndex = baseIndex * (nbSelectedResult);
				currentMatch++;
				numMatch++;
			}
		}
	}

	@Override
	public Grid GenerateFirstGrid() {
		// Sorting here keeps mNbResultPerMatch and the weights in step with the current multiple
		// grid before enumeration starts.
		SortMultipleGrid();
		return new SingleLotoFootGrid();
	}

	@Override
	public Grid GenerateNextGrid(final Grid previousGrid) {
		SingleLotoFootGrid prevGrid = (SingleLotoFootGrid) previousGrid;
		// Works on a clone so the caller's previous grid is left unchanged.
		SingleLotoFootGrid generatorGrid = (SingleLotoFootGrid) prevGrid.Clone();

		int numMatch = 0;

		int currentResult = generatorGrid.GetMatchResultAt(numMatch) + 1;
		// Odometer step over sorted positions: position 0 turns fastest, and a full digit resets
		// to 0 and carries. In a three-match grid with counts (1,2,3): (0,0,0), (0,1,0), (0,0,1),
		// (0,1,1), (0,0,2), (0,1,2), then null.
		while (currentResult == mNbResultPerMatch.GetMatchResultAt(numMatch)) {
			// advance loop index, if this cannot be done, there is no next grid
			numMatch++;
			if (numMatch == MultipleLotoFootGrid.GetNbMatchInGrid()) {
				return null;
			}

			// reset current to 0
			generatorGrid.SetMatchResultAt(numMatch - 1, 0);

			currentResult = generatorGrid.GetMatchResultAt(numMatch) + 1;
		}

		// set next number
		generatorGrid.SetMatchResultAt(numMatch, currentResult);
		
		return generatorGrid;
	}

	@Override
	public Grid GenerateFirstSubGrid(int numMask) {
		SortMultipleGrid();
		return new SingleLotoFootGrid();
	}

	@Override
	public Grid GenerateNextSubGrid(int numMask, final Grid previousGrid) {
		return new SingleLotoFootGrid();
	}

	// Number of matches of the reduced grid numGrid whose result is the one of goalGrid
	public int GetNbGoodResult(int numGrid, final SingleLotoFootGrid goalGrid) {
		SingleLotoFootGrid singleLotoFootGrid = (SingleLotoFootGrid) GetNumReducedGrid(numGrid);
		SingleLotoFootGrid goodResult2 = (SingleLotoFootGrid) CreateRealGridFromOriginal(singleLotoFootGrid);

		// The result is the number of shown matches minus the wrong ones in the real grid.
		int nbWrong = goodResult2.GetNbWrong(goalGrid);
		return MultipleLotoFootGrid.GetNbMatchToShowInGrid() - nbWrong;
	}

	@Override
	public void InitCondition() {
		if (mCondition == null) {
			mCondition = new LotoFootCondition();
			mCondition.ComputeEdgeGrid(this);
		}
	}
	

	@Override
	public Grid CreateRealGridFromOriginal(final Grid originalGrid) {
		// create a real grid from a grid whose values are
		// the rank of the selected result for each match

		SingleLotoFootGrid realGrid = new SingleLotoFootGrid();

		originalGrid.Dump();
		// originalGrid holds a rank per sorted position; mIndirectionMatchIndex finds match i's
		// position, and the rank picks among its selected results, e.g. rank 1 gives its second
		// selected result.
		for (int i = 0; i < SingleLotoFootGrid.GetNbMatchInGrid(); i++) {
			// based on the grid, replace counter with real result number
			int result = mMultipleLotoFootGrid.GetMatchNumSelectedResult(
					i,
					((SingleLotoFootGrid) originalGrid)
					.GetMatchResultAt(mIndirectionMatchIndex[i]));

			realGrid.SetMatchNumResultAt(i, result);
		}

		return realGrid;
	}

	public void Export(DataOutputStream file) throws IOException {
		char[] rc = {'\r', '\n'};

		for (int i = 0; i < GetNbReducedGrid(); i++) {
			SingleLotoFootGrid realGrid = (SingleLotoFootGrid) CreateRealGridFromOriginal(GetNumReducedGrid(i));
			realGrid.Export(file);
			// writeChars emits each char as two bytes, so each line ends with 4 bytes.
			file.writeChars(new String(rc));
		}
	}

	public void Import(DataInputStream file) throws IOException {
		InvalidateAllGrid();
		SetNbWrong(1);
		SetNbWrongGoal(0);

		// count grids
		int nbFilteredGrid = 0;
		List<SingleLotoFootGrid> readGrids = new ArrayList<SingleLotoFootGrid>();
		SingleLotoFootGrid singleLotoFootGrid = new SingleLotoFootGrid();
		while (singleLotoFootGrid.Import(file)) {
			readGrids.add(singleLotoFootGrid);
			singleLotoFootGrid = new SingleLotoFootGrid();
			nbFilteredGrid++;
		}

		// import
		SingleLotoFootGrid[] fileGrid = new SingleLotoFootGrid[nbFilteredGrid];
		int startNumber = 0;
		for (int i=0;i < nbFilteredGrid; i++) {
			SingleLotoFootGrid grid = readGrids.get(i);
			fileGrid[i] = grid;
		}

		// make multiplegrid
		mMultipleLotoFootGrid.MakeMultipleGridFromSingleGrids(fileGrid,
				nbFilteredGrid);

		// must call to expand multiple grid into single
		GenerateAllGrid();

		// Each imported grid is then mapped to its index in the full enumeration; GetGridIndex
		// relies on mMatchBaseIndex, which only SortMultipleGrid fills.
		mNbFilteredGrid = mNbAllFilteredGrid = nbFilteredGrid;
		mTabFilteredGridIndex = new int[mNbFilteredGrid];

		// revert-map reference grid index-> more general index
		for (int i = 0; i < mNbFilteredGrid; i++) {
			// find position of each filtered grid in the grid index
			mTabFilteredGridIndex[i] = GetGridIndex(fileGrid[i]);
		}

		mNbReducedGrid = -1;
		mTabReducedGridIndex = null;

		// A plain Condition; InitCondition only builds a LotoFootCondition when none is set, so
		// this one stays.
		mCondition = new Condition();
	}

	@Override
	public void Serialize(Archive  ar) throws IOException {
		// The multiple grid is written before the base-class state; reading must follow the same
		// order.
		mMultipleLotoFootGrid.Serialize(ar);

		super.Serialize(ar);
	}

	@Override
	public int GetGridIndex(Grid singleGrid) {
		SingleLotoFootGrid singleLotoFootGrid = (SingleLotoFootGrid)singleGrid;
		int index = 0;

		for (int numMatch = 0; numMatch < SingleLotoFootGrid.GetNbMatchInGrid(); numMatch++) {
			int result = singleLotoFootGrid.GetMatchResultAt(numMatch);

			// get real result
			result = SingleLotoFootGrid.GetNumResult(result);

			// GetNumResult maps the stored result to a 0..2 column; summing the weights gives the
			// grid's enumeration index, e.g. 0 + 1 + 4 = 5 for the last grid of the
			// SortMultipleGrid example.
			int matchBaseIndex = mMatchBaseIndex[numMatch][result];
			// Add the base index to the index
			index += matchBaseIndex;
		}

		return index;
	}

	@Override
	public AObject Clone() {
		MultipleLotoFootGrid grid = (MultipleLotoFootGrid)mMultipleLotoFootGrid.Clone();
		LotoFootGridReductor result = new LotoFootGridReductor(grid);
		// The sort tables are copied so the clone needs no new sort; base-class state is not
		// copied here.
		result.mNbResultPerMatch = (SingleLotoFootGrid)mNbResultPerMatch.Clone();

		// copy: common to multiplegrid
		result.mIndirectionMatchIndex = new int[mIndirectionMatchIndex.length];
		System.arraycopy(mIndirectionMatchIndex, 0, result.mIndirectionMatchIndex, 0, mIndirectionMatchIndex.length);		
		
		result.mMatchBaseIndex = new int[mMatchBaseIndex.length][];
		for (int i=0; i<mMatchBaseIndex.length; i++) {
			result.mMatchBaseIndex[i] = new int[mMatchBaseIndex[i].length];
			System.arraycopy(mMatchBaseIndex[i], 0, result.mMatchBaseIndex[i], 0, mMatchBaseIndex[i].length);			
		}
		
		result.mNbMatchWithNbResult = new int[mNbMatchWithNbResult.length];
		System.arraycopy(mNbMatchWithNbResult, 0, result.mNbMatchWithNbResult, 0, mNbMatchWithNbResult.length);

		return result;
	}
}
