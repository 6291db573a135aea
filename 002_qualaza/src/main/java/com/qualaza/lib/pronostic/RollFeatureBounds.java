/*
 * Filters SimpleGrids by fifteen features computed from each grid, accepting one only when every
 * feature lies within the inclusive range set by lowerBounds and upperBounds. computeFeatures
 * derives the features from the grid's cells, and for three of them from match results mapped
 * through the ColumnStats in rules. reset fills minTemplate and maxTemplate with ranges derived
 * from matchCount, and resetBounds copies them into the active bounds. The static version selects
 * which fields serialize reads and writes, here and in RollFeatures, so it must be set before any
 * archive is read or written.
 */
package com.qualaza.lib.pronostic;

import com.qualaza.lib.storage.Archive;
import com.qualaza.lib.common.Copyable;
import com.qualaza.lib.core.AbstractCondition;
import com.qualaza.lib.core.FlagState;

import java.io.IOException;

public final class RollFeatureBounds extends FlagState {
    /**
     * Shared by every instance and by RollFeatures. Version 2 adds straightCount, 3 adds the three
     * distinct counts, and 8 adds the zero, one and two counts as well as rules.
     */
    public static int version;
    /**
     * lowerBounds and upperBounds are the bounds that accepts checks. The two templates hold the
     * ranges from reset and are copied into these by resetBounds.
     */
    public RollFeatures lowerBounds = new RollFeatures(this);
    public RollFeatures upperBounds = new RollFeatures(this);
    public RollFeatures minTemplate = new RollFeatures(this);
    public RollFeatures maxTemplate = new RollFeatures(this);
    /**
     * Gives each match result a dominant index for computeFeatures. It is replaced by setRules, by
     * updateRules and by reads at version 8 or later, and it is shared by reference after
     * copyFrom.
     */
    private ColumnStats rules = new ColumnStats();

    public RollFeatureBounds() {
        // Field initializers have already run, so the templates and bounds exist when reset writes
        // them.
        this.resetBounds();
    }

    public final void setRules(ColumnStats rules) {
        this.rules = rules;
    }

    public final ColumnStats getRules() {
        return this.rules;
    }

    @Override
    public final boolean accepts(AbstractCondition condition) {
        // Any other condition is rejected. Each feature is checked against both bounds
        // inclusively, and one failure rejects the grid.
        if (condition instanceof SimpleGrid) {
            SimpleGrid grid = (SimpleGrid)condition;
            // A fresh RollFeatures per call keeps the check from touching the stored bounds.
            RollFeatures features = new RollFeatures(this);
            this.computeFeatures(grid, features);
            return features.cat1Count <= this.upperBounds.cat1Count && features.cat1Count >= this.lowerBounds.cat1Count && features.cat2Count <= this.upperBounds.cat2Count && features.cat2Count >= this.lowerBounds.cat2Count && features.cat3Count <= this.upperBounds.cat3Count && features.cat3Count >= this.lowerBounds.cat3Count && features.maxRun1 <= this.upperBounds.maxRun1 && features.maxRun1 >= this.lowerBounds.maxRun1 && features.maxRun2 <= this.upperBounds.maxRun2 && features.maxRun2 >= this.lowerBounds.maxRun2 && features.maxRun3 <= this.upperBounds.maxRun3 && features.maxRun3 >= this.lowerBounds.maxRun3 && features.changes <= this.upperBounds.changes && features.changes >= this.lowerBounds.changes && features.mirrorCount <= this.upperBounds.mirrorCount && features.mirrorCount >= this.lowerBounds.mirrorCount && features.straightCount <= this.upperBounds.straightCount && features.straightCount >= this.lowerBounds.straightCount && features.distinctPairs <= this.upperBounds.distinctPairs && features.distinctPairs >= this.lowerBounds.distinctPairs && features.distinctTriples <= this.upperBounds.distinctTriples && features.distinctTriples >= this.lowerBounds.distinctTriples && features.distinctQuads <= this.upperBounds.distinctQuads && features.distinctQuads >= this.lowerBounds.distinctQuads && features.zeroCount <= this.upperBounds.zeroCount && features.zeroCount >= this.lowerBounds.zeroCount && features.oneCount <= this.upperBounds.oneCount && features.oneCount >= this.lowerBounds.oneCount && features.twoCount <= this.upperBounds.twoCount && features.twoCount >= this.lowerBounds.twoCount;
        } else {
            return false;
        }
    }

    /**
     * Fills features from grid in one pass over the cells, then three passes over the match
     * results. Every field is assigned, so a reused RollFeatures needs no clearing first.
     */
    public final void computeFeatures(SimpleGrid grid, RollFeatures features) {
        int matchCount = SimpleGrid.getMatchCount();
        features.cat1Count = 0;
        features.cat2Count = 0;
        features.cat3Count = 0;
        // Runs start at 1, so each maxRun is at least 1 even when no cell has that bit.
        features.maxRun1 = 1;
        features.maxRun2 = 1;
        features.maxRun3 = 1;
        features.changes = 0;
        features.mirrorCount = 0;
        features.straightCount = 0;
        // These three start values are replaced by the counts computed after the main loop.
        features.distinctPairs = 1;
        features.distinctTriples = matchCount > 2 ? 1 : 0;
        features.distinctQuads = matchCount > 3 ? 1 : 0;
        features.zeroCount = 0;
        features.oneCount = 0;
        features.twoCount = 0;
        int run1 = 1;
        int run2 = 1;
        int run3 = 1;
        int best1 = 1;
        int best2 = 1;
        int best3 = 1;
        // Cells below half are compared with their mirror, so for an odd matchCount the middle
        // cell is never counted; matchCount 5 compares cell 0 with 4 and cell 1 with 3.
        int half = matchCount / 2;

        for(int index = 0; index < matchCount; ++index) {
            int cell = grid.getCell(index);
            // The three bit tests are independent, so a cell with several bits counts in each
            // matching category.
            if (SimpleGrid.isOneBit(cell)) {
                ++features.cat1Count;
            }

            if (SimpleGrid.isTwoBit(cell)) {
                ++features.cat2Count;
            }

            if (SimpleGrid.isFourBit(cell)) {
                ++features.cat3Count;
            }

            // rules maps this cell's match result to an index, and any value other than 0, 1 or 2
            // is tallied in none of the three counts.
            int dominant = this.rules.dominantIndex(index, grid.getMatchResult(index));
            if (dominant == 0) {
                ++features.zeroCount;
            } else if (dominant == 1) {
                ++features.oneCount;
            } else if (dominant == 2) {
                ++features.twoCount;
            }

            if (index > 0) {
                // A run grows only while a cell equals the one before it and carries that bit, and
                // equal cells without the bit reset that run. Three equal cells that all have the
                // one bit give maxRun1 3.
                if (cell == grid.getCell(index - 1)) {
                    if (SimpleGrid.isOneBit(cell)) {
                        ++run1;
                        best1 = Math.max(run1, best1);
                    } else {
                        run1 = 1;
                    }

                    if (SimpleGrid.isTwoBit(cell)) {
                        ++run2;
                        best2 = Math.max(run2, best2);
                    } else {
                        run2 = 1;
                    }

                    if (SimpleGrid.isFourBit(cell)) {
                        ++run3;
                        best3 = Math.max(run3, best3);
                    } else {
                        run3 = 1;
                    }
                } else {
                    ++features.changes;
                    run1 = 1;
                    run2 = 1;
                    run3 = 1;
                    // Straights are only looked for where a cell differs from its predecessor and
                    // at least two cells come before it, so a window ending in two equal cells is
                    // never counted.
                    if (index > 1) {
                        int first = grid.getCell(index - 2);
                        int second = grid.getCell(index - 1);
                        int third = grid.getCell(index);
                        // Three consecutive cells forming a straight, in either direction
                        if (SimpleGrid.isOneBit(first) && SimpleGrid.isTwoBit(second) && SimpleGrid.isFourBit(third) || SimpleGrid.isOneBit(third) && SimpleGrid.isTwoBit(second) && SimpleGrid.isFourBit(first)) {
                            ++features.straightCount;
                        }
                    }
                }
            }

            // Cell equal to its mirrored counterpart from the end of the grid
            if (index >= 0 && index < half && cell == grid.getCell(matchCount - 1 - index)) {
                ++features.mirrorCount;
            }

            // These are updated on every pass, so after the loop they hold the longest runs found.
            features.maxRun1 = best1;
            features.maxRun2 = best2;
            features.maxRun3 = best3;
        }

        // Adjacent match results are encoded in base 3 as first*3+second, which needs each result
        // to be 0, 1 or 2, because a larger value would index past the array. Results 0,2,1 give
        // keys 2 and 7, so distinctPairs is 2.
        boolean[] seenPairs = new boolean[9];

        for(int i = 0; i < 9; ++i) {
            seenPairs[i] = false;
        }

        int distinct = 0;

        // With matchCount below 2 the loop is skipped and distinctPairs becomes 0.
        for(int position = 0; position < matchCount - 1; ++position) {
            int first = grid.getMatchResult(position);
            int second = grid.getMatchResult(position + 1);
            int key = first * 3 + second;
            if (!seenPairs[key]) {
                seenPairs[key] = true;
                ++distinct;
            }
        }

        features.distinctPairs = distinct;
        boolean[] seenTriples = new boolean[27];

        for(int i = 0; i < 27; ++i) {
            seenTriples[i] = false;
        }

        distinct = 0;

        // Triples use first*9+second*3+third, so 0,2,1 gives key 7. Fewer than three cells leave
        // distinctTriples at 0.
        for(int position = 0; position < matchCount - 2; ++position) {
            int first = grid.getMatchResult(position);
            int second = grid.getMatchResult(position + 1);
            int third = grid.getMatchResult(position + 2);
            int key = first * 9 + second * 3 + third;
            if (!seenTriples[key]) {
                seenTriples[key] = true;
                ++distinct;
            }
        }

        features.distinctTriples = distinct;
        boolean[] seenQuads = new boolean[81];

        for(int i = 0; i < 81; ++i) {
            seenQuads[i] = false;
        }

        distinct = 0;

        // Quads extend the code to four base-3 digits, giving keys 0 to 80. Fewer than four cells
        // leave distinctQuads at 0.
        for(int position = 0; position < matchCount - 3; ++position) {
            int first = grid.getMatchResult(position);
            int second = grid.getMatchResult(position + 1);
            int third = grid.getMatchResult(position + 2);
            int fourth = grid.getMatchResult(position + 3);
            int key = first * 27 + second * 9 + third * 3 + fourth;
            if (!seenQuads[key]) {
                seenQuads[key] = true;
                ++distinct;
            }
        }

        features.distinctQuads = distinct;
    }

    /**
     * Rebuilds the templates from the current matchCount and then sets the active bounds equal to
     * them, discarding any bounds set earlier.
     */
    public final void resetBounds() {
        this.reset();
        this.lowerBounds.copyFrom(this.minTemplate);
        this.upperBounds.copyFrom(this.maxTemplate);
    }

    /**
     * Only the templates change here; lowerBounds and upperBounds keep their values until
     * resetBounds copies these in. The maxima follow from matchCount: with 13 cells, changes is
     * 12, mirrorCount 6, straightCount 6, distinctPairs min(9,12)=9, distinctTriples 11 and
     * distinctQuads 10.
     */
    @Override
    public final void reset() {
        int matchCount = SimpleGrid.getMatchCount();
        this.minTemplate.cat1Count = 0;
        this.minTemplate.cat2Count = 0;
        this.minTemplate.cat3Count = 0;
        this.minTemplate.maxRun1 = 1;
        this.minTemplate.maxRun2 = 1;
        this.minTemplate.maxRun3 = 1;
        this.minTemplate.changes = 0;
        this.minTemplate.mirrorCount = 0;
        this.minTemplate.straightCount = 0;
        this.minTemplate.distinctPairs = 1;
        this.minTemplate.distinctTriples = matchCount > 2 ? 1 : 0;
        this.minTemplate.distinctQuads = matchCount > 3 ? 1 : 0;
        this.minTemplate.zeroCount = 0;
        this.minTemplate.oneCount = 0;
        this.minTemplate.twoCount = 0;
        this.maxTemplate.cat1Count = matchCount;
        this.maxTemplate.cat2Count = matchCount;
        this.maxTemplate.cat3Count = matchCount;
        this.maxTemplate.maxRun1 = matchCount;
        this.maxTemplate.maxRun2 = matchCount;
        this.maxTemplate.maxRun3 = matchCount;
        this.maxTemplate.changes = matchCount - 1;
        this.maxTemplate.mirrorCount = matchCount / 2;
        this.maxTemplate.straightCount = (matchCount - 1) / 2;
        this.maxTemplate.distinctPairs = Math.min(9, matchCount - 1);
        this.maxTemplate.distinctTriples = matchCount - 2;
        this.maxTemplate.distinctQuads = Math.max(0, matchCount - 3);
        this.maxTemplate.zeroCount = matchCount;
        this.maxTemplate.oneCount = matchCount;
        this.maxTemplate.twoCount = matchCount;
    }

    @Override
    public final void copyFrom(Copyable source) {
        if (source instanceof RollFeatureBounds) {
            RollFeatureBounds other = (RollFeatureBounds)source;
            this.lowerBounds.copyFrom(other.lowerBounds);
            this.upperBounds.copyFrom(other.upperBounds);
            this.minTemplate.copyFrom(other.minTemplate);
            this.maxTemplate.copyFrom(other.maxTemplate);
            // rules is shared by reference, so both objects see later changes to that ColumnStats.
            this.rules = other.rules;
        }

    }

    @Override
    public final Copyable copy() {
        RollFeatureBounds result = new RollFeatureBounds();
        result.copyFrom(this);
        return result;
    }

    @Override
    public final boolean isSameAs(Copyable source) {
        if (source instanceof RollFeatureBounds) {
            RollFeatureBounds other = (RollFeatureBounds)source;
            // rules is not part of the comparison.
            return this.lowerBounds.isSameAs(other.lowerBounds) && this.upperBounds.isSameAs(other.upperBounds) && this.minTemplate.isSameAs(other.minTemplate) && this.maxTemplate.isSameAs(other.maxTemplate);
        } else {
            return false;
        }
    }

    /**
     * Returns true when the probabilities computed from grid differ from the current rules. Either
     * way, rules is replaced by a further computeProbabilities result.
     */
    public final boolean updateRules(BetGrid grid) {
        boolean changed = false;
        ColumnStats computed = grid.computeProbabilities();
        if (!computed.isSameAs(this.rules)) {
            changed = true;
        }

        this.rules = grid.computeProbabilities();
        return changed;
    }

    @Override
    public final void serialize(Archive archive) throws IOException {
        // Resetting before a read leaves every field that the archive's version does not store at
        // its reset value, since RollFeatures reads only the fields its version includes.
        if (!archive.isWriting()) {
            this.resetBounds();
        }

        this.lowerBounds.serialize(archive);
        this.upperBounds.serialize(archive);
        this.minTemplate.serialize(archive);
        this.maxTemplate.serialize(archive);
        if (version >= 8) {
            if (!archive.isWriting()) {
                // The read goes into a new ColumnStats instead of the current one, which copyFrom
                // may have shared with another instance.
                this.rules = new ColumnStats();
            }
            this.rules.serialize(archive);
        }

    }
}
