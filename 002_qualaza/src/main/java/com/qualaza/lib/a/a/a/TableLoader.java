/*
 * Loads a table of precomputed reductions from a classpath resource and uses it to count and build
 * reduced sets of grids. checkFeature must run first: it reads the group headers, records where
 * each group's 4-byte codes start, rejects out-of-range counts or offsets, and then derives extra
 * groups for double-row counts the table lacks. findGroup looks groups up by label, triple-row
 * count and double-row count. createReduction turns that lookup into counts, buildPieces reopens
 * the resource to decode a group's codes into grids, and buildGrids chains reduction, decoding and
 * the rows set aside. computeReduction decides how many split rows leave the reduced part.
 */
package com.qualaza.lib.a.a.a;

import com.qualaza.lib.pronostic.ResultGrid;
import com.qualaza.lib.pronostic.SimpleGrid;
import com.qualaza.lib.util.AppUtils;
import com.qualaza.lib.util.ProgressListener;
import com.qualaza.lib.storage.Archive;
import com.qualaza.lib.storage.ArchiveReader;

import java.io.IOException;
import java.io.InputStream;

public class TableLoader implements ReductionBackend {
    /**
     * Stored groups from the resource header; each keeps its codes' byte offset in its label and
     * its code count in bottom.
     */
    private Region[] groups;
    private int groupCount;
    /**
     * Set by checkFeature so buildPieces can reopen the same resource.
     */
    private String resourceName;
    /**
     * Groups built by buildExtraGroups for counts the resource lacks; each is decoded through a
     * stored parent group.
     */
    protected Region[] extraGroups;
    protected int extraGroupCount;
    
    public TableLoader() {
        groups = null;
        groupCount = 0;
        extraGroups = null;
        extraGroupCount = 0;
        resourceName = "";
    }
    
    /**
     * Returns false, without building extra groups, when the count is outside 0..1000 or any
     * offset lies outside 0..2097152.
     */
    @Override
    public final boolean checkFeature(String r) throws IOException {
        resourceName = r;
        InputStream rs = getClass().getClassLoader()
                .getResourceAsStream(r);
        Archive archive = Archive.forReading(new ArchiveReader(
                rs));
        if (!archive.isWriting()) {
            groupCount = archive.readInt();
            if (groupCount >= 0 && groupCount <= 1000) {
                groups = new Region[groupCount];
                int offset;
                // byte offset in the resource where each group's grid codes start
                offset = 1 + (groupCount << 2);
                // With 3 groups the first codes start at (1 + 3 * 4) * 4 = 52 bytes.
                offset = offset << 2;
                for (int i = 0; i < groupCount; i++) {
                    groups[i] = new Region(archive);
                    groups[i].setLabel(offset);
                    // Each code is one 4-byte int, so a group with bottom 10 moves the next start
                    // by 40 bytes.
                    offset += (groups[i].getBottom() << 2);
                }
            }
        }
        archive.close();
        boolean valid;
        valid = false;
        if (groupCount >= 0 && groupCount <= 1000) {
            valid = true;
            for (int i = 0; i < groupCount; i++) {
                int ofs;
                ofs = groups[i].getLabel();
                if (ofs > 2097152 || ofs < 0) {
                    valid = false;
                    break;
                }
            }
        }
        if (!valid) {
            return false;
        }
        buildExtraGroups();
        return true;
    }
    
    /**
     * Two passes over labels 1..3 and double-row counts 1..16 with no triple rows: the first
     * counts those that no stored group answers (width -1; extraGroupCount was just reset, so only
     * stored groups are seen), and the second builds them. Returns the number built.
     */
    public int buildExtraGroups() {
        extraGroupCount = 0;
        int n;
        n = 0;
        int i;
        for (i = 1; i < 4; ++i) {
            for (int j = 0; j <= 16; ++j) {
                if (j + 0 > 0) {
                    AppUtils dim;
                    dim = createReduction(0, i, 0, j);
                    if (dim.width < 0) {
                        ++n;
                    }
                }
            }
        }
        Region g;
        extraGroups = new Region[n];
        for (i = 1; i < 4; ++i) {
            for (int j = 0; j <= 16; ++j) {
                if (j + 0 > 0) {
                    g = findGroup(i, 0, j, false);
                    if (g == null) {
                        int bottom;
                        int dw;
                        int dh;
                        dw = 0;
                        dh = 0;
                        boolean done;
                        done = false;
                        // look for the nearest stored group with fewer rows
                        while (!done && j - dw >= 0 && 0 - dh >= 0) {
                            // Only dw grows while j - dw > 0, so for j = 5 the candidates have 4,
                            // 3, 2, 1 and 0 double rows; once dw reaches j, dh becomes 1 and the
                            // loop ends after one lookup with left count -1.
                            if (j - dw > 0) {
                                ++dw;
                            }
                            else {
                                ++dh;
                            }
                            g = findGroup(i, 0 - dh, j - dw, false);
                            if (g == null) {
                                continue;
                            }
                            done = true;
                        }
                        if (done) {
                            AppUtils dim;
                            dim = this.createReduction(0, i, 0 - dh, j - dw);
                            // The parent's count times countCombinations(dh, dw); a parent with 6
                            // codes for 3 double rows, serving 5 double rows, gives 6 *
                            // countCombinations(0, 2).
                            bottom = dim.width * AppUtils.getSettings().countCombinations(dh, dw);
                            // Keyed like a stored group so findGroup with includeExtra matches it,
                            // and holding the parent for buildPieces.
                            extraGroups[extraGroupCount] = new Region(i, 0, j, bottom, g);
                            ++extraGroupCount;
                        }
                        else {
                            extraGroups[n - 1] = null;
                            --n;
                        }
                    }
                }
            }
        }
        return extraGroupCount;
    }
    
    /**
     * Linear scan returning the first match in array order: stored groups win, extras are searched
     * only when includeExtra is set and no stored group matched, and null means neither did.
     */
    public final Region findGroup(int label, int leftCount, int topCount, boolean includeExtra) {
        Region result;
        result = null;
        for (int i = 0; i < groupCount; i++) {
            if (groups[i].getLeft() == label) {
                if (groups[i].getRight() == leftCount) {
                    if (groups[i].getTop() == topCount) {
                        result = groups[i];
                        break;
                    }
                }
            }
        }
        if (!includeExtra || result != null) {
            return result;
        }
        for (int i = 0; i < extraGroupCount; i++) {
            if (extraGroups[i].getLeft() == label) {
                if (extraGroups[i].getRight() == leftCount) {
                    if (extraGroups[i].getTop() == topCount) {
                        return extraGroups[i];
                    }
                }
            }
        }
        return result;
    }
    
    /**
     * Returns a (width, height) pair of counts; a mode-0 lookup with no group gives (-1, -1),
     * which buildExtraGroups uses to find gaps.
     */
    @Override
    public final AppUtils createReduction(int reduceMode, int label, int leftCount, int topCount) {
        int numBets;
        numBets = -1;
        AppUtils dim;
        dim = new AppUtils(0, 0);
        // Label 0 is the unreduced case: both counts are countCombinations(leftCount, topCount).
        if (label == 0) {
            numBets = AppUtils.getSettings().countCombinations(leftCount, topCount);
            dim = new AppUtils(numBets, numBets);
        }
        else {
            // A nonzero mode reduces a full grid, looks up the kept split rows in the table and
            // multiplies the height by the combinations of the rows set aside; a table result of
            // (6, 6) with 9 such combinations gives (6, 54).
            if (reduceMode != 0) {
                ResultGrid full;
                ResultGrid reduced;
                ResultGrid rest;
                int nsplit2, nsplit3, restCount;
                // full grid with leftCount triple rows followed by topCount double rows
                full = new ResultGrid();
                full.clear(0);
                for (int i = 0; i < leftCount; ++i) {
                    full.setSelected(i, 0, true);
                    full.setSelected(i, 1, true);
                    full.setSelected(i, 2, true);
                }
                for (int i = leftCount; i < leftCount + topCount; ++i) {
                    full.setSelected(i, 0, true);
                    full.setSelected(i, 1, true);
                }
                reduced = computeReduction(reduceMode, full, label);
                nsplit2 = reduced.countRowsWith(2);
                nsplit3 = reduced.countRowsWith(3);
                rest = new ResultGrid();
                rest.clear(0);
                // rest takes the double and triple rows the reduction did not keep, from the end
                // of full.
                rest.copyLastN(full, topCount - nsplit2, leftCount - nsplit3);
                restCount = AppUtils.getSettings().countGridCombinations(rest);
                AppUtils sub;
                sub = this.createReduction(0, label, nsplit3, nsplit2);
                return new AppUtils(sub.width, sub.height * restCount);
            }
            else {
                numBets = -1;
                Region g;
                g = this.findGroup(label, leftCount, topCount, true);
                if (g != null) {
                    numBets = g.getBottom();
                }
                dim = new AppUtils(numBets, numBets);
            }
        }
        return dim;
    }
    
    /**
     * Callers treat length - 1 as the grid count; the decoded and combined arrays end in one null
     * slot. Label 0 expands src fully. Otherwise a stored group matching src's triple and double
     * counts is decoded; failing that, an extra group is built from its parent, and null comes
     * back when neither exists.
     */
    @Override
    public final SimpleGrid[] buildPieces(ResultGrid src, int label) throws IOException {
        SimpleGrid[] result;
        int nsplit3;
        int nsplit2;
        int i;
        int j;
        
        nsplit3 = src.countRowsWith(3);
        nsplit2 = src.countRowsWith(2);
        if (label == 0) {
            result = AppUtils.getSettings().expandGrid(src, (ProgressListener) null);
        }
        else {
            Region g = findGroup(label, nsplit3, nsplit2, false);
            if (g != null) {
                int offset;
                int bottom;
                int nsplit1;
                int[] split3;
                int[] split2;
                int[] split1;
                offset = g.getLabel();
                InputStream inputStream = getClass().getClassLoader()
                        .getResourceAsStream(resourceName);
                Archive in = Archive.forReading(
                        new ArchiveReader(inputStream));
                // Moves to the offset checkFeature recorded; the resource is reopened on every
                // call.
                in.skip(offset);
                bottom = g.getBottom();
                result = new SimpleGrid[bottom + 1];
                split3 = new int[nsplit3];
                j = 0;
                // Rows with 3, 2 and 1 selections, in ascending order; position j in each array
                // pairs with field j in the codes.
                for (i = 0; i < SimpleGrid.getMatchCount(); ++i) {
                    if (src.selectionCount(i) == 3) {
                        split3[j++] = i;
                    }
                }
                split2 = new int[nsplit2];
                j = 0;
                for (i = 0; i < SimpleGrid.getMatchCount(); ++i) {
                    if (src.selectionCount(i) == 2) {
                        split2[j++] = i;
                    }
                }
                nsplit1 = src.countRowsWith(1);
                split1 = new int[nsplit1];
                j = 0;
                for (i = 0; i < SimpleGrid.getMatchCount(); ++i) {
                    if (src.selectionCount(i) == 1) {
                        split1[j++] = i;
                    }
                }
                // each stored code packs two bits per double row, followed by two bits per triple row
                for (i = 0; i < bottom; ++i) {
                    int code;
                    result[i] = new SimpleGrid();
                    code = in.readInt();
                    // Triple rows store the result itself, double rows a choice index into the
                    // row's own selections, and single rows always take selection 0. With nsplit2
                    // = 2, nsplit3 = 1 and code 17 (binary 010001), the first double row takes
                    // choice 1, the second choice 0 and the triple row result 1.
                    for (j = 0; j < nsplit3; ++j) {
                        result[i].setMatchResult(split3[j], code >> (j + nsplit2 << 1) & 3);
                    }
                    for (j = 0; j < nsplit2; ++j) {
                        int choice = code >> (j << 1) & 3;
                        int row = split2[j];
                        result[i].setMatchResult(row, src.getSelection(row, choice));
                    }
                    for (j = 0; j < nsplit1; ++j) {
                        int row = split1[j];
                        result[i].setMatchResult(row, src.getSelection(row, 0));
                    }
                }
                in.close();
                return result;
            }
            SimpleGrid[] combined;
            combined = null;
            // No stored group: an extra group is usable only through its parent's stored table.
            g = findGroup(label, nsplit3, nsplit2, true);
            if (g != null) {
                Region r;
                r = g.getParent();
                if (r != null) {
                    int pieceCount;
                    int i1, k, d1, d2, right, top;
                    int i22;
                    ResultGrid t1, t2;
                    SimpleGrid[] pieces1, pieces2;
                    SimpleGrid b2;
                    right = r.getRight();
                    top = r.getTop();
                    t1 = new ResultGrid();
                    // t1 gets the parent's share, top double rows and right triple rows from the
                    // front of src; t2 gets the rest from the end.
                    t1.copyFirstN(src, top, right);
                    t1.fillEmptyFrom(src);
                    t2 = new ResultGrid();
                    t2.copyLastN(src, nsplit2 - top, nsplit3 - right);
                    t2.fillEmptyFrom(src);
                    // pieces1 comes from a recursive call with the same label, pieces2 from a full
                    // expansion with label 0.
                    pieces1 = buildPieces(t1, label);
                    d1 = pieces1.length - 1;
                    pieces2 = buildPieces(t2, 0);
                    d2 = pieces2.length - 1;
                    // Each parent piece pairs with each full-expansion piece, so d1 = 6 and d2 = 4
                    // give 24 grids plus the null slot.
                    pieceCount = d2 * d1;
                    combined = new SimpleGrid[pieceCount + 1];
                    combined[pieceCount] = null;
                    i1 = SimpleGrid.getMatchCount();
                    // t1 is rebuilt without fillEmptyFrom so that hasSelection marks only the
                    // parent's rows.
                    t1.onStart();
                    t1.copyFirstN(src, top, right);
                    // rows taken from the reduced part, the others come from the full part
                    boolean[] fromFirst = new boolean[16];
                    for (i = 0; i < i1; ++i) {
                        fromFirst[i] = t1.hasSelection(i);
                    }
                    k = 0;
                    // Output index k = i22 * d1 + i, so the parent pieces vary fastest.
                    for (i22 = 0; i22 < d2; ++i22) {
                        for (i = 0; i < d1; ++i) {
                            b2 = new SimpleGrid();
                            for (j = 0; j < i1; ++j) {
                                if (fromFirst[j]) {
                                    b2.setCell(j, pieces1[i].getCell(j));
                                }
                                else {
                                    b2.setCell(j, pieces2[i22].getCell(j));
                                }
                            }
                            combined[k++] = b2;
                        }
                    }
                }
                else {
                    System.out.println("originalReducedSystem cannot be null");
                }
            }
            result = combined;
        }
        return result;
    }
    
    @Override
    public final ResultGrid[] buildGrids(int reduceMode, ResultGrid src, int label) throws IOException {
        ResultGrid[] result;
        SimpleGrid[] rps;
        int rpn, j;
        int nsplit2, nsplit3;
        result = null;
        ResultGrid t1;
        t1 = computeReduction(reduceMode, src, label);
        t1.fillEmptyFrom(src);
        nsplit2 = t1.countRowsWith(2);
        nsplit3 = t1.countRowsWith(3);
        rps = buildPieces(t1, label);
        if (rps != null) {
            rpn = rps.length - 1;
        }
        else {
            rpn = 0;
        }
        if (rpn <= 0) {
            return result;
        }
        result = AppUtils.getSettings().toResultGrids(rps, rpn);
        rpn = result.length - 1;
        ResultGrid t2;
        t2 = new ResultGrid();
        // The differences between src's and t1's double and triple counts select the rows, from
        // the end of src, that t1 dropped.
        t2.copyLastN(src, src.countRowsWith(2) - nsplit2, src.countRowsWith(3) - nsplit3);
        for (j = 0; j < rpn; ++j) {
            result[j].unionWith(t2);
        }
        return result;
    }
    
    /**
     * Chooses nreduce, how many split rows to drop, and returns the first remaining double and
     * triple rows of src, completed with fillEmptyFrom(src).
     */
    private static ResultGrid computeReduction(int reduceMode, ResultGrid src, int label) {
        ResultGrid result;
        int nreduce, nsplit2, nsplit3, props;
        nsplit2 = src.countRowsWith(2);
        nsplit3 = src.countRowsWith(3);
        nreduce = 0;
        props = AppUtils.getSettings().countGridCombinations(src);
        if (label == 0) {
            // Label 0 drops up to 5 split rows. Other labels drop more as combinations grow, each
            // threshold four times the one below and none under 512; props = 10000 drops 3.
            nreduce = Math.min(nsplit2 + nsplit3, 5);
        }
        else {
            if (props >= 131072) {
                nreduce = 5;
            }
            else if (props >= 32768) {
                nreduce = 4;
            }
            else if (props >= 8192) {
                nreduce = 3;
            }
            else if (props >= 2048) {
                nreduce = 2;
            }
            else if (props >= 512) {
                nreduce = 1;
            }
        }
        // With 7 matches at most 3 rows are dropped.
        if (SimpleGrid.getMatchCount() == 7) {
            nreduce = Math.min(3, nreduce);
        }
        // Mode 1 drops double rows first, other modes triple rows first: with 3 double rows, 2
        // triple rows and nreduce 4, mode 1 keeps 0 double and 1 triple, other modes keep 1 double
        // and 0 triple.
        if (reduceMode == 1) {
            if (nsplit2 >= nreduce) {
                nsplit2 -= nreduce;
            }
            else {
                nsplit3 -= nreduce - nsplit2;
                nsplit2 = 0;
            }
        }
        else {
            if (nsplit3 >= nreduce) {
                nsplit3 -= nreduce;
            }
            else {
                nsplit2 -= nreduce - nsplit3;
                nsplit3 = 0;
            }
        }
        result = new ResultGrid();
        result.copyFirstN(src, nsplit2, nsplit3);
        result.fillEmptyFrom(src);
        return result;
    }
}
