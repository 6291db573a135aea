package com.qualaza.lib.business.logic;

import com.qualaza.lib.business.model.Grid;

/**
 * This class is used to help creating grid.
 * This is a dummy base class which is subclassed by various game factory.
 */
public class GridHelper
{
  /**
   *
   * @param singleGrids All single grids with result.
   * @param nbSingleGrids The number of single grids.
   * @param initValid Whether the validity array must be made.
   */
  public void Init (Grid[] singleGrids, int nbSingleGrids, boolean initValid)
  {
    // void
  }

  /**
   * Void
   */
  public void Reset ()
  {
    // void
  }

  /**
   *
   * @param singleGridReference The reference single grid.
   * @param nbWrong The number of wrong results.
   * @param returnArray The array receiving the found grids indexes.
   * @return The number of grids found, -1 in this base class.
   */
  public int GetSingleGridsWithNbWrong (Grid singleGridReference, int nbWrong, int[] returnArray)
  {
    return -1;
  }

}
