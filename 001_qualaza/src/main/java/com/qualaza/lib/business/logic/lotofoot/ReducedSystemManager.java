/*
 * Declares the operations a reduced-system provider offers: looking up ReducedSystem entries by
 * wrong, treble and double counts, expanding a MultipleLotoFootGrid into reduced single or
 * multiple grids, selecting a system resource by name, and serializing through an Archive.
 */
package com.qualaza.lib.business.logic.lotofoot;

import com.qualaza.lib.business.model.lotofoot.MultipleLotoFootGrid;
import com.qualaza.lib.business.model.lotofoot.SingleLotoFootGrid;
import com.qualaza.lib.data.Archive;

import java.io.IOException;

public interface ReducedSystemManager {

    int InitializeExtendedReducedSystem();

    ReducedGridInfo GetNbReducedGrid(int NbTreble, int NbDouble, int nbSaisies, int nbReductionSaisies);

    /**
     * Takes treble before double, the same order the ReducedSystem constructor and its Serialize
     * use for these counts.
     */
    ReducedSystem GetReducedSystem(int nbWrong, int nbTreble, int nbDouble);

    ReducedSystem GetReducedSystem(int nbWrong, int nbTreble, int nbDouble, boolean extended);

    SingleLotoFootGrid[] CreateReducedSingleGrids(MultipleLotoFootGrid pGrid, int columnToInverse) throws IOException;

    MultipleLotoFootGrid[] CreateReducedMultipleGrids(int nbGrids, MultipleLotoFootGrid pGrid, int maxNAsNull) throws IOException;

    boolean SetSystemResourceName(String sysName) throws IOException;

    void Serialize(Archive ar) throws IOException;
}
