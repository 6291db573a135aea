package com.qualaza.lib.business.logic;

import com.qualaza.lib.business.model.Grid;
import com.qualaza.lib.data.Archive;
import com.qualaza.lib.data.PreferenceManager;
import com.qualaza.lib.util.AObject;

import java.io.IOException;
import java.util.Properties;
import java.util.Random;

public class ReductorCoreEngine extends ReductorEngine {

	public static final String REGISTRY_NB_MAX_TOTAL_ITERATION = "MaxIteration";
	public static final int DEFAULT_NB_MAX_TOTAL_ITERATION = 1000;

	public static final String REGISTRY_NB_MAX_STEP_ITERATION = "StepIteration";
	public static final int DEFAULT_NB_MAX_STEP_ITERATION = 100;

	// ------------------------------------------------------------------------------------------------
	// Data
	// ------------------------------------------------------------------------------------------------

	private static int mNbMaxTotalIteration = 500;
	/**
	 * These limits are static and shared by every engine. They hold until LoadFromPreferences
	 * replaces them.
	 */
	private static int mNbMaxStepIteration = 50;

	/** Number of total iterations in one reduction */
	private int mNbTotalIteration;

	/** Read-Only Number of iterations for the current step */
	private int mNbCurrentIteration;

	/** The Read-Only Minimum Number of Reduced Grids for the current reduction between Min and Max Nb */
	private int mMinNbReducedGrid;

	/** The Read-Only Maximum Number of Reduced Grids for the current reduction between Min and Max Nb */
	private int mMaxNbReducedGrid;

	/** The Read-Only Number of Reduced Grids asked by the current iteration or the Reducted Grids in the Current Reduction */
	private int mCurNbReducedGrid;

	/** The Read-Only Number of Uncovered Grids in the current reduction */
	private int mCurNbUncoveredGrid;

	private int mMinNbUncoveredGrid;

	/** Read-Only: True if the reduction is optimum */
	private boolean mIsReductionOptimal;

	// starting solution given by the user
	private int mStartingSolutionNbReducedGrids;
	private int[] mStartingSolutionTabReducedGridIndex;

	// ------------------------------------------------------------------------------------------------
	// Construction/Destruction, Initialisation
	// ------------------------------------------------------------------------------------------------

	public ReductorCoreEngine() {
		this(null, 0);
	}

	public ReductorCoreEngine(Grid gridsToReduce[], int nbGridsToReduce) {
		super(gridsToReduce, nbGridsToReduce);
		mListener = null;
		// -1 marks that no starting solution has been set.
		mStartingSolutionNbReducedGrids = -1;
		mStartingSolutionTabReducedGridIndex = null;

		InvalidateReducedGrid();
	}

	// ------------------------------------------------------------------------------------------------
	// Processing
	// ------------------------------------------------------------------------------------------------

	protected float ComputeRealReductionPercentage() {
		// The value is recomputed only once a solution exists (-1 means none). For example, 200
		// grids with 10 uncovered give 95%. With zero grids the float division gives NaN rather
		// than throwing.
		if (GetNbReducedGrid() != -1)
			mRealReductionPercentage = (GetNbGridToReduce() - GetNbUncoveredGrid()) * 100.0F / GetNbGridToReduce();
		return mRealReductionPercentage;
	}

	// ------------------------------------------------------------------------------------------------
	// Members
	// ------------------------------------------------------------------------------------------------

	public static int GetNbMaxTotalIteration() {
		return mNbMaxTotalIteration;
	}

	public static int GetNbMaxStepIteration() {
		return mNbMaxStepIteration;
	}

	public static void SetNbMaxTotalIteration(int nbMax) {
		mNbMaxTotalIteration = nbMax;
	}

	public static void SetNbMaxStepIteration(int nbMax) {
		mNbMaxStepIteration = nbMax;
	}

	public int GetMinNbReducedGrid() {
		return mMinNbReducedGrid;
	}

	public int GetMaxNbReducedGrid() {
		return mMaxNbReducedGrid;
	}

	public int GetCurNbReducedGrid() {
		return mCurNbReducedGrid;
	}

	public int GetCurNbUncoveredGrid() {
		return mCurNbUncoveredGrid;
	}

	public int GetMinNbUncoveredGrid() {
		return mMinNbUncoveredGrid;
	}

	public float GetRealReductionPercentage() {
		return mRealReductionPercentage;
	}

	public float GetNbAverageGridForGuarantee() {
		return mNbAverageGridForGuarantee;
	}

	public int GetNbTotalIteration() {
		return mNbTotalIteration;
	}

	public int GetNbCurrentIteration() {
		return mNbCurrentIteration;
	}

	// ------------------------------------------------------------------------------------------------
	// Override Base Class
	// ------------------------------------------------------------------------------------------------

	@Override
	public void Serialize(Archive ar) throws IOException {

		super.Serialize(ar);

		ar.IsStoring();
	}

	@Override
	public boolean Equals(AObject object) {
		if (object instanceof ReductorCoreEngine) {
			ReductorCoreEngine reductorCoreEngine = (ReductorCoreEngine) object;

			//TODO: a terminer
			System.out.println("ReductorCoreEngine: Equals not fully implemented");
			if (GetNbWrong() == reductorCoreEngine.GetNbWrong())
				return true;

		}
		return false;
	}

	@Override
	public void Copy(AObject object) {
		if (object instanceof ReductorCoreEngine) {
			ReductorCoreEngine reductor = (ReductorCoreEngine) object;
			super.Copy(reductor);

			mStartingSolutionNbReducedGrids = reductor.mStartingSolutionNbReducedGrids;
			// -1 means no starting solution; otherwise the indices are copied into a new array.
			if (mStartingSolutionNbReducedGrids != -1) {
				mStartingSolutionTabReducedGridIndex = new int[mStartingSolutionNbReducedGrids];
				for (int i = 0; i < mStartingSolutionNbReducedGrids; ++i) {
					mStartingSolutionTabReducedGridIndex[i] = reductor.mStartingSolutionTabReducedGridIndex[i];
				}
			} else
				mStartingSolutionTabReducedGridIndex = null;
		}
	}

	@Override
	public AObject Clone() {
		ReductorCoreEngine reductor = new ReductorCoreEngine();
		reductor.Copy(this);
		return reductor;
	}

	@Override
	public void InvalidateReducedGrid() {
		super.InvalidateReducedGrid();
		// reset local members
		mMinNbReducedGrid = 0;
		mMaxNbReducedGrid = 0;
		mCurNbReducedGrid = 0;
		mCurNbUncoveredGrid = 0;
		mMinNbUncoveredGrid = 0;
		mReductionQualityPercentage = 0;
		mRealReductionPercentage = ComputeRealReductionPercentage();
		mNbAverageGridForGuarantee = ComputeNbAverageGridForGuarantee();
		mIsReductionOptimal = false;
		mNbTotalIteration = 1;
		mNbCurrentIteration = 1;
	}

	// ------------------------------------------------------------------------------------------------
	// Methods
	// ------------------------------------------------------------------------------------------------

	/**
	 * Perform the reduction of the current grids.
	 */
	@Override
	public void PerformCoreReduction() {
		// A nonzero mNbWrong selects the Min 1 guarantee modes; zero selects guarantee N.
		if (mNbWrong != 0) { // Garantie Min 1
			if (mReductionMode == 1)
				ReducerEngineFixedGridNumber(mNbMaxReducedGrid);
			else
				ReducerEngineMinimalGridNumber();
		} else // Garantie N
			ReducerEngineGaranteeN();

		// A cancelled run clears its partial results.
		if (IsCancelled() == 1)
			InvalidateReducedGrid();
	}

	/**
	 * Computes a reduction in target a garantee N.
	 */
	public void ReducerEngineGaranteeN() {
		// initialiser
		int[] tabReducedGridIndex = new int[mNbGridToReduce];
		if (mReductionMode == 1) {
			// In mode 1 the target is capped by GetNbMaxReducedGrid() and never exceeds the grid
			// count.
			mNbGridToCover = Math.min(mNbGridToReduce, GetNbMaxReducedGrid());
		} else {
			mNbGridToCover = GetNbGridToCover();
		}
		int nbTotalCoveredGrid;
		int nbGridToReduce;
		int numReducedGrid;
		int memNbReducedGrid;
		int nbGridToCoverGaranteeMinusOne = mNbGridToReduce;
		int nbReducedGrid = 0;
		while (nbReducedGrid < mNbGridToCover) {
			numReducedGrid = 0;
			boolean found = false;
			int lastMaxNbCoveredGrid = -1;
			nbTotalCoveredGrid = GetNbGridToReduce() - GetNbUncoveredGrid();
			memNbReducedGrid = nbReducedGrid;
			nbGridToReduce = GetNbGridToReduce();
			while ((nbTotalCoveredGrid < nbGridToCoverGaranteeMinusOne) && (nbReducedGrid < mNbGridToCover)) {
				mReductionQualityPercentage = 100;
				if (mListener != null)
					mListener.temperatureProgress(nbGridToCoverGaranteeMinusOne, nbTotalCoveredGrid);
				int indexOfBestReductorGrid = 0;
				int nbMaxCoveredGrid = 0;
				for (int i = 0; i < nbGridToReduce; ++i) {
					int nbCoveredGrid = GetNbCoveredGridBy(i);
					if (nbCoveredGrid > nbMaxCoveredGrid) {
						nbMaxCoveredGrid = nbCoveredGrid;
						indexOfBestReductorGrid = i;
						// c'est le max on sort 
						if (nbMaxCoveredGrid == lastMaxNbCoveredGrid)
							break;
					}
				}
				// ajouter la cover pour éviter les doublons
				if (nbMaxCoveredGrid > 0) {
					nbTotalCoveredGrid += nbMaxCoveredGrid;
					tabReducedGridIndex[nbReducedGrid] = indexOfBestReductorGrid;
					CoverGridBy(indexOfBestReductorGrid);
					lastMaxNbCoveredGrid = nbMaxCoveredGrid;
					++nbReducedGrid;
				}
			}
			// on vide la solution et on recommence jusqu'à avoir toutes les grilles couvertes
			for (int i = memNbReducedGrid; i < nbReducedGrid; ++i) {
				numReducedGrid = tabReducedGridIndex[i];
				UncoverGridBy(numReducedGrid);
				mArrayCoveredGridBy[numReducedGrid][0] = 0;
				mTabCoveredGrid[numReducedGrid]++;
			}
		} // end while
		AcceptSolution(nbReducedGrid, tabReducedGridIndex);
	}

	/**
	 * Reduce a grid to the minimum number of grid
	 */
	public void ReducerEngineMinimalGridNumber() {
		int[] tabReducedGridIndex = new int[mNbGridToReduce];
		// init de la grille à réduites contenant la solution
		mNbGridToCover = GetNbGridToCover();
		mNbReducedGrid = -1;
		mMinNbReducedGrid = 1;
		mMaxNbReducedGrid = mNbGridToReduce;
		// mNbReducedGrid is set to -1 first so the greedy result is always accepted. The greedy
		// loop stops at mMaxNbReducedGrid, so that must be set before the call.
		mMaxNbReducedGrid = QuickReducerEngine(0, tabReducedGridIndex);
		// The step budget is saved here and restored before the final passes.
		int oldNbMaxStepIteration = mNbMaxStepIteration;

		// On commence avec un rapide ajustage à 90% de l'optimum
		mNbMaxStepIteration = Math.min(3, oldNbMaxStepIteration);

		mNbMaxStepIteration = Math.min(oldNbMaxStepIteration, oldNbMaxStepIteration);
		if (mIsReductionOptimal == false) {
			// The first target is 90% of the greedy count plus one, forced strictly below it. With
			// 5 grids, 5*90/100+1 is 5, which becomes 4.
			mCurNbReducedGrid = mNbReducedGrid * 90 / 100 + 1;
			if (mCurNbReducedGrid == mNbReducedGrid)
				mCurNbReducedGrid--;
			// Targets narrow between the lower and upper bounds until they are adjacent.
			while ((IsCancelled() == 0) && (mMinNbReducedGrid < mMaxNbReducedGrid - 1)) {
				// On success the upper bound becomes the new count. The next target is 95% of it
				// while the lower bound is still 1, otherwise the midpoint plus one, always kept
				// below the count just found.
				if (ReducerEngine(mCurNbReducedGrid, tabReducedGridIndex) == mCurNbReducedGrid) {
					mMaxNbReducedGrid = mNbReducedGrid;
					if (mMinNbReducedGrid == 1)
						mCurNbReducedGrid = mMaxNbReducedGrid * 95 / 100 + 1;
					else
						mCurNbReducedGrid = (mMaxNbReducedGrid + mMinNbReducedGrid) / 2 + 1;
					if (mCurNbReducedGrid >= mNbReducedGrid)
						mCurNbReducedGrid = mNbReducedGrid - 1;
				} else {
					mMaxNbReducedGrid = mNbReducedGrid;
					mCurNbReducedGrid += (mMaxNbReducedGrid - mCurNbReducedGrid) / 2;
					if (mCurNbReducedGrid <= mMinNbReducedGrid)
						mCurNbReducedGrid = mMinNbReducedGrid + 1;
					else
						mMinNbReducedGrid = mCurNbReducedGrid;
				}
			}
		}

		// On Finit avec une réduction avec la vraie valeur des paramètres
		mNbMaxStepIteration = oldNbMaxStepIteration;
		int previousNbReducedGrid = mNbReducedGrid;
		// The refinement repeats with a lower bound of 96% of the best count plus one, as long as
		// each pass lowers the count and nothing is cancelled.
		do {
			previousNbReducedGrid = mNbReducedGrid;
			mMinNbReducedGrid = mNbReducedGrid * 96 / 100 + 1;
			if (mIsReductionOptimal == false) {
				mCurNbReducedGrid = mNbReducedGrid * 96 / 100 + 1;
				if (mCurNbReducedGrid == mNbReducedGrid)
					mCurNbReducedGrid--;
				while ((IsCancelled() == 0) && (mMinNbReducedGrid < mMaxNbReducedGrid - 1)) {
					if (ReducerEngine(mCurNbReducedGrid, tabReducedGridIndex) == mCurNbReducedGrid) {
						mMaxNbReducedGrid = mNbReducedGrid;
						if (mMinNbReducedGrid == 1) {
							mCurNbReducedGrid = mMaxNbReducedGrid * 95 / 100 + 1;

						} else
							mCurNbReducedGrid = (mMaxNbReducedGrid + mMinNbReducedGrid) / 2 + 1;
						if (mCurNbReducedGrid >= mNbReducedGrid)
							mCurNbReducedGrid = mNbReducedGrid - 1;
					} else {
						mMaxNbReducedGrid = mNbReducedGrid;
						mCurNbReducedGrid += (mMaxNbReducedGrid - mCurNbReducedGrid) / 2;
						if (mCurNbReducedGrid <= mMinNbReducedGrid)
							mCurNbReducedGrid = mMinNbReducedGrid + 1;
						else
							mMinNbReducedGrid = mCurNbReducedGrid;
					}
				}
			}
		} while ((IsCancelled() == 0) && (mNbReducedGrid < previousNbReducedGrid));
	}

	/**
	 * Reduce the grid to the asked number of grid
	 * @param nbMaxReducedGrid
	 */
	public void ReducerEngineFixedGridNumber(int nbMaxReducedGrid) {
		int[] tabReducedGridIndex = new int[nbMaxReducedGrid];
		// In fixed-count mode every grid to reduce must be covered.
		mNbGridToCover = mNbGridToReduce;
		mNbReducedGrid = -1;
		mMinNbReducedGrid = 1;
		mMaxNbReducedGrid = nbMaxReducedGrid;
		// The greedy pass is capped at the requested count. If it needs fewer grids, that smaller
		// count becomes the target.
		mMaxNbReducedGrid = QuickReducerEngine(0, tabReducedGridIndex);
		// Limite à la réduction demandée
		if (mMaxNbReducedGrid < nbMaxReducedGrid)
			nbMaxReducedGrid = mMaxNbReducedGrid;
		mCurNbReducedGrid = nbMaxReducedGrid;
		mMaxNbReducedGrid = nbMaxReducedGrid;
		mMinNbReducedGrid = nbMaxReducedGrid;
		ReducerEngine(mCurNbReducedGrid, tabReducedGridIndex);
	}

	/**
	 * Searches a covering with the given number of reduced grids.
	 * @param nbReducedGrid
	 * @param tabReducedGridIndex
	 * @return the number of reduced grids of the accepted solution, or -1 if none was found
	 */
	public int ReducerEngine(int nbReducedGrid, int[] tabReducedGridIndex) {
		//Remplir la solution initiale
		boolean found = false;
		int minimumCost = mNbGridToReduce;
		GetStartingSolution(nbReducedGrid, tabReducedGridIndex);
		int currentCost = GetNbUncoveredGrid();

		// The sentinel best cost starts at the full grid count, so the first local optimum always
		// counts as the best.
		mMinNbUncoveredGrid = currentCost;
		int currentMinimumCost = mNbGridToReduce; // Maximum
		int currentLocalOptimumCost = currentMinimumCost;

		// temperature
		int temperature = 3;
		int nbLoop = 0;
		// The stall limit grows with the set size: 20 reduced grids give 1280 swaps.
		int loopLimit = nbReducedGrid * 64;

		// Commencer au hasard
		Random rand = new Random(System.currentTimeMillis());

		// The search stops on cancellation, on a full cover (cost 0), or when either iteration
		// budget runs out. The total count is reset only by InvalidateReducedGrid, so it is shared
		// by every ReducerEngine call in one reduction. The step count is reset here on exit and
		// by AcceptSolution, so each accepted solution gets a fresh step budget.
		while ((IsCancelled() == 0) && (currentCost > 0) && (mNbTotalIteration < mNbMaxTotalIteration) && (mNbCurrentIteration < mNbMaxStepIteration)) {
			++mNbTotalIteration;
			++mNbCurrentIteration;
			mCurNbUncoveredGrid = currentCost;
			for (int numGridToChange = 0; numGridToChange < nbReducedGrid; ++numGridToChange) {
				int bestGridToInsert = tabReducedGridIndex[numGridToChange];
				// Retire la grille initiale
				int costPreviousGrid = GetNbUncoveredGridBy(bestGridToInsert);
				int bestCost = costPreviousGrid;
				int bestGridToInsertCost = bestCost;

				if (mListener != null) {
					mIsCancelled = mListener.isCancelledInt();
					if (IsCancelled() != 0)
						break;
				}

				UncoverGridBy(bestGridToInsert);

				int replacedGrid = bestGridToInsert;
				// The scan starts at a random superset index and wraps around, so each superset
				// grid except the one just removed is tried at most once. mNbGridSuperSet must be
				// positive or nextInt throws.
				int randomStartGrid = rand.nextInt(mNbGridSuperSet);
				for (int i = 0; i < mNbGridSuperSet; ++i) {
					int gridToInsert = randomStartGrid + i;
					// Wrap-around: with 10 superset grids and a start of 7, step i=5 gives 12,
					// which becomes 2.
					if (gridToInsert >= mNbGridSuperSet)
						gridToInsert -= mNbGridSuperSet;

					if (gridToInsert == replacedGrid)
						continue;

					int gridToInsertCost = GetNbCoveredGridBy(gridToInsert);

					// remplace la grille si meilleur
					if (gridToInsertCost > bestCost) {
						bestCost = gridToInsertCost;
						bestGridToInsertCost = gridToInsertCost;
						bestGridToInsert = gridToInsert;
						// retourne à la nouvelle grille
						break;
					}
					// accepte une grille moins bonne dans la limite de la température
					else if (gridToInsertCost >= bestCost - temperature) {
						bestGridToInsertCost = gridToInsertCost;
						bestGridToInsert = gridToInsert;
						// retourne à la nouvelle grille
						break;
					}
				}

				// Meilleur résultat dans le tableau de reduction
				CoverGridBy(bestGridToInsert);
				tabReducedGridIndex[numGridToChange] = bestGridToInsert;

				// The cost changes by the grids left uncovered when the old grid was removed,
				// minus the grids the new one covers. For example, removing a grid that alone
				// covered 5 and inserting one that covers 7 lowers the cost by 2. If no candidate
				// qualified, the old grid is put back and the cost is unchanged.
				currentCost += costPreviousGrid - bestGridToInsertCost;

				// affiche la qualité de la réduction dans la callback
				mReductionQualityPercentage = (mNbGridToReduce - mNbGridCoveredTwice) * 100.0F / mNbGridToReduce;

				// affiche l'avancement de la réduction dans la callback
				if (mListener != null) {
					if (mReductionMode == 1)
						mIsCancelled = mListener.temperatureProgress(mNbGridToReduce + currentCost + 1, mNbGridToReduce + currentMinimumCost);
					else
						mIsCancelled = mListener.temperatureProgress(mNbReducedGrid + currentMinimumCost, nbReducedGrid + currentCost);
					if (IsCancelled() != 0)
						break;
				}

				// La solution est optimale
				if (currentCost == 0)
					break;

				// ajuster la température
				if (currentCost < currentLocalOptimumCost) {
					nbLoop = 0;
					temperature = 0;

					currentLocalOptimumCost = currentCost; // positionnement d'une nouvelle solution locale

					// Si la nouvelle solution est la meilleure 
					if (currentLocalOptimumCost <= currentMinimumCost) {
						// On calcule la réduction la plus optimale dans le cadre d'un reduction à Garantie Min 1
						if (mReductionMode != 1) {
							currentMinimumCost = currentLocalOptimumCost;
							mMinNbUncoveredGrid = currentMinimumCost;
							QuickReducerEngine(nbReducedGrid, tabReducedGridIndex);
						} else {
							// On calcule la meilleur guarantie min 1 dans le cadre d'une réduction fixe
							if (currentLocalOptimumCost < currentMinimumCost) {
								currentMinimumCost = currentLocalOptimumCost;
								mMinNbUncoveredGrid = currentMinimumCost;
								AcceptSolution(nbReducedGrid, tabReducedGridIndex);
								if (IsReductionOptimal() == true) {
									currentCost = 0;
								}
							}
						}
					}

				}

				// calcul de la variation de la température
				else if (currentCost <= currentMinimumCost + (currentMinimumCost) / 2) { // on est à moins de la moitié
					if (++nbLoop >= loopLimit) {
						if (temperature < 2) {
							nbLoop = 0;
							++temperature;
						} else {
							nbLoop = 0;
							temperature = 3;
							currentLocalOptimumCost = currentCost;
						}
					}
				} else if (currentCost > currentMinimumCost + (currentMinimumCost) / 1) { // on monte très haut => on déscends la temperature
					nbLoop = 0;
					if (temperature > 0) // ajustement de la température par le bas
						--temperature;
				} else { // entre la moitié et le dessus => on lisse dans le temps
					++nbLoop;
					if ((nbLoop >= (loopLimit * 2)) && (temperature < 3)) {
						nbLoop = 0;
						++temperature;
					}
				}
			}
		}

		mNbCurrentIteration = 0;

		// A full cover returns nbReducedGrid, which callers compare with their target. On
		// cancellation the previously accepted count is returned. Otherwise -1 means the target
		// was not reached.
		if (currentCost == 0) { // on a la solution optimale
			AcceptSolution(nbReducedGrid, tabReducedGridIndex);
			return mNbReducedGrid;
		} else if ((mListener != null) && (mListener.isCancelledInt() > 0)) { // arrêt demandé par l'utilisateur
			// on renvoie le mNbReducedGrid qu'on a déjà trouvé
			return mNbReducedGrid;
		} else // code err => on continue
			return -1;
	}

	/**
	 * Cover state is rebuilt from the first nbReducedGrid entries of the last accepted solution. A
	 * smaller target drops the trailing grids.
	 */
	public void GetStartingSolution(int nbReducedGrid, int[] tabReducedGridIndex) {
		ResetCoveredGrid();
		for (int i = 0; i < nbReducedGrid; ++i) {
			tabReducedGridIndex[i] = mTabReducedGridIndex[i];
			CoverGridBy(tabReducedGridIndex[i]);
		}
	}

	/**
	 * Accepting a solution also lowers the upper bound to its count.
	 */
	public void AcceptSolution(int nbReducedGrid, int[] tabReducedGridIndex) {
		for (int i = 0; i < nbReducedGrid; ++i) {
			mTabReducedGridIndex[i] = tabReducedGridIndex[i];
		}
		mNbReducedGrid = nbReducedGrid;
		mMaxNbReducedGrid = mNbReducedGrid;
		mRealReductionPercentage = ComputeRealReductionPercentage();
		mNbAverageGridForGuarantee = ComputeNbAverageGridForGuarantee();
		mIsReductionOptimal = IsReductionOptimal();
		mNbCurrentIteration = 1;
	}

	public int QuickReducerEngine(int nbReducedGridInput, int[] tabReducedGridIndex) {

		// si on a une réduction / on la prend
		int nbReducedGrid = nbReducedGridInput;
		// A user starting solution is used only on the initial call. Its grids are left covered,
		// whereas greedy picks below are uncovered again.
		if ((mStartingSolutionNbReducedGrids > 0) && (nbReducedGridInput == 0)) {
			nbReducedGrid = mStartingSolutionNbReducedGrids;
			for (int i = 0; i < nbReducedGrid; ++i) {
				CoverGridBy(mStartingSolutionTabReducedGridIndex[i]);
			}
			AcceptSolution(mStartingSolutionNbReducedGrids, mStartingSolutionTabReducedGridIndex);
		} else {
			boolean found = false;
			int lastMaxNbCoveredGrid = -1;
			int nbTotalCoveredGrid = GetNbGridToReduce() - GetNbUncoveredGrid();
			int memNbReducedGrid = nbReducedGridInput;
			while ((nbTotalCoveredGrid < mNbGridToCover) && (nbReducedGrid < mMaxNbReducedGrid)) {
				mReductionQualityPercentage = 100.0F - mNbGridCoveredTwice * 100.0F / mNbGridToReduce;
				if (mListener != null)
					mListener.temperatureProgress(mNbGridToCover, nbTotalCoveredGrid);
				int indexOfBestReductorGrid = 0;
				int nbMaxCoveredGrid = 0;
				for (int i = 0; i < mNbGridSuperSet; ++i) {
					int nbCoveredGrid = GetNbCoveredGridBy(i);
					if (nbCoveredGrid > nbMaxCoveredGrid) {
						nbMaxCoveredGrid = nbCoveredGrid;
						indexOfBestReductorGrid = i;
						// c'est le max on sort 
						if (nbMaxCoveredGrid == lastMaxNbCoveredGrid)
							break;
					}
				}
				// ajouter la cover pour éviter les doublons
				if (nbMaxCoveredGrid > 0) {
					nbTotalCoveredGrid += nbMaxCoveredGrid;
					tabReducedGridIndex[nbReducedGrid] = indexOfBestReductorGrid;
					CoverGridBy(indexOfBestReductorGrid);
					lastMaxNbCoveredGrid = nbMaxCoveredGrid;
					++nbReducedGrid;
				}
			}

			// accepter la solution si elle est meilleure
			if ((nbReducedGrid < mNbReducedGrid) || (mNbReducedGrid == -1))
				AcceptSolution(nbReducedGrid, tabReducedGridIndex);

			// on vide les grilles préparées et on retourne au point de départ
			for (int i = memNbReducedGrid; i < nbReducedGrid; ++i) {
				UncoverGridBy(tabReducedGridIndex[i]);
			}
		}
		return nbReducedGrid;
	}

	/**
	 * Each grid is matched to a superset index with Equals; a grid with no match falls back to
	 * index 0. A count of zero or less leaves no starting solution.
	 */
	public void SetStartingReduction(int nbReducedGrids, Grid[] reducedGrids) {
		if (mStartingSolutionTabReducedGridIndex != null)
			mStartingSolutionTabReducedGridIndex = null;

		mStartingSolutionNbReducedGrids = nbReducedGrids;
		if (nbReducedGrids > 0) {
			GetNbGridToReduce();
			mStartingSolutionTabReducedGridIndex = new int[nbReducedGrids];
			for (int i = 0; i < nbReducedGrids; ++i) {
				boolean found = false;
				for (int j = 0; j < mNbGridSuperSet; ++j) {
					if (reducedGrids[i].Equals(GetSuperSetGrid(j)) == true) {
						mStartingSolutionTabReducedGridIndex[i] = j;
						found = true;
						break;
					}
				}
				if (!found)
					mStartingSolutionTabReducedGridIndex[i] = 0;
			}
			InvalidateReducedGrid();
		}
	}

	/**
	 * Sauvegarde la configuration du réducteur dans le registre	
	 * @throws IOException 
	 */
	public static void SaveToPreferences() throws IOException {
		Properties props = new Properties();
		props.setProperty(REGISTRY_NB_MAX_TOTAL_ITERATION, Integer.toString(ReductorCoreEngine.GetNbMaxTotalIteration()));
		props.setProperty(REGISTRY_NB_MAX_STEP_ITERATION, Integer.toString(ReductorCoreEngine.GetNbMaxStepIteration()));
		
		PreferenceManager.getInstance().setPreferences(PreferenceManager.Preference.REDUCTOR_CORE_ENGINE, props);
	}

	/**
	 * Charge la configuration du reducteur à partir du registre
	 * @throws IOException 
	 */
	public static void LoadFromPreferences() throws IOException {
		Properties props = PreferenceManager.getInstance().getPreferences(PreferenceManager.Preference.REDUCTOR_CORE_ENGINE);
		
		// The DEFAULT_ values are passed as fallbacks when a key is absent.
		ReductorCoreEngine.SetNbMaxTotalIteration(PreferenceManager.readInt(props, REGISTRY_NB_MAX_TOTAL_ITERATION, DEFAULT_NB_MAX_TOTAL_ITERATION));
		ReductorCoreEngine.SetNbMaxStepIteration(PreferenceManager.readInt(props, REGISTRY_NB_MAX_STEP_ITERATION, DEFAULT_NB_MAX_STEP_ITERATION));
	}
}
