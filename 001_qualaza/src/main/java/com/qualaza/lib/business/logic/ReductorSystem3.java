/*
 * Shrinks a set of reduced-grid indices that must cover a target number of filtered grids, using
 * the cover bookkeeping inherited from ReductorSystem1. QuickReducerEngine builds a greedy set and
 * records it through AcceptSolution. ReducerEngineMinimalGridNumber then narrows the size between
 * a failed lower bound and the best accepted size, calling the local search ReducerEngine for each
 * candidate size. The local search swaps grids one slot at a time under a random acceptance level
 * called temperature. Two chronometers stop it: one restarted on every accepted solution, one for
 * the whole run. The best set lives in the inherited mTabReducedGridIndex and mNbReducedGrid.
 */
package com.qualaza.lib.business.logic;

import com.qualaza.lib.util.Chronometer;

import java.util.Random;

public abstract class ReductorSystem3 extends ReductorSystem1 {

	/**
	 * Restarted before each search attempt and by AcceptSolution, so its limit bounds the time
	 * since the last improvement; the other chronometer is restarted once per engine run.
	 */
	private Chronometer mLastSolutionChronometer = new Chronometer();
	private Chronometer mAllSolutionChronometer = new Chronometer();

	private int mNbMaxSecondLastSolution = 0;
	private int mNbMaxSecondAllSolution = 0;

    /**
     * Bounds of the size search: mMinNbReducedGrid is the last size that failed (1 before any
     * failure) and mMaxNbReducedGrid the best size found (the greedy size plus one before the
     * first attempt); the search stops when they are adjacent.
     */
    private int mMinNbReducedGrid = 0;
    private int mMaxNbReducedGrid = 0;
    private int mCurNbReducedGrid = 0;
    /**
     * Uncovered-grid count at the start of the current local-search pass, exposed through its
     * getter.
     */
    private int mCurNbUncoveredGrid = 0;
    /**
     * Lowest uncovered count reached in the current ReducerEngine call; AcceptSolution prints the
     * coverage from it.
     */
    private int mMinNbUncoveredGrid = 0;
   
    /**
     * Coverage target for QuickReducerEngine's greedy loop, set by each engine before it runs.
     */
    private int mNbGridToCover = 0;
    
    // 0: minimal grid number, otherwise fixed grid number
    private int mReductionMode = 0;
    
    /**
     * Share of the filtered grids the minimal-number mode must cover; see the target formula in
     * ReducerEngineMinimalGridNumber.
     */
    private int mReductionPercentage = 100;
	
	public int GetNbMaxSecondLastSolution(){
		return mNbMaxSecondLastSolution;
	}
	public int GetNbMaxSecondAllSolution(){
		return mNbMaxSecondAllSolution;		
	}
	public void SetNbMaxSecondLastSolution(int nbSec){
		mNbMaxSecondLastSolution = nbSec;		
	}
	public void SetNbMaxSecondAllSolution(int nbSec){
		mNbMaxSecondAllSolution = nbSec;		
	}	
	
	public long GetNbSecondLastSolution(){
		return mLastSolutionChronometer.GetNbSecond();			
	}
	
	public long GetNbSecondAllSolution(){
		return mAllSolutionChronometer.GetNbSecond();			
	}

	public int GetMinNbReducedGrid(){
		return mMinNbReducedGrid;			
	}

	public int GetMaxNbReducedGrid(){	
		return mMaxNbReducedGrid;			
	}
	public int GetCurNbReducedGrid(){	
		return mCurNbReducedGrid;			
	}

	public int GetCurNbUncoveredGrid(){	
		return mCurNbUncoveredGrid;			
	}
	
	public int GetMinNbUncoveredGrid(){	
		return mMinNbUncoveredGrid;			
	}	
	
	public void SetReductionPercentage(int percentage){
		mReductionPercentage = percentage;		
	}	
	
	public int GetReductionPercentage(){
		return mReductionPercentage;			
	}	
	
	/**
	 * Mode 0 searches for the smallest covering size; any other mode makes one attempt at the
	 * fixed size 240.
	 */
	@Override
	public void ReducerEngine(ProgressListener progressListener){
		if(mReductionMode == 0){
			ReducerEngineMinimalGridNumber(progressListener);
		}
		else{
			ReducerEngineFixedGridNumber(240, progressListener);			
		}
		
	}
	
    public void ReducerEngineMinimalGridNumber(ProgressListener progressListener) {
    	int [] tabReducedGridIndex = new int[mNbFilteredGrid];
    	// Target is (n-1)*p/100+1 in integer arithmetic: with 1000 filtered grids and 90%,
    	// 999*90/100 = 899, plus 1 gives 900; at 100% it gives all 1000.
    	mNbGridToCover =  (((mNbFilteredGrid - 1))*mReductionPercentage)/100+1;
    	// -1 means no accepted solution, which makes QuickReducerEngine accept its greedy set
    	// unconditionally.
    	mNbReducedGrid = -1;
    	// QuickReducerEngine returns its set size plus one, so the upper bound starts just above
    	// the greedy size, while AcceptSolution has stored the size itself in mNbReducedGrid.
    	mMaxNbReducedGrid = QuickReducerEngine( 0, tabReducedGridIndex, progressListener);
    	mMinNbReducedGrid = 1;   
    	
		mAllSolutionChronometer.Reset();

		// Limits grow with max*ln(max): for max 41, 41*3.714/4 truncates to 38, times 1000 gives
		// 38000, and the whole-run limit is eight times that, 304000.
		mNbMaxSecondLastSolution = ((int)(mMaxNbReducedGrid*Math.log(mMaxNbReducedGrid)/4.0))*1000;
		mNbMaxSecondAllSolution = mNbMaxSecondLastSolution*8;
    	
    	// First attempt at 90% of the greedy size plus one, e.g. 40 gives 37; for sizes 1 to 10
    	// that equals the size, so it is lowered by one.
    	mCurNbReducedGrid = (mNbReducedGrid*90/100) +1;
    	if(mCurNbReducedGrid == mNbReducedGrid)
    		mCurNbReducedGrid--;
    	
    	// Ends once the failed size and the best size are adjacent. Example: greedy 40 gives max
    	// 41 and a first try at 37; success sets max 37 and tries 37*95/100+1 = 36; failure at 36
    	// sets min 36 and the loop stops with 37 kept.
    	while(mMinNbReducedGrid < (mMaxNbReducedGrid-1)){

			if(progressListener != null && progressListener.isCancelled())
				break;

			mLastSolutionChronometer.Reset();
			
			// ReducerEngine returns the size on success and -1 otherwise; on success
			// AcceptSolution has already lowered mNbReducedGrid to this size.
			if(ReducerEngine(mCurNbReducedGrid, tabReducedGridIndex, progressListener)==mCurNbReducedGrid){
				mMaxNbReducedGrid = mNbReducedGrid;
				// Until some size has failed, the next try stays close below the best (95%);
				// afterwards it bisects between the bounds, kept below the best size.
				if(mMinNbReducedGrid == 1)
					mCurNbReducedGrid = (mMaxNbReducedGrid*95/100)+1;
				else
					mCurNbReducedGrid = ((mMaxNbReducedGrid+mMinNbReducedGrid)/2)+1;
    			if(mCurNbReducedGrid >= mNbReducedGrid)
    				mCurNbReducedGrid = mNbReducedGrid-1;
    		}
    		else{
    			// A failure keeps the best size as upper bound and makes this size the lower
    			// bound; the next try is the midpoint plus one, at least one above that bound.
    			mMaxNbReducedGrid = mNbReducedGrid;
    			mMinNbReducedGrid = mCurNbReducedGrid;

    			mCurNbReducedGrid = ((mMaxNbReducedGrid+mMinNbReducedGrid)/2)+1;   
    			
    			if(mCurNbReducedGrid <= mMinNbReducedGrid)
    				mCurNbReducedGrid = mMinNbReducedGrid+1;
    		}
    	}
      }

	/**
	 * Aims at covering every filtered grid rather than the percentage, and searches only when the
	 * greedy size plus one exceeds nbReducedGrid; otherwise the greedy set accepted by
	 * QuickReducerEngine stands.
	 */
	public void ReducerEngineFixedGridNumber(int nbReducedGrid, ProgressListener progressListener) {
    	int [] tabReducedGridIndex = new int[mNbFilteredGrid];
    	mNbGridToCover = mNbFilteredGrid;
    	mNbReducedGrid = -1;
    	mMaxNbReducedGrid = QuickReducerEngine( 0, tabReducedGridIndex, progressListener);
    	
    	if(mMaxNbReducedGrid > nbReducedGrid){    	
			mAllSolutionChronometer.Reset();
			
			// For max 41, 41*ln 41*32 truncates to 4872, and the whole-run limit is sixteen times
			// that.
			mNbMaxSecondLastSolution = (int)((mMaxNbReducedGrid*Math.log(mMaxNbReducedGrid)*8)*4);
			mNbMaxSecondAllSolution = mNbMaxSecondLastSolution*16;
	    	mCurNbReducedGrid = nbReducedGrid;
	    	mMaxNbReducedGrid = nbReducedGrid;
	    	mMinNbReducedGrid = nbReducedGrid;
			
			mLastSolutionChronometer.Reset();
			// A single attempt; outside mode 0 the local search also records each strictly better
			// partial cover through AcceptSolution.
			ReducerEngine(mCurNbReducedGrid, tabReducedGridIndex, progressListener);
    	}
	}

	/**
	 * Local search over nbReducedGrid slots, starting from the first nbReducedGrid entries of the
	 * best set; returns nbReducedGrid after accepting a full cover, and -1 on a time limit or on
	 * cancellation inside QuickReducerEngine.
	 */
	protected int ReducerEngine(int nbReducedGrid, int [] tabReducedGridIndex, ProgressListener progressListener){
    	
    	int numGridToChange, gridToInsert, bestGridToInsert;
    	int localOptimumCost, minimumCost, costPreviousGrid, bestCost, bestGridToInsertCost, gridToInsertCost, currentCost;
    	
    	minimumCost = mNbGeneratedGrid;
    	    	
    	GetStartingSolution(nbReducedGrid, tabReducedGridIndex);
		currentCost = GetNbUncoveredGrid();
		mMinNbUncoveredGrid = currentCost;
		
		// Both costs start at mNbGeneratedGrid, so the first cost below that count is treated as
		// an improvement.
		localOptimumCost = minimumCost = mNbGeneratedGrid;
		
		// The search begins at the hottest level, 3, and cools to 0 on each new local optimum.
		int temperature = 3;
		int nbLoop = 0;
	
		// Slot changes without progress before the temperature rises: 64 per slot, e.g. 640 for 10
		// slots.
		int loopLimit = (nbReducedGrid)*64;
		Random rand = new Random(System.currentTimeMillis());
		
		while(currentCost > 0 && !mLastSolutionChronometer.IsSecondLimitReached(mNbMaxSecondLastSolution) && !mAllSolutionChronometer.IsSecondLimitReached(mNbMaxSecondAllSolution)){
			
			mCurNbUncoveredGrid = currentCost;
			
			for(numGridToChange=0; numGridToChange<nbReducedGrid; numGridToChange++){
				gridToInsert = bestGridToInsert = tabReducedGridIndex[numGridToChange];
				
				// Cost of the slot's current grid, taken before it is removed; it is also the
				// score to beat, so this grid goes back in unless a candidate scores higher or
				// wins a random draw.
				costPreviousGrid = GetNbUncoveredGridBy(gridToInsert);
				
				bestCost = costPreviousGrid;
				
				bestGridToInsertCost = bestCost;
				
				// Removing it first makes each candidate's GetNbCoveredGridBy score count against
				// the set without this slot.
				UncoverGridBy(bestGridToInsert);

				for(gridToInsert=0; gridToInsert<mNbAllGrid; gridToInsert++){
					if(gridToInsert != bestGridToInsert){
						gridToInsertCost = GetNbCoveredGridBy(gridToInsert);
						
						// bestCost follows the strict maximum, while bestGridToInsert may be
						// replaced by a random draw, so the chosen grid can score below bestCost.
						if(gridToInsertCost > bestCost){
							bestCost = gridToInsertCost;
							bestGridToInsertCost = gridToInsertCost;
							bestGridToInsert = gridToInsert;
						}
						else{
							// Each temperature level adds a chance to take a candidate tied with,
							// or up to 1, 2 or 3 below, the best so far, with odds 1/4, 1/6, 1/8
							// and 1/8; at temperature 0 only ties can win.
							if(temperature >= 0) if(gridToInsertCost == bestCost){if(Math.abs(rand.nextInt())%4 == 0){bestGridToInsertCost = gridToInsertCost;bestGridToInsert = gridToInsert;}}
							if(temperature >= 1) if(gridToInsertCost >= bestCost-1){if(Math.abs(rand.nextInt())%6 == 0){bestGridToInsertCost = gridToInsertCost;bestGridToInsert = gridToInsert;}}
							if(temperature >= 2) if(gridToInsertCost >= bestCost-2){if(Math.abs(rand.nextInt())%8 == 0){bestGridToInsertCost = gridToInsertCost;bestGridToInsert = gridToInsert;}}
							if(temperature >= 3) if(gridToInsertCost >= bestCost-3){if(Math.abs(rand.nextInt())%8 == 0){bestGridToInsertCost = gridToInsertCost;bestGridToInsert = gridToInsert;}}
						}	
					}																	
				}

				CoverGridBy(bestGridToInsert);

				tabReducedGridIndex[numGridToChange] = bestGridToInsert;
				
				// Cost changes by the removed grid's cost minus the inserted one's: removed cost 5
				// and inserted cost 7 lower the uncovered count by 2.
				currentCost += (costPreviousGrid-bestGridToInsertCost);
				
				if(currentCost == 0){
					break;
				}
				else if(currentCost < localOptimumCost){
					nbLoop = 0;
					temperature = 0;
					localOptimumCost = currentCost;					
					if(localOptimumCost <= minimumCost){
						if(mReductionMode == 0){						
							minimumCost = localOptimumCost;
							mMinNbUncoveredGrid = minimumCost;
						// The greedy extension writes past nbReducedGrid in the working array and
						// undoes its covers, so this search keeps its own slots and cover state.
						if(QuickReducerEngine( nbReducedGrid, tabReducedGridIndex, progressListener) == -1)
							return -1;
						}
						else{
							// Other modes store a strictly better partial cover as the best set.
							if(localOptimumCost < minimumCost){
								minimumCost = localOptimumCost;
								mMinNbUncoveredGrid = minimumCost;
								AcceptSolution(nbReducedGrid, tabReducedGridIndex);
							}
						}
					}
				}
				else if(currentCost <= minimumCost + (minimumCost/2)){
					nbLoop++;					
					if(nbLoop >= loopLimit){
						if (temperature < 2){
							nbLoop = 0;
							temperature++;
						}
						else{
							nbLoop = 0;
							temperature = 3;							
							// Taking the current cost as the local optimum lets the next drop
							// below it count as an improvement and cool the search again.
							localOptimumCost = currentCost;
						}
					}
				}
				else if(currentCost > minimumCost + (minimumCost/1)){
					nbLoop = 0;
					if(temperature > 0)
						temperature = 0;					
				}
				else{
					nbLoop++;					
					if(nbLoop >= loopLimit*2){
						if(temperature < 3){
							nbLoop = 0;
							temperature++;
						}
					}
				}
			}
			
		}
		// Cost 0 means a full cover; otherwise -1 is returned and only what was accepted during
		// the search remains.
		if(currentCost == 0){
			AcceptSolution(nbReducedGrid, tabReducedGridIndex);
			return nbReducedGrid;
		}
		else{
			return -1;
		}
	}

	/**
	 * Rebuilds the cover state from scratch with the first nbReducedGrid indices of the best set,
	 * which must hold at least that many.
	 */
	private void GetStartingSolution(int nbReducedGrid, int [] tabReducedGridIndex ){
		int numGridToChange;
    	
    	ResetCoveredGrid();
    	
		for(numGridToChange=0; numGridToChange<nbReducedGrid; numGridToChange++){
			tabReducedGridIndex[numGridToChange] = mTabReducedGridIndex[numGridToChange];
			CoverGridBy(tabReducedGridIndex[numGridToChange]);			
		}		
		
	}	
	
	/**
	 * Restarts the per-solution chronometer and sets both the best size and the upper bound to
	 * nbReducedGrid. The printed figure is the percentage covered, e.g. 1000 filtered with 20
	 * uncovered prints 98.0.
	 */
	private void AcceptSolution(int nbReducedGrid, int [] tabReducedGridIndex){
		int numGridToChange;
		mLastSolutionChronometer.Reset();	
		
		for(numGridToChange=0; numGridToChange<nbReducedGrid; numGridToChange++){
			mTabReducedGridIndex[numGridToChange] = tabReducedGridIndex[numGridToChange];			
		}			
		
		mNbReducedGrid = nbReducedGrid;
		mMaxNbReducedGrid = mNbReducedGrid;
		
    	System.out.println( "AcceptSolution :"+mNbReducedGrid+" - "+((float)((mNbFilteredGrid-mMinNbUncoveredGrid)*100)/(float)mNbFilteredGrid));
	}
	
    /**
     * Greedy completion: after the entries below nbReducedGrid, it appends the index with the
     * largest GetNbCoveredGridBy count until the covered total reaches mNbGridToCover. It then
     * uncovers what it appended, restoring the caller's cover state, accepts the set if it is
     * smaller than the best or none exists, and returns the size plus one; on cancellation it
     * restores the state and returns -1.
     */
    public int QuickReducerEngine(int nbReducedGrid, int [] tabReducedGridIndex, ProgressListener progressListener) { 
    	
    	int idxGrid;
    	int nbMaxCoveredGrid;
    	int nbCoveredGrid;
    	int indexOfBestReductorGrid;
    	int lastMaxNbCoveredGrid = -1;
    	int nbTotalCoveredGrid;
    	
    	// Starts from the coverage the current cover state already gives, so a partial set is only
    	// topped up.
    	nbTotalCoveredGrid = GetNbFilteredGrid() - GetNbUncoveredGrid();    	
    	
    	int memNbReducedGrid = nbReducedGrid;
    	
    	int nbAllGrid = GetNbAllGrid();

    	System.out.println("covering "+ (double)nbTotalCoveredGrid/(double)mNbFilteredGrid);
    	
    	while(nbTotalCoveredGrid < mNbGridToCover){
    		indexOfBestReductorGrid = 0;
    		nbMaxCoveredGrid = 0;

    		//Searching of the reduction grid that generate the max number
    		//of grids covered

    		for(idxGrid=0; idxGrid<nbAllGrid; idxGrid++){
					nbCoveredGrid = GetNbCoveredGridBy(idxGrid);

					if(nbCoveredGrid > nbMaxCoveredGrid){
						nbMaxCoveredGrid = nbCoveredGrid;
						indexOfBestReductorGrid = idxGrid;
						// Stops the scan at the first index scoring the previous round's maximum
						// and takes it without checking later indices.
						if(nbMaxCoveredGrid == lastMaxNbCoveredGrid)
							break;
					}
			}

			if(nbMaxCoveredGrid > 0){

	    		nbTotalCoveredGrid += nbMaxCoveredGrid;

				// Appended at position nbReducedGrid, which the working array's size of
				// mNbFilteredGrid must accommodate.
				tabReducedGridIndex[nbReducedGrid] = indexOfBestReductorGrid;
				CoverGridBy(indexOfBestReductorGrid);

				lastMaxNbCoveredGrid = nbMaxCoveredGrid;

				nbReducedGrid ++;
				
				if(progressListener != null ){
					progressListener.setProgress(nbTotalCoveredGrid);
					progressListener.setNumber(nbReducedGrid);
					if(progressListener.isCancelled()){
						for(int i=memNbReducedGrid; i<nbReducedGrid; i++){
							UncoverGridBy(tabReducedGridIndex[i]);
						}
		                return -1;
		            }
				}	    		

			}
		}
    	
		for(int i=memNbReducedGrid; i<nbReducedGrid; i++){
			UncoverGridBy(tabReducedGridIndex[i]);
		}
    	
		// -1 means no best yet; a set of equal size does not replace the best.
		if(nbReducedGrid < mNbReducedGrid || mNbReducedGrid == -1){
			AcceptSolution(nbReducedGrid, tabReducedGridIndex);
		}
		
		return nbReducedGrid+1;

     }

}
