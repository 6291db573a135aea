/*
 * Fills extraGroups for depths 1 to 3 and pairs (i, j) with i+j from 1 to 16 that findGroup
 * reports missing. Each missing pair borrows the nearest smaller group found by stepping j down,
 * then i.
 */
package com.qualaza.tiling;

import com.qualaza.lib.a.a.a.Region;
import com.qualaza.lib.a.a.a.TableLoader;
import com.qualaza.lib.util.AppUtils;

public final class TileTableBuilder extends TableLoader
{
    // Counts the reductions with a negative width, then builds an extra group for each
    // combination without a direct group, derived from the nearest smaller existing one.
    @Override
    public final int buildExtraGroups()
    {
        int i, j, d, l;
        AppUtils td;
        // Reset so each call refills slots from index 0.
        extraGroupCount = 0;
        l = 0;
        for(d = 1; d < 4; d++) {
            for(i = 0; i <= 16; i++) {
                for(j = 0; j<=16-i; j++) {
                    // Skips the empty pair (0, 0).
                    if (i + j > 0) {
                        td = createReduction(0, d, i, j);
                        if (td.width < 0)
                            l++;
                    }
                }
            }
        }
        // Sized by the first pass; extraGroupCount counts the slots actually filled.
        extraGroups = new Region[l];
        for(d = 1; d < 4; d++) {
            for(i = 0; i<=16; i++) {
                for(j = 0; j<=16-i; j++) {
                    if (i + j > 0) {
                        Region tg = findGroup(d, i, j, false);
                        if (tg == null) {
                            int dj = 0;
                            int di = 0;
                            boolean done = false;
                            // For i=2, j=1 the tried pairs are (2,0), then (1,0), then (0,0),
                            // stopping at the first group found.
                            while((!done) && (j - dj >=0) && (i - di >=0)) {
                                if (j-dj > 0)
                                    dj++;
                                else
                                    di++;
                                tg = findGroup(d, i - di, j - dj, false);
                                if (tg != null) {
                                    done = true;
                                }
                            }
                            if (done) {
                                td = createReduction(0, d, i - di, j - dj);
                                // The width is scaled by 3^di * 2^dj, so di=1, dj=1 gives width*6.
                                int count = td.width * AppUtils.getSettings().countSharedOutcomes(di, dj);
                                extraGroups[extraGroupCount++] = new Region(d, i, j, count, tg);
                            }
                            else {
                                // With no smaller group, the last slot is nulled and l shrinks by
                                // one.
                                extraGroups[(l - 1)] = null;
                                l--;
                            }
                        }
                    }
                }
            }
        }
        // Number of groups stored, counted from index 0.
        return extraGroupCount;
    }
}
