package com.qualaza.lib.business.model.lotofoot;

import com.qualaza.lib.business.logic.ProgressListener;
import com.qualaza.lib.business.logic.ReductorCoreEngine;
import com.qualaza.lib.business.model.Filter;

/**
 * Interface used for LotoFootGrid Factory.<br>
 * The instance is available through {@link LotoFootGridFactoryHelper}.
 */
public interface LotoFootGridFactory {

	///////////////////////////////////////////////////////////////
	///// SINGLE GRIDS
	///////////////////////////////////////////////////////////////

	/**
	 * Return the number of single grids of a specified grid (multiple or single)
	 *
	 * @param multipleGrid the grid
	 *
	 * @return the number of single grids
	 */
	int ComputeNbSingleGrids(MultipleLotoFootGrid multipleGrid);

	/**
	 * Return the number of single grids of the specified grid
	 *
	 * @param nbNonEmptyMatches the number of non empty matches (the last ones)
	 * @param nbNonEmptyResults the number of non empty results in every non empty matches
	 *
	 * @return the number of single grids
	 */
	int ComputeNbSingleGrids(int nbNonEmptyMatches, int nbNonEmptyResults);

	/**
	 * Generate the single grids of the specified multiple grid
	 *
	 * @param multipleGrid the multiple grid which contains all necessary informations (matches and results)
	 * @param nbGridMatches the number of matches in the grid
	 * @param progressListener the progress callback (can be null)
	 *
	 * @return the single grids
	 */
	SingleLotoFootGrid[] CreateSingleGridsFromMultipleGrid(MultipleLotoFootGrid multipleGrid, int nbGridMatches,
			ProgressListener progressListener);

	/**
	 * Create a single grid from a multiple one
	 * @param multipleGrid
	 * @return Single Grid corresponding to the one only result of the multiple grid
	 */
	SingleLotoFootGrid CreateSingleGridFromMultipleGrid(MultipleLotoFootGrid multipleGrid);

	/**
	 * Convert a multiple grid into a single one
	 *
	 * @param singleGrid the resulting single grid
	 * @param multipleGrid the original multiple grid
	 */
	void ConvertMultipleGridToSingleGrid(MultipleLotoFootGrid multipleGrid, SingleLotoFootGrid singleGrid);

	/**
	 * Convert a single grid into a multiple one
	 *
	 * @param singleGrid the original single grid
	 * @param multipleGrid the resulting multiple grid
	 */
	void ConvertSingleGridToMultipleGrid(SingleLotoFootGrid singleGrid, MultipleLotoFootGrid multipleGrid);

	/**
	 * Create a single grids array from a multiple percentage grid
	 *
	 * @param multipleGrid the original multiple grid
	 * @param nbGridMatches the number of matches in the grid
	 *
	 * @return the single grids
	 */
	SingleLotoFootGrid[] CreateSingleGridsFromMultiplePercentageGrid(MultipleLotoFootGrid multipleGrid, int nbGridMatches);

	/**
	 * Create a multiple grids array from a single grids array
	 *
	 * @param singleGrids the single grids
	 * @param nbGridMatches the number of matches in the multiple grids
	 *
	 * @return the grids
	 */
	MultipleLotoFootGrid[] CreateMultipleGridsFromSingleGrids(SingleLotoFootGrid[] singleGrids, int nbGridMatches);

	/**
	 * Create a single grids array from a multiple ones array
	 *
	 * @param multipleGrids the multiple grids
	 * @param nbGridMatches the number of matches in the multiple grids
	 * @param totalNbSingleGrids the possible total number of single grids to be returned
	 *
	 * @return the single grids (containing in the worst case totalNBSingleGrids)
	 */
	SingleLotoFootGrid[] CreateSingleGridsFromMultipleGrids(MultipleLotoFootGrid[] multipleGrids, int nbGridMatches,
			int totalNbSingleGrids);

	/**
	 * Return the number of single grids (if we add all them from every multiple grids)
	 *
	 * @param multipleGrids the multiple grids
	 * @param nbGridMatches the number of matches in the multiple grids
	 *
	 * @return the total number of single grids
	 */
	int ComputeNbSingleGrids(MultipleLotoFootGrid[] multipleGrids, int nbGridMatches);

	///////////////////////////////////////////////////////////////
	///// MULTIPLE GRIDS
	///////////////////////////////////////////////////////////////

	/**
	 * Create a multiple grid from a single grids array
	 *
	 * @param singleGrids the single grids list
	 * @param nbGridMatches the number of matches in the multiple grid
	 *
	 * @return the multiple grid
	 */
	MultipleLotoFootGrid CreateMultipleGridFormSingleGrids(SingleLotoFootGrid[] singleGrids, int nbGridMatches);

	/**
	 * Create a multiple grid from a multiple grid array
	 *
	 * @param multipleGrids the multiple grids list
	 * @param nbGridMatches the number of matches in the multiple grid
	 *
	 * @return the multiple grid
	 */
	MultipleLotoFootGrid CreateMultipleGridFormMultipleGrids(MultipleLotoFootGrid[] multipleGrids, int nbGridMatches);

	/**
	 * Create full multiple grids array from single grids
	 *
	 * @param singleGrids the single grids original list
	 * @param nbSingleGrids the number of single grids
	 * @param maxGrids the max size of the multiple grids to return
	 * @param progressListener the progress callback
	 * @param nbGridMatches the number of matches in the multiple grids (can be lower than the full number of matches in the single grid)
	 *
	 * @return the multiple grids list
	 */
	MultipleLotoFootGrid[] CreateRecomposedMultipleGridsFromSingleGrids(SingleLotoFootGrid[] singleGrids, int nbSingleGrids,
			int maxGrids, ProgressListener progressListener, int nbGridMatches);

	/**
	 * Create full multiple grids array from single grids
	 *
	 * @param singleGrids the single grids original list
	 * @param nbSingleGrids the number of single grids
	 * @param maxGrids the max size of the multiple grids to return
	 * @param progressListener the progress callback
	 *
	 * @return the multiple grids list
	 */
	MultipleLotoFootGrid[] CreateRecomposedMultipleGridsFromSingleGrids(SingleLotoFootGrid[] singleGrids, int nbSingleGrids,
			int maxGrids, ProgressListener progressListener);

	///////////////////////////////////////////////////////////////
	///// FILTERS
	///////////////////////////////////////////////////////////////

	/**
	 * Return the number of single grids kept in the list of single grids after applying the specified filters<br>
	 * Return only the number of kept single grids
	 *
	 * @param singleGrids the single grids array
	 * @param nbSingleGrids the nb of single grids
	 * @param filters the filters
	 * @param nbFilters the number of filters
	 * @param progressListener the progress callback
	 * @param singleGridCallback the callback to update the grid while the process is ongoing
	 *
	 * @return nb of kept single grids (<= nbSingleGrids)
	 */
	int GetNbFilteredSingleGrids(SingleLotoFootGrid[] singleGrids, int nbSingleGrids, Filter[] filters, int nbFilters,
			ProgressListener progressListener, SingleLotoFootGridCallback singleGridCallback);

	/**
	 * Return the number of single grids kept in the list of single grids after applying the specified filters<br>
	 * Return only the number of kept single grids
	 *
	 * @param singleGrids the single grids array
	 * @param nbSingleGrids the nb of single grids
	 * @param filters the filters
	 * @param nbFilters the number of filters
	 * @param progressListener the progress callback
	 *
	 * @return nb filtered single grids (<= nbSingleGrids)
	 */
	int GetNbFilteredSingleGrids(SingleLotoFootGrid[] singleGrids, int nbSingleGrids, Filter[] filters, int nbFilters,
			ProgressListener progressListener);

	/**
	 * Filter single grids with specified filters
	 *
	 * @param originalSingleGrids list of original single grids
	 * @param nbSingleGrids the number of original single grids
	 * @param filters the filters to use
	 * @param nbFilters the number of filters
	 * @param maxGrids the max size of the resulting single grids
	 * @param progressListener the progress callback
	 *
	 * @return the filtered single grids
	 */
	SingleLotoFootGrid[] CreateFilteredSingleGrids(SingleLotoFootGrid[] originalSingleGrids, int nbSingleGrids,
			Filter[] filters, int nbFilters, int maxGrids, ProgressListener progressListener);

	///////////////////////////////////////////////////////////////
	///// CLONE GENERATION
	///////////////////////////////////////////////////////////////

	/**
	 * Return an array of empty multiple grids
	 *
	 * @param maxGrids the max number of multiple grids to return
	 *
	 * @return the multiple grids
	 */
	MultipleLotoFootGrid[] CreateMultipleGrids(int maxGrids);

	/**
	 * Returns a clone of the specified multiple grids array
	 *
	 * @param originalGrids the original grids to clone
	 * @param maxGrids the number of multiple grids
	 *
	 * @return the cloned grids
	 */
	MultipleLotoFootGrid[] CloneMultipleGrids(MultipleLotoFootGrid[] originalGrids, int maxGrids);

	/**
	 * Returns a clone of the specified single grids (it's not a deep clone)
	 *
	 * @param originalSingleGrids the original grids to clone
	 * @param maxGrids the max size of the resulting single grids
	 *
	 * @return the cloned single grids
	 */
	SingleLotoFootGrid[] CloneSingleGrids(SingleLotoFootGrid[] originalSingleGrids, int maxGrids);

	/**
	 * Creates single grids from a ReductorCore
	 *
	 * @param reductorCore the reductorCore content
	 * @param nbReductions the number of reductions (aka single grids)
	 * @param maxGrids the max grids to be returned
	 *
	 * @return the single grids built from the reductorCore
	 */
	SingleLotoFootGrid[] CreateReducedSingleGrids(ReductorCoreEngine reductorCore, int nbReductions, int maxGrids);

	///////////////////////////////////////////////////////////////
	///// OBFUSCATION
	///////////////////////////////////////////////////////////////

	/**
	 * Switches results:
	 * A := B + C
	 * B := A - C
	 * C := A - B
	 */
	void ObfuscateTwoSingleGrids(SingleLotoFootGrid sg1, SingleLotoFootGrid sg2);

	/**
	 * Concept: get empty result from one multiple grid to fill it with non empty results from another multiple grid
	 */
	void ObfuscateTwoMultipleGrids(MultipleLotoFootGrid mg1, MultipleLotoFootGrid mg2);


	///////////////////////////////////////////////////////////////
	///// MISCELLANEOUS
	///////////////////////////////////////////////////////////////

	/**
	 * Merge single grids array to another
	 * @param singleGrids1
	 * @param nbSingleGrids1
	 * @param singleGrids2
	 * @param nbSingleGrids2
	 * @param maxGrids
	 */
	SingleLotoFootGrid[] MergeSingleGridsArrays(SingleLotoFootGrid[] singleGrids1, int nbSingleGrids1,
			SingleLotoFootGrid[] singleGrids2, int nbSingleGrids2, int maxGrids);

	/**
	 * Removes duplicated single grid from a specified list of single grids
	 *
	 * @param singleGrids the single grids to check
	 * @param nbSingleGrids the number of single grids to check
	 * @param maxGrids
	 *
	 * @return the single grids
	 */
	SingleLotoFootGrid[] RemoveDuplicatedSingleGrids(SingleLotoFootGrid[] singleGrids, int nbSingleGrids, int maxGrids);

	///////////////////////////////////////////////////////////////
	///// WINNING METHODS
	///////////////////////////////////////////////////////////////

	/**
	 * Create multipleGrids*statistics
	 *
	 * @param multipleGrids the multiple grids
	 * @param nbGridMatches the number of matches in the multiple grids
	 *
	 * @return the statistics
	 */
	LotoFootGridPercentage CreateMultipleGridsStats(MultipleLotoFootGrid[] multipleGrids, int nbGridMatches);

	/**
	 * Create singleGrids*statistics
	 *
	 * @param singleGrids the single grids
	 * @param nbGridMatches the number of matches in the single grids
	 *
	 * @return the statistics
	 */
	LotoFootGridPercentage CreateSingleGridsStats(SingleLotoFootGrid[] singleGrids, int nbGridMatches);

	/**
	 * Return max winning chances of a single grid on the specified referential (multipleGrid/full stats/mix(multipleGrid*full stats)/mix(multipleGrid*fullStats*draws))
	 *
	 * @param sgrid the single grid to check
	 * @param multipleGrid the referential
	 * @param multicolourWeights the multicolour weights (must be 3 weights: multipleGrid, fullStats, drawProb)
	 *
	 * @return the probability of success in percents
	 */
	double ComputeWinningSingleGrid(SingleLotoFootGrid sgrid, MultipleLotoFootGrid multipleGrid, double[] multicolourWeights);

	/**
	 * Return max winning chances of a multiple grid on the specified referential
	 *
	 * @param mgrid1 the multiple grid to check
	 * @param mgrid2 the referential
	 * @param multicolourWeights the multicolour weights (must be 3 weights: multipleGrid, fullStats, drawProb)
	 *
	 * @return the probability of success in percents
	 */
	double ComputeWinningMultipleGrid(MultipleLotoFootGrid mgrid1, MultipleLotoFootGrid mgrid2, double[] multicolourWeights);


}
