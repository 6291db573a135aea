/*
 * Rectangle given by its left, top, right and bottom edges, with an integer label and an optional
 * parent region. Every constructor sets the label to -1, and only the five-argument one sets a
 * parent.
 */
package com.qualaza.lib.a.a.a;

import com.qualaza.lib.storage.Archive;

import java.io.IOException;

public final class Region
{
    private Region parent;
    private int left;
    private int top;
    private int right;
    private int bottom;
    private int label;
    
    /**
     * Reads or writes the edges in the order left, right, top, bottom, which differs from the
     * field and getter order; label and parent are not part of the archive.
     */
    public Region(final Archive archive) throws IOException {
        super();
        this.label = -1;
        this.parent = null;
        if (archive.isWriting()) {
            archive.writeInt(this.left);
            archive.writeInt(this.right);
            archive.writeInt(this.top);
            archive.writeInt(this.bottom);
        }
        else {
            this.left = archive.readInt();
            this.right = archive.readInt();
            this.top = archive.readInt();
            this.bottom = archive.readInt();
        }
    }
    
    public Region() {
        super();
        this.label = -1;
        this.parent = null;
    }
    
    /**
     * Takes the edges as left, right, top, bottom, the same order the archive uses, not the getter
     * order.
     */
    public Region(final int n, final int n2, final int n3, final int n4, final Region region) {
        super();
        this.label = -1;
        this.parent = region;
        this.left = n;
        this.top = n3;
        this.right = n2;
        this.bottom = n4;
    }
    
    public final Region getParent() {
        return this.parent;
    }
    
    public final void setLabel(final int label) {
        this.label = label;
    }
    
    public final int getLabel() {
        return this.label;
    }
    
    public final int getLeft() {
        return this.left;
    }
    
    public final int getTop() {
        return this.top;
    }
    
    public final int getRight() {
        return this.right;
    }
    
    public final int getBottom() {
        return this.bottom;
    }
}
