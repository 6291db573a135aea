package com.qualaza.lib.business.logic.lotofoot;

import com.qualaza.lib.business.model.Grid;
import com.qualaza.lib.business.model.lotofoot.MultipleLotoFootGrid;
import com.qualaza.lib.business.model.lotofoot.SingleLotoFootGrid;
import com.qualaza.lib.util.CArray;

/**
 * Helper for Lotofoot.
 */
public class LotoFootGridHelper {
	/**
	 * Buckets are chosen as Hashcode() % HASHTABLE_SIZE both when adding and when looking up, so
	 * equal grids always share a bucket.
	 */
	public static final int HASHTABLE_SIZE = 4096;
	/**
	 * Size of the scratch arrays and the cap on results in the one-, two- and three-wrong
	 * searches; anything found past 1024 is dropped without notice.
	 */
	public static final int HELPER_ARRAY_SIZE = 1024;

	// Hashtable with single grid hashcode %HASHTABLE_SIZE,
	// and grid indexes in mSingleGrids as value
	protected CArray<Integer>[] mGridHashtable;
	/**
	 * Only the first mNbSingleGrid entries are indexed; the indexes stored in the hashtable point
	 * into this array.
	 */
	private SingleLotoFootGrid[] mSingleGrids;
	private int mNbSingleGrid;

	// array of grids valid for usage. If NULL then all grids are valid
	private boolean[] mValidGridArray;

	// Helper grid used to detect nb wrong for a multiple grid (multiple grid
	// with representation of each match results)
	private MultipleLotoFootGrid mMultipleLotoFootGrid = new MultipleLotoFootGrid();

	/**
	 * Leaves the helper without grids, so Init must run before any lookup. A null validity array
	 * means every grid counts as valid in lookups.
	 */
	public LotoFootGridHelper() {
		mGridHashtable = new CArray[HASHTABLE_SIZE];
		mValidGridArray = null;
		for (int i = 0; i < mGridHashtable.length; i++)
			mGridHashtable[i] = new CArray<Integer>();
	}

	/**
	 * this() must run first so every bucket exists before Init fills it.
	 */
	public LotoFootGridHelper(Grid[] singleGrids, int nbSingleGrid,
			boolean makeValidityArray) {
		this();
		Init(singleGrids, nbSingleGrid, makeValidityArray);
	}

	/**
	 * Make the grid at position numGrid in singlegrid array as normally
	 * un-usable. Usefull de discard unused grid in calculation.
	 * 
	 * @param numGrid
	 */
	public void InvalidateGrid(int numGrid) {
		// Needs Init with makeValidityArray true, otherwise the array is null and this throws.
		// numGrid must be below the grid count given to Init. Every lookup skips an invalidated
		// grid.
		mValidGridArray[numGrid] = false;
	}

	/**
	 * Make the grid at position numGrid in singlegrid array as normally usable.
	 * 
	 * @param numGrid
	 */
	public void ValidateGrid(int numGrid) {
		// Same precondition as InvalidateGrid.
		mValidGridArray[numGrid] = true;
	}

	/**
	 * Return <b>true</b> is a grid at position numGrid in singlegrid array is
	 * usable.
	 * 
	 * @param numGrid
	 * @return validity of the grid
	 */
	public boolean IsGridValid(int numGrid) {
		// Same precondition: with no validity array this throws rather than returning true.
		return mValidGridArray[numGrid];
	}

	/**
	 * Init helper
	 * 
	 * @param singleGrids
	 * @param nbSingleGrid
	 * @param makeValidityArray
	 *            : causes creation of a array of boolean used to invalidate
	 *            certain grids of the singleGrids array.
	 */
	public void Init(Grid[] singleGrids, int nbSingleGrid,
			boolean makeValidityArray) {
		// The array object itself must be a SingleLotoFootGrid[]; a Grid[] that happens to hold
		// single grids still fails this cast.
		mSingleGrids = (SingleLotoFootGrid[]) singleGrids;
		mNbSingleGrid = nbSingleGrid;
		// InitHashtable only appends to buckets, so a second Init needs Reset first, or every
		// index is listed twice.
		InitHashtable();

		if (makeValidityArray) {
			// Every grid starts valid.
			mValidGridArray = new boolean[mNbSingleGrid];
			for (int i = 0; i < mNbSingleGrid; i++)
				mValidGridArray[i] = true;
		} else
			mValidGridArray = null;
	}

	/**
	 * Reset helper
	 */
	public void Reset() {
		// Leaves mSingleGrids and the helper multiple grid as they are; the next InitHashtable
		// rebuilds the latter.
		ResetHashtable();
		if (mValidGridArray != null) {
			mValidGridArray = null;
		}
	}

	/**
	 * Init Hashtable with the content of mSingleGrids.
	 */
	public void InitHashtable() {
		// Cleared so that results from a previous grid set do not widen the searches below.
		mMultipleLotoFootGrid.ResetGrid();
		for (int i = 0; i < mNbSingleGrid; i++) {
			AddGridToHashtable(mSingleGrids[i], i);
			// Each grid's results are folded into the helper multiple grid, so the wrong-result
			// searches only try results that occur in at least one stored grid; a candidate with
			// any other result could not match.
			mMultipleLotoFootGrid.SetMatchResultsFromSingleGrid(mSingleGrids[i]);
		}
	}

	/**
	 * Reset hashtable.
	 */
	public void ResetHashtable() {
		for (int i = 0; i < HASHTABLE_SIZE; i++)
			mGridHashtable[i].RemoveAll();
	}

	/**
	 * Add a grid to Hashtable. If used the grid is placed to specific hastable
	 * slot.
	 * 
	 * @param singleLotoFootGrid
	 * @param index
	 *            : index of grid in mSingleGrids
	 */
	public void AddGridToHashtable(SingleLotoFootGrid singleLotoFootGrid,
			int index) {
		// Colliding grids share one bucket; lookups tell them apart with Equals.
		int hashcode = singleLotoFootGrid.Hashcode() % HASHTABLE_SIZE;
		mGridHashtable[hashcode].add(index);
	}

	/**
	 * Get grid indexes in the singlegrid array which have nbWrong with a
	 * specific grid reference. if nbWrong is 0 then search for singlegrids
	 * equal to SingleGridReference. Only searches for nbWrong 0,1,2,3.
	 * 
	 * @param singleGridReference
	 * @param nbWrong
	 * @param returnArray
	 *            : receives the indexes of singlegrids
	 * @return number of indexes written to returnArray, or -1 for an
	 *         unsupported nbWrong
	 */
	public int GetSingleGridsWithNbWrong(Grid singleGridReference, int nbWrong,
			int[] returnArray) {
		SingleLotoFootGrid singleLotoFootGrid = (SingleLotoFootGrid) singleGridReference;
		if (nbWrong == 1) {
			return GetSingleGridsWithNbWrong1(singleLotoFootGrid, returnArray);
		}
		if (nbWrong == 2) {
			return GetSingleGridsWithNbWrong2(singleLotoFootGrid, returnArray);
		}
		if (nbWrong == 3) {
			return GetSingleGridsWithNbWrong3(singleLotoFootGrid, returnArray);
		}
		if (nbWrong == 0) {
			return GetSingleGridsWithNbWrong0(singleLotoFootGrid, returnArray);
		}
		// Any nbWrong outside 0..3 gives -1, which callers must not use as a count.
		return -1;
	}

	/**
	 * Get grid indexes in the singlegrid array which have nbWrong=0 with a
	 * specific grid reference.
	 * 
	 * @param singleLotoFootGridReference
	 * @param returnArray
	 *            : receives the indexes of singlegrids
	 * @return number of indexes written to returnArray
	 */
	public int GetSingleGridsWithNbWrong0(
			SingleLotoFootGrid singleLotoFootGridReference, int[] returnArray) {
		int nbReturnedGrid;

		nbReturnedGrid = 0;

		// Special treat for nbwrong == 0
		SingleLotoFootGrid.GetNbMatchToShowInGrid();

		// Returns at most one index: duplicates of the reference in mSingleGrids are reported once
		// here, unlike in the other searches.
		int gridIndex = GetGridIndex(singleLotoFootGridReference);
		if (gridIndex != -1) {
			returnArray[nbReturnedGrid] = gridIndex;
			nbReturnedGrid++;
		}
		return nbReturnedGrid;
	}

	/**
	 * Get grid indexes in the singlegrid array which have nbWrong=1 with a
	 * specific grid reference.
	 * 
	 * @param singleLotoFootGridReference
	 * @param returnArray
	 *            : receives the indexes of singlegrids
	 * @return number of indexes written to returnArray
	 */
	public int GetSingleGridsWithNbWrong1(
			SingleLotoFootGrid singleLotoFootGridReference, int[] returnArray) {
		int nbGridToShowInGrid;
		int nbReturnedGrid;
		int numMatch, nbMatchResult, numResult, result, i;

		nbReturnedGrid = 0;

		// One candidate is reused; it is copied from the reference before each change so only the
		// intended matches differ.
		SingleLotoFootGrid singleLotoFootGridCandidate = new SingleLotoFootGrid();

		// Algo:
		// Find nb grid which have all but 1 match with claim
		nbGridToShowInGrid = SingleLotoFootGrid.GetNbMatchToShowInGrid();
		// Only the first GetNbMatchToShowInGrid matches are varied; any later match must equal the
		// reference.
		for (numMatch = 0; numMatch < nbGridToShowInGrid; numMatch++) {
			// Get like "nbWrong=0" grids for all but one match in the grid
			nbMatchResult = mMultipleLotoFootGrid
					.GetMatchNbResultAt(numMatch);
			numResult = singleLotoFootGridReference
					.GetMatchNumResultAt(numMatch);
			// Tries only results seen for this match among the stored grids, skipping the
			// reference's own result.
			for (i = 0; i < nbMatchResult; i++) {
				result = mMultipleLotoFootGrid.GetMatchNumSelectedResult(
						numMatch, i);

				// filter 1...N-1 only
				if (result != numResult) {
					// Add a wrong
					singleLotoFootGridCandidate
							.Copy(singleLotoFootGridReference);
					singleLotoFootGridCandidate.SetMatchNumResultAt(numMatch,
							result);

					// search for matching singlegrids in the hashtable
					int[] gridIndices = new int[HELPER_ARRAY_SIZE];
					int nbGrid = GetGridIndices(singleLotoFootGridCandidate,
							gridIndices);
					for (int j = 0; j < nbGrid; j++) {
						// returnArray must hold up to HELPER_ARRAY_SIZE indexes; anything found
						// past that is dropped.
						if (nbReturnedGrid < HELPER_ARRAY_SIZE) {
							returnArray[nbReturnedGrid] = gridIndices[j];
							nbReturnedGrid++;
						}
					}
				}
			}
		}

		return nbReturnedGrid;
	}

	/**
	 * Get grid indexes in the singlegrid array which have nbWrong=2 with a
	 * specific grid reference.
	 * 
	 * @param singleLotoFootGridReference
	 * @param returnArray
	 *            : receives the indexes of singlegrids
	 * @return number of indexes written to returnArray
	 */
	public int GetSingleGridsWithNbWrong2(
			SingleLotoFootGrid singleLotoFootGridReference, int[] returnArray) {
		int nbGridToShowInGrid;
		int nbReturnedGrid;
		int numMatch, nbMatchResult, numResult, result, i, nbMatch2Result, numResult2, result2, j, numMatch2;

		nbReturnedGrid = 0;

		SingleLotoFootGrid singleLotoFootGridCandidate = new SingleLotoFootGrid();

		// Algo:
		// Find nb grid which have all but 2 matches with claim
		nbGridToShowInGrid = SingleLotoFootGrid.GetNbMatchToShowInGrid();
		// numMatch2 starts at numMatch + 1, so each pair of matches is tried once: with three
		// shown matches, (0,1), (0,2) and (1,2), never (1,0). Each candidate differs from the
		// reference in exactly two matches.
		for (numMatch = 0; numMatch < nbGridToShowInGrid; numMatch++) {
			// Get like "nbWrong=0" grids for all but one match in the grid
			nbMatchResult = mMultipleLotoFootGrid
					.GetMatchNbResultAt(numMatch);
			numResult = singleLotoFootGridReference
					.GetMatchNumResultAt(numMatch);
			for (i = 0; i < nbMatchResult; i++) {
				result = mMultipleLotoFootGrid.GetMatchNumSelectedResult(
						numMatch, i);

				// filter 1...N-1 only
				if (result != numResult) {
					// Add a wrong
					for (numMatch2 = numMatch + 1; numMatch2 < nbGridToShowInGrid; numMatch2++) {
						// Get like "nbWrong=0" for all but 2 match in the grid
						nbMatch2Result = mMultipleLotoFootGrid
								.GetMatchNbResultAt(numMatch2);
						numResult2 = singleLotoFootGridReference
								.GetMatchNumResultAt(numMatch2);
						for (j = 0; j < nbMatch2Result; j++) {
							result2 = mMultipleLotoFootGrid
									.GetMatchNumSelectedResult(numMatch2, j);

							// filter 1...N-1 only
							if (result2 != numResult2) {
								// Add a wrong
								singleLotoFootGridCandidate
										.Copy(singleLotoFootGridReference);
								singleLotoFootGridCandidate
										.SetMatchNumResultAt(numMatch, result);
								singleLotoFootGridCandidate
										.SetMatchNumResultAt(numMatch2, result2);

								// search for matching singlegrids in the
								// hashtable

								int[] gridIndices = new int[HELPER_ARRAY_SIZE];
								int nbGrid = GetGridIndices(
										singleLotoFootGridCandidate,
										gridIndices);
								for (int k = 0; k < nbGrid; k++) {
									// Same HELPER_ARRAY_SIZE cap as the one-wrong search.
									if (nbReturnedGrid < HELPER_ARRAY_SIZE) {
										returnArray[nbReturnedGrid] = gridIndices[k];
										nbReturnedGrid++;
									}
								}
							}
						}
					}
				}
			}
		}

		return nbReturnedGrid;
	}

	/**
	 * Get grid indexes in the singlegrid array which have nbWrong=3 with a
	 * specific grid reference.
	 * 
	 * @param singleLotoFootGridReference
	 * @param returnArray
	 *            : receives the indexes of singlegrids
	 * @return number of indexes written to returnArray
	 */
	public int GetSingleGridsWithNbWrong3(
			SingleLotoFootGrid singleLotoFootGridReference, int[] returnArray) {
		int nbGridToShowInGrid;
		int nbReturnedGrid;
		int numMatch, nbMatchResult, numResult, result, i, nbMatch2Result, numResult2, result2, j, numMatch2, numMatch3, nbMatch3Result, numResult3, result3, k;

		nbReturnedGrid = 0;

		SingleLotoFootGrid singleLotoFootGridCandidate = new SingleLotoFootGrid();

		// Algo:
		// Find nb grid which have all but 3 matches with claim
		nbGridToShowInGrid = SingleLotoFootGrid.GetNbMatchToShowInGrid();
		// Matches are taken in strictly increasing order, so each triple is tried once; when all
		// three results were seen for each match, a triple yields 2 x 2 x 2 = 8 candidates.
		for (numMatch = 0; numMatch < nbGridToShowInGrid; numMatch++) {
			// Get like "nbWrong=0" grids for all but one match in the grid
			nbMatchResult = mMultipleLotoFootGrid
					.GetMatchNbResultAt(numMatch);
			numResult = singleLotoFootGridReference
					.GetMatchNumResultAt(numMatch);
			for (i = 0; i < nbMatchResult; i++) {
				result = mMultipleLotoFootGrid.GetMatchNumSelectedResult(
						numMatch, i);

				// filter 1...N-1 only
				if (result != numResult) {
					// Add a wrong
					for (numMatch2 = numMatch + 1; numMatch2 < nbGridToShowInGrid; numMatch2++) {
						// Get like "nbWrong=0" for all but 2 match in the grid
						nbMatch2Result = mMultipleLotoFootGrid
								.GetMatchNbResultAt(numMatch2);
						numResult2 = singleLotoFootGridReference
								.GetMatchNumResultAt(numMatch2);
						for (j = 0; j < nbMatch2Result; j++) {
							result2 = mMultipleLotoFootGrid
									.GetMatchNumSelectedResult(numMatch2, j);

							// filter 1...N-1 only
							if (result2 != numResult2) {
								// Add a wrong
								for (numMatch3 = numMatch2 + 1; numMatch3 < nbGridToShowInGrid; numMatch3++) {
									// Get like "nbWrong=0" for all but 3 match
									// in the grid
									nbMatch3Result = mMultipleLotoFootGrid
											.GetMatchNbResultAt(numMatch3);
									numResult3 = singleLotoFootGridReference
											.GetMatchNumResultAt(numMatch3);
									for (k = 0; k < nbMatch3Result; k++) {
										result3 = mMultipleLotoFootGrid
												.GetMatchNumSelectedResult(
														numMatch3, k);

										// filter 1...N-1 only
										if (result3 != numResult3) {
											// Add a wrong
											singleLotoFootGridCandidate
													.Copy(singleLotoFootGridReference);
											singleLotoFootGridCandidate
													.SetMatchNumResultAt(
															numMatch, result);
											singleLotoFootGridCandidate
													.SetMatchNumResultAt(
															numMatch2, result2);
											singleLotoFootGridCandidate
													.SetMatchNumResultAt(
															numMatch3, result3);

											// search for matching singlegrids
											// in the hashtable

											int[] gridIndices = new int[HELPER_ARRAY_SIZE];
											int nbGrid = GetGridIndices(
													singleLotoFootGridCandidate,
													gridIndices);
											for (int l = 0; l < nbGrid; l++) {
												if (nbReturnedGrid < HELPER_ARRAY_SIZE) {
													returnArray[nbReturnedGrid] = gridIndices[l];
													nbReturnedGrid++;
												}
											}
										}
									}
								}
							}
						}
					}
				}
			}
		}

		return nbReturnedGrid;
	}

	/**
	 * indentify exactly a single grid in the helper.
	 * 
	 * @param singleLotoFootGrid
	 * @return index of the first valid equal grid, or -1 if none
	 */
	public int GetGridIndex(SingleLotoFootGrid singleLotoFootGrid) {
		// Must use the same reduction as AddGridToHashtable, or equal grids would be looked for in
		// the wrong bucket.
		int hashcodeSingleGrid = singleLotoFootGrid.Hashcode() % HASHTABLE_SIZE;

		int nbGridHashtable = mGridHashtable[hashcodeSingleGrid].GetSize();
		for (int j = 0; j < nbGridHashtable; j++) {
			int gridIndex = Integer
					.valueOf(mGridHashtable[hashcodeSingleGrid].get(j));

			// Grids marked invalid are skipped; a null validity array counts all grids as valid.
			if ((mValidGridArray == null || mValidGridArray[gridIndex])
					&& singleLotoFootGrid.Equals(mSingleGrids[gridIndex])) {
				return gridIndex;
			}
		}
		return -1;
	}

	/**
	 * Indentify exactly all single grid in the helper array.
	 * 
	 * @param singleLotoFootGrid
	 * @param returnGridIndicesArray
	 *            : receives the indexes of the valid equal grids
	 * @return number of indexes written to returnGridIndicesArray
	 */
	public int GetGridIndices(SingleLotoFootGrid singleLotoFootGrid,
			int[] returnGridIndicesArray) {
		// Returns every valid equal grid, so duplicates each appear; the array must hold as many
		// entries as the bucket has, with no cap applied here.
		int nbReturnedGrid = 0;
		int hashcodeSingleGrid = singleLotoFootGrid.Hashcode() % HASHTABLE_SIZE;

		int nbGridHashtable = mGridHashtable[hashcodeSingleGrid].GetSize();
		for (int j = 0; j < nbGridHashtable; j++) {
			int gridIndex = Integer
					.valueOf(mGridHashtable[hashcodeSingleGrid].get(j));

			if ((mValidGridArray == null || mValidGridArray[gridIndex])
					&& singleLotoFootGrid.Equals(mSingleGrids[gridIndex])) {
				returnGridIndicesArray[nbReturnedGrid] = gridIndex;
				nbReturnedGrid++;
			}
		}
		return nbReturnedGrid;
	}
}
