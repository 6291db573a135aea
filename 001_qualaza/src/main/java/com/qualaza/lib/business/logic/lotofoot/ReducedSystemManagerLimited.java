/*
 * Loads precomputed reduced betting systems from a class-path archive and turns a multiple grid
 * into the smaller set of single grids they describe. SetSystemResourceName must run first: it
 * reads the system records, checks them, then derives extended systems for double counts that have
 * no stored system by building on a smaller stored one. Lookups by wrong count, trebles and
 * doubles search the stored systems, then optionally the extended ones. CreateReducedSingleGrids
 * reopens the same resource, seeks to a system's data and decodes one packed int per grid; for
 * extended systems it instead combines a stored reduction with a full expansion. The multiple-grid
 * methods first trim doubles or trebles, reduce what is left, then merge the trimmed choices back
 * in.
 */
package com.qualaza.lib.business.logic.lotofoot;

import com.qualaza.lib.business.model.lotofoot.LotoFootGridFactoryHelper;
import com.qualaza.lib.business.model.lotofoot.MultipleLotoFootGrid;
import com.qualaza.lib.business.model.lotofoot.SingleLotoFootGrid;
import com.qualaza.lib.data.Archive;
import com.qualaza.lib.data.ArchiveDataInputStream;

import java.io.IOException;
import java.io.InputStream;

public class ReducedSystemManagerLimited implements ReducedSystemManager
{
	/**
	 * Systems read from the archive, in file order; stays null when the stored count falls outside
	 * 0..1000, which CheckReducedSystem rejects using the same bound.
	 */
	protected ReducedSystem[] mReducedSystem = null;
	/**
	 * Set from the archive even when the array is not allocated, so it can be out of range until
	 * CheckReducedSystem has run.
	 */
	protected int mNbReducedSystem = 0;
	/**
	 * Reopened by CreateReducedSingleGrids on every reduction, so it must still resolve after
	 * loading.
	 */
	protected String mSystemResourceName;

	/**
	 * Systems derived for double counts with no stored system, each pointing to the stored system
	 * it builds on; only the first mNbExtendedReducedSystem slots are filled and searched.
	 */
	protected ReducedSystem[] mExtendedReducedSystem = null;
	protected int mNbExtendedReducedSystem = 0;

	public ReducedSystemManagerLimited()
	{
		mSystemResourceName = "";
	}

	/**
	 * Stores the name before reading so later reductions reopen the same resource; returns false
	 * when the checks fail, and in that case no extended systems are derived.
	 */
	public boolean SetSystemResourceName(String systemResourceName) throws IOException
	{
		mSystemResourceName = systemResourceName;

		// le nom de fichier est l'id, on ouvre avec le nom complet du fichier
        InputStream is = this.getClass().getClassLoader().getResourceAsStream(systemResourceName);
        ArchiveDataInputStream dis = new ArchiveDataInputStream(is);
		Archive archive = Archive.getArchive(dis);
        Serialize(archive);
        archive.Close();

        if (!CheckReducedSystem()) return false;

        // Recherche des systemes manquants
        InitializeExtendedReducedSystem();

        return true;
	}

	/**
	 * Rejects a count outside 0..1000 (the same bound Serialize uses before allocating) or any
	 * data offset that is negative or beyond 2 MiB (2,097,152 bytes); the contents of each record
	 * are not checked.
	 */
	protected boolean CheckReducedSystem()
	{
		boolean isCorrect = true;
		if (mNbReducedSystem < 0 || mNbReducedSystem > 1000)
		{
			isCorrect = false;
		}
		else
		{
			// Il faudrait faire plus de controle pour voir si les donnes sont coherentes
			for (int i=0; i<mNbReducedSystem; i++)
			{
				int offset = mReducedSystem[i].GetFileOffset();
				if (offset > (2*1024*1024) || offset < 0)
				{
					isCorrect = false;
					break;
				}
			}
		}

		return isCorrect;
	}

	/**
	 * Only the loading branch does anything; when the archive is storing, nothing is written.
	 */
	public void Serialize(Archive ar) throws IOException
	{
		if (ar.IsStoring())
		{
		}
		else
		{
			// On lit l'archive et on la range dans la structure
			mNbReducedSystem = ar.readInt();
			if (mNbReducedSystem >= 0 && mNbReducedSystem <= 1000)
			{
				mReducedSystem = new ReducedSystem[mNbReducedSystem];
				// Data follows a header of one count int plus four ints per system, 4 bytes each,
				// and each grid takes one int, so offsets accumulate. Example: 10 systems put the
				// first data at (1+40)*4 = 164; if that system has 20 grids, the next starts at
				// 164+80 = 244.
				int currentSystemOffset = (1+mNbReducedSystem*4)*4;
				for (int i=0; i<mNbReducedSystem; i++)
				{
					mReducedSystem[i] = new ReducedSystem(ar);
					mReducedSystem[i].SetFileOffset(currentSystemOffset);
					currentSystemOffset += mReducedSystem[i].GetNbGrid()*4;
				}
			}
		}
		return;
	}

	/**
	 * Runs two passes over the same combinations (1 to 3 wrong, no trebles, 1 to 16 doubles): the
	 * first counts those without a stored system to size the array, and the second fills it. The
	 * 16 is the LotoFoot grid size.
	 */
	public int InitializeExtendedReducedSystem()
	{
		// Resetting to zero first means the lookups below only see stored systems.
		mNbExtendedReducedSystem = 0;
		int numExtendedSystem = 0;
		int nbMaxMatchToShowInGrid = 16;	// Assume LotoFoot grid only

		for (int nbWrong=1; nbWrong<4; nbWrong++)
		{
			int nbTreble = 0;
			for (int nbDouble=0; nbDouble<=(nbMaxMatchToShowInGrid-nbTreble); nbDouble++)
			{
				if (nbTreble+nbDouble > 0)
				{
					ReducedGridInfo gridInfo = GetNbReducedGrid(0, nbWrong, nbTreble, nbDouble);
					// A count of -1 marks a combination with no system.
					if (gridInfo.nbReducedGrids < 0)
					{
						numExtendedSystem++;
					}
				}
			}
		}

		mExtendedReducedSystem = new ReducedSystem[numExtendedSystem];

		for (int nbWrong=1; nbWrong<4; nbWrong++)
		{
			int nbTreble = 0;
			for (int nbDouble=0; nbDouble<=(nbMaxMatchToShowInGrid-nbTreble); nbDouble++)
			{
				if (nbTreble+nbDouble > 0)
				{
					ReducedSystem originalReducedSystem = GetReducedSystem(nbWrong, nbTreble, nbDouble, false); // Ne pas utliser le systeme étendu
					if (originalReducedSystem == null)
					{
						int nbDoubleToRemove = 0;
						int nbTrebleToRemove = 0;
						boolean found = false;
						// Drops one double at a time, then trebles, until a smaller stored system
						// is found. With no trebles, reaching zero doubles tries the (nbWrong, 0,
						// 0) system, then one lookup with -1 trebles, after which the loop
						// condition ends the search.
						while (!found && (nbDouble-nbDoubleToRemove >= 0) && (nbTreble-nbTrebleToRemove >= 0))
						{
							if (nbDouble-nbDoubleToRemove > 0)
							{
								nbDoubleToRemove++;
							}
							else
							{
								nbTrebleToRemove++;
							}

							originalReducedSystem = GetReducedSystem(nbWrong, nbTreble-nbTrebleToRemove, nbDouble-nbDoubleToRemove, false); // Ne pas utliser le systeme étendu
							if (originalReducedSystem != null)
							{
								found = true;
							}
						}

						if (found)
						{
							// The single-grid count is the stored system's grid count times the
							// full expansion of what was removed; for example, if a stored
							// 13-double system has N grids and one double was removed, the count
							// is N times ComputeNbSingleGrids(0, 1).
							ReducedGridInfo gridInfo = GetNbReducedGrid(0, nbWrong, nbTreble-nbTrebleToRemove, nbDouble-nbDoubleToRemove);
							int nbSingleGrids = gridInfo.nbReducedGrids;
							nbSingleGrids *= (LotoFootGridFactoryHelper.getLotoFootGridFactory().ComputeNbSingleGrids(nbTrebleToRemove, nbDoubleToRemove));
							mExtendedReducedSystem[mNbExtendedReducedSystem++] = new ReducedSystem(nbWrong, nbTreble, nbDouble, nbSingleGrids, originalReducedSystem);
						}
						else
						{
							// Cas particulier : par ex double=1, treble=0, pas possible de le réduire. Il faudrait le 1 en double selected, et le forcer.
							// On enlève le système étendu qui contient rien (en soustrayant le nb)
							mExtendedReducedSystem[numExtendedSystem-1] = null;
							// Lookups stop at mNbExtendedReducedSystem, so slots left unfilled are
							// never read.
							numExtendedSystem--;
						}
					}
				}
			}
		}

		return mNbExtendedReducedSystem;
	}

	/**
	 * Returns the number of reduced grids and the number of single grids they stand for. With no
	 * wrong result allowed, both are the full expansion; a nonzero mode hands off to
	 * GetNbReducedMultipleGrids; otherwise both equal the found system's GetNbGrid (extended
	 * systems included), or -1 when none exists.
	 */
	public ReducedGridInfo GetNbReducedGrid(int useMultipleGridMode, int nbWrong, int nbTreble, int nbDouble)
	{
		ReducedGridInfo result = new ReducedGridInfo(0, 0);
		int nbSingleGrids = 0; 
		int nbReducedGrids = -1;

		if (nbWrong == 0)
		{
			nbReducedGrids = LotoFootGridFactoryHelper.getLotoFootGridFactory().ComputeNbSingleGrids(nbTreble, nbDouble);
			nbSingleGrids = nbReducedGrids;
			result = new ReducedGridInfo(nbReducedGrids, nbSingleGrids);
		}
		else
		{
			if (useMultipleGridMode != 0)
			{
				result = GetNbReducedMultipleGrids(useMultipleGridMode, nbWrong, nbTreble, nbDouble);
			}
			else
			{
				ReducedSystem reducedSystem = GetReducedSystem(nbWrong, nbTreble, nbDouble);
				if (reducedSystem != null)
				{
					nbReducedGrids = reducedSystem.GetNbGrid();
				}
				result = new ReducedGridInfo(nbReducedGrids, nbReducedGrids);
			}
		}

		return result;
	}

	public ReducedSystem GetReducedSystem(int nbWrong, int nbTreble, int nbDouble)
	{
		return GetReducedSystem(nbWrong, nbTreble, nbDouble, true);
	}

	/**
	 * Linear search where the first match wins; stored systems are searched before extended ones,
	 * so a stored system takes precedence over an extended one with the same counts.
	 */
	public ReducedSystem GetReducedSystem(int nbWrong, int nbTreble, int nbDouble, boolean useExtendedSystemAlso)
	{
		ReducedSystem reducedSystem = null;

		for (int i=0; i<mNbReducedSystem; i++)
		{
			if (mReducedSystem[i].GetNbWrong() == nbWrong &&
					mReducedSystem[i].GetNbTreble() == nbTreble &&
					mReducedSystem[i].GetNbDouble() == nbDouble)
			{
				reducedSystem = mReducedSystem[i];
				break;
			}
		}

		if (useExtendedSystemAlso && (null == reducedSystem))
		{
			for (int i=0; i<mNbExtendedReducedSystem; i++)
			{
				if (mExtendedReducedSystem[i].GetNbWrong() == nbWrong &&
						mExtendedReducedSystem[i].GetNbTreble() == nbTreble &&
						mExtendedReducedSystem[i].GetNbDouble() == nbDouble)
				{
					reducedSystem = mExtendedReducedSystem[i];
					break;
				}
			}
		}

		return reducedSystem;
	}

	/**
	 * The returned array ends with a null entry, so callers use length-1 as the count. With no
	 * wrong result the factory expands the whole grid; otherwise only a stored system is decoded
	 * here, and an extended one is delegated.
	 */
	public SingleLotoFootGrid[] CreateReducedSingleGrids(MultipleLotoFootGrid multipleLotoFootGrid, int nbWrong) throws IOException
	{
		SingleLotoFootGrid[] singleLotoFootGrid = null;
		int nbTreble = multipleLotoFootGrid.GetNbTreble();
		int nbDouble = multipleLotoFootGrid.GetNbDouble();

		int nbReducedGrid = 0;
		if (nbWrong == 0)
		{
			singleLotoFootGrid = LotoFootGridFactoryHelper.getLotoFootGridFactory().CreateSingleGridsFromMultipleGrid(multipleLotoFootGrid, nbReducedGrid, null);
			nbReducedGrid = singleLotoFootGrid.length - 1;
		}
		else
		{
			ReducedSystem reducedSystem = GetReducedSystem(nbWrong, nbTreble, nbDouble, false); // Ne pas utliser le systeme étendu
			if (reducedSystem != null)
			{
                int offset = reducedSystem.GetFileOffset();
                // Reopens the resource on each call and seeks to the byte offset computed in
                // Serialize.
                InputStream is = this.getClass().getClassLoader().getResourceAsStream(mSystemResourceName);
                ArchiveDataInputStream dis = new ArchiveDataInputStream(is);
                Archive archive = Archive.getArchive(dis);
				archive.Seek(offset);

				nbReducedGrid = reducedSystem.GetNbGrid();
				singleLotoFootGrid = new SingleLotoFootGrid[nbReducedGrid+1];	// +1 car on fini par une grille nulle

				// Calcul the indexes of the different match type in the multiple grid
				int trebleIndices[] = new int[nbTreble];
				int numTreble = 0;
				for (int i=0; i<SingleLotoFootGrid.GetNbMatchToShowInGrid(); i++)
				{
					if (multipleLotoFootGrid.GetMatchNbResultAt(i) == 3)
					{
						trebleIndices[numTreble] = i;
						numTreble++;
					}
				}
				int doubleIndices[] = new int[nbDouble];
				int numDouble = 0;
				for (int i=0; i<SingleLotoFootGrid.GetNbMatchToShowInGrid(); i++)
				{
					if (multipleLotoFootGrid.GetMatchNbResultAt(i) == 2)
					{
						doubleIndices[numDouble] = i;
						numDouble++;
					}
				}
				int nbSingle = multipleLotoFootGrid.GetNbSingle();
				int nbMultiple = nbTreble+nbDouble;
				int singleIndices[] = new int[nbSingle];
				int numSingle = 0;
				for (int i=0; i<SingleLotoFootGrid.GetNbMatchToShowInGrid(); i++)
				{
					if (multipleLotoFootGrid.GetMatchNbResultAt(i) == 1)
					{
						singleIndices[numSingle] = i;
						numSingle++;
					}
				}

				for (int numGrid=0; numGrid<nbReducedGrid; numGrid++)
				{
					singleLotoFootGrid[numGrid] = new SingleLotoFootGrid();

					// Chaque grille est un entier de 32 bits : 2 bits par match, les doubles dans les bits bas puis les triples
					int results32bits = archive.readInt();
					for (int numTrebleLoc=0; numTrebleLoc<nbTreble; numTrebleLoc++)
					{
						int result = (results32bits>>((numTrebleLoc+nbDouble)*2)) & 0x3;
						// Treble bits are stored directly as the match result.
						singleLotoFootGrid[numGrid].SetMatchNumResultAt(trebleIndices[numTrebleLoc], result);
					}
					for (int numDoubleLoc=0; numDoubleLoc<nbDouble; numDoubleLoc++)
					{
						int result = (results32bits>>(numDoubleLoc*2)) & 0x3;
						int numMatch = doubleIndices[numDoubleLoc];
						// Double bits choose among the match's selected results through
						// GetMatchNumSelectedResult rather than being stored as they are.
						int doubleResult = multipleLotoFootGrid.GetMatchNumSelectedResult(numMatch, result);
						singleLotoFootGrid[numGrid].SetMatchNumResultAt(numMatch, doubleResult);
					}
					for (int numSingleLoc=0; numSingleLoc<nbSingle; numSingleLoc++)
					{
						int numMatch = singleIndices[numSingleLoc];
						// Singles always take the selected result at index 0.
						int singleResult = multipleLotoFootGrid.GetMatchNumSelectedResult(numMatch, 0);
						singleLotoFootGrid[numGrid].SetMatchNumResultAt(numMatch, singleResult);
					}
				}

                archive.Close();
			}
			else
			{
				// Ajout du code si on doit utiliser un systeme etendu
				singleLotoFootGrid = CreateExtendedReducedSingleGrids(multipleLotoFootGrid, nbWrong);
			}
		}

		return singleLotoFootGrid;
	}

	/**
	 * Builds the grids of an extended system as a product. The stored system reduces the first
	 * doubles and trebles, the remaining ones are fully expanded, and every pair of partial grids
	 * becomes one single grid. Returns null if either system lookup fails.
	 */
	protected SingleLotoFootGrid[] CreateExtendedReducedSingleGrids(MultipleLotoFootGrid multipleLotoFootGrid, int nbWrong) throws IOException
	{
		SingleLotoFootGrid[] singleLotoFootGrid = null;
		int nbTreble = multipleLotoFootGrid.GetNbTreble();
		int nbDouble = multipleLotoFootGrid.GetNbDouble();

		ReducedSystem extendedReducedSystem = GetReducedSystem(nbWrong, nbTreble, nbDouble, true); // Utliser le systeme étendu
		if (extendedReducedSystem != null)
		{
			ReducedSystem originalReducedSystem = extendedReducedSystem.GetOriginalReducedSystem();
			if (originalReducedSystem != null)
			{
				int nbOriginalTreble = originalReducedSystem.GetNbTreble();
				int nbOriginalDouble = originalReducedSystem.GetNbDouble();

				// Découper la grille selon le système original
				MultipleLotoFootGrid originalMultipleLotoFootGrid = new MultipleLotoFootGrid();
				originalMultipleLotoFootGrid.CopyFirstDoubleAndTreble(multipleLotoFootGrid, nbOriginalDouble, nbOriginalTreble);
				originalMultipleLotoFootGrid.MakeGridValidFrom(multipleLotoFootGrid);
				MultipleLotoFootGrid extendedMultipleLotoFootGrid = new MultipleLotoFootGrid();
				extendedMultipleLotoFootGrid.CopyLastDoubleAndTreble(multipleLotoFootGrid, nbDouble-nbOriginalDouble, nbTreble-nbOriginalTreble);
				extendedMultipleLotoFootGrid.MakeGridValidFrom(multipleLotoFootGrid);

				// The original part is reduced with nbWrong and the extended part expanded with 0
				// wrong; both arrays end with a null entry, hence length-1.
				SingleLotoFootGrid originalReducedGrids[] = CreateReducedSingleGrids(originalMultipleLotoFootGrid, nbWrong);
				int nbOriginalReducedGrid = originalReducedGrids.length-1;
				SingleLotoFootGrid extendedReducedGrids[] = CreateReducedSingleGrids(extendedMultipleLotoFootGrid, 0);
				int nbExtendedReducedGrid = extendedReducedGrids.length-1;

				// Example: 12 reduced grids for the original part and 4 expansions of the rest
				// give 48 grids. The extension grid is the outer loop, so indexes 0..11 pair
				// extension 0 with each original grid.
				int nbReducedGrid = nbExtendedReducedGrid * nbOriginalReducedGrid;
				singleLotoFootGrid = new SingleLotoFootGrid[nbReducedGrid+1];
				singleLotoFootGrid[nbReducedGrid] = null;

				int nbMatchPerGrid = SingleLotoFootGrid.GetNbMatchToShowInGrid();

				// Rebuilt without MakeGridValidFrom so the validity flags below reflect only the
				// copied first doubles and trebles; every other match is taken from the extension
				// grids.
				originalMultipleLotoFootGrid.ResetGrid();
				originalMultipleLotoFootGrid.CopyFirstDoubleAndTreble(multipleLotoFootGrid, nbOriginalDouble, nbOriginalTreble);
				// Fixed at 16 entries, so the grid must not show more than 16 matches.
				boolean matchToCopyFromOriginal[] = new boolean[16];
				for (int numMatch=0; numMatch<nbMatchPerGrid; numMatch++)
				{
					matchToCopyFromOriginal[numMatch] = originalMultipleLotoFootGrid.IsMatchResultValid(numMatch);
				}

				int numCurrentGrid = 0;
				for (int numExtendedGrid=0; numExtendedGrid<nbExtendedReducedGrid; numExtendedGrid++)
				{
					for (int numOriginalGrid=0; numOriginalGrid<nbOriginalReducedGrid; numOriginalGrid++)
					{
						SingleLotoFootGrid singleGrid = new SingleLotoFootGrid();
						for (int numMatch=0; numMatch<nbMatchPerGrid; numMatch++)
						{
							if (matchToCopyFromOriginal[numMatch])
							{
								singleGrid.SetMatchResultAt(numMatch, originalReducedGrids[numOriginalGrid].GetMatchResultAt(numMatch));
							}
							else
							{
								singleGrid.SetMatchResultAt(numMatch, extendedReducedGrids[numExtendedGrid].GetMatchResultAt(numMatch));
							}
						}
						singleLotoFootGrid[numCurrentGrid++] = singleGrid;
					}
				}
			}
			else
			{
				System.out.println("originalReducedSystem cannot be null");
			}
		}
		else
		{
			// Cas normalement impossible, car on a traité les systèmes étendus s'il n'y avait pas de système prévu
		}

		return singleLotoFootGrid;
	}

	/**
	 * Trims doubles or trebles as CreateSimplifiedMultipleGrid decides, reduces the smaller grid
	 * to single grids, and groups them into multiple grids with the factory. It then merges the
	 * trimmed doubles and trebles back into each grid. Returns null when the reduction yields no
	 * grids.
	 */
	public MultipleLotoFootGrid[] CreateReducedMultipleGrids(int useMultipleGridsMode, MultipleLotoFootGrid multipleLotoFootGrid, int nbWrong) throws IOException
	{
		MultipleLotoFootGrid[] multipleReducedLotoFootGrid = null;
		MultipleLotoFootGrid simplifiedMultipleLotoFootGrid = CreateSimplifiedMultipleGrid(useMultipleGridsMode, multipleLotoFootGrid, nbWrong);
		simplifiedMultipleLotoFootGrid.MakeGridValidFrom(multipleLotoFootGrid);

		int nbDouble = simplifiedMultipleLotoFootGrid.GetNbDouble();
		int nbTreble = simplifiedMultipleLotoFootGrid.GetNbTreble();
		SingleLotoFootGrid[] singleLotoFootGrid = CreateReducedSingleGrids(simplifiedMultipleLotoFootGrid, nbWrong);
		int nbReducedGrid = (singleLotoFootGrid != null)?(singleLotoFootGrid.length-1):0;

		if (nbReducedGrid > 0)
		{		
			multipleReducedLotoFootGrid = LotoFootGridFactoryHelper.getLotoFootGridFactory().CreateMultipleGridsFromSingleGrids(singleLotoFootGrid, nbReducedGrid);
			// The factory result also ends with a null entry.
			nbReducedGrid = multipleReducedLotoFootGrid.length-1;
			
			// Completer les grilles avec les éléments qui n'ont pas été rognés
			int nbSingleGridToDelete = nbReducedGrid;
			// The trimmed matches are the ones after those kept at the front, so they are copied
			// from the end of the source grid.
			int nbRealDouble = multipleLotoFootGrid.GetNbDouble() - nbDouble;
			int nbRealTreble = multipleLotoFootGrid.GetNbTreble() - nbTreble;
			MultipleLotoFootGrid realDoubleAndTrebleGrid = new MultipleLotoFootGrid();
			realDoubleAndTrebleGrid.CopyLastDoubleAndTreble(multipleLotoFootGrid, nbRealDouble, nbRealTreble);
			for (int i=0; i<nbReducedGrid; i++)
			{
				multipleReducedLotoFootGrid[i].Merge(realDoubleAndTrebleGrid);
			}
		}

		return multipleReducedLotoFootGrid;
	}

	/**
	 * Estimates counts without a real grid. A synthetic grid gets all three results on the first
	 * nbTreble matches and results 0 and 1 on the next nbDouble, and is trimmed like a real one.
	 * The reduced count depends only on the trimmed counts; the single-grid count is multiplied by
	 * the full expansion of the trimmed matches, since those are merged back whole.
	 */
	protected ReducedGridInfo GetNbReducedMultipleGrids(int useMultipleGridsMode, int nbWrong, int nbTreble, int nbDouble)
	{
		int nbReducedGrids = -1;
		MultipleLotoFootGrid multipleLotoFootGrid = new MultipleLotoFootGrid();
		multipleLotoFootGrid.SetAllMatchNumResult(0);
		for (int numMatch=0; numMatch<nbTreble; numMatch++)
		{
			multipleLotoFootGrid.SetMatchResultSelected(numMatch, 0, true);
			multipleLotoFootGrid.SetMatchResultSelected(numMatch, 1, true);
			multipleLotoFootGrid.SetMatchResultSelected(numMatch, 2, true);
		}
		for (int numMatch=nbTreble; numMatch<(nbTreble+nbDouble); numMatch++)
		{
			multipleLotoFootGrid.SetMatchResultSelected(numMatch, 0, true);
			multipleLotoFootGrid.SetMatchResultSelected(numMatch, 1, true);
		}

		MultipleLotoFootGrid simplifiedMultipleLotoFootGrid = CreateSimplifiedMultipleGrid(useMultipleGridsMode, multipleLotoFootGrid, nbWrong);

		int nbSimplifiedDouble = simplifiedMultipleLotoFootGrid.GetNbDouble();
		int nbSimplifiedTreble = simplifiedMultipleLotoFootGrid.GetNbTreble();

		int nbRealDouble = nbDouble - nbSimplifiedDouble;
		int nbRealTreble = nbTreble - nbSimplifiedTreble;
		MultipleLotoFootGrid realDoubleAndTrebleGrid = new MultipleLotoFootGrid();
		realDoubleAndTrebleGrid.SetAllMatchNumResult(0);
		realDoubleAndTrebleGrid.CopyLastDoubleAndTreble(multipleLotoFootGrid, nbRealDouble, nbRealTreble);
		
		int nbSingleGridsInMultipleGrid = LotoFootGridFactoryHelper.getLotoFootGridFactory().ComputeNbSingleGrids(realDoubleAndTrebleGrid);

		ReducedGridInfo gridInfo = GetNbReducedGrid(0, nbWrong, nbSimplifiedTreble, nbSimplifiedDouble);
		// When no system exists for the trimmed counts this stays -1, and the multiplied
		// single-grid count becomes negative too.
		nbReducedGrids = gridInfo.nbReducedGrids;
		int nbSingleGrids = gridInfo.nbSingleGrids; 

		nbSingleGrids *= nbSingleGridsInMultipleGrid;
		ReducedGridInfo result = new ReducedGridInfo(nbReducedGrids, nbSingleGrids);
		return result;
	}

	// Permet de réduire une grille, en enlevant des éléments en double ou en triple selon le mode de réduction
	protected MultipleLotoFootGrid CreateSimplifiedMultipleGrid(int useMultipleGridsMode, MultipleLotoFootGrid multipleLotoFootGrid, int nbWrong)
	{
		int simplifiedNbDouble;
		int simplifiedNbTreble;
		int nbDouble = multipleLotoFootGrid.GetNbDouble();
		int nbTreble = multipleLotoFootGrid.GetNbTreble();
		int nbGridToReduce = LotoFootGridFactoryHelper.getLotoFootGridFactory().ComputeNbSingleGrids(multipleLotoFootGrid);
		int nbMultipleToRemove = 0;	// Nombre de doubles et triples à rogner
		
		// Tableau de base de déduction du nbMatchToRemove. A baser sur Nb_Double, Nb_Treble, ou total triple+double
		// 512->1 ; 2048->2 ; 8192->3 ; 32768->4 ; 131072->5
		if (nbWrong == 0)
		{
			// With no wrong result allowed, up to 5 are dropped, limited by how many doubles and
			// trebles exist.
			nbMultipleToRemove = Math.min(nbDouble+nbTreble, 5);	// Maximum à réduire est 5
		}
		else
		{
			// The thresholds rise by a factor of 4; for example, a grid expanding to 1024 single
			// grids is at least 512 but below 2048, so 1 is dropped, and 10000 drops 3.
			if (nbGridToReduce >= 131072)
			{
				nbMultipleToRemove = 5;
			}
			else if (nbGridToReduce >= 32768)
			{
				nbMultipleToRemove = 4;
			}
			else if (nbGridToReduce >= 8192)
			{
				nbMultipleToRemove = 3;
			}
			else if (nbGridToReduce >= 2048)
			{
				nbMultipleToRemove = 2;
			}
			else if (nbGridToReduce >= 512)
			{
				nbMultipleToRemove = 1;
			}
		}
		// Cas particulier des loteries à 7 élements.
		if (SingleLotoFootGrid.GetNbMatchToShowInGrid() == 7)
		{
			// Idealement, il faudrait que le nbMatchToRemove soit proportionnel au ratio de match
			nbMultipleToRemove = Math.min(3, nbMultipleToRemove);
		}

		// On commence par rogner par le/les double/triple les plus haut, jusqu'à ce que le nombre de grille soit acceptable
		if (useMultipleGridsMode == 1)
		{
			// Mode 1 drops doubles first and takes any remainder from trebles: 2 doubles, 3
			// trebles and 4 to drop leave 0 doubles and 1 treble.
			simplifiedNbDouble = nbDouble;
			simplifiedNbTreble = nbTreble;
			if (nbDouble >= nbMultipleToRemove)
			{
				simplifiedNbDouble = simplifiedNbDouble - nbMultipleToRemove;
			}
			else
			{
				simplifiedNbTreble = simplifiedNbTreble - (nbMultipleToRemove-simplifiedNbDouble);
				simplifiedNbDouble = 0;
			}
		}
		else
		{
			// Other modes drop trebles first: the same grid of 2 doubles, 3 trebles and 4 to drop
			// leaves 1 double and 0 trebles.
			simplifiedNbDouble = nbDouble;
			simplifiedNbTreble = nbTreble;
			if (simplifiedNbTreble >= nbMultipleToRemove)
			{
				simplifiedNbTreble -= nbMultipleToRemove;
			}
			else
			{
				simplifiedNbDouble -= nbMultipleToRemove-simplifiedNbTreble;
				simplifiedNbTreble = 0;
			}
		}

		// On simplifie la grille originale, uniquement sur base des double et des triples
		MultipleLotoFootGrid simplifiedMultipleGrid = new MultipleLotoFootGrid();
		// The kept doubles and trebles are the first ones in the source grid; MakeGridValidFrom is
		// then applied with that source grid.
		simplifiedMultipleGrid.CopyFirstDoubleAndTreble(multipleLotoFootGrid, simplifiedNbDouble, simplifiedNbTreble);
		simplifiedMultipleGrid.MakeGridValidFrom(multipleLotoFootGrid);

		return simplifiedMultipleGrid;
	}
}
