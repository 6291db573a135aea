/*
 * Table model that stores one arbitrary object per row and asks each BaseColumn to turn that
 * object into a cell value. Columns are appended one at a time, and each column's model index is
 * set to its position in the array.
 */
package com.qualaza.lib.ui.table;

import java.util.ArrayList;

import javax.swing.table.AbstractTableModel;

public final class DataModel extends AbstractTableModel {
 private ArrayList rows = new ArrayList();
 private BaseColumn[] columns = new BaseColumn[0];

 public void addColumn(final BaseColumn column) {
  final BaseColumn[] ncol = new BaseColumn[columns.length + 1];
  for (int i = 0; i < columns.length; ++i) {
   ncol[i] = columns[i];
  }
  // The new column's model index equals the old length; for example, the third column added gets
  // index 2.
  column.setModelIndex(columns.length);
  ncol[columns.length] = column;
  columns = ncol;
 }

 @Override
 public int getRowCount() {
  return rows.size();
 }

 @Override
 public int getColumnCount() {
  return columns.length;
 }

 @Override
 public Class getColumnClass(final int column) {
  return columns[column].getColumnClass();
 }

 public Object getRow(int index) {
  return rows.get(index);
 }

 @Override
 public Object getValueAt(final int row, final int column) {
  switch (column) {
  // Column -1 returns the row object itself rather than a column's value.
  case -1:
   return rows.get(row);
  default:
   return columns[column].getCellData(rows.get(row));
  }
 }

 @Override
 public void setValueAt(final Object value, final int row, final int column) {
  // Replaces the entire row object whatever the column is; a row index at or past the end is
  // ignored and no event is fired.
  if (row < rows.size()) {
   rows.set(row, value);
   fireTableRowsUpdated(row, row);
  }
 }

 public void addRow(final Object row) {
  rows.add(row);
  final int last = rows.size() - 1;
  fireTableRowsInserted(last, last);
 }

 public void removeRow(int ind) {
  removeRowAt(ind);
  fireTableRowsDeleted(ind, ind);
 }

 protected void removeRowAt(int ind) {
  rows.remove(ind);
 }

}
