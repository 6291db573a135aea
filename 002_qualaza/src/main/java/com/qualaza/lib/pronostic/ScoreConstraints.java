/*
 * Filters SimpleGrids by the distribution that a PlayerRanking histogram gives for each grid's
 * results. For each of four slots, tied to bucket matchCount minus the slot index, optional
 * minA/maxA limits bound that bucket's count and optional minB/maxB limits bound its cumulative
 * value. Two more optional limits bound the histogram average. active records whether any limit is
 * enabled; the setters do not refresh it, so updateActive must be called after changing enable
 * flags, while resetLimits, copyFrom and reads refresh it themselves. updateFromGrid loads the
 * histogram and label from a BetGrid, and accepts then redistributes that same histogram for each
 * grid it tests.
 */
package com.qualaza.lib.pronostic;

import com.qualaza.lib.storage.Archive;
import com.qualaza.lib.common.Copyable;
import com.qualaza.lib.core.AbstractCondition;
import com.qualaza.lib.core.FlagState;
import com.qualaza.lib.util.AppUtils;

import java.io.IOException;

public final class ScoreConstraints extends FlagState {
    /**
     * Static and shared by all instances. At 8 or below, serialize converts the label it reads
     * with AppUtils.toLocalTimestamp.
     */
    private static int legacyVersion = 9;
    /**
     * Owned by this object: copyFrom copies into it, and accepts overwrites its distribution on
     * each call.
     */
    private PlayerRanking histogram = new PlayerRanking();
    private String label;
    /**
     * Per-slot limits and enable flags, four slots each. Slot i is checked against histogram
     * bucket matchCount - i.
     */
    private int[] minA = new int[4];
    private int[] maxA = new int[4];
    private int[] minB = new int[4];
    private int[] maxB = new int[4];
    private boolean[] useMinA = new boolean[4];
    private boolean[] useMaxA = new boolean[4];
    private boolean[] useMinB = new boolean[4];
    private boolean[] useMaxB = new boolean[4];
    /**
     * The probability limits are compared with histogram.getAverage() and are reset to 0.01 and
     * matchCount - 0.01.
     */
    private double minProbability;
    private double maxProbability;
    private boolean useMinProbability;
    private boolean useMaxProbability;
    /**
     * Derived from the enable flags by updateActive and never serialized.
     */
    private boolean active;

    public ScoreConstraints() {
        this.resetLimits();
    }

    public static void setLegacyVersion(int version) {
        legacyVersion = version;
    }

    public final PlayerRanking getHistogram() {
        return this.histogram;
    }

    public final String getLabel() {
        return this.label;
    }

    public final int getMinA(int index) {
        return this.minA[index];
    }

    public final int getMaxA(int index) {
        return this.maxA[index];
    }

    public final boolean isMinAEnabled(int index) {
        return this.useMinA[index];
    }

    public final boolean isMaxAEnabled(int index) {
        return this.useMaxA[index];
    }

    public final int getMinB(int index) {
        return this.minB[index];
    }

    public final int getMaxB(int index) {
        return this.maxB[index];
    }

    public final boolean isMinBEnabled(int index) {
        return this.useMinB[index];
    }

    public final boolean isMaxBEnabled(int index) {
        return this.useMaxB[index];
    }

    public final void setMinA(int index, int value) {
        this.minA[index] = value;
    }

    public final void setMaxA(int index, int value) {
        this.maxA[index] = value;
    }

    public final void setMinB(int index, int value) {
        this.minB[index] = value;
    }

    public final void setMaxB(int index, int value) {
        this.maxB[index] = value;
    }

    public final void setMinAEnabled(int index, boolean enabled) {
        this.useMinA[index] = enabled;
    }

    public final void setMaxAEnabled(int index, boolean enabled) {
        this.useMaxA[index] = enabled;
    }

    public final void setMinBEnabled(int index, boolean enabled) {
        this.useMinB[index] = enabled;
    }

    public final void setMaxBEnabled(int index, boolean enabled) {
        this.useMaxB[index] = enabled;
    }

    public final double getMinProbability() {
        return this.minProbability;
    }

    public final double getMaxProbability() {
        return this.maxProbability;
    }

    public final void setMinProbability(double minProbability) {
        this.minProbability = minProbability;
    }

    public final void setMaxProbability(double maxProbability) {
        this.maxProbability = maxProbability;
    }

    public final boolean isUseMinProbability() {
        return this.useMinProbability;
    }

    public final boolean isUseMaxProbability() {
        return this.useMaxProbability;
    }

    public final void setUseMinProbability(boolean useMinProbability) {
        this.useMinProbability = useMinProbability;
    }

    public final void setUseMaxProbability(boolean useMaxProbability) {
        this.useMaxProbability = useMaxProbability;
    }

    public final boolean isActive() {
        return this.active;
    }

    /**
     * The maxima take histogram.getCount(), so calling this after the histogram is loaded sets
     * them to the current count. All limits end up disabled and active ends up false.
     */
    public final void resetLimits() {
        int matchCount = SimpleGrid.getMatchCount();
        int rankingCount = this.histogram.getCount();

        for(int index = 0; index < 4; ++index) {
            this.minA[index] = 0;
            this.maxA[index] = rankingCount;
            this.minB[index] = 0;
            this.maxB[index] = rankingCount;
            this.useMinA[index] = false;
            this.useMaxA[index] = false;
            this.useMinB[index] = false;
            this.useMaxB[index] = false;
        }

        this.minProbability = 0.01;
        this.maxProbability = (double)matchCount - 0.01;
        this.useMinProbability = false;
        this.useMaxProbability = false;
        this.updateActive();
    }

    /**
     * Becomes true as soon as any slot flag or either probability flag is set. The result is both
     * stored and returned.
     */
    public final boolean updateActive() {
        this.active = false;

        for(int index = 0; index < 4; ++index) {
            if (this.useMinA[index] || this.useMaxA[index] || this.useMinB[index] || this.useMaxB[index]) {
                this.active = true;
                break;
            }
        }

        if (!this.active && (this.useMinProbability || this.useMaxProbability)) {
            this.active = true;
        }

        return this.active;
    }

    @Override
    public final boolean isSameAs(Copyable source) {
        if (source instanceof ScoreConstraints) {
            ScoreConstraints other = (ScoreConstraints)source;

            boolean same;
            // The body runs once, because the update step sets other to null and so ends the loop
            // after the first pass.
            for(same = true; same && other != null; other = null) {
                for(int index = 0; index < 4; ++index) {
                    // Only the arrays, the probability limits with their flags and the histogram
                    // are compared; label and active are not.
                    if (this.minA[index] != other.minA[index] || this.maxA[index] != other.maxA[index] || this.minB[index] != other.minB[index] || this.maxB[index] != other.maxB[index] || this.useMinA[index] != other.useMinA[index] || this.useMaxA[index] != other.useMaxA[index] || this.useMinB[index] != other.useMinB[index] || this.useMaxB[index] != other.useMaxB[index]) {
                        same = false;
                        break;
                    }
                }

                if (same) {
                    // The doubles are compared exactly, so limits that differ only by rounding
                    // count as different.
                    same = !(this.minProbability != other.minProbability) && !(this.maxProbability != other.maxProbability) && this.useMinProbability == other.useMinProbability && this.useMaxProbability == other.useMaxProbability;
                }

                if (same) {
                    same = this.histogram.isSameAs(other.histogram);
                }
            }

            return same;
        } else {
            return false;
        }
    }

    @Override
    public final void copyFrom(Copyable source) {
        if (source instanceof ScoreConstraints) {
            ScoreConstraints other = (ScoreConstraints)source;

            for(int index = 0; index < 4; ++index) {
                this.minA[index] = other.minA[index];
                this.maxA[index] = other.maxA[index];
                this.minB[index] = other.minB[index];
                this.maxB[index] = other.maxB[index];
                this.useMinA[index] = other.useMinA[index];
                this.useMaxA[index] = other.useMaxA[index];
                this.useMinB[index] = other.useMinB[index];
                this.useMaxB[index] = other.useMaxB[index];
            }

            this.minProbability = other.minProbability;
            this.maxProbability = other.maxProbability;
            this.useMinProbability = other.useMinProbability;
            this.useMaxProbability = other.useMaxProbability;
            this.label = other.label;
            // The histogram contents are copied into this object's own instance, and updateActive
            // then recomputes active from the copied flags.
            this.histogram.copyFrom(other.histogram);
            this.updateActive();
        }

    }

    @Override
    public final Copyable copy() {
        ScoreConstraints result = new ScoreConstraints();
        result.copyFrom(this);
        return result;
    }

    @Override
    public final void reset() {
    }

    @Override
    public final boolean accepts(AbstractCondition condition) {
        // When no limit is enabled, every grid passes and the histogram is left untouched.
        if (this.active) {
            boolean accepted = true;
            int matchCount = SimpleGrid.getMatchCount();
            // condition must be a SimpleGrid, because the cast throws otherwise. Its results are
            // filled in from the application settings and distributed into the stored histogram.
            ResultGrid results = new ResultGrid();
            AppUtils.getSettings().fillResults((SimpleGrid)condition, results);
            this.histogram.distribute(results);

            // With matchCount 13, slots 0 to 3 check buckets 13, 12, 11 and 10. Limits are
            // inclusive, and the first one violated stops the loop. The probability limits below
            // are still tested after a slot limit fails, but the result is false either way.
            for(int index = 0; index < 4; ++index) {
                if (this.useMinA[index] && this.histogram.getBucketCount(matchCount - index) < this.minA[index]) {
                    accepted = false;
                    break;
                }

                if (this.useMaxA[index] && this.histogram.getBucketCount(matchCount - index) > this.maxA[index]) {
                    accepted = false;
                    break;
                }

                if (this.useMinB[index] && this.histogram.getCumulative(matchCount - index) < this.minB[index]) {
                    accepted = false;
                    break;
                }

                if (this.useMaxB[index] && this.histogram.getCumulative(matchCount - index) > this.maxB[index]) {
                    accepted = false;
                    break;
                }
            }

            if (this.useMinProbability && this.histogram.getAverage() < this.minProbability) {
                return false;
            } else {
                // A failed maximum returns false; otherwise the slot result stands.
                return this.useMaxProbability && this.histogram.getAverage() > this.maxProbability ? false : accepted;
            }
        } else {
            return true;
        }
    }

    public final boolean updateFromGrid(BetGrid grid) {
        PlayerRanking current = grid.getConcours();
        // changed compares the incoming ranking with the one held before the copy.
        boolean changed = !current.isSameAs(this.histogram);
        boolean wasActive = this.active;
        // Copied before resetLimits runs, so the reset maxima use the new histogram count.
        this.histogram.copyFrom(grid.getConcours());
        this.label = grid.getDownloadDate();
        // Limits are only reset when no constraint was in use
        if (!wasActive) {
            this.resetLimits();
        }

        return changed;
    }

    @Override
    public final void serialize(Archive archive) throws IOException {
        // For each slot the archive holds minA, maxA, minB and maxB, then the four flags as ints.
        // The two probability limits, their flags and the label follow.
        if (archive.isWriting()) {
            for(int index = 0; index < 4; ++index) {
                archive.writeInt(this.minA[index]);
                archive.writeInt(this.maxA[index]);
                archive.writeInt(this.minB[index]);
                archive.writeInt(this.maxB[index]);
                archive.writeBooleanAsInt(this.useMinA[index]);
                archive.writeBooleanAsInt(this.useMaxA[index]);
                archive.writeBooleanAsInt(this.useMinB[index]);
                archive.writeBooleanAsInt(this.useMaxB[index]);
            }

            archive.writeDouble(this.minProbability);
            archive.writeDouble(this.maxProbability);
            archive.writeBooleanAsInt(this.useMinProbability);
            archive.writeBooleanAsInt(this.useMaxProbability);
            archive.writeString(this.label);
        } else {
            for(int index = 0; index < 4; ++index) {
                this.minA[index] = archive.readInt();
                this.maxA[index] = archive.readInt();
                this.minB[index] = archive.readInt();
                this.maxB[index] = archive.readInt();
                this.useMinA[index] = archive.readBoolean();
                this.useMaxA[index] = archive.readBoolean();
                this.useMinB[index] = archive.readBoolean();
                this.useMaxB[index] = archive.readBoolean();
            }

            this.minProbability = archive.readDouble();
            this.maxProbability = archive.readDouble();
            this.useMinProbability = archive.readBoolean();
            this.useMaxProbability = archive.readBoolean();
            this.label = archive.readString();
            // legacyVersion is read at this moment, so setLegacyVersion must be called before
            // reading an older archive.
            if (legacyVersion <= 8) {
                this.label = AppUtils.toLocalTimestamp(this.label);
            }

            // active is not stored, so it is rebuilt from the flags just read.
            this.updateActive();
        }

        // The histogram comes after the label in both directions, which fixes it as the last item
        // in the archive.
        this.histogram.serialize(archive);
    }
}
