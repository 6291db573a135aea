/*
 * Supplies one column's CellData for a row object; DataColumn calls it for each cell.
 */
package com.qualaza.lib.ui.table;

public interface ValueProvider {

 public CellData getCellData(final Object row);
}
