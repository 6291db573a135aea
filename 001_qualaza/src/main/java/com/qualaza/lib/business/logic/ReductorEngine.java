package com.qualaza.lib.business.logic;

import com.qualaza.lib.business.model.Grid;
import com.qualaza.lib.data.Archive;
import com.qualaza.lib.util.AObject;
import com.qualaza.lib.util.CArray;

import java.io.IOException;

public class ReductorEngine extends AObject {

	/**
	 * Modes stored in mReductionMode and written by Serialize(); changing the values alters saved
	 * data.
	 */
	public static final int REDUCTION_MINIMAL_NUMBER_OF_GRID = 0;
	public static final int REDUCTION_FIXED_NUMBER_OF_GRID = 1;
	public static final int REDUCTION_PRECOMPUTED = 2;	
	
	// ProgressBar listener
	protected ReductorEngineProgressListener mListener;
	/**
	 * Nonzero means the listener asked to cancel.
	 */
	protected int mIsCancelled;
	
	// Reduction properties
	protected int mReductionMode;
	protected int mReductionPercentage;
	protected int mNbMaxReducedGrid;
	
	// Data to reduce
	protected int mNbGridToReduce;
	protected Grid[] mTabGridToReduce;
	protected int mNbGridToCover;
	
	// Grids super set
	protected int mNbGridSuperSet; // Maximum number of grid can be included in a reduced set
	protected Grid[] mTabGridSuperSet;
	
	// The best reduced grid numbers (index into mTabGridSuperSet)
	protected int mNbReducedGrid;
	/**
	 * Only the first mNbReducedGrid entries are meaningful.
	 */
	protected int[] mTabReducedGridIndex;
	
	protected int mNbWrong = 0; // nombre d'erreurs tolereer pour la recherche des grilles couvertes

	// Table (index parallel to mTabGridToReduce) with the number of corresponding reduced grid that can covered a given grid
	protected int[] mTabCoveredGrid; 

	// Contains references of grids (index into mTabGridToReduce) that can be covered by a grid (index into mTabGridSuperSet).
	// mArrayCoveredGridBy[i][0]: size of the SubSet of grids covered by mTabGridSuperSet[i] grid
	// mArrayCoveredGridBy[i][j]: index of a grid covered by the grid mTabGridSuperSet[i]
	protected int[][] mArrayCoveredGridBy;	
	
	/** Contains the total number of grid covered twice. Is used to determine if the reduction is optimal*/
	protected int mNbGridCoveredTwice;
	
	// Statistics
	protected float mReductionQualityPercentage; 


	// Noyau : S^N = { all grid }
	// Pep + Red : S^N = { all grid } U { guaranteed grid }
	// Simple Red : S^N = { guaranteed grid }
	protected float mNbAverageGridForGuarantee; 
	protected float mRealReductionPercentage; // Reduction percentage between mNbGridToReduce and mNbReducedGrid
	protected GridHelper mGridHelper = null;
	

	public ReductorEngine() {
		this(null, 0);
	}
	
	public ReductorEngine(Grid[] gridsToReduce, int nbGridsToReduce) {
		
		// Reduction properties
		mReductionMode = REDUCTION_PRECOMPUTED;
		mReductionPercentage = 100;
		mNbMaxReducedGrid = 1;

		// Grid to reduce
		mTabGridToReduce = gridsToReduce;
		mTabReducedGridIndex = null;
		mNbGridToReduce = nbGridsToReduce;
		// Every later reduction step relies on this -1 to tell that no result exists.
		mNbReducedGrid = -1;// -1 means that the reduction has not been performed
		
		// Grids super set = Grids to reduce
		mTabGridSuperSet = gridsToReduce;
		mNbGridSuperSet = nbGridsToReduce;
		
		// Temporary reduction data, associated with a super set
		mTabCoveredGrid = null;
		mArrayCoveredGridBy = null;
		
		mNbGridCoveredTwice = 0;
		
		InvalidateReducedGrid();
	}

	public ReductorEngine(Grid[] gridsToReduce, int nbGridsToReduce, Grid[] reducedGridsSuperSet, int nbReducedGridsSuperSet) {
		this(gridsToReduce,nbGridsToReduce);
		
		mTabGridSuperSet = reducedGridsSuperSet;
		mNbGridSuperSet = nbReducedGridsSuperSet;
		
		InvalidateReducedGrid();
	}
	
	public int IsCancelled() {
		return mIsCancelled;
	}

	public void SetProgressListener(ReductorEngineProgressListener listener) {
		mListener= listener;
	}
	
	/** 
	 * Get the mode of the reduction (one of REDUCTION_MINIMAL_NUMBER_OF_GRID, REDUCTION_FIXED_NUMBER_OF_GRID or REDUCTION_PRECOMPUTED)
	 */
	public int GetReductionMode() {
		return mReductionMode;
	}
	
	/** 
	 * Get the percentage of guaranteed grid
	 */
	public int GetReductionPercentage() {
		return mReductionPercentage;
	}

	public void SetReductionPercentage(int percentage) {
		if (mReductionPercentage != percentage)
		{
			mReductionPercentage = percentage;
			InvalidateReducedGrid();
		}
	}

	public int GetNbMaxReducedGrid() {
		return mNbMaxReducedGrid;
	}

	public void SetNbMaxReducedGrid(int nbGrid) {
		mNbMaxReducedGrid = nbGrid;
	}
		
	/**
	 * Get the number of allowed errors between grid to reduce, and another grid included in SuperSet.
	 */
	public int GetNbWrong() {
		return mNbWrong;
	}
	
	/**
	 * Get a reduced grid. The numGrid is an index of a grid included in the reduced set
	 * @param numGrid :  index of grid
	 * @return Grid : the required grid wanted
	 */
	public Grid GetReducedGrid(int numGrid) {
		// numGrid must be below GetNbReducedGrid(); the stored value is an index into the
		// superset, not into the grids to reduce.
		return  mTabGridSuperSet[mTabReducedGridIndex[numGrid]];
	}
	
	/**
	 * Get a grid included in the initial grid set
	 * @param numGrid index in the initial grid set
	 * @return Grid required grid
	 */
	public Grid GetGridToReduce(int numGrid) {
		return  mTabGridToReduce[numGrid];
	}
	
	/**
	 * Get a grid included in the superSet grid set
	 * @param numGrid index in the superSet grid set
	 * @return Grid required grid
	 */
	public Grid GetSuperSetGrid(int numGrid) {
		return  mTabGridSuperSet[numGrid];
	}
	
	/**
	 * Return the number of grid to cover 
	 */
	public int GetNbGridToCover() {
		// Rounds up: ceil(nbGridToReduce * percentage / 100). Example: 7 grids at 50% gives
		// (350-1)/100+1 = 4. With 0 grids Java's truncation toward zero still gives 1, so callers
		// must handle an empty set before relying on this.
		return (mNbGridToReduce*mReductionPercentage-1)/100 + 1;
	}

	
	/**
	 * Return the number of grid to reduce
	 */
	public int GetNbGridToReduce() {
		return mNbGridToReduce;
	}

	/**
	 * Return the number of grid in the reduced set
	 */
	public int GetNbReducedGrid() {
		return mNbReducedGrid;
	}
	
	/**
	 * Return a percentage representing the quality of the reduction. The maximum is 100%, which means that the reduction is minimal and valid.
	 * With 50%, the guarantee can be 2 times better than required. 
	 * 
	 * @return percentage of quality
	 */
	public float GetReductionQualityPercentage() {
		return mReductionQualityPercentage;
	}
	
	/**
	 * Compute the Guarantee/N percentage. For example the Guarantee/10 can be determined
	 * by calling the function GetGuaranteeNPercentage() after performing a Guarantee/10 reduction.
	 */
	public float GetGuaranteeNPercentage() {
		// Example: 3 reduced grids out of 12 give 25; returns 0 before any reduction.
		if (GetNbReducedGrid() != -1)
			return (float)(GetNbReducedGrid() * 100) / GetNbGridToReduce();
			
		return 0;
	}
	
	/**
	 * Return the number of reduced grids covering the given grid
	 * @param numGrid index in the grids to reduce
	 */
	protected int GetNbReducedGridCoveringGrid(int numGrid) {
		return mTabCoveredGrid[numGrid];
	}
	
	/**
	 * Get the number of grids that can be covered by the given numGrid
	 * @param numGrid number in ReducedGridSuperSet
	 */
	protected int GetNbInitialCoveredGridBy(int numGrid) {
		return mArrayCoveredGridBy[numGrid][0];
	}
	
	/**
	 * Return the index (into the grids to reduce) of a grid covered by the given grid
	 * @param indexCoveredGrid : index in the list of grids covered by numGrid
	 * @param numGrid num grid in the superSet corresponding to the grid we want to check
	 */
	protected int GetNumCoveredGridBy(int indexCoveredGrid, int numGrid) {
		return mArrayCoveredGridBy[numGrid][indexCoveredGrid+1];
	}
	
	/**
	 * Return the total number of grids covered twice
	 */
	protected int GetNbCoveredGridTwice() {
		return mNbGridCoveredTwice;
	}
	

	// METHODES DE REDUCTION

	
	/**
	 * Set the mode of the reduction. 
	 * 		- REDUCTION_FIXED_NUMBER_OF_GRID : the number of required grid can be determined by the function SetNbMaxReducedGrid(), using the function 
	 * 				PerformReduction(), the final reduced set will contains maximum NbMaxReducedGrid grids.
	 * 		- otherwise : the number of grid in the reduced set is determined by the reduction percentage (see GetNbGridToCover()).
	 */
	public void SetReductionMode(int mode) {
		if (mReductionMode != mode)
		{
			mReductionMode = mode;
			InvalidateReducedGrid();
		}
	}
	
	public void SetGridsToReduce(Grid[] gridsToReduce, int nbGridsToReduce) {
		SetGridsToReduce(gridsToReduce, nbGridsToReduce, null, 0);
	}

	public void SetGridsToReduce(Grid[] gridsToReduce, int nbGridsToReduce, Grid[] reducedGridsSuperSet, int nbReducedGridsSuperSet) {
		// Must run before the counts change: its loop bounds mArrayCoveredGridBy by the current
		// mNbGridSuperSet.
		InvalidateReducedGrid();
		
		mTabGridToReduce = gridsToReduce;
		mNbGridToReduce = nbGridsToReduce;
		
		// Without a separate superset, the grids to reduce are also the candidates for the reduced
		// set.
		if (reducedGridsSuperSet != null)
		{
			mTabGridSuperSet = reducedGridsSuperSet;
			mNbGridSuperSet = nbReducedGridsSuperSet;
		}
		else
		{
			mTabGridSuperSet = gridsToReduce;
			mNbGridSuperSet = nbGridsToReduce;
		}
	}
	
	/**
	 * This function destroy the reduced set and all temporary variables. 
	 * This function is automatically called when a data that may affect the result de reduction changes.
	 */
	public void InvalidateReducedGrid() {
	
		// mArrayCoveredGridBy
		if (mArrayCoveredGridBy != null) {
			for (int i = 0; i < mNbGridSuperSet; i++) {
				if (mArrayCoveredGridBy[i] != null) {
					mArrayCoveredGridBy[i]= null;
					}
			}
			mArrayCoveredGridBy = null;
		}
		
		// mTabCoveredGrid
		if (mTabCoveredGrid != null) {
			mTabCoveredGrid = null; // Will be initialized in the PerformReduction
		}

		// mTabReducedGridIndex
		if (mTabReducedGridIndex != null) {
			mTabReducedGridIndex= null;
		}
		
		// -1 marks "not performed"; PerformReduction() only recomputes in that state.
		mNbReducedGrid = -1;
		mNbGridToCover = 0;
			
		mRealReductionPercentage = 0;
		mNbAverageGridForGuarantee = 0;
		
	}
	
	/**Return the number of grids not covered by any reduced grid */
	public int GetNbUncoveredGrid() {
		int nbUncoveredGrid = 0; 
		for (int numGrid=0; numGrid<mNbGridToReduce; numGrid++) { // for each grid in the preselectedGrid list
			if (mTabCoveredGrid[numGrid]==0) {
				nbUncoveredGrid++; // this grid is not covered yet
				}
			}
		return nbUncoveredGrid;
	}
	
	/**Uncover grids eliminated by the reduced grid numGrid*/
	public void UncoverGridBy(int numGrid){
		// Must exactly undo a previous CoverGridBy(numGrid), or the counters and
		// mNbGridCoveredTwice drift.
		int nbEliminatedGridInList = mArrayCoveredGridBy[numGrid][0]; // first slot of the table indicate number of grids killed in the list
		for (int i=1; i<=nbEliminatedGridInList; i++) {
			mTabCoveredGrid[mArrayCoveredGridBy[numGrid][i]]--;
			// A grid leaves the "covered twice" total only when its count drops from 2 to 1.
			if (mTabCoveredGrid[mArrayCoveredGridBy[numGrid][i]]==1) 
				mNbGridCoveredTwice--;
			}
	}
	
	/**
	 * Cover the grids eliminated by the reduced grid numGrid
	 * @param numGrid : is the index of the grid to use from the ReducedGridSuperSet list
	 */
	public void CoverGridBy(int numGrid){
		int nbEliminatedGridInList = mArrayCoveredGridBy[numGrid][0]; // first slot of the table indicate number of grids killed in the list
		for (int i=1; i<=nbEliminatedGridInList; i++) {
			mTabCoveredGrid[mArrayCoveredGridBy[numGrid][i]]++;
			// A grid joins the "covered twice" total only when its count goes from 1 to 2, so
			// grids covered 3 or more times are counted once.
			if (mTabCoveredGrid[mArrayCoveredGridBy[numGrid][i]]==2) 
				mNbGridCoveredTwice++;
			}
	}
	
	/**
	 * Return the number of grid in the preselected list with mark EMPTY that will be covered by adding the reducedgrid numGrid
	 */
	public int GetNbCoveredGridBy(int numGrid) {
		int nbEliminatedGrid=0; // keep track of the number of gris that will be covered by adding the requested reductor grid
		
		int nbEliminatedGridInList = mArrayCoveredGridBy[numGrid][0]; //first slot of the table indicate the number of grids killed in the list
		for (int i=1; i<=nbEliminatedGridInList; i++) { // for each potentially eliminated grid (strat from 1 because 0- is the number of guaranteed grid)
			// Only grids not yet covered count, so this is the gain from adding numGrid to the
			// reduced set.
			if (mTabCoveredGrid[mArrayCoveredGridBy[numGrid][i]]==0) {
				nbEliminatedGrid++; // a new foreignGrid is covered by the reductor grid with index numGrid
			}
		}
		return (nbEliminatedGrid);
	}
	
	/**
	 * Determine if the computed reduction is optimal. A reduction is optimal if no grid is covered twice or more.
	 * A reduction may be optimal even if it does not contains the minimum possible numbers of grids.
	 * @return true if the reduction is optimal (if no grid is covered twice or more), otherwise false
	 */
	public boolean IsReductionOptimal() {
		boolean isOptimal = true; // A tester
		// With no allowed errors the check is skipped and the reduction is reported optimal.
		if (mNbWrong >0)
		{
			int nbTotalCoveredGrid=0;
			for (int numGrid=0; numGrid<mNbGridToReduce; numGrid++) {
				if (mTabCoveredGrid[numGrid]>1) {
					isOptimal = false;
					break;
				}
			}
		}
		return isOptimal;
	}
	
	public float ComputeNbAverageGridForGuarantee() {
		float nbAverageGrid = -1;
		// Returns -1 until a reduction has been performed.
		if (mNbReducedGrid != -1)
		{
			nbAverageGrid = (float)mNbReducedGrid/mNbGridToReduce;
			if (mNbWrong != 0) // If guarantee N
			{
				int nbTotalCoveredGrid=0;
				for (int numGrid=0; numGrid<mNbGridToReduce; numGrid++) 
					nbTotalCoveredGrid += mTabCoveredGrid[numGrid];

				// Average coverage per grid. Example: 10 grids whose counts add up to 15 give 1.5.
				nbAverageGrid = (float)nbTotalCoveredGrid / mNbGridToReduce;
			}
		}
		
		return nbAverageGrid;
	}
	
	/**Return the number of uncovered grids by the chosen grid*/
	public int GetNbUncoveredGridBy(int numGrid) {
		int nbUncoveredGrid=0; // keep track of the number of gris that will be covered by adding the requested reductor grid
		
		int nbEliminatedGridInList = mArrayCoveredGridBy[numGrid][0]; // first slot of the table indicate the number of grids killed in the list
		for (int i=1; i<=nbEliminatedGridInList; i++) { // for each potentially eliminated grid
			// Grids covered only by numGrid; these would become uncovered if numGrid were removed.
			if (mTabCoveredGrid[mArrayCoveredGridBy[numGrid][i]]==1) {
				nbUncoveredGrid++; // a new foreignGrid will be uncovered by the reductor grid with index numGrid
			}
		}
		return (nbUncoveredGrid);
		
	}
	
	public void ResetCoveredGrid() {
		for (int i=0; i<mNbGridToReduce; i++) {
			mTabCoveredGrid[i]  =0; 
			}
		mNbGridCoveredTwice = 0;
	}
	
	/**
	 * Initialize the mArrayCoveredGridBy table 
	 */
	public void InitCoveredGrid() {
		if (mGridHelper != null)
		{
			mArrayCoveredGridBy = new int[mNbGridSuperSet][];
			
			// Set the mArrayCoveredGridBy to empty
			for(int i=0;i< mNbGridSuperSet;i++) {
				mArrayCoveredGridBy[i] = null;
			}

			int nbWrong = GetNbWrong();
			
			mGridHelper.Init(mTabGridToReduce, mNbGridToReduce, false);
			for (int i=0; i < mNbGridSuperSet; i++) {
				// Progress is reported every 64 superset grids and for the last one, to limit
				// listener calls.
				if (mListener != null && (i%64 ==0 || i ==(mNbGridSuperSet-1))) {
					mIsCancelled =  mListener.initProgress(mNbGridSuperSet-1, i); 	
					if(IsCancelled()!=0) {
						InvalidateReducedGrid();
						break;
						}
					}
				
				// Four rows, one per number of errors, so this path supports nbWrong from 0 to 3
				// only.
				int[][] listEliminatedGrid = new int[4][];  
		        listEliminatedGrid[0] = new int[mNbGridToReduce];
		        listEliminatedGrid[1] = new int[mNbGridToReduce];
		        listEliminatedGrid[2] = new int[mNbGridToReduce];
		        listEliminatedGrid[3] = new int[mNbGridToReduce];
		        
				int[] nbEliminatedGrid = new int[4];
				int nbCumumatedEliminatedGrid = 0;
		        Grid currentGrid = GetSuperSetGrid(i);
		        for (int nbCurrentWrong = 0; nbCurrentWrong <= nbWrong; nbCurrentWrong++)
		        {
			        nbEliminatedGrid[nbCurrentWrong] = mGridHelper.GetSingleGridsWithNbWrong(currentGrid, nbCurrentWrong, listEliminatedGrid[nbCurrentWrong]);
			        nbCumumatedEliminatedGrid += nbEliminatedGrid[nbCurrentWrong];
		        }
		        
		        // Slot 0 holds the count; the covered indexes follow, grouped by increasing number
		        // of errors.
		        mArrayCoveredGridBy[i] = new int[nbCumumatedEliminatedGrid + 1];
		        mArrayCoveredGridBy[i][0] = nbCumumatedEliminatedGrid;
		        
				// Transfer all grid to the array
		        nbCumumatedEliminatedGrid = 0;
		        for (int nbCurrentWrong = 0; nbCurrentWrong <= nbWrong; nbCurrentWrong++)
		        {
		        	for (int j=0; j < nbEliminatedGrid[nbCurrentWrong]; j++)
		        	{
						mArrayCoveredGridBy[i][nbCumumatedEliminatedGrid + 1] = listEliminatedGrid[nbCurrentWrong][j];
						nbCumumatedEliminatedGrid ++;
		        	}
		        }
			}
			
			// Runs even after a cancel.
			mGridHelper.Reset();
		}
		else
		{
			mArrayCoveredGridBy = new int[mNbGridSuperSet][];
			
			// Set the mArrayCoveredGridBy to empty
			for(int i=0;i< mNbGridSuperSet;i++) {
				mArrayCoveredGridBy[i] = null;
			}

			int nbWrong = GetNbWrong();
			for (int i=0; i < mNbGridSuperSet; i++) {
				// Without a GridHelper, progress is reported for every superset grid, and each one
				// is compared against every grid to reduce.
				if (mListener != null) {
					mIsCancelled =  mListener.initProgress(mNbGridSuperSet-1, i); 	
					if(IsCancelled()!=0) {
						InvalidateReducedGrid();
						break;
						}
					}
				
				// TODO: mettre la table "listEliminatedGrid" en objet!
		        CArray<Integer> listEliminatedGrid = new CArray<Integer>(); // ArrayList preselectedGrid indexes = grids covered by currentGrid
		        listEliminatedGrid.SetSize(mNbGridToReduce);
		        for(int j=0; j<listEliminatedGrid.size(); j++) {
		        	listEliminatedGrid.set(j,0);
		        	}
				int nbEliminatedGrid = 0;
		        Grid currentGrid = GetSuperSetGrid(i);
		    	// Keeps only grids within nbWrong errors of the superset grid; listEliminatedGrid
		    	// is filled from index 0 and is only read up to nbEliminatedGrid.
		    	for (int j=0; j < mNbGridToReduce; j++) {
		    		int value = j;
					if (currentGrid.CheckNbWrong(GetGridToReduce(j), nbWrong)) 
			    	{
			    		listEliminatedGrid.set(nbEliminatedGrid, value);
			    		nbEliminatedGrid++;
			    	}
				}
		        
		        mArrayCoveredGridBy[i] = new int[nbEliminatedGrid + 1];
		        mArrayCoveredGridBy[i][0] = nbEliminatedGrid;
			        
				for (int j=0; j < nbEliminatedGrid; j++)
				{
		            	int value = listEliminatedGrid.get(j);
						mArrayCoveredGridBy[i][j + 1] = value;
				}
			}
		}
	}
		
	
	public int PerformReduction() {
		
		// Cleared so that a cancel from an earlier run does not block this one.
		mIsCancelled =0;

		// A reduction already computed is returned as is; only InvalidateReducedGrid() resetting
		// mNbReducedGrid to -1 forces a new run.
		if (mNbReducedGrid == -1)
		{
			
			// Check if there are any grid to reduce. If the number of grids to be 0, simply return 0.
			if (mNbGridToReduce <= 0)
				return mNbGridToReduce;
			
			mNbReducedGrid=0;
			
			if (mTabReducedGridIndex == null)
			{
				
				// Noyau, ou reduction classique ou pep Reduction
				if(mNbWrong ==0) {

					int nbReducedGrid = 0;
					if (mReductionMode == REDUCTION_FIXED_NUMBER_OF_GRID)
					{
						// Capped so a fixed target larger than the input keeps every grid.
						nbReducedGrid = Math.min(mNbGridToReduce, GetNbMaxReducedGrid());
					}
					else 
					{
						nbReducedGrid = GetNbGridToCover();
					}
	
					mTabReducedGridIndex = new int[mNbGridToReduce];

					// When every grid must be kept, the reduced set is the identity mapping and no
					// coverage table is needed.
					if (mNbGridToReduce ==nbReducedGrid) { // noyau
						for(int i=0; i<nbReducedGrid; i++) {
							mTabReducedGridIndex[i] = i;
						}
	
						mNbReducedGrid = nbReducedGrid;
						mRealReductionPercentage = GetGuaranteeNPercentage();
						// For this case the reduced count equals the grid count, so this is
						// 100/100 = 1.
						mNbAverageGridForGuarantee = GetGuaranteeNPercentage()/100;
					}
					else {

						mTabCoveredGrid = new int[mNbGridToReduce];
						ResetCoveredGrid();
						
						// Peut-etre contourner ce probleme en calculant la table 
						// seulement en cas de conservation du fichier (avec reduction)
						mNbWrong = 1;
						InitCoveredGrid();
						mNbWrong = 0;
						
						// A cancel inside InitCoveredGrid() has already invalidated everything, so
						// mNbReducedGrid is -1 again and is returned as such.
						if(IsCancelled()==0) 
						{
							PerformCoreReduction();
							mNbReducedGrid = nbReducedGrid;
						}
					}
				}
				else // guarantees N>0
				{
					if (mNbGridToReduce > 0)
					{
						// Sized to the input count, which bounds the number of reduced grids a
						// subclass can store.
						mTabReducedGridIndex = new int[mNbGridToReduce]; // the number of grid is probably less, but there is no so much space wasted anyway...
						mTabCoveredGrid = new int[mNbGridToReduce];
						ResetCoveredGrid();
						InitCoveredGrid(); // Calcul des mArrayCoveredGridBy
						
						if(IsCancelled()==0) 
						{
							PerformCoreReduction();
						}
					}
				}				
			}
		}
		
		return mNbReducedGrid;
	}
	
	public void PerformCoreReduction() {
		// do nothing
	}
	
	
	public void SetNbWrong(int nbWrong) {
		if (mNbWrong != nbWrong)
		{
			InvalidateReducedGrid();
			mNbWrong = nbWrong;
		}
	}

	@Override
	public boolean Equals(AObject o) {
		if (o instanceof ReductorEngine) 
		{
			System.out.println("ReductorEngine: Equals not fully implemented");
			ReductorEngine r = (ReductorEngine)o;
			if (GetNbWrong() == r.GetNbWrong())
				return true;
		}
		
		return false;
	}

	@Override
	public void Copy(AObject o) {
		if (o instanceof ReductorEngine) 
		{
			ReductorEngine r = (ReductorEngine)o;
			mReductionMode = r.mReductionMode;
			mReductionPercentage = r.mReductionPercentage;
			mNbMaxReducedGrid = r.mNbMaxReducedGrid;

			mNbGridToReduce = r.mNbGridToReduce;
			mTabGridToReduce = r.mTabGridToReduce;
			mNbGridToCover = r.mNbGridToCover;

			mNbGridSuperSet = r.mNbGridSuperSet;
			mTabGridSuperSet = r.mTabGridSuperSet;
			
			mNbReducedGrid = r.mNbReducedGrid;

			// Only the used part of the index table is copied; the grid arrays are shared by
			// reference.
			if (mNbReducedGrid != -1) {
				mTabReducedGridIndex = new int[mNbReducedGrid];
				for (int i=0; i < mNbReducedGrid; i++) {
					mTabReducedGridIndex[i] = r.mTabReducedGridIndex[i];
				}
			}
			else
				mTabReducedGridIndex = null;
			
			mNbWrong = r.mNbWrong;

			// Coverage tables are not copied, so the copy needs InitCoveredGrid() before any cover
			// or uncover call.
			mTabCoveredGrid	= null;
			mArrayCoveredGridBy = null; 
			mNbGridCoveredTwice = r.mNbGridCoveredTwice;

			mReductionQualityPercentage = r.mReductionQualityPercentage;
			mNbAverageGridForGuarantee= r.mNbAverageGridForGuarantee;
			mRealReductionPercentage= r.mRealReductionPercentage;
		}
	}

	@Override
	public AObject Clone()	{
		ReductorEngine r = new ReductorEngine();
		r.Copy(this);
		return r;
	}
	
	@Override
	public void Serialize(Archive ar) throws IOException {
		if (ar.IsStoring())
		{
			ar.writeInt(mReductionMode);
			ar.writeInt(mReductionPercentage);
			ar.writeInt(mNbMaxReducedGrid);
			
			ar.writeFloat(mReductionQualityPercentage);
			ar.writeFloat(mNbAverageGridForGuarantee);
			ar.writeFloat(mRealReductionPercentage);
			
			ar.writeInt(mNbGridToCover);
			ar.writeInt(mNbGridToReduce); // initial number of grid to reduce
			ar.writeInt(mNbGridSuperSet); //Set of grids on which is run the reduction algorithm

			ar.writeInt(mNbReducedGrid);
			
			ar.writeInt(mNbWrong);	
			ar.writeInt(mNbGridCoveredTwice);
		}
		else
		{
			// Called before the counts are read, so it bounds the old tables by the old
			// mNbGridSuperSet.
			InvalidateReducedGrid();

			// Read order must match the write order above field by field.
			mReductionMode = ar.readInt();
			mReductionPercentage = ar.readInt();
			mNbMaxReducedGrid = ar.readInt();
			
			mReductionQualityPercentage = ar.readFloat();
			mNbAverageGridForGuarantee = ar.readFloat();
			mRealReductionPercentage = ar.readFloat();
			
			mNbGridToCover = ar.readInt();
			mNbGridToReduce = ar.readInt(); // initial number of grid to reduce
			mNbGridSuperSet = ar.readInt(); //Set of grids on which is run the reduction algorithm

			// Grid tables and the reduced index table are not stored, so only counts and
			// statistics are restored.
			mTabGridToReduce = null;
			mTabGridSuperSet = null;
			
			mNbReducedGrid = ar.readInt();
			
			mTabReducedGridIndex = null; // table of reduced grids
			mNbWrong = ar.readInt();

			mTabCoveredGrid = null; // table of number of reductor grid that will contain this specific grid
			mArrayCoveredGridBy = null;
			
			mNbGridCoveredTwice = ar.readInt();
		}
	}

}
