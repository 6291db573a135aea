/*
 * Holds an ordered set of SegmentBundle rules and decides whether a SimpleGrid passes all of them.
 * Only the first count entries of items are live; slots past count may hold old bundles or null,
 * and addItem reuses them. For each enabled bundle, accepts counts the segments whose match total
 * lies in the bundle's [kind, seed] range, then applies the bundle's cursor mode to that hit
 * count. serialize, copyFrom and isSameAs all work over the live entries only, and copyFrom deep
 * copies each bundle through SegmentBundle.copy.
 */
package com.qualaza.lib.pronostic;

import com.qualaza.lib.common.Copyable;
import com.qualaza.lib.common.ObjectList;
import com.qualaza.lib.core.AbstractCondition;
import com.qualaza.lib.core.FlagState;
import com.qualaza.lib.storage.Archive;

import java.io.IOException;

public final class CountRuleSet extends FlagState {
   /**
    * Backing storage; indexes 0 to count-1 hold the live bundles.
    */
   private ObjectList items = new ObjectList();
   private int count;

   public CountRuleSet() {
      this.items.ensureCapacity(16);

      for(int i = 0; i < this.items.size(); ++i) {
         this.items.set(i, (SegmentBundle)null);
      }

      this.count = 0;
   }

   public final int getCount() {
      return this.count;
   }

   public final SegmentBundle getItem(int position) {
      // Grow the list when the last slot is reached.
      if (position == this.items.size() - 1) {
         int size = this.items.size();
         this.items.ensureCapacity(size + 16);

         for(int i = size; i < this.items.size(); ++i) {
            this.items.set(i, (SegmentBundle)null);
         }
      }

      // The list grows only when position is exactly the last index, so callers that step upward
      // one slot at a time keep room ahead of them.
      return (SegmentBundle)this.items.get(position);
   }

   public final void clear() {
      // Only the live count is reset; the old bundles stay in the list, and later addItem calls
      // overwrite them.
      this.count = 0;
   }

   /**
    * Caps each live bundle's kind at the current match count: with a match count of 13, a kind of
    * 14 becomes 13 and a kind of 10 stays 10.
    */
   public final void clampAll() {
      for(int i = 0; i < this.count; ++i) {
         ((SegmentBundle)this.items.get(i)).setKind(Math.min(((SegmentBundle)this.items.get(i)).getKind(), SimpleGrid.getMatchCount()));
      }

   }

   @Override
   public final void serialize(Archive archive) throws IOException {
      int i;
      // The archive holds the count followed by each live bundle in order, and the read branch
      // expects the same layout.
      if (archive.isWriting()) {
         archive.writeInt(this.count);

         for(i = 0; i < this.count; ++i) {
            ((SegmentBundle)this.items.get(i)).serialize(archive);
         }
      } else {
         this.count = 0;
         this.count = archive.readInt();
         if (this.count < 0) {
            throw new IOException("Invalid item count: " + this.count);
         }

         // Reading replaces the list, so bundles that earlier getItem callers hold are no longer
         // part of this set.
         this.items = new ObjectList();
         // The list starts at the count capped at 16 and at least 1, and doubles whenever the
         // index reaches size(); a count of 40 asks for 16, then 32, then 64.
         this.items.ensureCapacity(Math.max(1, Math.min(this.count, 16)));

         for(i = 0; i < this.count; ++i) {
            if (i >= this.items.size()) {
               this.items.ensureCapacity(this.items.size() * 2);
            }

            this.items.set(i, new SegmentBundle());
            ((SegmentBundle)this.items.get(i)).serialize(archive);
         }
      }

   }

   @Override
   public final boolean accepts(AbstractCondition condition) {
      boolean accepted = true;
      SimpleGrid grid = (SimpleGrid)condition;

      // The loop stops at the first bundle that rejects; disabled bundles and bundles with no
      // segments never reject.
      for(int i = 0; i < this.count && accepted; ++i) {
         if (((SegmentBundle)this.items.get(i)).isEnabled()) {
            int seed = ((SegmentBundle)this.items.get(i)).getSeed();
            int kind = ((SegmentBundle)this.items.get(i)).getKind();
            int stop = ((SegmentBundle)this.items.get(i)).getStop();
            int start = ((SegmentBundle)this.items.get(i)).getStart();
            this.items.get(i);
            int hits = 0;
            int segmentCount = ((SegmentBundle)this.items.get(i)).getCount();
            ResultGrid[] segments = ((SegmentBundle)this.items.get(i)).getSegments();
            if (segmentCount > 0) {
               for(int segment = 0; segment < segmentCount; ++segment) {
                  int mismatches = segments[segment].mismatchCount((AbstractCondition)grid);
                  // Example: with a match count of 15 and 3 mismatches, matches is 12, and the
                  // segment counts as a hit when kind <= 12 <= seed.
                  int matches = SimpleGrid.getMatchCount() - mismatches;
                  if (matches >= kind && matches <= seed) {
                     ++hits;
                  }
               }

               // Mode 2: hits within [start, stop]; mode 0: at least one hit; mode 1: every segment hits.
               int mode = ((SegmentBundle)this.items.get(i)).getCursor();
               // A cursor value other than 0, 1 or 2 leaves accepted unchanged.
               if (mode == 2) {
                  if (hits < start || hits > stop) {
                     accepted = false;
                  }
               } else if (mode == 0) {
                  if (hits <= 0) {
                     accepted = false;
                  }
               } else if (mode == 1 && hits != segmentCount) {
                  accepted = false;
               }
            }
         }
      }

      return accepted;
   }

   @Override
   public final Copyable copy() {
      CountRuleSet copy = new CountRuleSet();
      copy.copyFrom(this);
      return copy;
   }

   @Override
   public final void copyFrom(Copyable source) {
      // A source of another type is ignored; otherwise each live bundle is deep copied into the
      // matching slot.
      if (source instanceof CountRuleSet) {
         CountRuleSet other = (CountRuleSet)source;
         this.count = 0;
         this.count = other.count;
         this.items.ensureCapacity(Math.max(1, other.items.size()));

         for(int i = 0; i < this.count; ++i) {
            this.items.set(i, (SegmentBundle)((SegmentBundle)other.items.get(i)).copy());
         }
      }

   }

   @Override
   public final boolean isSameAs(Copyable source) {
      // Equal only to another CountRuleSet with the same count and pairwise equal bundles.
      boolean same = true;
      if (source instanceof CountRuleSet) {
         CountRuleSet other = (CountRuleSet)source;
         if (this.count == other.count) {
            for(int i = 0; i < this.count; ++i) {
               if (!((SegmentBundle)this.items.get(i)).isSameAs((Copyable)other.items.get(i))) {
                  same = false;
                  break;
               }
            }
         } else {
            same = false;
         }
      } else {
         same = false;
      }

      return same;
   }

   @Override
   public final void reset() {
      // Resets only the live bundles.
      for(int i = 0; i < this.count; ++i) {
         ((SegmentBundle)this.items.get(i)).reset();
      }

   }

   public final int addItem() {
      // The slot at count must already exist, because this method does not grow the list. The new
      // bundle starts enabled, and its range [0, match count] makes every segment a hit. The
      // method returns the bundle's index.
      this.items.set(this.count, new SegmentBundle());
      ((SegmentBundle)this.items.get(this.count)).setKind(0);
      ((SegmentBundle)this.items.get(this.count)).setSeed(SimpleGrid.getMatchCount());
      ((SegmentBundle)this.items.get(this.count)).setEnabled(true);
      ++this.count;
      return this.count - 1;
   }

   public final void removeItem(int position) {
      // position must be below the current count; later bundles shift down one place and the freed
      // last slot is set to null.
      --this.count;

      for(int i = position; i < this.count; ++i) {
         this.items.set(i, (SegmentBundle)this.items.get(i + 1));
      }

      this.items.set(this.count, (SegmentBundle)null);
   }
}
