/*
 * Source of reduced results that GridReducer gets from AppUtils.getService(); on its superset and
 * multi-grid paths it supplies pieces, or a requested number of grids, built from the base grid
 * and a variant.
 */
package com.qualaza.lib.a.a.a;

import com.qualaza.lib.pronostic.ResultGrid;
import com.qualaza.lib.pronostic.SimpleGrid;
import com.qualaza.lib.util.AppUtils;

import java.io.IOException;

public interface ReductionBackend
{
    SimpleGrid[] buildPieces(final ResultGrid p0, final int p1) throws IOException;
    
    ResultGrid[] buildGrids(final int p0, final ResultGrid p1, final int p2) throws IOException;
    
    boolean checkFeature(final String p0) throws IOException;
    
    AppUtils createReduction(final int p0, final int p1, final int p2, final int p3);
}
