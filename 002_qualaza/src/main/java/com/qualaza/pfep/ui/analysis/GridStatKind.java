package com.qualaza.pfep.ui.analysis;

/**
 * Descriptor of grid statistics
 */
public enum GridStatKind {
  /**
   * Number of trebles in the grid statistics
   */
  NB_TREBLES,
  /**
   * Number of doubles in the grid statistics
   */
  NB_DOUBLES,
  /**
   * Number of grids
   */
  NB_GRIDS,
  /**
   * Cost of the system
   */
  SYSTEM_COST
}
