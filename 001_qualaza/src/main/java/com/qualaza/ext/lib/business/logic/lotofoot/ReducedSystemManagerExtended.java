/*
 * Builds the table of extended reduced systems for every mix of 1 to 3 wrong results and up to 16
 * trebles plus doubles that has no reduced system of its own. A first pass counts the uncovered
 * combinations to size the array. A second pass fills it by shrinking each uncovered combination,
 * doubles first, until a known reduced system appears, then scales that system's grid count by the
 * removed bets.
 */
package com.qualaza.ext.lib.business.logic.lotofoot;

import com.qualaza.lib.business.logic.lotofoot.ReducedGridInfo;
import com.qualaza.lib.business.logic.lotofoot.ReducedSystem;
import com.qualaza.lib.business.logic.lotofoot.ReducedSystemManagerLimited;
import com.qualaza.lib.business.model.lotofoot.LotoFootGridFactoryHelper;

public class ReducedSystemManagerExtended extends ReducedSystemManagerLimited
{

  /* Init des reductured system
   */
  @Override
  public int InitializeExtendedReducedSystem()
  {
    // Reset before the passes, because this counter is both the next free slot and the returned
    // value.
    mNbExtendedReducedSystem = 0;
    int numExtendedSystem = 0;
    // Caps trebles and doubles together, so the inner loop stops at 16 minus the trebles already
    // chosen.
    int nbMaxMatchToShowInGrid = 16;

    // count the systems which are not reduced
    for ( int nbWrong = 1; nbWrong < 4; nbWrong++ )
      for ( int nbTreble = 0; nbTreble <= nbMaxMatchToShowInGrid; nbTreble++ )
        for ( int nbDouble = 0; nbDouble <= (nbMaxMatchToShowInGrid - nbTreble); nbDouble++ )
        {
          if ( (nbTreble + nbDouble) > 0 )
          {
            int nbSingleGrids = 0;
            ReducedGridInfo gridInfo = this.GetNbReducedGrid(0, nbWrong, nbTreble, nbDouble);
            // A negative grid count marks a combination with no reduced system, and only those
            // combinations get an extended slot.
            if ( gridInfo.nbReducedGrids < 0 )
            {
              numExtendedSystem++;
            }
          }
        }

    // Sized from the first pass, and filled from index 0 in ascending order of nbWrong, then
    // nbTreble, then nbDouble.
    mExtendedReducedSystem = new ReducedSystem[numExtendedSystem];

    // add extended reduced system
    for ( int nbWrong = 1; nbWrong < 4; nbWrong++ )
      for ( int nbTreble = 0; nbTreble <= nbMaxMatchToShowInGrid; nbTreble++ )
        for ( int nbDouble = 0; nbDouble <= (nbMaxMatchToShowInGrid - nbTreble); nbDouble++ )
        {
          if ( (nbTreble + nbDouble) > 0 )
          {
            ReducedSystem originalReducedSystem = this.GetReducedSystem(nbWrong, nbTreble, nbDouble, false);
            if ( originalReducedSystem == null )
            {
              int nbDoubleToRemove = 0;
              int nbTrebleToRemove = 0;
              boolean found = false;

              // remove doubles first, then trebles, until a known reduced system is found
              while ( !found && (nbDouble - nbDoubleToRemove) >= 0 && (nbTreble - nbTrebleToRemove) >= 0 )
              {
                // Removes one double per step while any remain, then trebles, so 2 trebles and 3
                // doubles try (2,2), (2,1), (2,0), (1,0) and so on.
                if ( (nbDouble - nbDoubleToRemove) > 0 )
                  nbDoubleToRemove++;
                else
                  nbTrebleToRemove++;
                originalReducedSystem = this.GetReducedSystem(nbWrong, nbTreble - nbTrebleToRemove, nbDouble - nbDoubleToRemove, false);
                if ( originalReducedSystem != null )
                {
                  found = true;
                }
              }
              if ( found )
              {
                ReducedGridInfo gridInfo = this.GetNbReducedGrid(0, nbWrong, nbTreble - nbTrebleToRemove, nbDouble - nbDoubleToRemove);
                int nbSingleGrids = gridInfo.nbReducedGrids;
                // Each removed treble triples the count and each removed double doubles it: if
                // (2,1) is found for 2 trebles and 3 doubles, two doubles were removed and the
                // grids are multiplied by 4.
                nbSingleGrids *= LotoFootGridFactoryHelper.getLotoFootGridFactory().ComputeNbSingleGrids(nbTrebleToRemove, nbDoubleToRemove);
                // Keeps the requested treble and double counts while pointing at the smaller
                // system it is built on.
                mExtendedReducedSystem[mNbExtendedReducedSystem++] = new ReducedSystem(nbWrong, nbTreble, nbDouble, nbSingleGrids, originalReducedSystem);
              }
              else
              {
                // remove last reducesystem
                mExtendedReducedSystem[numExtendedSystem - 1] = null;
                // With no smaller system found, the last slot is dropped and the expected length
                // shrinks by one.
                numExtendedSystem--;
              }
            }
          }
        }

    // Returns the number of slots actually filled.
    return mNbExtendedReducedSystem;
  }
}
