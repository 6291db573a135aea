package com.qualaza.lib.ui.table;

/**
 * Objects that can be compared with each other for sorting.
 *
 */
public interface SortableObject
{
  /**
   * Result follows the compareTo convention: negative, zero or positive.
   */
  int comparesTo(Object object);
}
