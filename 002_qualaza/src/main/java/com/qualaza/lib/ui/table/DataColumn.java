/*
 * Column whose cell values come from a ValueProvider and are drawn by a CellRenderer owned by this
 * column.
 */
package com.qualaza.lib.ui.table;

import javax.swing.table.TableCellRenderer;

public final class DataColumn extends BaseColumn {
 private CellRenderer renderer = new CellRenderer(this);
 private ValueProvider provider;

 public DataColumn(final ValueProvider provider) {
  this.provider = provider;
 }

 @Override
 public TableCellRenderer getCellRenderer() {
  return renderer;
 }

 @Override
 public Class getColumnClass() {
  return CellData.class;
 }

 /**
  * Delegates to the provider for the row object that DataModel passes in.
  */
 @Override
 public Object getCellData(final Object row) {
  final CellData data = provider.getCellData(row);
  return data;
 }
}
