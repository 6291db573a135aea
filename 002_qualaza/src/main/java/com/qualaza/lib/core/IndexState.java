/*
 * Holds four int values, index, offset, mark and count, each starting at -1, with plain accessors
 * and a serialize method that moves all four to or from an Archive.
 */
package com.qualaza.lib.core;

import com.qualaza.lib.common.Streamable;
import com.qualaza.lib.storage.Archive;

import java.io.IOException;

public final class IndexState extends Streamable {
    private int index, offset, count, mark;
    public final int getIndex() {
        return index;
    }
    public final void setIndex(int value) {
        index = value;
    }
    public final int getOffset() {
        return offset;
    }
    public final void setOffset(int value) {
        offset = value;
    }
    public final int getMark() {
        return mark;
    }
    public final void setMark(int value) {
        mark = value;
    }
    public final int getCount() {
        return count;
    }
    public final void setCount(int value) {
        count = value;
    }
    public IndexState() {
        index = -1;
        offset = -1;
        mark = -1;
        count = -1;
    }
    /**
     * Both branches use the order index, offset, mark, count, which differs from the declaration
     * order; data written earlier is read back in this order, so changing one branch alone
     * misreads every value.
     */
    public final void serialize(final Archive x) throws IOException {
        if (x.isWriting()) {
            x.writeInt(this.index);
            x.writeInt(this.offset);
            x.writeInt(this.mark);
            x.writeInt(this.count);
        }
        else {
            this.index = x.readInt();
            this.offset = x.readInt();
            this.mark = x.readInt();
            this.count = x.readInt();
        }
    }
}
