/*
 * Builds and caches a chain of grid sets on top of the inherited Reductor tables, then reduces
 * them to a covering set. GenerateAllGrid enumerates every grid. GenerateAllSubGrid points the
 * generated set either at those grids or at sub-grids, depending on the wrong goal. FilterGrid
 * keeps the generated grids that pass the Condition, and ReduceGrid builds coverage tables and
 * hands them to the subclass's ReducerEngine. Each stage caches its arrays and uses -1 counts as
 * "not computed". The Invalidate methods cascade from all grids down to the reduced set, so a
 * parameter change clears every stage that depends on it.
 */
package com.qualaza.lib.business.logic;

import com.qualaza.lib.business.model.Condition;
import com.qualaza.lib.business.model.Grid;
import com.qualaza.lib.business.model.NullGrid;
import com.qualaza.lib.data.Archive;
import com.qualaza.lib.ui.ResourceKey;
import com.qualaza.lib.ui.ResourceManager;
import com.qualaza.lib.util.AObject;
import com.qualaza.lib.util.CArray;

import java.io.IOException;

import javax.swing.JOptionPane;

public abstract class ReductorSystem extends Reductor
{
    public static final int REDUCTION_MINIMAL_NUMBER_OF_GRID = 0;
    public static final int REDUCTION_FIXED_NUMBER_OF_GRID = 1;
    /**
     * Tolerance: the number of mismatches at which a grid still counts as covered, passed to
     * CheckNbWrong and compared against in CheckSystem.
     */
    private int mNbWrong;
    /**
     * When above zero, the generated set is made of sub-grids with this many fewer elements
     * instead of the full grids.
     */
    private int mNbWrongGoal;
    /**
     * Per filtered grid, how many currently selected grids cover it; raised and lowered by
     * CoverGridBy and UncoverGridBy.
     */
    private int[] mTabCoveredGrid = null;
    // per grid: [0] holds the count, followed by the covered filtered grid indices
    private int[][] mArrayCoveredGridBy = null;
    protected Condition mCondition = null;
    protected Grid[] mTabAllSubGrid;
    protected int mNbAllSubGrid;

    /**
     * Aliases mTabAllSubGrid or mTabAllGrid rather than holding its own copy; filtered indices
     * point into this array.
     */
    protected Grid[] mTabGeneratedGrid;
    protected int mNbGeneratedGrid = -1;

    /**
     * Count of full grids that pass the Condition, set by FilterGrid's second pass; -1 until
     * computed.
     */
    protected int mNbAllFilteredGrid;
    /**
     * Selects the sub-grid enumeration path; only 1 and 2 are handled, and any other value falls
     * back to the full grids.
     */
    protected int mSystemDimension;

    /**
     * With zero tolerance the reduced indices are filtered indices and so address the generated
     * array. Otherwise they are treated as positions in mTabAllGrid, the same positions that index
     * the coverage rows.
     */
    protected Grid GetNumReducedGrid(int numReducedGrid)
    {
        return (mNbWrong == 0 ? mTabGeneratedGrid : mTabAllGrid)[mTabReducedGridIndex[numReducedGrid]];
    }

    protected Grid GetAllSubGrid(int numGrid)
    {
        return mTabAllSubGrid[numGrid];
    }

    protected Grid GetGeneratedGrid(int numGrid)
    {
        return mTabGeneratedGrid[numGrid];
    }

    protected abstract Grid GenerateFirstGrid();

    /**
     * Returns null once the enumeration is exhausted; the generation loops stop on null.
     */
    protected abstract Grid GenerateNextGrid(Grid currentGrid);

    /**
     * The argument is an element count in the one-dimension path and a mask number in the
     * two-dimension path.
     */
    protected abstract Grid GenerateFirstSubGrid(int numSubGrid);

    protected abstract Grid GenerateNextSubGrid(int numSubGrid, Grid currentGrid);

    protected abstract void InvalidateGridElement(Grid grid, int num);

    abstract public int GetNbGridElement();

    abstract public int ComputeNbAllGrid();

    abstract public int ComputeNbAllSubGrid();

    abstract protected void ReducerEngine(ProgressListener progressCallback);

    public ReductorSystem()
    {
        mTabGeneratedGrid = null;
        mNbAllSubGrid = -1;
        mTabAllSubGrid = null;
        mNbAllFilteredGrid = -1;
        mNbWrong = 0;
        mNbWrongGoal = 0;
    }

    protected int GetSystemDimension()
    {
        return mSystemDimension;
    }

    protected void SetSystemDimension(int dimension)
    {
        mSystemDimension = dimension;
    }

    protected int GetNbReducedGridCoveringGrid(int numGrid)
    {
        return mTabCoveredGrid[numGrid];
    }

    /**
     * Reads slot 0 of the grid's coverage row, the number of filtered grids it covers.
     */
    protected int GetNbInitialCoveredGridBy(int numGrid)
    {
        return mArrayCoveredGridBy[numGrid][0];
    }

    /**
     * Skips the count slot, so index 0 reads element 1 of the row.
     */
    protected int GetNumCoveredGridBy(int indexCoveredGrid, int numGrid)
    {
        return mArrayCoveredGridBy[numGrid][indexCoveredGrid + 1];
    }

    /**
     * Number of masks the two-dimension enumeration and CheckSystem loop over; 1 here.
     */
    protected int GetNbMask()
    {
        return 1;
    }

    /**
     * Expected size of the generated set, computed from the subclass formulas without enumerating.
     */
    public int ComputeNbGeneratedGrid()
    {
        return (GetNbWrongGoal() == 0 ? ComputeNbAllGrid() : ComputeNbAllSubGrid());
    }

    public Condition GetCondition()
    {
        return mCondition;
    }

    public int GetNbWrong()
    {
        return mNbWrong;
    }

    public int GetNbWrongGoal()
    {
        return mNbWrongGoal;
    }

    public int GetNbAllSubGrid()
    {
        return mNbAllSubGrid;
    }

    public int GetNbGeneratedGrid()
    {
        return mNbGeneratedGrid;
    }

    /**
     * Maps a filtered position through mTabFilteredGridIndex into the generated array, so it needs
     * FilterGrid to have run.
     */
    public Grid GetFilteredGrid(int numGrid)
    {
        return mTabGeneratedGrid[mTabFilteredGridIndex[numGrid]];
    }

    /**
     * Returns a fresh NullGrid whatever the argument; FilterGrid passes each grid through this
     * before the Condition test.
     */
    public Grid CreateRealGridFromOriginal(Grid originalGrid)
    {
        return new NullGrid();
    }

    public int GetNbAllFilteredGrid()
    {
        return mNbAllFilteredGrid;
    }

    public int GetGridIndex(Grid grid)
    {
        return 0;
    }

    /**
     * Top of the invalidation cascade. Going through InvalidateCondition clears sub-grids,
     * filtered and reduced data before the full grid table is dropped.
     */
    public void InvalidateAllGrid()
    {
        InvalidateCondition();
        if (mTabAllGrid != null)
        {
            mTabAllGrid = null;
            mNbAllGrid = -1;
            mNbGeneratedGrid = -1;
            // The generated array may alias mTabAllGrid, so it is dropped together with it.
            mTabGeneratedGrid = null;
        }
    }

    public void InvalidateCondition()
    {
        InvalidateAllSubGrid();
        mNbAllFilteredGrid = -1;
    }

    /**
     * Clears filtered and reduced data first, because their indices point into the generated array
     * that may alias the sub-grid table.
     */
    public void InvalidateAllSubGrid()
    {
        InvalidateFilteredGrid();
        if (mTabAllSubGrid != null)
        {
            mTabAllSubGrid = null;
            mNbAllSubGrid = -1;
            mNbGeneratedGrid = -1;
            mTabGeneratedGrid = null;
        }
    }

    /**
     * Filtered indices feed the reduction, so the reduced data is cleared first.
     */
    public void InvalidateFilteredGrid()
    {
        InvalidateReducedGrid();
        if (mTabFilteredGridIndex != null)
        {
            mTabFilteredGridIndex = null;
            mNbFilteredGrid = -1;
        }
    }

    /**
     * Drops the coverage tables and reduced indices; -1 tells ReduceGrid to rebuild them.
     */
    public void InvalidateReducedGrid()
    {
        if (mArrayCoveredGridBy != null)
        {
            for (int numGrid = 0; numGrid < mNbAllGrid; numGrid++)
            {
            }
            mArrayCoveredGridBy = null;
        }
        if (mTabCoveredGrid != null)
        {
            mTabCoveredGrid = null;
        }
        if (mTabReducedGridIndex != null)
        {
            mTabReducedGridIndex = null;
        }
        mNbReducedGrid = -1;
    }

    /**
     * Enumerates and caches every grid, then always calls GenerateAllSubGrid, so mTabGeneratedGrid
     * is re-pointed to match the current wrong goal even when the grids were already cached.
     */
    @Override
    public int GenerateAllGrid()
    {
        if (mTabAllGrid == null)
        {
            mNbAllGrid = ComputeNbAllGrid();
            // With a count of zero or less no array is created, so the next call tries again.
            if (mNbAllGrid > 0)
            {
                mTabAllGrid = new Grid[mNbAllGrid];
                for (int i = 0; i < mNbAllGrid; i++)
                {
                    mTabAllGrid[i] = null;
                }
                int index = 0;
                Grid currentGrid = GenerateFirstGrid();
                while (currentGrid != null)
                {
                    mTabAllGrid[index++] = currentGrid;
                    currentGrid = GenerateNextGrid(currentGrid);
                }
                // The enumeration must yield exactly the count given by ComputeNbAllGrid. A
                // mismatch prints both numbers, shows an error dialog and ends the process.
                if (index != mNbAllGrid)
                {
                    System.out.println("Theoric : " + mNbAllGrid + "  real : " + index);
                    JOptionPane.showMessageDialog(null, "Grid Generation Error", "Error",
                            JOptionPane.ERROR_MESSAGE);
                    System.exit(-1);
                }
            }
            // Makes sure a Condition exists before FilterGrid uses it.
            InitCondition();
        }
        GenerateAllSubGrid();
        return mNbAllGrid;
    }

    public int GenerateAllSubGrid()
    {
        // Sub-grids are used only when a wrong goal is set and the dimension is 1 or 2; otherwise
        // the full grid table is shared as the generated set.
        if (GetNbWrongGoal() > 0)
        {
            if (GetSystemDimension() == 1)
            {
                return GenerateAllSubGridOneDimension();
            }
            else if (GetSystemDimension() == 2)
            {
                return GenerateAllSubGridTwoDimension();
            }
        }
        mTabGeneratedGrid = mTabAllGrid;
        mNbGeneratedGrid = mNbAllGrid;
        // Returns 0 on this path, not the grid count.
        return 0;
    }

    public int GenerateAllSubGridOneDimension()
    {
        // Sub-grids keep all elements except the wrong goal; with 10 elements and a goal of 2,
        // each sub-grid chooses 8.
        int nbElementToBeChoose = GetNbGridElement() - GetNbWrongGoal();
        if (mTabAllSubGrid == null)
        {
            mNbAllSubGrid = ComputeNbAllSubGrid();
            if (mNbAllSubGrid > 0)
            {
                mTabAllSubGrid = new Grid[mNbAllSubGrid];
                for (int i = 0; i < mNbAllSubGrid; i++)
                {
                    mTabAllSubGrid[i] = null;
                }
                int index = 0;
                Grid currentGrid = GenerateFirstSubGrid(nbElementToBeChoose);
                while (currentGrid != null)
                {
                    mTabAllSubGrid[index++] = currentGrid;
                    currentGrid = GenerateNextSubGrid(nbElementToBeChoose, currentGrid);
                }
                if (index != mNbAllSubGrid)
                {
                    System.out.println("Theoric : " + mNbAllSubGrid + "  real : " + index);
                    JOptionPane.showMessageDialog(null, "Grid Generation Error", "Error",
                            JOptionPane.ERROR_MESSAGE);
                    System.exit(-1);
                }
            }
        }
        // Set outside the cache check, so a cached sub-grid table is re-attached as the generated
        // set on every call.
        mNbGeneratedGrid = mNbAllSubGrid;
        mTabGeneratedGrid = mTabAllSubGrid;
        return mNbAllSubGrid;
    }

    public int GenerateAllSubGridTwoDimension()
    {
        if (mTabAllSubGrid == null)
        {
            mNbAllSubGrid = ComputeNbAllSubGrid();
            if (mNbAllSubGrid > 0)
            {
                mTabAllSubGrid = new Grid[mNbAllSubGrid];
                for (int i = 0; i < mNbAllSubGrid; i++)
                {
                    mTabAllSubGrid[i] = null;
                }
                int index = 0;
                int nbMask = GetNbMask();
                // Masks are enumerated one after another into the same array. The total across all
                // masks must equal ComputeNbAllSubGrid.
                for (int numMask = 0; numMask < nbMask; numMask++)
                {
                    Grid currentGrid = GenerateFirstSubGrid(numMask);
                    while (currentGrid != null)
                    {
                        mTabAllSubGrid[index++] = currentGrid;
                        currentGrid = GenerateNextSubGrid(numMask, currentGrid);
                    }
                }
                if (index != mNbAllSubGrid)
                {
                    System.out.println("Theoric : " + mNbAllSubGrid + "  real : " + index);
                    JOptionPane.showMessageDialog(null, "Grid Generation Error", "Error",
                            JOptionPane.ERROR_MESSAGE);
                    System.exit(-1);
                }
            }
        }
        mNbGeneratedGrid = mNbAllSubGrid;
        mTabGeneratedGrid = mTabAllSubGrid;
        return mNbAllSubGrid;
    }

    /**
     * Checks the reduction against every sub-grid. Each sub-grid's best match is the lowest
     * GetNbWrong against the reduced grids. It returns the largest best match seen, -1 on cancel,
     * or stops at the first sub-grid whose best match exceeds the tolerance, dumping it.
     */
    public int CheckSystem(ProgressListener progressCallback)
    {
        // Progress is reported and cancellation checked once every 128 sub-grids.
        int nbStepProgress = 128;
        int nbGrid = ComputeNbGeneratedGrid();
        if (progressCallback != null)
        {
            progressCallback.start(ResourceManager.getString(ResourceKey.TITLE_CHECKING_GRID),
                    ResourceManager.getString(ResourceKey.CHECKING_GRID), null);
            progressCallback.setMaxProgress(nbGrid);
        }
        int index = 0;
        int nbWrongMax = 0;
        int nbWrong = 0;
        // Same element count as GenerateAllSubGridOneDimension, so the same sub-grids are visited.
        int nbElementToBeChoose = GetNbGridElement() - GetNbWrongGoal();
        if (GetSystemDimension() == 1)
        {
            Grid currentGrid = GenerateFirstSubGrid(nbElementToBeChoose);
            while (currentGrid != null)
            {
                index++;
                if (index % nbStepProgress == 0 && progressCallback != null)
                {
                    progressCallback.setProgress(index);
                    progressCallback.setNumber(index);
                    if (progressCallback.isCancelled())
                    {
                        return -1;
                    }
                }
                int result = -1;
                int numGrid = 0;
                int nbReducedGrid = GetNbReducedGrid();
                Grid grid = currentGrid;
                // Advanced before the inner loop so the sub-grid under test is held in grid while
                // the enumeration moves on.
                currentGrid = GenerateNextSubGrid(nbElementToBeChoose, currentGrid);
                // With no reduced grids the inner loop never runs, so the result stays at
                // Integer.MAX_VALUE and the first sub-grid fails the check.
                result = Integer.MAX_VALUE;
                for (numGrid = 0; numGrid < nbReducedGrid; numGrid++)
                {
                    Grid reducedGrid = GetNumReducedGrid(numGrid);
                    nbWrong = grid.GetNbWrong(reducedGrid);
                    if (nbWrong < result)
                    {
                        result = nbWrong;
                        // The search stops at the first reduced grid within tolerance. With
                        // tolerance 1 and mismatches 3, 2, 0, the result steps 3, then 2, then 0
                        // and breaks, so the recorded value is a good-enough match rather than
                        // always the minimum.
                        if (result <= GetNbWrong())
                        {
                            break;
                        }
                    }
                }
                if (result > nbWrongMax)
                {
                    nbWrongMax = result;
                }
                // A sub-grid that no reduced grid covers within tolerance ends the check early,
                // returning the largest value found so far, which includes this one.
                if (result > GetNbWrong())
                {
                    grid.Dump();
                    return nbWrongMax;
                }
            }
        }
        // Runs the same test per mask, mirroring the enumeration in
        // GenerateAllSubGridTwoDimension.
        if (GetSystemDimension() == 2)
        {
            int nbMask = GetNbMask();
            for (int numMask = 0; numMask < nbMask; numMask++)
            {
                Grid currentGrid = GenerateFirstSubGrid(numMask);
                while (currentGrid != null)
                {
                    index++;
                    if (index % nbStepProgress == 0 && progressCallback != null)
                    {
                        progressCallback.setProgress(index);
                        progressCallback.setNumber(index);
                        if (progressCallback.isCancelled())
                        {
                            return -1;
                        }
                    }
                    int result = -1;
                    int numGrid = 0;
                    int nbReducedGrid = GetNbReducedGrid();
                    Grid grid = currentGrid;
                    result = Integer.MAX_VALUE;
                    currentGrid = GenerateNextSubGrid(numMask, currentGrid);
                    for (numGrid = 0; numGrid < nbReducedGrid; numGrid++)
                    {
                        Grid reducedGrid = GetNumReducedGrid(numGrid);
                        nbWrong = grid.GetNbWrong(reducedGrid);
                        if (nbWrong < result)
                        {
                            result = nbWrong;
                            if (result <= GetNbWrong())
                            {
                                break;
                            }
                        }
                    }
                    if (result > nbWrongMax)
                    {
                        nbWrongMax = result;
                    }
                    if (result > GetNbWrong())
                    {
                        grid.Dump();
                        return nbWrongMax;
                    }
                }
            }
        }
        // Reached only when every sub-grid was covered within tolerance.
        System.out.println("Garanty " + nbWrongMax);
        return nbWrongMax;
    }

    public void InitCondition()
    {
        if (mCondition == null)
        {
            mCondition = new Condition();
        }
    }

    /**
     * Returns the filtered count only when the filter is built in this call. When it was already
     * cached, or nothing was generated, it returns -1, so ReduceGrid reads mNbFilteredGrid
     * instead.
     */
    @Override
    public int FilterGrid(ProgressListener progressCallback)
    {
        int index = -1;
        GenerateAllGrid();
        if (mNbGeneratedGrid == -1)
        {
            return index;
        }

        // Progress is shown only for sets of 1024 or more grids.
        boolean bProgress = (mNbGeneratedGrid >= 1024);
        if (mTabFilteredGridIndex == null && bProgress && progressCallback != null)
        {
            progressCallback.start(ResourceManager.getString(ResourceKey.TITLE_NB_FILTERED_GRID),
                    ResourceManager.getString(ResourceKey.NB_FILTERED_GRID), null);
            progressCallback.setMaxProgress(1);
        }

        if (mTabAllSubGrid == null)
        {
            GenerateAllSubGrid();
        }
        if (mTabFilteredGridIndex == null)
        {
            mNbFilteredGrid = 0;
            mTabFilteredGridIndex = new int[mNbGeneratedGrid];
            // Two passes follow, over the generated set and then over every full grid, so the
            // progress maximum is their sum, updated every 256 steps.
            int nbGrid = mNbGeneratedGrid + mNbAllGrid;
            int cptProgress = 0;
            if (bProgress && progressCallback != null)
            {
                progressCallback.setMaxProgress(nbGrid);
            }
            for (int i1 = 0; i1 < mNbGeneratedGrid; i1++)
            {
                if (bProgress)
                {
                    cptProgress++;
                    if (cptProgress % 0x100 == 0 && progressCallback != null)
                    {
                        progressCallback.setProgress(cptProgress);
                        progressCallback.setNumber(cptProgress);
                    }
                }
                // First pass: records the positions of generated grids that satisfy the Condition
                // for the current wrong goal.
                Grid originalGrid = GetGeneratedGrid(i1);
                Grid grid = CreateRealGridFromOriginal(originalGrid);
                if (mCondition.IsValidGrid(grid, mNbWrongGoal))
                {
                    mTabFilteredGridIndex[mNbFilteredGrid++] = i1;
                }
            }
            // Second pass: counts full grids that satisfy the Condition, feeding
            // IsConditionnedSystem. With no wrong goal the generated set is the full set, so both
            // passes test the same grids.
            index = mNbFilteredGrid;
            mNbAllFilteredGrid = 0;
            for (int i1 = 0; i1 < mNbAllGrid; i1++)
            {
                if (bProgress)
                {
                    cptProgress++;
                    if (cptProgress % 0x100 == 0 && progressCallback != null)
                    {
                        progressCallback.setProgress(cptProgress);
                        progressCallback.setNumber(cptProgress);
                    }
                }
                Grid originalGrid = GetAllGrid(i1);
                Grid grid = CreateRealGridFromOriginal(originalGrid);
                if (mCondition.IsValidGrid(grid, mNbWrongGoal))
                {
                    mNbAllFilteredGrid++;
                }
            }
        }
        return index;
    }

    /**
     * Counts filtered grids that no selected grid covers; this reaches 0 when the selection covers
     * the whole filtered set.
     */
    public int GetNbUncoveredGrid()
    {
        int nbUncoveredGrid = 0;
        for (int i = 0; i < mNbFilteredGrid; i++)
        {
            if (mTabCoveredGrid[i] == 0)
            {
                nbUncoveredGrid++;
            }
        }
        return nbUncoveredGrid;
    }

    /**
     * Removes one selection of numGrid: each filtered grid in its coverage row loses one coverer.
     * The counts stay consistent only if each uncover matches an earlier cover of the same grid.
     */
    public void UncoverGridBy(int numGrid)
    {
        int nbGridInList = mArrayCoveredGridBy[numGrid][0];
        for (int i = 1; i <= nbGridInList; i++)
        {
            mTabCoveredGrid[mArrayCoveredGridBy[numGrid][i]]--;
        }
    }

    public void CoverGridBy(int numGrid)
    {
        int nbGridInList = mArrayCoveredGridBy[numGrid][0];
        for (int i = 1; i <= nbGridInList; i++)
        {
            mTabCoveredGrid[mArrayCoveredGridBy[numGrid][i]]++;
        }
    }

    /**
     * Counts the filtered grids in numGrid's row that are not yet covered, which is how many would
     * become covered if numGrid were selected now.
     */
    public int GetNbCoveredGridBy(int numGrid)
    {
        int coverage = 0;
        int nbGridInList = mArrayCoveredGridBy[numGrid][0];
        for (int i = 1; i <= nbGridInList; i++)
        {
            if (mTabCoveredGrid[mArrayCoveredGridBy[numGrid][i]] == 0)
            {
                coverage++;
            }
        }
        return coverage;
    }

    /**
     * Counts the filtered grids in numGrid's row that have exactly one coverer. If numGrid is
     * selected, these are the grids that UncoverGridBy would leave uncovered.
     */
    public int GetNbUncoveredGridBy(int numGrid)
    {
        int coverage = 0;
        int nbGridInList = mArrayCoveredGridBy[numGrid][0];
        for (int i = 1; i <= nbGridInList; i++)
        {
            if (mTabCoveredGrid[mArrayCoveredGridBy[numGrid][i]] == 1)
            {
                coverage++;
            }
        }
        return coverage;
    }

    public void ResetCoveredGrid()
    {
        for (int i = 0; i < mNbFilteredGrid; i++)
        {
            mTabCoveredGrid[i] = 0;
        }
    }

    /**
     * Builds one row per full grid listing the filtered positions it matches within the tolerance.
     * For example, a grid matching filtered 0, 3 and 7 gets the row {3, 0, 3, 7}.
     */
    public void InitCoveredGrid(ProgressListener progressCallback)
    {
        int cptProgress = 0;
        mArrayCoveredGridBy = new int[mNbAllGrid][];
        for (int i = 0; i < mNbAllGrid; i++)
        {
            mArrayCoveredGridBy[i] = null;
        }
        int k = GetNbWrong();
        for (int i = 0; i < mNbAllGrid; i++)
        {
            CArray<Integer> arrayCoveredGridBy = new CArray<Integer>();
            // Sized for the worst case, where the grid covers every filtered grid; only the first
            // theoreticCover entries are used.
            arrayCoveredGridBy.SetSize(mNbFilteredGrid);
            int theoreticCover = 0;
            Grid originalGrid = GetAllGrid(i);
            for (int j = 0; j < mNbFilteredGrid; j++)
            {
                Grid grid2 = GetFilteredGrid(j);

                boolean bCovered = originalGrid.CheckNbWrong(grid2, k);
                if (bCovered)
                {
                    arrayCoveredGridBy.set(theoreticCover, j);
                    theoreticCover++;
                }
            }
            // The stored row is trimmed to the actual count plus the leading count slot.
            mArrayCoveredGridBy[i] = new int[theoreticCover + 1];
            mArrayCoveredGridBy[i][0] = theoreticCover;
            for (int j = 0; j < theoreticCover; j++)
            {
                mArrayCoveredGridBy[i][j + 1] = arrayCoveredGridBy.get(j).intValue();
            }
            // Progress advances once per full grid. On cancel the method returns with the
            // remaining rows still null, and ReduceGrid then invalidates the tables.
            if (progressCallback != null)
            {
                progressCallback.setProgress(cptProgress++);
                if (progressCallback.isCancelled())
                {
                    return;
                }
            }
        }
    }

    /**
     * Cached: runs only while mNbReducedGrid is -1. It filters first, then either keeps the
     * filtered set as is (zero tolerance) or builds coverage tables and runs ReducerEngine.
     */
    @Override
    public int ReduceGrid(ProgressListener progressCallback)
    {
        if (mNbReducedGrid == -1)
        {
            FilterGrid(progressCallback);
            if (mNbFilteredGrid != -1)
            {
                mNbReducedGrid = 0;
                if (mTabReducedGridIndex == null)
                {
                    // With zero tolerance a grid can only cover itself, so every filtered grid is
                    // kept and the reduced indices equal the filtered ones.
                    if (mNbWrong == 0)
                    {
                        mTabReducedGridIndex = new int[mNbFilteredGrid];
                        for (int i = 0; i < GetNbFilteredGrid(); i++)
                        {
                            mTabReducedGridIndex[i] = mTabFilteredGridIndex[i];
                        }
                        mNbReducedGrid = mNbFilteredGrid;
                    }
                    else if (mNbFilteredGrid != 0)
                    {
                        if (progressCallback != null)
                        {
                            progressCallback.start(ResourceManager
                                    .getString(ResourceKey.TITLE_CHECKING_GRID), ResourceManager
                                    .getString(ResourceKey.CHECKING_GRID), null);
                            progressCallback.setMaxProgress(mNbFilteredGrid);
                        }
                        mTabReducedGridIndex = new int[mNbFilteredGrid];
                        // Coverage counts start at zero before InitCoveredGrid and the engine use
                        // them.
                        mTabCoveredGrid = new int[mNbFilteredGrid];
                        ResetCoveredGrid();

                        InitCoveredGrid(progressCallback);
                        if (progressCallback != null && progressCallback.isCancelled())
                        {
                            // Invalidating resets mNbReducedGrid to -1, so a cancelled run returns
                            // -1 and the next call starts over.
                            InvalidateReducedGrid();
                            return mNbReducedGrid;
                        }


                        // The subclass engine runs with the coverage tables ready. The value
                        // returned is whatever mNbReducedGrid holds afterwards.
                        ReducerEngine(progressCallback);

                    }
                }
            }
        }
        return mNbReducedGrid;
    }

    public void SetNbWrong(int nbWrong)
    {
        if (mNbWrong != nbWrong)
        {
            // Any change with a wrong goal set, or to a non-zero tolerance, only needs the
            // reduction rebuilt. Returning to zero tolerance with no goal rebuilds everything.
            if (mNbWrongGoal != 0 || nbWrong != 0)
            {
                InvalidateReducedGrid();
            }
            else
            {
                if (mCondition != null)
                {
                    // mCondition is replaced by a clone taken before the invalidation.
                    Condition originalCondition = (Condition) mCondition.Clone();
                    InvalidateAllGrid();
                    mCondition = originalCondition;
                }
                else
                {
                    InvalidateAllGrid();
                }
            }
            mNbWrong = nbWrong;
        }
    }

    /**
     * A new goal changes which grids are generated, so the sub-grids and every stage after them
     * are cleared.
     */
    public void SetNbWrongGoal(int nbWrongGoal)
    {
        if (mNbWrongGoal != nbWrongGoal)
        {
            InvalidateFilteredGrid();
            InvalidateAllSubGrid();
            mNbWrongGoal = nbWrongGoal;
        }
    }

    /**
     * True only once the filter has been computed and the Condition rejected some full grids; for
     * example, 100 grids with 80 passing gives true, and an uncomputed count of -1 gives false.
     */
    public boolean IsConditionnedSystem()
    {
        if (GetNbAllGrid() != GetNbAllFilteredGrid() && GetNbAllFilteredGrid() != -1)
        {
            return true;
        }
        return false;
    }

    /**
     * Two systems compare equal when only their tolerance and wrong goal match; grids and
     * Condition are not compared.
     */
    @Override
    public boolean Equals(AObject object)
    {
        if (object instanceof ReductorSystem)
        {
            ReductorSystem system = (ReductorSystem) object;
            if (GetNbWrong() == system.GetNbWrong() && GetNbWrongGoal() == system.GetNbWrongGoal())
            {
                return true;
            }
            return false;
        }
        return false;
    }

    /**
     * Deep copies the grids through CreateGrid and Copy, so the two systems share no grid objects.
     */
    @Override
    public void Copy(AObject object)
    {
        InvalidateAllGrid();
        if (object instanceof ReductorSystem)
        {
            ReductorSystem system = (ReductorSystem) object;
            mNbWrong = system.mNbWrong;
            mNbWrongGoal = system.mNbWrongGoal;
            mNbAllGrid = system.mNbAllGrid;
            if (system.mTabAllGrid != null)
            {
                mTabAllGrid = new Grid[mNbAllGrid];
                for (int i = 0; i < mNbAllGrid; i++)
                {
                    mTabAllGrid[i] = CreateGrid();
                    mTabAllGrid[i].Copy(system.mTabAllGrid[i]);
                }
            }
            else
            {
                mTabAllGrid = null;
            }
            mNbAllSubGrid = system.mNbAllSubGrid;
            if (system.mTabAllSubGrid != null)
            {
                mTabAllSubGrid = new Grid[mNbAllSubGrid];
                for (int i = 0; i < mNbAllSubGrid; i++)
                {
                    mTabAllSubGrid[i] = CreateGrid();
                    mTabAllSubGrid[i].Copy(system.mTabAllSubGrid[i]);
                }
            }
            else
            {
                mTabAllSubGrid = null;
            }
            mNbGeneratedGrid = system.mNbGeneratedGrid;
            // Re-pointed at this object's own arrays, using the same rule as GenerateAllSubGrid,
            // instead of taking the source's reference.
            mTabGeneratedGrid = (mNbWrongGoal != 0 ? mTabAllSubGrid : mTabAllGrid);
            mNbFilteredGrid = system.mNbFilteredGrid;
            mNbAllFilteredGrid = system.mNbAllFilteredGrid;
            mTabFilteredGridIndex = new int[mNbFilteredGrid];
            for (int i = 0; i < mNbFilteredGrid; i++)
            {
                mTabFilteredGridIndex[i] = system.mTabFilteredGridIndex[i];
            }
            if (system.mCondition != null)
            {
                mCondition = (Condition) system.mCondition.Clone();
            }
            else
            {
                mCondition = null;
            }
            mNbReducedGrid = system.mNbReducedGrid;
            mTabReducedGridIndex = new int[mNbReducedGrid];
            for (int i = 0; i < mNbReducedGrid; i++)
            {
                mTabReducedGridIndex[i] = system.mTabReducedGridIndex[i];
            }
        }
    }

    /**
     * Only the tolerance, goal and two counts are stored, followed by the Condition and then the
     * base class data; loading must read them in this same order. Grid arrays are not stored, so
     * they are regenerated after loading.
     */
    @Override
    public void Serialize(Archive ar) throws IOException
    {
        if (ar.IsStoring())
        {
            ar.writeInt(mNbWrong);
            ar.writeInt(mNbWrongGoal);
            ar.writeInt(mNbGeneratedGrid);
            ar.writeInt(mNbAllFilteredGrid);
        }
        else
        {
            mNbWrong = ar.readInt();
            mNbWrongGoal = ar.readInt();

            mNbGeneratedGrid = ar.readInt();
            mNbAllFilteredGrid = ar.readInt();
        }
        // Loading can happen before any Condition exists, so one is created for it to read into.
        if (mCondition == null)
        {
            InitCondition();
        }
        mCondition.Serialize(ar);
        super.Serialize(ar);
    }
}
