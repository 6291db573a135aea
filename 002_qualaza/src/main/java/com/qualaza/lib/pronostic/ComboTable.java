/*
 * Keeps one flag per way of splitting a grid's matchCount cells into counts of ones, twos and the
 * rest, and accepts a SimpleGrid only when its own split is flagged. rebuildEntries lists the
 * splits as Triplets in a fixed order. indexOfCombo walks that same order to turn two counts back
 * into a slot, and setFlagByCombo finds a slot by the Triplet's text. anyFlag caches whether any
 * flag is set, and while it is false every grid is accepted. serialize and copyFrom both rebuild
 * the list before overwriting it.
 */
package com.qualaza.lib.pronostic;

import com.qualaza.lib.storage.Archive;
import com.qualaza.lib.common.Copyable;
import com.qualaza.lib.core.AbstractCondition;
import com.qualaza.lib.core.FlagState;

import java.io.IOException;

public final class ComboTable extends FlagState {
    /**
     * rebuildEntries stores (matchCount+1)(matchCount+2)/2 entries, so matchCount must keep that
     * at or below 272, or the store throws ArrayIndexOutOfBoundsException.
     */
    private Triplet[] entries = new Triplet[272];
    private int count;
    private boolean[] flags = new boolean[272];
    /**
     * Cached OR of all flags, refreshed by setFlagByCombo; while it is false, accepts skips all
     * counting.
     */
    private boolean anyFlag;

    public ComboTable() {
        this.count = 0;
        this.anyFlag = false;
        this.rebuildEntries();
    }

    public final int size() {
        return this.count;
    }

    public final Triplet getEntry(int index) {
        return this.entries[index];
    }

    public final boolean isFlagged(int index) {
        return this.flags[index];
    }

    public final boolean hasAnyFlag() {
        return this.anyFlag;
    }

    /**
     * Compares combo with each entry's toText() up to count, and the first match wins. After the
     * flag is set, anyFlag is recomputed by scanning flags until a true one is found, so clearing
     * the last set flag turns it back to false. An unknown combo only prints a message and changes
     * nothing.
     */
    public final void setFlagByCombo(String combo, boolean flagged) {
        int found = -1;

        for(int index = 0; index < this.count; ++index) {
            String text = this.entries[index].toText();
            if (text != null && text.equals(combo)) {
                found = index;
                break;
            }
        }

        if (found >= 0) {
            this.flags[found] = flagged;
            // The parameter is reused as the running OR, since its value is already stored.
            flagged = false;

            for(int index = 0; !flagged && index < 272; ++index) {
                flagged = this.flags[index];
            }

            this.anyFlag = flagged;
        } else {
            System.out.println("Did not found combi " + combo + " index");
        }

    }

    /**
     * Returns the slot that rebuildEntries gives to the pair (oneCount, twoCount) by counting
     * through the same nested order. With matchCount 2 the order is
     * (0,0),(0,1),(0,2),(1,0),(1,1),(2,0), so (1,1) gives 4. If twoCount exceeds matchCount minus
     * oneCount the pair is never met, and the last slot counted for oneCount is returned, so (0,5)
     * gives 2.
     */
    public static int indexOfCombo(int oneCount, int twoCount) {
        int matchCount = SimpleGrid.getMatchCount();
        int position = -1;

        for(int ones = 0; ones <= oneCount; ++ones) {
            for(int twos = 0; twos <= matchCount - ones; ++twos) {
                ++position;
                if (twos == twoCount && ones == oneCount) {
                    return position;
                }
            }
        }

        return position;
    }

    /**
     * Lists every split with ones in the outer loop and twos in the inner one, the third count
     * taking the remainder, and clears each flag and anyFlag. The order must stay the same as in
     * indexOfCombo. For matchCount 2 this gives six entries, ending with (2,0,0).
     */
    public final void rebuildEntries() {
        this.count = 0;
        this.anyFlag = false;
        int matchCount = SimpleGrid.getMatchCount();

        for(int ones = 0; ones <= matchCount; ++ones) {
            for(int twos = 0; twos <= matchCount - ones; ++twos) {
                this.flags[this.count] = false;
                this.entries[this.count++] = new Triplet(ones, twos, matchCount - (ones + twos));
            }
        }

    }

    @Override
    public final void reset() {
    }

    @Override
    public final void serialize(Archive archive) throws IOException {
        // The archive holds count, then anyFlag as an int, then for each entry its Triplet
        // followed by its flag. The read branch consumes the same sequence.
        if (archive.isWriting()) {
            archive.writeInt(this.count);
            archive.writeBooleanAsInt(this.anyFlag);

            for(int index = 0; index < this.count; ++index) {
                this.entries[index].serialize(archive);
                archive.writeBooleanAsInt(this.flags[index]);
            }
        } else {
            // Rebuilding first, plus the null check for slots beyond the rebuilt count, ensures
            // each slot holds a Triplet before that Triplet reads its values from the archive.
            this.rebuildEntries();
            this.count = archive.readInt();
            this.anyFlag = archive.readBoolean();

            for(int index = 0; index < this.count; ++index) {
                if (this.entries[index] == null) {
                    this.entries[index] = new Triplet(0, 0, 0);
                }

                this.entries[index].serialize(archive);
                this.flags[index] = archive.readBoolean();
            }
        }

    }

    @Override
    public final boolean accepts(AbstractCondition condition) {
        // condition must be a SimpleGrid, because the cast throws ClassCastException otherwise. A
        // cell counts as a one if its one bit is set, else as a two if its two bit is set, else in
        // neither, so a cell with both bits counts only once.
        if (this.anyFlag) {
            SimpleGrid grid = (SimpleGrid)condition;
            int ones = 0;
            int twos = 0;
            int matchCount = SimpleGrid.getMatchCount();

            for(int index = 0; index < matchCount; ++index) {
                int cell = grid.getCell(index);
                if (SimpleGrid.isOneBit(cell)) {
                    ++ones;
                } else if (SimpleGrid.isTwoBit(cell)) {
                    ++twos;
                }
            }

            return this.flags[indexOfCombo(ones, twos)];
        } else {
            return true;
        }
    }

    @Override
    public final Copyable copy() {
        ComboTable result = new ComboTable();
        result.copyFrom(this);
        return result;
    }

    @Override
    public final void copyFrom(Copyable source) {
        if (source instanceof ComboTable) {
            ComboTable other = (ComboTable)source;
            // Rebuilding makes sure each slot below count holds a Triplet and clears the flags
            // before the copied ones are written. Triplets are copied into this table's own
            // objects, not shared.
            this.rebuildEntries();
            this.count = other.count;
            this.anyFlag = other.anyFlag;

            for(int index = 0; index < this.count; ++index) {
                if (this.entries[index] == null) {
                    this.entries[index] = new Triplet(0, 0, 0);
                }

                this.entries[index].copyFrom(other.entries[index]);
                this.flags[index] = other.flags[index];
            }
        }

    }

    @Override
    public final boolean isSameAs(Copyable source) {
        if (source instanceof ComboTable) {
            ComboTable other = (ComboTable)source;
            // Only entries and flags below count are compared.
            if (this.count != other.count || this.anyFlag != other.anyFlag) {
                return false;
            }

            for(int index = 0; index < this.count; ++index) {
                if (!this.entries[index].isSameAs(other.entries[index]) || this.flags[index] != other.flags[index]) {
                    return false;
                }
            }

            return true;
        } else {
            return false;
        }
    }
}
