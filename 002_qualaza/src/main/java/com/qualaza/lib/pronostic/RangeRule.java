/*
 * Filters SimpleGrids by four bounded values computed from stored statistics, and keeps those
 * statistics together with text and two numbers taken from a BetGrid. Each of the four slots has a
 * minimum, a maximum, a flag enabling each bound, and an exclusion flag. updateFrom loads the grid
 * data. accepts passes that data, with targetId and index, to an OutcomeCalculator and checks the
 * four result values against the slots. The static formatVersion is shared by every instance and
 * chooses which archive layout serialize reads or writes, so it has to be set before any rule is
 * loaded or saved.
 */
package com.qualaza.lib.pronostic;

import com.qualaza.lib.common.Copyable;
import com.qualaza.lib.core.AbstractCondition;
import com.qualaza.lib.core.FlagState;
import com.qualaza.lib.util.AppUtils;
import com.qualaza.lib.a.a.a.OutcomeCalculator;
import com.qualaza.lib.a.a.a.OutcomeResult;
import com.qualaza.lib.storage.Archive;

import java.io.IOException;

public final class RangeRule extends FlagState {
   /**
    * Per-slot bounds and flags, indexed 0 to 3; the slot accessors do no range check, so any other
    * index throws ArrayIndexOutOfBoundsException.
    */
   private int[] minValues = new int[4];
   private int[] maxValues = new int[4];
   private boolean[] minEnabled = new boolean[4];
   private boolean[] maxEnabled = new boolean[4];
   private boolean[] excluded = new boolean[4];
   /**
    * The statistics given to OutcomeCalculator in accepts; updateFrom, a serialize read and
    * copyFrom replace it.
    */
   private ColumnStats state = new ColumnStats();
   private String name;
   private String label;
   /**
    * A value of -1 turns accepts off entirely, so every grid passes.
    */
   private int targetId;
   private int index;
   /**
    * Shared by all instances; values up to 8 select the older read-only layouts, and higher values
    * select the current layout.
    */
   private static int formatVersion = 9;

   /**
    * Starts with no grid data (targetId and index are -1) and with the default ranges; name stays
    * null until updateFrom or serialize sets it.
    */
   public RangeRule() {
      this.label = "";
      this.targetId = -1;
      this.index = -1;
      this.resetRanges();
   }

   public final ColumnStats getState() {
      return this.state;
   }

   public final String getName() {
      return this.name;
   }

   public final int getTargetId() {
      return this.targetId;
   }

   public final int getIndex() {
      return this.index;
   }

   public final int getMin(int slot) {
      return this.minValues[slot];
   }

   public final int getMax(int slot) {
      return this.maxValues[slot];
   }

   public final boolean isMinEnabled(int slot) {
      return this.minEnabled[slot];
   }

   public final boolean isMaxEnabled(int slot) {
      return this.maxEnabled[slot];
   }

   public final boolean isExcluded(int slot) {
      return this.excluded[slot];
   }

   public final void setMin(int slot, int value) {
      this.minValues[slot] = value;
   }

   public final void setMax(int slot, int value) {
      this.maxValues[slot] = value;
   }

   public final void setMinEnabled(int slot, boolean enabled) {
      this.minEnabled[slot] = enabled;
   }

   public final void setMaxEnabled(int slot, boolean enabled) {
      this.maxEnabled[slot] = enabled;
   }

   public final void setExcluded(int slot, boolean enabled) {
      this.excluded[slot] = enabled;
   }

   public static void setFormatVersion(int version) {
      formatVersion = version;
   }

   /**
    * Defaults are 1 to 100000 with every flag off, so no slot takes part in accepts until one of
    * its flags is set.
    */
   public final void resetRanges() {
      for(int slot = 0; slot < 4; ++slot) {
         this.minValues[slot] = 1;
         this.maxValues[slot] = 100000;
         this.minEnabled[slot] = false;
         this.maxEnabled[slot] = false;
         this.excluded[slot] = false;
      }

   }

   // Takes over the grid's data; returns true when its probabilities or first-rank amount differ from the stored ones.
   public final boolean updateFrom(BetGrid grid) {
      boolean changed = false;
      if (!grid.computeProbabilities().isSameAs(this.state)) {
         changed = true;
      }

      if (grid.getFirstRankAmount() != this.targetId) {
         changed = true;
      }

      // The fields are replaced even when nothing changed, so name, label and index still follow
      // the grid when the method returns false.
      ColumnStats stats = grid.computeProbabilities();
      this.state = stats;
      String downloadDate = grid.getDownloadDate();
      this.name = downloadDate;
      String gameType = grid.getGameType();
      this.label = gameType;
      int firstRankAmount = grid.getFirstRankAmount();
      this.targetId = firstRankAmount;
      int pactole = grid.getPactole();
      this.index = pactole;
      return changed;
   }

   /**
    * Returns true as soon as one slot has its min, max or exclusion flag set, and false when all
    * four slots are inactive.
    */
   public final boolean hasActiveRange() {
      boolean active = false;
      int slot = 0;

      while(true) {
         if (slot < 4) {
            if (!this.minEnabled[slot] && !this.maxEnabled[slot] && !this.excluded[slot]) {
               ++slot;
               continue;
            }

            active = true;
         }

         return active;
      }
   }

   /**
    * Leaves the ranges and grid data as they are; resetRanges is the method that restores the
    * default bounds.
    */
   @Override
   public final void reset() {
   }

   @Override
   public final void serialize(Archive archive) throws IOException {
      int slot;
      // Formats up to 8 are only read, and only from format 7 on.
      if (formatVersion <= 8) {
         for(slot = 0; slot < 4; ++slot) {
            String storedName;
            // For format 7 or 8, each of the four slot passes also reads a full ColumnStats, a
            // name and a targetId, so the values from the last slot remain. name is converted with
            // AppUtils.toLocalTimestamp, and label is not stored in these formats.
            if (!archive.isWriting() && formatVersion >= 7) {
               this.minValues[slot] = archive.readInt();
               this.maxValues[slot] = archive.readInt();
               this.minEnabled[slot] = archive.readBoolean();
               this.maxEnabled[slot] = archive.readBoolean();
               this.excluded[slot] = archive.readBoolean();
               this.state = new ColumnStats();
               this.state.serialize(archive);
               storedName = archive.readString();
               this.name = storedName;
               storedName = AppUtils.toLocalTimestamp(this.name);
               this.name = storedName;
               this.targetId = archive.readInt();
            }
         }

      } else if (archive.isWriting()) {
         // Current layout: four groups of min, max and three flags, then state, name, label and
         // targetId. Flags are written as ints and read back with readBoolean, and the read branch
         // below has to mirror this order exactly. index is not part of the archive.
         for(slot = 0; slot < 4; ++slot) {
            archive.writeInt(this.minValues[slot]);
            archive.writeInt(this.maxValues[slot]);
            archive.writeBooleanAsInt(this.minEnabled[slot]);
            archive.writeBooleanAsInt(this.maxEnabled[slot]);
            archive.writeBooleanAsInt(this.excluded[slot]);
         }

         this.state.serialize(archive);
         archive.writeString(this.name);
         archive.writeString(this.label);
         archive.writeInt(this.targetId);
      } else {
         for(slot = 0; slot < 4; ++slot) {
            this.minValues[slot] = archive.readInt();
            this.maxValues[slot] = archive.readInt();
            this.minEnabled[slot] = archive.readBoolean();
            this.maxEnabled[slot] = archive.readBoolean();
            this.excluded[slot] = archive.readBoolean();
         }

         this.state = new ColumnStats();
         this.state.serialize(archive);
         String text = archive.readString();
         this.name = text;
         text = archive.readString();
         this.label = text;
         this.targetId = archive.readInt();
      }

   }

   @Override
   public final boolean accepts(AbstractCondition condition) {
      boolean accepted = true;
      // With no target loaded, every grid passes.
      if (this.targetId != -1) {
         int matchCount = SimpleGrid.getMatchCount();
         SimpleGrid grid = (SimpleGrid)condition;
         // A new calculator is built for each grid from the stored state, targetId and index.
         OutcomeCalculator calculator = new OutcomeCalculator(this.state, this.targetId, this.index, "");
         OutcomeResult result = calculator.calculate(grid);
         // For slots 0 and 1, -1.0 means the value is absent. An excluded slot rejects any present
         // value. A minimum rejects only a present value below it. An enabled maximum rejects an
         // absent value as well as one above it. Example: with min 5 enabled, a first value of 3.0
         // rejects, while -1.0 passes unless the maximum is also enabled.
         if (this.excluded[0]) {
            if (result.first != -1.0D) {
               accepted = false;
            }
         } else {
            if (this.minEnabled[0] && result.first != -1.0D && result.first < (double)this.minValues[0]) {
               accepted = false;
            }

            if (this.maxEnabled[0]) {
               if (result.first != -1.0D) {
                  if (result.first > (double)this.maxValues[0]) {
                     accepted = false;
                  }
               } else {
                  accepted = false;
               }
            }
         }

         if (this.excluded[1]) {
            if (result.second != -1.0D) {
               accepted = false;
            }
         } else {
            if (this.minEnabled[1] && result.second != -1.0D && result.second < (double)this.minValues[1]) {
               accepted = false;
            }

            if (this.maxEnabled[1]) {
               if (result.second != -1.0D) {
                  if (result.second > (double)this.maxValues[1]) {
                     accepted = false;
                  }
               } else {
                  accepted = false;
               }
            }
         }

         // Slots 2 and 3 do not apply to 7-match grids.
         if (matchCount != 7) {
            // Slots 2 and 3 test third and fourth without the -1.0 check and ignore their
            // exclusion flags.
            if (this.minEnabled[2] && result.third < (double)this.minValues[2]) {
               accepted = false;
            }

            if (this.maxEnabled[2] && result.third > (double)this.maxValues[2]) {
               accepted = false;
            }

            if (this.minEnabled[3] && result.fourth < (double)this.minValues[3]) {
               accepted = false;
            }

            if (this.maxEnabled[3] && result.fourth > (double)this.maxValues[3]) {
               accepted = false;
            }
         }
      }

      return accepted;
   }

   @Override
   public final Copyable copy() {
      RangeRule copy = new RangeRule();
      copy.copyFrom(this);
      return copy;
   }

   @Override
   public final void copyFrom(Copyable source) {
      // A source of another type is ignored. state is assigned by reference, so afterwards both
      // rules share one ColumnStats object.
      if (source instanceof RangeRule) {
         RangeRule other = (RangeRule)source;
         this.state = other.state;
         this.name = other.name;
         this.label = other.label;
         this.targetId = other.targetId;

         for(int slot = 0; slot < 4; ++slot) {
            this.minValues[slot] = other.minValues[slot];
            this.maxValues[slot] = other.maxValues[slot];
            this.minEnabled[slot] = other.minEnabled[slot];
            this.maxEnabled[slot] = other.maxEnabled[slot];
            this.excluded[slot] = other.excluded[slot];
         }
      }

   }

   @Override
   public final boolean isSameAs(Copyable source) {
      // Only the four slots' bounds and flags are compared, so state, name, label and targetId do
      // not affect the result; every slot is checked, with no early exit.
      boolean same = true;
      if (source instanceof RangeRule) {
         RangeRule other = (RangeRule)source;

         for(int slot = 0; slot < 4; ++slot) {
            if (this.minValues[slot] != other.minValues[slot]) {
               same = false;
            }

            if (this.maxValues[slot] != other.maxValues[slot]) {
               same = false;
            }

            if (this.minEnabled[slot] != other.minEnabled[slot]) {
               same = false;
            }

            if (this.maxEnabled[slot] != other.maxEnabled[slot]) {
               same = false;
            }

            if (this.excluded[slot] != other.excluded[slot]) {
               same = false;
            }
         }
      } else {
         same = false;
      }

      return same;
   }
}
