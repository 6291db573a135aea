package com.qualaza.lib.business.logic;

public abstract class ReductorSystem1 extends ReductorSystem {

		@Override
		protected void ReducerEngine(ProgressListener progressListener) 		{
			
			boolean found = false;
			int lastMaxNbCoveredGrid =-1;
			int nbMaxCoveredGrid, reductorIndex, nbGridOfSuperSet; 
			int nbTotalCoveredGrid=0; // number of grid already covered by the new reductor
	
			// get the best reductor grid
			mNbReducedGrid=0;// reset the number of reductor grid
			int nbCoveredGrid; 
			// Greedy selection: each round adds the superset grid that covers the most
			// still-uncovered grids.
			do {
				reductorIndex=0;
				nbMaxCoveredGrid=0;
				nbGridOfSuperSet = mNbAllGrid;
				for (int i=0; i<nbGridOfSuperSet; i++) { 
					nbCoveredGrid = GetNbCoveredGridBy(i); // Get the number of grids that can be covered by the grid i
					if (nbCoveredGrid > nbMaxCoveredGrid) { 
						nbMaxCoveredGrid = nbCoveredGrid; //  champion grid is the grid with the largest number of uncovered grids by any added reductor grid
						reductorIndex = i;
						// Uncovered counts only shrink as grids are covered, so no grid can beat
						// the previous round's maximum; reaching it ends the scan early.
						if (nbMaxCoveredGrid==lastMaxNbCoveredGrid) {
							break; 
						}
					}
				}
				
				if (nbMaxCoveredGrid>0) {// a grid has been transferred in the predictor list
					nbTotalCoveredGrid+=nbMaxCoveredGrid;
					mTabReducedGridIndex[mNbReducedGrid] = reductorIndex; // transfer best grid in mTabReducedGridIndex
					CoverGridBy(reductorIndex);
					lastMaxNbCoveredGrid=nbMaxCoveredGrid;
					mNbReducedGrid++; // one more reductorGrid in the list
					
					if(progressListener!=null) {
						progressListener.setNumber(mNbReducedGrid);
						if(progressListener.isCancelled()) {
							// On cancel the partial reduced set is discarded.
							InvalidateReducedGrid();
							return;
						}
					}

				}
			} while (nbTotalCoveredGrid != mNbFilteredGrid); // until all grid has been covered
			
		}
		
		
	}
