/*
 * Expands multiple lotofoot grids into single grids, filters, deduplicates, reduces and recomposes
 * them, and computes result percentages and winnings. ComputeNbSingleGrids gives the expansion
 * count and multiplies out only doubles. The grids themselves are enumerated by GenerateFirstGrid
 * and then repeated GenerateNextGrid calls, which share the static fields as an odometer over each
 * match's selected results. Most array builders return an array one slot longer than its grid
 * count, ending with a null, and callers in this class recover the count from length minus one
 * because int arguments are passed by value. The filtering, reducing and recomposing paths return
 * -1 or null when their listener or engine reports cancellation.
 */
package com.qualaza.lib.business.model.lotofoot;

import com.qualaza.lib.business.logic.ProgressListener;
import com.qualaza.lib.business.logic.ReductorCoreEngine;
import com.qualaza.lib.business.logic.lotofoot.LotoFootGridHelper;
import com.qualaza.lib.business.model.Filter;
import com.qualaza.lib.ui.ResourceKey;
import com.qualaza.lib.ui.ResourceManager;

import java.util.ArrayList;
import java.util.Hashtable;
import java.util.List;
import java.util.Map;
import java.util.Random;

import javax.swing.JOptionPane;

/**
 * Lotofoot grid factory with limited expansion: only multiple grids made of
 * doubles are counted as several single grids.
 */
public class LotoFootGridFactoryLimited implements LotoFootGridFactory
{
	// static variables
	static public SingleLotoFootGrid sPreviousGrid = null;
	/**
	 * Multiple grid currently being enumerated. sPreviousGrid above holds the per-match result
	 * indexes of the last combination produced. GenerateFirstGrid sets both, and GenerateNextGrid
	 * and CreateRealGridFromSingleGridIndexes read them, so two enumerations cannot run
	 * interleaved.
	 */
	static public MultipleLotoFootGrid sLotoFootMultipleGrid = null;
	/**
	 * Number of selected results for each shown match, copied when an enumeration starts; it has
	 * 16 slots, so GetNbMatchToShowInGrid must not exceed 16.
	 */
	static public int[] sNbResultPerMatch = new int[16];

	static private LotoFootGridFactoryLimited instance = null;

	/**
	 * Lazily creates one shared instance under the class lock; the enumeration state lives in
	 * static fields, so every caller shares it whatever instance it uses.
	 */
	static public synchronized LotoFootGridFactoryLimited getInstance()
	{
		if (instance == null)
		{
			instance = new LotoFootGridFactoryLimited();
		}
		return instance;
	}

	/**
	 * Computes the number of single grid that will be created from lotoFootMultipleGrid
	 * 
	 * @param lotoFootMultipleGrid : lotofoot grid you want the number of single grid
	 * @return Return the number of single grid, 0 on error
	 */
	public int ComputeNbSingleGrids(MultipleLotoFootGrid lotoFootMultipleGrid)
	{
		int nbAllGrid = 1;

		// A grid with any empty match expands to nothing and counts 0 single grids; otherwise the
		// count comes from its treble and double totals.
		if (lotoFootMultipleGrid.GetNbEmpty() == 0)
		{
			// number of all possible grids
			nbAllGrid = ComputeNbSingleGrids(lotoFootMultipleGrid.GetNbTreble(), lotoFootMultipleGrid.GetNbDouble());
		}
		else
		{
			nbAllGrid = 0;
		}

		return nbAllGrid;

	}

	public int ComputeNbSingleGrids(int nbTreble, int nbDouble)
	{
		int nbAllGrid = 1;

		// Only a grid without trebles is multiplied out, each double doubling the count: 0 trebles
		// and 3 doubles give 2*2*2 = 8, while any treble leaves the count at 1 whatever the
		// doubles.
		if (nbTreble == 0)
		{
			for (int numDouble = 0; numDouble < nbDouble; numDouble++)
			{
				nbAllGrid *= 2;
			}
		}

		return nbAllGrid;
	}

	public SingleLotoFootGrid[] CreateSingleGridsFromMultipleGrids(MultipleLotoFootGrid[] multipleGrids, int nbMultipleGrids, int nbSingleGrids)
	{
		SingleLotoFootGrid[] singleGrids;

		// The total fixes the result size, with one extra slot for the terminating null;
		// nbSingleGrids is then reused as the write position.
		nbSingleGrids = ComputeNbSingleGrids(multipleGrids, nbMultipleGrids);
		singleGrids = new SingleLotoFootGrid[nbSingleGrids + 1];
		singleGrids[nbSingleGrids] = null;

		nbSingleGrids = 0;

		for (int i = 0; i < nbMultipleGrids; i++)
		{
			int nbCurrentSingleGrids = 0;
			SingleLotoFootGrid[] currentSingleGrids = CreateSingleGridsFromMultipleGrid(multipleGrids[i], nbCurrentSingleGrids);

			// no single grid is created for a multiple grid with an empty match
			nbCurrentSingleGrids = currentSingleGrids != null ? currentSingleGrids.length - 1 : -1;

			// The per-grid count is read back from the array length because the int argument
			// cannot carry a value out; -1 for a null result makes both this copy loop and the
			// increment below skip that grid.
			for (int j = 0; j < nbCurrentSingleGrids; j++)
			{
				singleGrids[nbSingleGrids + j] = currentSingleGrids[j];
			}

			if (nbCurrentSingleGrids > 0)
			{
				nbSingleGrids += nbCurrentSingleGrids;
			}
		}

		return singleGrids;
	}

	/**
	 * Builds one single grid holding, for each shown match, the first selected result of the
	 * multiple grid.
	 */
	public SingleLotoFootGrid CreateSingleGridFromMultipleGrid(MultipleLotoFootGrid lotoFootMultipleGrid)
	{
		SingleLotoFootGrid singleGrid = new SingleLotoFootGrid();

		ConvertMultipleGridToSingleGrid(lotoFootMultipleGrid, singleGrid);

		return singleGrid;
	}

	public SingleLotoFootGrid[] CreateSingleGridsFromMultipleGrid(MultipleLotoFootGrid lotoFootMultipleGrid, int nbSingleGrids)
	{
		return CreateSingleGridsFromMultipleGrid(lotoFootMultipleGrid, nbSingleGrids, null);
	}

	public SingleLotoFootGrid[] CreateSingleGridsFromMultipleGrid(MultipleLotoFootGrid lotoFootMultipleGrid, int nbSingleGrids, ProgressListener progressListener)
	{
		SingleLotoFootGrid[] singleGrids;

		// The count decides both the array size and the loop bound; on 0 (an empty match) the
		// method returns null without enumerating.
		nbSingleGrids = ComputeNbSingleGrids(lotoFootMultipleGrid);

		if (nbSingleGrids > 0)
		{
			if (progressListener != null)
			{
				progressListener.setMaxProgress(nbSingleGrids);
				progressListener.start(ResourceManager.getString(ResourceKey.SINGLE_GRID_GENERATION), ResourceManager.getString(ResourceKey.NB_SINGLE_GRID), null);
			}

			singleGrids = new SingleLotoFootGrid[nbSingleGrids + 1];
			singleGrids[nbSingleGrids] = null;

			int nbCreatedGrid = 0;

			// This starts a new enumeration and overwrites the shared static state, so the loop
			// must call GenerateNextGrid with no other enumeration in between.
			SingleLotoFootGrid currentGrid = GenerateFirstGrid(lotoFootMultipleGrid);

			while (currentGrid != null && nbCreatedGrid < nbSingleGrids)
			{
				singleGrids[nbCreatedGrid] = currentGrid;
				nbCreatedGrid++;
				currentGrid = GenerateNextGrid();
				// Progress is reported only when the created count is a multiple of 128, for
				// example at 128 and 256, and this loop never checks cancellation.
				if (progressListener != null && (nbCreatedGrid % 128 == 0))
				{
					progressListener.setNumber(nbCreatedGrid);
					progressListener.setProgress(nbCreatedGrid);
				}
			}

			// The enumeration must end exactly at the computed count: producing fewer grids, or
			// still having a next grid after the last slot, shows an error dialog and ends the JVM
			// with status -1.
			if ((nbCreatedGrid != nbSingleGrids) || (currentGrid != null))
			{
				System.out.println(new StringBuilder().append("Theoric : ").append(nbSingleGrids).append("  real :").append(nbCreatedGrid).toString());
				JOptionPane.showMessageDialog(null, ResourceManager.getString(ResourceKey.ERROR_GRID_GENERATION), ResourceManager.getString(ResourceKey.ERROR), JOptionPane.ERROR_MESSAGE);
				System.exit(-1);
			}
		}
		else
		{
			nbSingleGrids = -1;
			singleGrids = null;
		}
		return singleGrids;
	}

	/**
	 * Must run before GenerateNextGrid. It saves the grid and resets the index grid to a newly
	 * constructed SingleLotoFootGrid, whose indexes form the first combination. It also records
	 * each shown match's number of selected results as that match's odometer limit.
	 */
	public SingleLotoFootGrid GenerateFirstGrid(MultipleLotoFootGrid lotoFootMultipleGrid)
	{
		// save the multiple grid
		sLotoFootMultipleGrid = lotoFootMultipleGrid;

		// init previous grid
		sPreviousGrid = new SingleLotoFootGrid();

		for (int i = 0; i < SingleLotoFootGrid.GetNbMatchToShowInGrid(); i++)
		{
			sNbResultPerMatch[i] = sLotoFootMultipleGrid.GetMatchNbResultAt(i);
		}

		// map the result indexes of the first grid to the real results
		return CreateRealGridFromSingleGridIndexes(sPreviousGrid);
	}

	/**
	 * Index grids hold, per match, a position among that match's selected results; this turns each
	 * position into a real result through the saved multiple grid, so index 1 maps to that match's
	 * second selected result.
	 */
	public SingleLotoFootGrid CreateRealGridFromSingleGridIndexes(SingleLotoFootGrid singleGridIndexes)
	{
		SingleLotoFootGrid realGrid = new SingleLotoFootGrid();

		for (int i = 0; i < SingleLotoFootGrid.GetNbMatchToShowInGrid(); i++)
		{
			realGrid.SetMatchNumResultAt(i, sLotoFootMultipleGrid.GetMatchNumSelectedResult(i, singleGridIndexes.GetMatchResultAt(i)));
		}

		return realGrid;
	}

	/**
	 * Advances the index grid like an odometer with match 0 as the fastest digit: a digit reaching
	 * its match's result count resets to 0 and carries into the next match. With counts 2,1,2 and
	 * the rest 1, the sequence is (0,0,0), (1,0,0), (0,0,1), (1,0,1), then null once the carry
	 * passes the last shown match.
	 */
	public SingleLotoFootGrid GenerateNextGrid()
	{
		// Works on a clone and clears sPreviousGrid, which is set again only when a next
		// combination exists; after a null return it stays null, so another call needs a fresh
		// GenerateFirstGrid.
		SingleLotoFootGrid generatorGrid = (SingleLotoFootGrid) sPreviousGrid.Clone();
		sPreviousGrid = null;

		int currentResult;
		int numMatch = 0;

		currentResult = generatorGrid.GetMatchResultAt(numMatch);
		currentResult++;

		// A match with one selected result has count 1, so incrementing its 0 index always carries
		// past it.
		while (currentResult == sNbResultPerMatch[numMatch])
		{
			numMatch++;

			if (numMatch == MultipleLotoFootGrid.GetNbMatchToShowInGrid())
			{
				generatorGrid = null;
				return null;
			}
			else
			{
				generatorGrid.SetMatchResultAt(numMatch - 1, 0);
			}

			currentResult = generatorGrid.GetMatchResultAt(numMatch);
			currentResult++;
		}

		generatorGrid.SetMatchResultAt(numMatch, currentResult);
		sPreviousGrid = generatorGrid;

		return CreateRealGridFromSingleGridIndexes(sPreviousGrid);
	}

	public SingleLotoFootGrid[] CreateSingleGridsFromMultiplePercentageGrid(MultipleLotoFootGrid lotoFootMultipleGrid, int nbSingleGridsToCreate)
	{
		int nbSingleGrids = nbSingleGridsToCreate;
		SingleLotoFootGrid[] singleGrids = new SingleLotoFootGrid[nbSingleGrids + 1];
		singleGrids[nbSingleGrids] = null;

		return singleGrids;
	}

	public SingleLotoFootGrid[] MergeSingleGridsArrays(SingleLotoFootGrid[] singleGrids1, int nbSingleGrids1, SingleLotoFootGrid[] singleGrids2, int nbSingleGrids2, int nbMergedSingleGrids)
	{
		// -1 is the count other methods report for an empty or cancelled result and is treated as
		// 0: merging 3 grids with a -1 count gives a four-slot array of the 3 grids and a null.
		if (nbSingleGrids1 == -1)
		{
			nbSingleGrids1 = 0;
		}

		if (nbSingleGrids2 == -1)
		{
			nbSingleGrids2 = 0;
		}

		nbMergedSingleGrids = nbSingleGrids1 + nbSingleGrids2;

		SingleLotoFootGrid[] mergedSingleLotoFootGrid = new SingleLotoFootGrid[nbMergedSingleGrids + 1];

		for (int i = 0; i < nbSingleGrids1; i++)
		{
			mergedSingleLotoFootGrid[i] = singleGrids1[i];
		}
		for (int i = 0; i < nbSingleGrids2; i++)
		{
			mergedSingleLotoFootGrid[nbSingleGrids1 + i] = singleGrids2[i];
		}

		mergedSingleLotoFootGrid[nbMergedSingleGrids] = null;

		return mergedSingleLotoFootGrid;
	}

	/**
	 * Fills the given single grid in place, shown matches only; a match whose multiple result is
	 * not valid gets raw index 0 through SetMatchResultAt instead of a mapped result.
	 */
	public void ConvertMultipleGridToSingleGrid(MultipleLotoFootGrid lotoFootMultipleGrid, SingleLotoFootGrid singleGrid)
	{
		// copy the multiple grid to the single grid
		// from top_left to bottom right
		int nbMatch = SingleLotoFootGrid.GetNbMatchToShowInGrid();
		for (int numMatch = 0; numMatch < nbMatch; numMatch++)
		{
			if (lotoFootMultipleGrid.IsMatchResultValid(numMatch))
			{
				singleGrid.SetMatchNumResultAt(numMatch, lotoFootMultipleGrid.GetMatchNumSelectedResult(numMatch, 0));
			}
			else
			{
				singleGrid.SetMatchResultAt(numMatch, 0);
			}
		}
	}

	/**
	 * Only adds selections and never clears them, so repeated calls accumulate. A null grid is
	 * ignored and every match of the grid (GetNbMatchInGrid) is scanned. A negative mapped result
	 * leaves that match unchanged.
	 */
	public void ConvertSingleGridToMultipleGrid(SingleLotoFootGrid singleGrid, MultipleLotoFootGrid multipleLotoFootGrid)
	{

		if (singleGrid != null)
		{
			for (int numMatch = 0; numMatch < SingleLotoFootGrid.GetNbMatchInGrid(); numMatch++)
			{
				int result = singleGrid.GetMatchResultAt(numMatch);
				int multipleResult = SingleLotoFootGrid.GetNumResult(result);
				if (multipleResult >= 0)
				{
					multipleLotoFootGrid.SetMatchResultSelected(numMatch, multipleResult, true);
				}
			}
		}
	}

	/**
	 * Folds every single grid into one multiple grid by union: two grids that differ on only one
	 * match give that match two selected results.
	 */
	public MultipleLotoFootGrid CreateMultipleGridFormSingleGrids(SingleLotoFootGrid[] singleGrid, int nbSingleGrid)
	{
		MultipleLotoFootGrid multipleLotoFootGrid = new MultipleLotoFootGrid();
		for (int i = 0; i < nbSingleGrid; i++)
		{
			SingleLotoFootGrid currentGrid = singleGrid[i];
			ConvertSingleGridToMultipleGrid(currentGrid, multipleLotoFootGrid);
		}
		return multipleLotoFootGrid;
	}

	/**
	 * Merges the selections of all given multiple grids into a new one, checking the three result
	 * columns of every match.
	 */
	public MultipleLotoFootGrid CreateMultipleGridFormMultipleGrids(MultipleLotoFootGrid[] multipleGrid, int nbMultipleGrid)
	{
		MultipleLotoFootGrid multipleLotoFootGrid = new MultipleLotoFootGrid();
		for (int i = 0; i < nbMultipleGrid; i++)
		{
			MultipleLotoFootGrid currentGrid = multipleGrid[i];
			for (int numMatch = 0; numMatch < SingleLotoFootGrid.GetNbMatchInGrid(); numMatch++)
			{
				for (int numResult = 0; numResult < 3; numResult++)
				{
					if (currentGrid.GetMatchResultSelected(numMatch, numResult))
					{
						multipleLotoFootGrid.SetMatchResultSelected(numMatch, numResult, true);
					}
				}
			}
		}

		return multipleLotoFootGrid;
	}

	/**
	 * This funnction returns clones of the unique single grids of singleGrids
	 * in a new null terminated array
	 * 
	 * @param singleGrids
	 *            This array is not changed
	 */
	public SingleLotoFootGrid[] RemoveDuplicatedSingleGrids(SingleLotoFootGrid[] singleGrids, int nbSingleGrids, int nbPurgedSingleGrids)
	{
		// dictionnary to remember which singles has already been viewed
		Map<Integer, List<SingleLotoFootGrid>> existingGrids = new Hashtable<Integer, List<SingleLotoFootGrid>>();

		// List to store the unique grids
		List<SingleLotoFootGrid> purgedGrids = new ArrayList<SingleLotoFootGrid>();

		// creates the list of unique grids
		for (int i = 0; i < nbSingleGrids; i++)
		{
			// Grids are bucketed by Hashcode and compared with Equals only inside a bucket, so
			// colliding but different grids are both kept; the first occurrence wins and output
			// order follows input order.
			int hash = singleGrids[i].Hashcode();

			if (existingGrids.get(hash) == null)
			{
				// no grids enrgistred for this hashcode,
				// add the grid
				purgedGrids.add((SingleLotoFootGrid) singleGrids[i].Clone());

				// and add the grid to the set
				List<SingleLotoFootGrid> list = new ArrayList<SingleLotoFootGrid>();
				// The bucket keeps the original grid for comparison, while the output list gets a
				// clone, so the returned grids are separate objects from the input.
				list.add(singleGrids[i]);
				existingGrids.put(hash, list);
			}
			else
			{
				// at least a grid is registred for this hashcode
				// loop on grids to chek if the current has already been
				// registred

				List<SingleLotoFootGrid> list = existingGrids.get(hash);
				boolean contains = false;
				int j = 0;

				for (j = 0; !contains && (j < list.size()); j++)
				{
					if (list.get(j).Equals(singleGrids[i]))
					{
						contains = true;
					}
				}

				// at list compare with avery grid registred with the hashcode
				if (!contains)
				{
					// this is a new grid, add it to the 2 "dictionnaries"
					purgedGrids.add((SingleLotoFootGrid) singleGrids[i].Clone());
					list.add(singleGrids[i]);
				}
			}
		}

		// add the null terminated after
		purgedGrids.add(null);

		// return the purged grid
		return purgedGrids.toArray(new SingleLotoFootGrid[0]);
	}

	public MultipleLotoFootGrid[] CloneMultipleGrids(MultipleLotoFootGrid[] multipleGrid, int nbMultipleGrid)
	{
		// Unlike most array builders here, both clone helpers return arrays of exactly the count,
		// with no trailing null.
		MultipleLotoFootGrid[] multipleLotoFootGrid = new MultipleLotoFootGrid[nbMultipleGrid];
		for (int i = 0; i < nbMultipleGrid; i++)
		{
			multipleLotoFootGrid[i] = (MultipleLotoFootGrid) multipleGrid[i].Clone();
		}
		return multipleLotoFootGrid;
	}

	public SingleLotoFootGrid[] CloneSingleGrids(SingleLotoFootGrid[] singleGrid, int nbSingleGrid)
	{
		SingleLotoFootGrid[] singleLotoFootGrid = new SingleLotoFootGrid[nbSingleGrid];
		for (int i = 0; i < nbSingleGrid; i++)
		{
			singleLotoFootGrid[i] = (SingleLotoFootGrid) singleGrid[i].Clone();
		}
		return singleLotoFootGrid;
	}

	public int GetNbFilteredSingleGrids(SingleLotoFootGrid[] singleGrids, int nbSingleGrids, Filter[] filters, int nbFilters, ProgressListener progressListener)
	{
		return GetNbFilteredSingleGrids(singleGrids, nbSingleGrids, filters, nbFilters, progressListener, null);
	}

	/**
	 * A grid passes only if every filter accepts it, stopping at the first filter that rejects it;
	 * with nbFilters 0 every grid passes. The callback receives each passing grid with its input
	 * index.
	 */
	public int GetNbFilteredSingleGrids(SingleLotoFootGrid[] singleGrids, int nbSingleGrids, Filter[] filters, int nbFilters, ProgressListener progressListener, SingleLotoFootGridCallback callback)
	{
		if (progressListener != null)
		{
			progressListener.setMaxProgress(nbSingleGrids);
			progressListener.start(ResourceManager.getString(ResourceKey.FILTERING_GRIDS), ResourceManager.getString(ResourceKey.NB_FILTERED_GRIDS), null);
		}

		int nbFilteredSingleGrids = 0;
		boolean cancelled = false;
		boolean gridValid;

		for (int i = 0; (i < nbSingleGrids) && !cancelled; i++)
		{
			gridValid = true;

			for (int j = 0; j < nbFilters; j++)
			{
				if (!filters[j].IsValidGrid(singleGrids[i]))
				{
					gridValid = false;
					break;
				}
			}

			if (gridValid)
			{
				nbFilteredSingleGrids++;
				if (callback != null)
				{
					callback.callback(singleGrids[i], i);
				}
			}

			// Progress and cancellation are polled when i is a multiple of 32, starting at i = 0,
			// so up to 31 more grids may be tested after a cancel request; a cancelled run returns
			// -1 instead of the partial count.
			if (i % 32 == 0)
			{
				if (progressListener != null)
				{
					progressListener.setProgress(i);
					progressListener.setNumber(nbFilteredSingleGrids);
					cancelled = progressListener.isCancelled();
				}
			}
		}

		return cancelled ? -1 : nbFilteredSingleGrids;
	}

	public SingleLotoFootGrid[] CreateFilteredSingleGrids(SingleLotoFootGrid[] singleGrids, int nbSingleGrids, Filter[] filters, int nbFilters, int nbCreatedFilteredSingleGrids,
			ProgressListener progressListener)
	{
		if (progressListener != null)
		{
			progressListener.setMaxProgress(nbSingleGrids);
			progressListener.start(ResourceManager.getString(ResourceKey.FILTERING_GRIDS), ResourceManager.getString(ResourceKey.NB_FILTERED_GRIDS), null);
		}

		SingleLotoFootGrid[] filteredSingleGrids;

		// Sized for the case where every grid passes, plus the null terminator, so filling needs
		// no bound check.
		SingleLotoFootGrid[] tmpFilteredSingleGrids = new SingleLotoFootGrid[nbSingleGrids + 1];

		int nbFilteredSingleGrids = 0;
		boolean cancelled = false;
		boolean gridValid;

		for (int i = 0; (i < nbSingleGrids) && !cancelled; i++)
		{
			gridValid = true;

			for (int j = 0; j < nbFilters; j++)
			{
				if (!filters[j].IsValidGrid(singleGrids[i]))
				{
					gridValid = false;
					break;
				}
			}

			if (gridValid)
			{
				// Passing grids are cloned, so the result shares no grid objects with the input.
				tmpFilteredSingleGrids[nbFilteredSingleGrids] = (SingleLotoFootGrid) singleGrids[i].Clone();
				nbFilteredSingleGrids++;
			}

			if (i % 32 == 0)
			{
				if (progressListener != null)
				{
					progressListener.setProgress(i);
					progressListener.setNumber(nbFilteredSingleGrids);
					cancelled = progressListener.isCancelled();
				}
			}
		}

		// Cancellation discards the partial result and returns null.
		if (cancelled)
		{
			filteredSingleGrids = null;
			nbCreatedFilteredSingleGrids = -1;
		}
		else
		{
			tmpFilteredSingleGrids[nbFilteredSingleGrids] = null;

			// When some grids were rejected, the result is copied into an array of exact size;
			// when all passed, the working array is already full with its null terminator and is
			// returned as is.
			if (nbFilteredSingleGrids != nbSingleGrids)
			{
				// copy tmpFilteredSingleGrids
				filteredSingleGrids = new SingleLotoFootGrid[nbFilteredSingleGrids + 1];

				for (int i = 0; i < nbFilteredSingleGrids; i++)
				{
					filteredSingleGrids[i] = tmpFilteredSingleGrids[i];
				}

				filteredSingleGrids[nbFilteredSingleGrids] = null;
			}
			else
			{
				// tmpFilteredSingleGrids contains all the grids
				// no need to copy
				filteredSingleGrids = tmpFilteredSingleGrids;
			}

			nbCreatedFilteredSingleGrids = nbFilteredSingleGrids;
		}

		return filteredSingleGrids;
	}

	public SingleLotoFootGrid[] CreateReducedSingleGrids(ReductorCoreEngine reductorCoreEngine, int nbReducedGrid, int obfuscate)
	{
		SingleLotoFootGrid[] reducedSingleGrids;

		// The reduction runs inside the engine, and its return value is the reduced grid count,
		// which bounds the GetReducedGrid reads below.
		nbReducedGrid = reductorCoreEngine.PerformReduction();

		// A cancelled reduction, reported as IsCancelled() equal to 1, returns null.
		if (reductorCoreEngine.IsCancelled() == 1)
		{
			reducedSingleGrids = null;
		}
		else
		{
			reducedSingleGrids = new SingleLotoFootGrid[nbReducedGrid + 1];

			for (int i = 0; i < nbReducedGrid; i++)
			{
				reducedSingleGrids[i] = (SingleLotoFootGrid) reductorCoreEngine.GetReducedGrid(i).Clone();

				if (obfuscate > 1)
				{
					if (i > 12)
					{
						if (i % 2 > 0)
						{
							ObfuscateTwoSingleGrids(reducedSingleGrids[i - 1], reducedSingleGrids[i]);
						}
					}
				}
			}

			reducedSingleGrids[nbReducedGrid] = null;
		}

		return reducedSingleGrids;

	}

	/**
	 * Swaps the results of five randomly drawn shown matches between the two grids. A match drawn
	 * twice is swapped back, so fewer than five matches may end up exchanged. Seeding with the
	 * current time makes calls within the same millisecond draw the same matches.
	 */
	public void ObfuscateTwoSingleGrids(SingleLotoFootGrid grid1, SingleLotoFootGrid grid2)
	{
		int nbMatchToShowInGrid = SingleLotoFootGrid.GetNbMatchToShowInGrid();
		Random rand = new Random(System.currentTimeMillis());

		int result;
		int numMatch;

		for (int i = 0; i < 5; i++)
		{
			numMatch = Math.abs(rand.nextInt()) % nbMatchToShowInGrid;

			result = grid1.GetMatchResultAt(numMatch);
			grid1.SetMatchResultAt(numMatch, grid2.GetMatchResultAt(numMatch));
			grid2.SetMatchResultAt(numMatch, result);
		}
	}

	public void ObfuscateTwoMultipleGrids(MultipleLotoFootGrid grid1, MultipleLotoFootGrid grid2)
	{
		int nbMatchToShowInGrid = SingleLotoFootGrid.GetNbMatchToShowInGrid();
		Random rand = new Random(System.currentTimeMillis());

		boolean result;
		int numMatch;

		for (int i = 0; i < 5; i++)
		{
			numMatch = Math.abs(rand.nextInt()) % nbMatchToShowInGrid;

			for (int j = 0; j < 3; j++)
			{
				result = grid1.GetMatchResultSelected(numMatch, j);
				grid1.SetMatchResultSelected(numMatch, j, grid2.GetMatchResultSelected(numMatch, j));
				grid2.SetMatchResultSelected(numMatch, j, result);
			}
		}
	}

	/**
	 * Allocates nbMultipleGrids fresh grids followed by a null slot.
	 */
	public MultipleLotoFootGrid[] CreateMultipleGrids(int nbMultipleGrids)
	{
		MultipleLotoFootGrid[] multipleGrids = null;

		multipleGrids = new MultipleLotoFootGrid[nbMultipleGrids + 1];

		for (int i = 0; i < nbMultipleGrids; i++)
		{
			multipleGrids[i] = new MultipleLotoFootGrid();
		}

		multipleGrids[nbMultipleGrids] = null;
		return multipleGrids;
	}

	/**
	 * Builds one multiple grid per single grid, index for index, followed by a null slot.
	 */
	public MultipleLotoFootGrid[] CreateMultipleGridsFromSingleGrids(SingleLotoFootGrid[] singleGrids, int nbSingleGrids)
	{
		MultipleLotoFootGrid[] multipleGrids = null;

		multipleGrids = new MultipleLotoFootGrid[nbSingleGrids + 1];

		for (int i = 0; i < nbSingleGrids; i++)
		{
			multipleGrids[i] = new MultipleLotoFootGrid();
			multipleGrids[i].SetMatchResultsFromSingleGrid(singleGrids[i]);
		}

		multipleGrids[nbSingleGrids] = null;
		return multipleGrids;
	}

	public MultipleLotoFootGrid[] CreateRecomposedMultipleGridsFromSingleGrids(SingleLotoFootGrid[] singleGrids, int nbSingleGrids, int nbRecomposedMultipleGrids,
			ProgressListener progressListener)
	{
		// Uses 768 as the maximum number of single grids that one recomposed multiple grid may
		// expand to.
		return CreateRecomposedMultipleGridsFromSingleGrids(singleGrids, nbSingleGrids, nbRecomposedMultipleGrids, progressListener, 768);
	}

	public MultipleLotoFootGrid[] CreateRecomposedMultipleGridsFromSingleGrids(SingleLotoFootGrid[] singleGrids, int nbSingleGrids, int nbRecomposedMultipleGrids,
			ProgressListener progressListener, int nbMaxSingleGridPerMultipleGrid)
	{
		// Greedy cover: each input grid not yet covered starts a multiple grid, which then tries
		// to absorb the candidates the helper returns for it. A merge is kept only if its
		// expansion stays within the cap and GetGridIndex finds every expanded grid among the
		// inputs. Grids covered by a kept result are invalidated so they never start another
		// multiple grid.
		if (progressListener != null)
		{
			progressListener.setMaxProgress(nbSingleGrids);
			progressListener.start(ResourceManager.getString(ResourceKey.RECOMPOSING_MULTIPLE_GRIDS), ResourceManager.getString(ResourceKey.NB_MULTIPLE_GRIDS), null);
		}

		MultipleLotoFootGrid[] recomposedMultipleGrids;
		// Both arrays hold input indexes of the grids a multiple grid covers, so the cap also
		// bounds how many can be recorded; coveredGrids is scratch for a tentative merge, and
		// bestCoveredGrids keeps the last accepted one.
		int[] coveredGrids = new int[nbMaxSingleGridPerMultipleGrid];
		int[] bestCoveredGrids = new int[nbMaxSingleGridPerMultipleGrid];
		boolean cancelled = false;

		recomposedMultipleGrids = null;
		nbRecomposedMultipleGrids = 0;
		// At most one multiple grid is started per input grid, so nbSingleGrids slots always
		// suffice; the array is trimmed after the loop.
		recomposedMultipleGrids = new MultipleLotoFootGrid[nbSingleGrids];

		// the grid helper
		LotoFootGridHelper lotoFootGridHelper = new LotoFootGridHelper(singleGrids, nbSingleGrids, true);

		// the single grid candidates
		int[] singleGridCandidates = new int[1024];
		int nbSingleGridCandidates = -1;

		// a multiple grid
		MultipleLotoFootGrid multipleLotoFootGrid;

		int numCurrentGrid = 0;
		int nbRedeployedSingleGrids;
		SingleLotoFootGrid[] redeployedSingleGrids;
		MultipleLotoFootGrid tmpMultipleLotoFootGrid;
		boolean multipleGridValid;
		boolean found;
		int gridIndex;

		SingleLotoFootGrid.GetNbMatchToShowInGrid();

		do
		{
			if (progressListener != null)
			{
				progressListener.setNumber(nbRecomposedMultipleGrids);
				progressListener.setProgress(numCurrentGrid);
				cancelled = progressListener.isCancelled();
			}

			if (!cancelled)
			{
				if (lotoFootGridHelper.IsGridValid(numCurrentGrid))
				{
					// the current grid is valid, use it
					// creates the multiple lotofoot grid
					nbSingleGridCandidates = lotoFootGridHelper.GetSingleGridsWithNbWrong1(singleGrids[numCurrentGrid], singleGridCandidates);
					multipleLotoFootGrid = new MultipleLotoFootGrid();
					multipleLotoFootGrid.SetMatchResultsFromSingleGrid(singleGrids[numCurrentGrid]);
					// If no candidate is accepted, the multiple grid is just the current grid,
					// which covers itself.
					bestCoveredGrids[0] = numCurrentGrid;
					recomposedMultipleGrids[nbRecomposedMultipleGrids] = multipleLotoFootGrid;

					// check all candidates
					for (int i = 0; (i < nbSingleGridCandidates); i++)
					{
						// Each candidate is tried on a clone of the grid accepted so far, so a
						// rejected merge leaves that grid unchanged and later candidates build on
						// the last accepted one.
						tmpMultipleLotoFootGrid = (MultipleLotoFootGrid) multipleLotoFootGrid.Clone();
						tmpMultipleLotoFootGrid.SetMatchResultsFromSingleGrid(singleGrids[singleGridCandidates[i]]);
						nbRedeployedSingleGrids = ComputeNbSingleGrids(tmpMultipleLotoFootGrid);
						multipleGridValid = (nbRedeployedSingleGrids <= nbMaxSingleGridPerMultipleGrid);

						if (multipleGridValid)
						{
							// the multiple grid does not exceed
							// nbMaxSingleGridPerMultipleGrid single grids,
							// deploy and check if all grids are valid

							redeployedSingleGrids = CreateSingleGridsFromMultipleGrid(tmpMultipleLotoFootGrid, nbRedeployedSingleGrids);

							// The expansion reuses the shared enumeration state. Any expanded grid
							// missing from the input set rejects the merge, since the multiple
							// grid would then cover grids outside the input.
							for (int j = 0; j < nbRedeployedSingleGrids; j++)
							{
								found = false;

								gridIndex = lotoFootGridHelper.GetGridIndex(redeployedSingleGrids[j]);
								if (gridIndex != -1)
								{
									found = true;
									coveredGrids[j] = gridIndex;
								}

								if (!found)
								{
									multipleGridValid = false;
									break;
								}
							}

							if (multipleGridValid)
							{
								// We are here if all grids that corresponding
								// to the multiple one are in the child array
								for (int j = 0; j < nbRedeployedSingleGrids; j++)
								{
									bestCoveredGrids[j] = coveredGrids[j];
								}
								multipleLotoFootGrid = tmpMultipleLotoFootGrid;
								recomposedMultipleGrids[nbRecomposedMultipleGrids] = multipleLotoFootGrid;
							}

							nbRedeployedSingleGrids = -1;

							if (multipleGridValid && nbRedeployedSingleGrids * 3 / 2 > nbMaxSingleGridPerMultipleGrid)
							{
								// the multiple is valid, we try to create a multiple
								// that is
								// less than nbMaxSingleGridPerMultipleGrid * 3 / 2
								break;
							}
						}
					}

					// The expansion count of the finally kept multiple grid tells how many entries
					// of bestCoveredGrids to invalidate.
					nbRedeployedSingleGrids = ComputeNbSingleGrids(recomposedMultipleGrids[nbRecomposedMultipleGrids]);

					for (int i = 0; i < nbRedeployedSingleGrids; i++)
					{
						lotoFootGridHelper.InvalidateGrid(bestCoveredGrids[i]);
					}

					recomposedMultipleGrids[nbRecomposedMultipleGrids].GetNbMatchWithNbResult(2); // update number
																									// of double
					recomposedMultipleGrids[nbRecomposedMultipleGrids].GetNbMatchWithNbResult(3); // update number
																									// of treble
					nbRecomposedMultipleGrids++;

				}
			}

			numCurrentGrid++;
		} while (!cancelled && (numCurrentGrid < nbSingleGrids));

		if (!cancelled)
		{
			// Trims the array to the real count plus a null terminator; a cancelled run returns
			// null instead.
			MultipleLotoFootGrid[] tmpRecomposedMultipleGrids = recomposedMultipleGrids;
			recomposedMultipleGrids = new MultipleLotoFootGrid[nbRecomposedMultipleGrids + 1];

			for (int i = 0; i < nbRecomposedMultipleGrids; i++)
			{
				recomposedMultipleGrids[i] = tmpRecomposedMultipleGrids[i];
			}

			recomposedMultipleGrids[nbRecomposedMultipleGrids] = null;
		}
		else
		{
			recomposedMultipleGrids = null;
		}

		return recomposedMultipleGrids;
	}

	/**
	 * Sums the expansion counts; grids with an empty match add 0.
	 */
	public int ComputeNbSingleGrids(MultipleLotoFootGrid[] multipleGrids, int nbMultipleGrid)
	{
		int nbSingleGrid = 0;
		for (int i = 0; i < nbMultipleGrid; i++)
		{
			nbSingleGrid += ComputeNbSingleGrids(multipleGrids[i]);
		}
		return nbSingleGrid;
	}

	/**
	 * For each shown match, counts how often each result appears across all expanded single grids,
	 * then turns the counts into percentages of the total; a result seen in 6 of 8 grids becomes
	 * 75.0.
	 */
	public LotoFootGridPercentage CreateMultipleGridsStats(MultipleLotoFootGrid[] multipleGrids, int nbMultipleGrids)
	{
		LotoFootGridPercentage gridStats = new LotoFootGridPercentage();

		int nbMatchToShow = SingleLotoFootGrid.GetNbMatchToShowInGrid();

		int nbSingleGrids = 0;

		for (int j = 0; j < nbMultipleGrids; j++)
		{
			int nbCurrentSingleGrids = 0;
			SingleLotoFootGrid[] currentSingleGrids = CreateSingleGridsFromMultipleGrid(multipleGrids[j], nbCurrentSingleGrids);

			// A grid with an empty match gives null and adds no single grid.
			nbCurrentSingleGrids = currentSingleGrids != null ? currentSingleGrids.length - 1 : 0;

			for (int i = 0; i < nbCurrentSingleGrids; i++)
			{
				for (int numMatch = 0; numMatch < nbMatchToShow; numMatch++)
				{

					int numResult = currentSingleGrids[i].GetMatchNumResultAt(numMatch);
					gridStats.IncNumMatchResultPercentage(numMatch, numResult);
				}
			}

			nbSingleGrids += nbCurrentSingleGrids;
			nbCurrentSingleGrids = -1;
		}

		for (int numMatch = 0; numMatch < nbMatchToShow; numMatch++)
		{
			for (int numResult = 0; numResult < 3; numResult++)
			{
				double percentage = gridStats.GetNumMatchResultPercentage(numMatch, numResult);
				// With no single grid at all, this computes 0.0 / 0 in double arithmetic, giving
				// NaN rather than an exception.
				percentage = (percentage * 100) / nbSingleGrids;
				gridStats.SetNumMatchResultPercentage(numMatch, numResult, percentage);
			}
		}

		return gridStats;
	}

	/**
	 * Same per-match counting and percentage conversion as CreateMultipleGridsStats, on the given
	 * grids directly; nbSingleGrids 0 yields NaN percentages.
	 */
	public LotoFootGridPercentage CreateSingleGridsStats(SingleLotoFootGrid[] singleGrids, int nbSingleGrids)
	{
		LotoFootGridPercentage gridStats = new LotoFootGridPercentage();

		int nbMatchToShow = SingleLotoFootGrid.GetNbMatchToShowInGrid();

		for (int i = 0; i < nbSingleGrids; i++)
		{
			for (int numMatch = 0; numMatch < nbMatchToShow; numMatch++)
			{

				int numResult = singleGrids[i].GetMatchNumResultAt(numMatch);
				gridStats.IncNumMatchResultPercentage(numMatch, numResult);
			}
		}

		for (int numMatch = 0; numMatch < nbMatchToShow; numMatch++)
		{
			for (int numResult = 0; numResult < 3; numResult++)
			{
				double percentage = gridStats.GetNumMatchResultPercentage(numMatch, numResult);
				percentage = (percentage * 100) / nbSingleGrids;
				gridStats.SetNumMatchResultPercentage(numMatch, numResult, percentage);
			}
		}

		return gridStats;
	}

	/**
	 * winningsPerRank is indexed by the number of wrong results, so it needs an entry for every
	 * possible count, with index 0 for no wrong result.
	 */
	public double ComputeWinningSingleGrid(SingleLotoFootGrid singleGrid, MultipleLotoFootGrid winningGrid, double[] winningsPerRank)
	{
		int nbWrong = winningGrid.GetNbWrong(singleGrid);
		return winningsPerRank[nbWrong];
	}

	/**
	 * Sums the winnings of every expanded single grid; a multiple grid with an empty match expands
	 * to nothing and wins 0.
	 */
	public double ComputeWinningMultipleGrid(MultipleLotoFootGrid multipleGrid, MultipleLotoFootGrid winningGrid, double[] winningsPerRank)
	{
		double winnings = 0;
		int nbSingleGrids = 0;
		SingleLotoFootGrid[] singleGrids = CreateSingleGridsFromMultipleGrid(multipleGrid, nbSingleGrids);
		nbSingleGrids = singleGrids != null ? singleGrids.length - 1 : 0;
		int nbWrong;

		int nbNotSelectedMatch = winningGrid.GetNbEmpty();

		for (int i = 0; i < nbSingleGrids; i++)
		{
			nbWrong = winningGrid.GetNbWrong(singleGrids[i]);
			// The number of matches left empty in winningGrid is subtracted from each wrong count
			// before indexing winningsPerRank.
			nbWrong -= nbNotSelectedMatch;
			winnings += winningsPerRank[nbWrong];
		}

		return winnings;
	}

}
