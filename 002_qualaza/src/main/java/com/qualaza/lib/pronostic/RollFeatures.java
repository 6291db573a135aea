/*
 * Holds the fifteen integer features that RollFeatureBounds computes for a grid. Separate
 * instances also serve as lower bounds, upper bounds and their templates. serialize reads or
 * writes a subset of the fields chosen by the static RollFeatureBounds.version, while copyFrom and
 * isSameAs cover all fifteen. The bounds reference given at construction is carried into copies
 * but takes part in no comparison or copy.
 */
package com.qualaza.lib.pronostic;

import com.qualaza.lib.storage.Archive;
import com.qualaza.lib.data.Copyable;

import java.io.IOException;

public final class RollFeatures extends Copyable {
    public int cat1Count;
    public int cat2Count;
    public int cat3Count;
    public int maxRun1;
    public int maxRun2;
    public int maxRun3;
    public int changes;
    public int mirrorCount;
    public int straightCount;
    public int distinctPairs;
    public int distinctTriples;
    public int distinctQuads;
    public int zeroCount;
    public int oneCount;
    public int twoCount;
    /**
     * Set once by the constructor. copy passes it on, and copyFrom leaves it unchanged.
     */
    private RollFeatureBounds bounds;

    public RollFeatures(RollFeatureBounds bounds) {
        super();
        this.bounds = bounds;
    }

    @Override
    public final boolean isSameAs(Copyable source) {
        if (source instanceof RollFeatures) {
            RollFeatures other = (RollFeatures)source;
            // Compares all fifteen counts field by field. bounds is not compared, so features
            // owned by different RollFeatureBounds can match.
            return this.cat1Count == other.cat1Count && this.cat2Count == other.cat2Count && this.cat3Count == other.cat3Count && this.maxRun1 == other.maxRun1 && this.maxRun2 == other.maxRun2 && this.maxRun3 == other.maxRun3 && this.changes == other.changes && this.mirrorCount == other.mirrorCount && this.straightCount == other.straightCount && this.distinctPairs == other.distinctPairs && this.distinctTriples == other.distinctTriples && this.distinctQuads == other.distinctQuads && this.zeroCount == other.zeroCount && this.oneCount == other.oneCount && this.twoCount == other.twoCount;
        } else {
            return false;
        }
    }

    /**
     * Eight fields are always present. Version 2 adds straightCount, version 3 adds the three
     * distinct counts and version 8 adds the last three, so version 3 writes 12 ints and version 8
     * writes 15. Both branches must list the fields in the same order. The version at read time
     * must equal the one used when writing, because the archive carries no field count.
     */
    public final void serialize(Archive archive) throws IOException {
        if (archive.isWriting()) {
            archive.writeInt(this.cat1Count);
            archive.writeInt(this.cat2Count);
            archive.writeInt(this.cat3Count);
            archive.writeInt(this.maxRun1);
            archive.writeInt(this.maxRun2);
            archive.writeInt(this.maxRun3);
            archive.writeInt(this.changes);
            archive.writeInt(this.mirrorCount);
            if (RollFeatureBounds.version >= 2) {
                archive.writeInt(this.straightCount);
            }

            if (RollFeatureBounds.version >= 3) {
                archive.writeInt(this.distinctPairs);
                archive.writeInt(this.distinctTriples);
                archive.writeInt(this.distinctQuads);
            }

            if (RollFeatureBounds.version >= 8) {
                archive.writeInt(this.zeroCount);
                archive.writeInt(this.oneCount);
                archive.writeInt(this.twoCount);
            }
        } else {
            // Fields outside the selected version keep their previous values, which is why
            // RollFeatureBounds resets before reading.
            this.cat1Count = archive.readInt();
            this.cat2Count = archive.readInt();
            this.cat3Count = archive.readInt();
            this.maxRun1 = archive.readInt();
            this.maxRun2 = archive.readInt();
            this.maxRun3 = archive.readInt();
            this.changes = archive.readInt();
            this.mirrorCount = archive.readInt();
            if (RollFeatureBounds.version >= 2) {
                this.straightCount = archive.readInt();
            }

            if (RollFeatureBounds.version >= 3) {
                this.distinctPairs = archive.readInt();
                this.distinctTriples = archive.readInt();
                this.distinctQuads = archive.readInt();
            }

            if (RollFeatureBounds.version >= 8) {
                this.zeroCount = archive.readInt();
                this.oneCount = archive.readInt();
                this.twoCount = archive.readInt();
            }
        }

    }

    @Override
    public final Copyable copy() {
        // The copy shares this object's bounds reference.
        RollFeatures result = new RollFeatures(this.bounds);
        result.copyFrom(this);
        return result;
    }

    @Override
    public final void copyFrom(Copyable source) {
        if (source instanceof RollFeatures) {
            RollFeatures other = (RollFeatures)source;
            this.cat1Count = other.cat1Count;
            this.cat2Count = other.cat2Count;
            this.cat3Count = other.cat3Count;
            this.maxRun1 = other.maxRun1;
            this.maxRun2 = other.maxRun2;
            this.maxRun3 = other.maxRun3;
            this.changes = other.changes;
            this.mirrorCount = other.mirrorCount;
            this.straightCount = other.straightCount;
            this.distinctPairs = other.distinctPairs;
            this.distinctTriples = other.distinctTriples;
            this.distinctQuads = other.distinctQuads;
            this.zeroCount = other.zeroCount;
            this.oneCount = other.oneCount;
            this.twoCount = other.twoCount;
        }

    }
}
