/*
 * Holds an ordered list of Pronostic rules, each created with this set as its owner. A SimpleGrid
 * passes only when every complete rule's match total falls in that rule's [count, total] range.
 * Only the first count entries are live: clear just drops that count, and addItem, removeItem and
 * getItem manage the slots. serialize stores the count and each live rule, while copyFrom and
 * isSameAs work over the live entries, and copyFrom deep copies each rule through Pronostic.copy.
 */
package com.qualaza.lib.pronostic;

import com.qualaza.lib.common.Copyable;
import com.qualaza.lib.common.ObjectList;
import com.qualaza.lib.core.AbstractCondition;
import com.qualaza.lib.core.FlagState;
import com.qualaza.lib.storage.Archive;

import java.io.IOException;

public final class TallyRuleSet extends FlagState {
   private ObjectList items = new ObjectList();
   private int count;
   public static int formatVersion = 3;

   public static void setFormatVersion(int version) {
      formatVersion = version;
   }

   public TallyRuleSet() {
      this.items.ensureCapacity(16);

      for(int i = 0; i < this.items.size(); ++i) {
         this.items.set(i, (Pronostic)null);
      }

      this.count = 0;
   }

   public final void clear() {
      this.count = 0;
   }

   /**
    * In each live rule, clears cell 0 of every match between the bound and the match count, with
    * the upper end excluded. With a match count of 14, a bound of 10 clears matches 10 to 13 and a
    * bound of 16 clears 14 and 15.
    */
   public final void clearRange(int bound) {
      int from = Math.min(bound, SimpleGrid.getMatchCount());
      int to = Math.max(bound, SimpleGrid.getMatchCount());

      for(int i = 0; i < this.count; ++i) {
         for(int match = from; match < to; ++match) {
            ((Pronostic)this.items.get(i)).getOutcomes().setCell(match, 0, false);
         }
      }

   }

   @Override
   public final void serialize(Archive archive) throws IOException {
      int i;
      if (archive.isWriting()) {
         archive.writeInt(this.count);

         for(i = 0; i < this.count; ++i) {
            ((Pronostic)this.items.get(i)).serialize(archive);
         }
      } else {
         this.count = 0;
         this.count = archive.readInt();
         if (this.count < 0) {
            throw new IOException("Invalid item count: " + this.count);
         }

         // The existing list is reused and grown: it starts at the count capped at 16 and at least
         // 1, and doubles whenever the index reaches size().
         this.items.ensureCapacity(Math.max(1, Math.min(this.count, 16)));

         for(i = 0; i < this.count; ++i) {
            if (i >= this.items.size()) {
               this.items.ensureCapacity(this.items.size() * 2);
            }

            // Each rule read from the archive gets this set as its owner, just as in addItem.
            this.items.set(i, new Pronostic(this));
            ((Pronostic)this.items.get(i)).serialize(archive);
         }
      }

   }

   @Override
   public final boolean accepts(AbstractCondition condition) {
      boolean accepted = true;
      SimpleGrid grid = (SimpleGrid)condition;

      // Incomplete rules are skipped, and the first complete rule out of range rejects the grid.
      for(int i = 0; i < this.count; ++i) {
         if (((Pronostic)this.items.get(i)).isComplete()) {
            int mismatches = ((Pronostic)this.items.get(i)).getOutcomes().mismatchCount((AbstractCondition)grid);
            // Example: with 14 matches and 4 mismatches, matches is 10, and the rule passes when
            // count <= 10 <= total.
            int matches = SimpleGrid.getMatchCount() - mismatches;
            if (matches > ((Pronostic)this.items.get(i)).getTotal() || matches < ((Pronostic)this.items.get(i)).getCount()) {
               accepted = false;
               break;
            }
         }
      }

      return accepted;
   }

   @Override
   public final Copyable copy() {
      TallyRuleSet copy = new TallyRuleSet();
      copy.copyFrom(this);
      return copy;
   }

   @Override
   public final void copyFrom(Copyable source) {
      if (source instanceof TallyRuleSet) {
         TallyRuleSet other = (TallyRuleSet)source;
         this.count = 0;
         this.count = other.count;
         // A source of another type is ignored; otherwise each live rule is deep copied into the
         // matching slot.
         this.items.ensureCapacity(Math.max(1, other.items.size()));

         for(int i = 0; i < this.count; ++i) {
            this.items.set(i, (Pronostic)((Pronostic)other.items.get(i)).copy());
         }
      }

   }

   @Override
   public final boolean isSameAs(Copyable source) {
      boolean same = true;
      // Equal only to another TallyRuleSet with the same count and pairwise equal rules.
      if (source instanceof TallyRuleSet) {
         TallyRuleSet other = (TallyRuleSet)source;
         if (this.count == other.count) {
            for(int i = 0; i < this.count; ++i) {
               if (!((Pronostic)this.items.get(i)).isSameAs((Copyable)other.items.get(i))) {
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
      for(int i = 0; i < this.count; ++i) {
         ((Pronostic)this.items.get(i)).reset();
      }

   }

   public final int addItem() {
      // The slot at count must already exist. The new rule starts complete, and its range [0,
      // match count] passes any grid.
      this.items.set(this.count, new Pronostic(this));
      ((Pronostic)this.items.get(this.count)).setCount(0);
      ((Pronostic)this.items.get(this.count)).setTotal(SimpleGrid.getMatchCount());
      ((Pronostic)this.items.get(this.count)).setComplete(true);
      ++this.count;
      return this.count - 1;
   }

   public final void removeItem(int position) {
      // position must be below count; the removed rule is dropped, later rules shift down one
      // place, and the freed last slot is set to null.
      this.items.set(position, (Pronostic)null);
      --this.count;

      for(int i = position; i < this.count; ++i) {
         this.items.set(i, (Pronostic)this.items.get(i + 1));
      }

      this.items.set(this.count, (Pronostic)null);
   }

   public final int getCount() {
      return this.count;
   }

   public final Pronostic getItem(int position) {
      // Grow the list when the last slot is reached.
      if (position == this.items.size() - 1) {
         int size = this.items.size();
         this.items.ensureCapacity(size + 16);

         for(int i = size; i < this.items.size(); ++i) {
            this.items.set(i, (Pronostic)null);
         }
      }

      return (Pronostic)this.items.get(position);
   }
}
