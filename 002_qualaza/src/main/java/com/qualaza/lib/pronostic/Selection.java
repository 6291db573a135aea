/*
 * Holds one labelled entry with three integer values, and supports copying, archiving and
 * field-by-field comparison. Reading from an archive must follow the same field order as writing:
 * label, first, second, then third.
 */
package com.qualaza.lib.pronostic;

import com.qualaza.lib.storage.Archive;
import com.qualaza.lib.util.Copyable;
import java.io.IOException;

public final class Selection extends Copyable {
  /**
   * The label starts out empty, and the numbers start at zero.
   */
  private String label = "";
  private int first = 0;
  private int second = 0;
  private int third = 0;

  public final String getLabel() {
    return this.label;
  }

  public final int getFirst() {
    return this.first;
  }

  public final int getSecond() {
    return this.second;
  }

  public final int getThird() {
    return this.third;
  }

  public final void setLabel(String newLabel) {
    this.label = newLabel;
  }

  public final void setFirst(int newComputedValue) {
    this.first = newComputedValue;
  }

  public final void setSecond(int newComputedValue) {
    this.second = newComputedValue;
  }

  public final void setThird(int newComputedValue) {
    this.third = newComputedValue;
  }

  /**
   * The same Archive method carries both directions, and isWriting picks between them, so the
   * order of the fields must stay identical in both branches.
   */
  public final void serialize(Archive ar) throws IOException {
    if (ar.isWriting()) {
      ar.writeString(this.label);
      ar.writeInt(this.first);
      ar.writeInt(this.second);
      ar.writeInt(this.third);
    } else {
      this.label = ar.readString();
      this.first = ar.readInt();
      this.second = ar.readInt();
      this.third = ar.readInt();
    }
  }

  @Override
  public final Copyable copy() {
    Selection result = new Selection();
    result.copyFrom((Copyable)this);
    return (Copyable)result;
  }

  @Override
  public final void copyFrom(Copyable copy) {
    if (copy instanceof Selection) {
      Selection copy2 = (Selection)copy;
      this.label = copy2.label;
      this.first = copy2.first;
      this.second = copy2.second;
      this.third = copy2.third;
    }
  }

  @Override
  public final boolean matches(Copyable element2) {
    boolean result = true;
    if (element2 instanceof Selection) {
      Selection selection2 = (Selection)element2;
      if ((selection2.label == null && this.label != null) || (selection2.label != null && selection2.label.equals(this.label) == false)) {
        result = false;
      } else if ((selection2.first != this.first)
                  || (selection2.second != this.second)
                  || (selection2.third != this.third)) {
        result = false;
      }
    } else {
      result = false;
    }
    return result;
  }
}
