/*
 * JTable over a DataModel whose columns are registered in both the view column model and the
 * model, so their order and model indexes match. Row removal wraps the change in an adjusting
 * selection update. Afterwards it reselects the highest previously selected row, clamped to the
 * new last row.
 */
package com.qualaza.lib.ui.table;

import javax.swing.JTable;
import javax.swing.ListSelectionModel;
import javax.swing.table.DefaultTableColumnModel;
import javax.swing.table.TableColumnModel;

public final class DataTable extends JTable {

 private DataModel model;
 private TableColumnModel columnModel;

 public DataTable() {
  super(new DataModel());
  model = (DataModel) getModel();
  // A fresh column model replaces the one JTable built, so the only columns are those added
  // through addColumn.
  columnModel = new DefaultTableColumnModel();
  setColumnModel(columnModel);
 }

 public void addColumn(final BaseColumn column, final String header) {
  columnModel.addColumn(column);
  column.setCellRenderer(column.getCellRenderer());
  column.setHeaderValue(header);
  model.addColumn(column);

 }

 public void addColumnWithWidth(final BaseColumn column,
    final String header, final int width) {
  columnModel.addColumn(column);
  column.setCellRenderer(column.getCellRenderer());
  column.setHeaderValue(header);
  model.addColumn(column);
  column.setWidth(width);
 }

 public void addRow(final Object row) {
  model.addRow(row);
 }

 public Object getRow(int index) {
  return model.getRow(index);
 }

 public void clearRows() {
  // The selection is cleared before it is read below, so getSelectedRows returns an empty array
  // and the restore step always ends in clearSelection.
  getSelectionModel().clearSelection();
  // Store selection
  final int l = getRowCount();
  // Lists every row index; for example, 3 rows give {0, 1, 2}, which are deleted as 2, 1, 0.
  final int[] ind = new int[l];
  for (int i = 0; i < l; i++) {
   ind[i] = i;
  }
  final int[] out = ind;
  final DataTable table = this;
  final ListSelectionModel sm = getSelectionModel();
  sm.setValueIsAdjusting(true);
  final int[] selection = table.getSelectedRows();

  // Delete rows
  final int finalSize = out.length;
  // Removes from the highest index down so lower indices stay valid. removeRow notifies the
  // model's listeners of each deletion.
  for (int i = finalSize - 1; i >= 0; --i) {
   table.model.removeRow(out[i]);
  }

  // Restore selection
  int index = -1;
  for (int i = 0; i < selection.length; ++i) {
   index = Math.max(index, selection[i]);
  }
  index = Math.min(index, table.model.getRowCount() - 1);
  if (index >= 0) {
   table.addRowSelectionInterval(index, index);
  } else {
   table.clearSelection();
  }

  sm.setValueIsAdjusting(false);
  repaint();
 }

 public void removeRow(final int ind) {
  // Store selection
  final ListSelectionModel sm = getSelectionModel();
  // Marking the selection as adjusting lets listeners skip the intermediate changes until the flag
  // is set back to false.
  sm.setValueIsAdjusting(true);
  final int[] selection = getSelectedRows();

  // Delete rows
  model.removeRow(ind);
  // Restore selection
  int index = -1;
  for (int i = 0; i < selection.length; ++i) {
   index = Math.max(index, selection[i]);
  }
  // Example: with 5 rows and rows 1 and 4 selected, deleting row 4 gives index min(4, 3) = 3, so
  // row 3 is added to the selection.
  index = Math.min(index, model.getRowCount() - 1);
  if (index >= 0) {
   addRowSelectionInterval(index, index);
  } else {
   clearSelection();
  }
  sm.setValueIsAdjusting(false);
 }

}
