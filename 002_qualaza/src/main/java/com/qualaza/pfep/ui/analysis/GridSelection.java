package com.qualaza.pfep.ui.analysis;

/** 
 * Marks panels used for grid selection.
 */
public interface GridSelection {
}
