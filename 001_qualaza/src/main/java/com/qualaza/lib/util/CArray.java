/*
 * ArrayList with array-style helpers; SetSize only grows the list, so growing from 2 to 5 appends
 * three nulls and a smaller size changes nothing.
 */
package com.qualaza.lib.util;

import java.util.ArrayList;

public class CArray<T> extends ArrayList<T> {

  public void SetSize(int size) {
    while (size() < size)
      add(null);
  }

  public int GetSize() {
    return size();
  }

  public void RemoveAll() {
    super.clear();
  }

}
