/*
 * Holds an ordered list of Frame rules that score a SimpleGrid, and passes the grid only when
 * every visible frame's score lies within that frame's start and end values. To score, a frame
 * looks up, for each marked match, its point for the grid's result on that match, then sums or
 * multiplies those points depending on its level. Only the first count entries are live. The
 * static initialCapacity sets both the starting size of the list and the step by which it grows.
 */
package com.qualaza.lib.pronostic;

import com.qualaza.lib.common.Copyable;
import com.qualaza.lib.common.ObjectList;
import com.qualaza.lib.core.AbstractCondition;
import com.qualaza.lib.core.FlagState;
import com.qualaza.lib.storage.Archive;

import java.io.IOException;

public final class WeightedRuleSet extends FlagState {
   private ObjectList items = new ObjectList();
   private int count;
   /**
    * Shared by all instances; it is also the step by which getItem and addItem extend the list.
    */
   private static int initialCapacity = 16;

   public WeightedRuleSet() {
      this.items.ensureCapacity(initialCapacity);

      for(int i = 0; i < this.items.size(); ++i) {
         this.items.set(i, (Frame)null);
      }

      this.count = 0;
   }

   public final int getCount() {
      return this.count;
   }

   public final Frame getItem(int position) {
      // Grow the list when the last slot is reached.
      if (position == this.items.size() - 1) {
         int size = this.items.size();
         this.items.ensureCapacity(size + initialCapacity);

         for(int i = size; i < this.items.size(); ++i) {
            this.items.set(i, (Frame)null);
         }
      }

      return (Frame)this.items.get(position);
   }

   public final void clear() {
      this.count = 0;
   }

   /**
    * In each live frame, unmarks the matches between the bound and the match count, with the upper
    * end excluded; with a match count of 13, a bound of 8 unmarks matches 8 to 12.
    */
   public final void clearRange(int bound) {
      int from = Math.min(bound, SimpleGrid.getMatchCount());
      int to = Math.max(bound, SimpleGrid.getMatchCount());

      for(int i = 0; i < this.count; ++i) {
         for(int match = from; match < to; ++match) {
            ((Frame)this.items.get(i)).setMarked(match, false);
         }
      }

   }

   @Override
   public final void serialize(Archive archive) throws IOException {
      int i;
      if (archive.isWriting()) {
         archive.writeInt(this.count);

         for(i = 0; i < this.count; ++i) {
            ((Frame)this.items.get(i)).serialize(archive);
         }
      } else {
         this.count = 0;
         this.count = archive.readInt();
         if (this.count < 0) {
            throw new IOException("Invalid item count: " + this.count);
         }

         // Reading replaces the list: it starts at the count capped at initialCapacity and at
         // least 1, and doubles whenever the index reaches size().
         this.items = new ObjectList();
         this.items.ensureCapacity(Math.max(1, Math.min(this.count, initialCapacity)));

         for(i = 0; i < this.count; ++i) {
            if (i >= this.items.size()) {
               this.items.ensureCapacity(this.items.size() * 2);
            }

            this.items.set(i, new Frame());
            ((Frame)this.items.get(i)).serialize(archive);
         }
      }

   }

   @Override
   public final boolean accepts(AbstractCondition condition) {
      boolean accepted = true;
      SimpleGrid grid = (SimpleGrid)condition;
      int matchCount = SimpleGrid.getMatchCount();

      // Hidden frames are skipped, and the first frame whose score leaves its range rejects the
      // grid.
      for(int i = 0; i < this.count; ++i) {
         if (((Frame)this.items.get(i)).isVisible()) {
            // Level 0 sums the points of the marked matches, any other level multiplies them.
            double total = 0.0D;
            int match;
            if (((Frame)this.items.get(i)).getLevel() == 0) {
               for(match = 0; match < matchCount; ++match) {
                  if (((Frame)this.items.get(i)).isMarked(match)) {
                     total += ((Frame)this.items.get(i)).getPoint(match, grid.getMatchResult(match));
                  }
               }
            } else {
               // A product over no marked matches stays 1.0, where a sum stays 0.0. Example:
               // marked points 1.5 and 2.0 give 3.5 at level 0 and 3.0 at any other level.
               total = 1.0D;

               for(match = 0; match < matchCount; ++match) {
                  if (((Frame)this.items.get(i)).isMarked(match)) {
                     total *= ((Frame)this.items.get(i)).getPoint(match, grid.getMatchResult(match));
                  }
               }
            }

            // Both bounds are inclusive, so a score equal to the start or end value passes.
            if (total > ((Frame)this.items.get(i)).getEndTime() || total < ((Frame)this.items.get(i)).getStartTime()) {
               accepted = false;
               break;
            }
         }
      }

      return accepted;
   }

   @Override
   public final Copyable copy() {
      WeightedRuleSet copy = new WeightedRuleSet();
      copy.copyFrom(this);
      return copy;
   }

   @Override
   public final void copyFrom(Copyable source) {
      if (source instanceof WeightedRuleSet) {
         WeightedRuleSet other = (WeightedRuleSet)source;
         this.count = 0;
         this.count = other.count;
         // A source of another type is ignored; otherwise each live frame is deep copied into the
         // matching slot.
         this.items.ensureCapacity(Math.max(1, other.items.size()));

         for(int i = 0; i < this.count; ++i) {
            this.items.set(i, (Frame)((Frame)other.items.get(i)).copy());
         }
      }

   }

   @Override
   public final boolean isSameAs(Copyable source) {
      boolean same = true;
      if (source instanceof WeightedRuleSet) {
         WeightedRuleSet other = (WeightedRuleSet)source;
         if (this.count == other.count) {
            for(int i = 0; i < this.count; ++i) {
               if (!((Frame)this.items.get(i)).isSameAs((Copyable)other.items.get(i))) {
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
      // Only the live frames have their values reset.
      for(int i = 0; i < this.count; ++i) {
         ((Frame)this.items.get(i)).resetValues();
      }

   }

   public final int addItem() {
      // This method grows the list by initialCapacity when count has reached its size, so the new
      // frame has a slot. The frame is only made visible; its other values are whatever Frame
      // starts with.
      if (this.count >= this.items.size()) {
         this.items.ensureCapacity(this.count + initialCapacity);
      }

      this.items.set(this.count, new Frame());
      ((Frame)this.items.get(this.count)).setVisible(true);
      ++this.count;
      return this.count - 1;
   }

   public final void removeItem(int position) {
      // position must be below count; later frames shift down one place and the freed last slot is
      // set to null.
      --this.count;

      for(int i = position; i < this.count; ++i) {
         this.items.set(i, (Frame)this.items.get(i + 1));
      }

      this.items.set(this.count, (Frame)null);
   }
}
