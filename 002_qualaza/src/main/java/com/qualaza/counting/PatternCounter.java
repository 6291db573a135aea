/*
 * Counts outcome combinations for a 16-position grid, handed out as one lazily created shared
 * instance. A grid's count is the product of its per-position selection counts.
 */
package com.qualaza.counting;

import com.qualaza.lib.pronostic.GridEngine;
import com.qualaza.lib.pronostic.ResultGrid;

public final class PatternCounter extends GridEngine
{
    private static PatternCounter instance2 = null;

    /**
     * Synchronized so that concurrent first calls still create only one instance.
     */
    public static synchronized PatternCounter getInstance2() {
        if (instance2 == null)
            instance2 = new PatternCounter();
        return instance2;
    }

    @Override
    public final int countOutcomes(ResultGrid g)
    {
        // The product starts at 1; any position with zero selections makes the total 0.
        int i = 1;
        for(int j = 0; j < 16; j++)
            i *= g.selectionCount(j);

        return i;
    }

    // 3^q * 2^d
    @Override
    public final int countSharedOutcomes(int q, int d)
    {
        // For q=2, d=1 the result is 1*3*3 = 9, shifted left once to 18; q=d=0 gives 1.
        int i = 1;
        for(int j = 0; j < q; j++)
            i *= 3;

        for(int k = 0; k < d; k++)
            i <<= 1;

        return i;
    }
}
