/*
 * Singleton factory that counts how many single grids a multiple grid expands to, by multiplying
 * the outcomes chosen per match.
 */
package com.qualaza.ext.lib.business.model.lotofoot;

import com.qualaza.lib.business.model.lotofoot.LotoFootGridFactoryLimited;
import com.qualaza.lib.business.model.lotofoot.MultipleLotoFootGrid;

public class LotoFootGridFactoryExtended extends LotoFootGridFactoryLimited
{
  private static LotoFootGridFactoryExtended instance = null;

  public LotoFootGridFactoryExtended()
  {
  }

  /**
   * Synchronized so that concurrent first calls share one lazily created instance.
   */
  public static synchronized LotoFootGridFactoryExtended getExtendedInstance()
  {
    if ( (instance == null) )
    {
      instance = new LotoFootGridFactoryExtended();
    }
    return instance;
  }

  /**
   * Multiplies the chosen result counts of every match, so one match at 3 results, one at 2 and
   * the rest at 1 give 6.
   */
  @Override
  public int ComputeNbSingleGrids(MultipleLotoFootGrid lotoFootMultipleGrid)
  {
    int nbAllGrid = 1;

    // calculate nb all grids
    for ( int numMatch = 0; numMatch < MultipleLotoFootGrid.GetNbMatchInGrid(); numMatch++ )
      nbAllGrid *= lotoFootMultipleGrid.GetMatchNbResultAt(numMatch);

    return nbAllGrid;
  }

  /**
   * Returns 3^nbTreble * 2^nbDouble, so 2 trebles and 3 doubles give 72, zero or negative counts
   * give 1, and 16 trebles (43,046,721) still fit in an int.
   */
  @Override
  public int ComputeNbSingleGrids(int nbTreble, int nbDouble)
  {
    int numTreble = 0;
    int numDouble = 0;
    int nbAllGrid = 1;

    for ( numTreble = 0; numTreble < nbTreble; numTreble++ )
    {
      nbAllGrid *= 3;
    }
    for ( numDouble = 0; numDouble < nbDouble; numDouble++ )
    {
      nbAllGrid *= 2;
    }
    return nbAllGrid;
  }

  /**
   * Hands out the extended singleton under the base type.
   */
  public static LotoFootGridFactoryLimited getInstance()
  {
    return getExtendedInstance();
  }
}
