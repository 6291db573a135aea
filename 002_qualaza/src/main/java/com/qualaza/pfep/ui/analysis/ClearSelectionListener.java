package com.qualaza.pfep.ui.analysis;

import javax.swing.JList;
import javax.swing.event.ListSelectionEvent;
import javax.swing.event.ListSelectionListener;

/**
 * Utility selection listener that clears the selection of the associated list
 * whenever it changes.
 */
final class ClearSelectionListener implements ListSelectionListener {
  /**
   * A list that never keeps a selection.
   */
  private final JList list;

  /**
   * Creates a new instance of ClearSelectionListener
   */
  ClearSelectionListener(WinningsEstimator dialog, JList list) {
    this.list = list;
  }

  /**
   * Handle selection change events in the list
   * 
   * @see javax.swing.event.ListSelectionListener#valueChanged(javax.swing.event.ListSelectionEvent)
   */
  @Override
  public final void valueChanged(ListSelectionEvent evt) {
    // Clearing fires a second event; that event finds the selection already empty, so clearing
    // again changes nothing and the recursion stops.
    list.clearSelection();
  }
}
