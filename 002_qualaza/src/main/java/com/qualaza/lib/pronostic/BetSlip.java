/*
 * Holds a fixed list of Selection entries together with a count of how many of them are in use,
 * and gives copy, archive and comparison support through the Copyable contract. The list is always
 * kept filled with Selection objects, so callers can fetch and change entries in place by index.
 * Copying and reading from an archive both resize the list first, fill any empty slot, and only
 * then transfer the first size entries.
 */
package com.qualaza.lib.pronostic;

import com.qualaza.lib.storage.Archive;
import com.qualaza.lib.util.Copyable;
import com.qualaza.lib.util.ObjectList;
import java.io.IOException;

public final class BetSlip extends Copyable {
  /**
   * Every slot is expected to hold a Selection; fillEmpty restores this after each resize.
   */
  private ObjectList selections = new ObjectList();
  /**
   * Number of entries that copyFrom and serialize transfer; it can be smaller than the list
   * length.
   */
  private int size;

  public BetSlip() {
    this.selections.resize(10);
    for (int i = 0; i < this.selections.size(); i++) {
      this.selections.set(i, new Selection());
    }
    this.size = 10;
  }

  public final Selection getSelection(int index) {
    return (Selection)this.selections.get(index);
  }

  public final int getSize() {
    return this.size;
  }

  /**
   * Adds up the first value of every list entry, including entries at or beyond size.
   */
  public final int sumFirst() { // sum of the first values of all selections.
   int result = 0;
   for (int i = 0; i < this.selections.size(); i++) {
     result += ((Selection)this.selections.get(i)).getFirst();
   }
   return result;
  }

  @Override
  public final Copyable copy() {
    BetSlip result;
    result = new BetSlip();
    result.copyFrom((Copyable)this);
    return (Copyable)result;
  }

  @Override
  public final void copyFrom(Copyable copy) {
    int index;
    if (copy instanceof BetSlip) {
      BetSlip copy2 = (BetSlip)copy;
      this.size = copy2.size;
      // At least one slot is kept even when the source is empty, and fillEmpty runs before the
      // copy loop so that no slot copied into is null.
      this.selections.resize(Math.max(1, copy2.selections.size()));
      fillEmpty();
      for (index = 0; index < this.size; index++) {
        ((Selection)this.selections.get(index)).copyFrom((Copyable)copy2.selections.get(index));
      }
    }
  }

  /**
   * The size is written or read before the entries, so a reader knows how many slots to prepare
   * before reading them.
   */
  public final void serialize(Archive ar) throws IOException {
    int i;
    if (ar.isWriting()) {
      ar.writeInt(this.size);
    } else {
      this.size = ar.readInt();
      this.selections.resize(Math.max(1, this.size));
      fillEmpty();
    }
    for (i = 0; i < this.size; i++) {
      ((Selection)this.selections.get(i)).serialize(ar);
    }
  }

  private void fillEmpty() {
    for (int i = 0; i < this.selections.size(); i++) {
      if (this.selections.get(i) == null) {
        this.selections.set(i, new Selection());
      }
    }
  }

  @Override
  public final boolean matches(Copyable element2) {
    boolean result = true;
    if (element2 instanceof BetSlip) {
    } else {
      result = false;
    }
    return result;
  }
}
