/*
 * Provides a JTable over a SingleObjectTableModel, where each row is one arbitrary object and each
 * column derives its cell from that object. Columns are registered both in the table's own column
 * model and in the table model, which assigns their model index. Removing rows by index goes
 * through the model, which fires its own deletion event. A selection near the removed rows is then
 * restored while the selection model is held in adjusting mode.
 */
package com.qualaza.lib.ui.table;

import javax.swing.JTable;
import javax.swing.ListSelectionModel;
import javax.swing.table.DefaultTableColumnModel;
import javax.swing.table.TableColumnModel;

public class SingleObjectTable extends JTable
{
  private SingleObjectTableModel tableModel;
  private TableColumnModel columnModel;


  public SingleObjectTable(boolean sortable) {
    super(new SingleObjectTableModel());
    tableModel = (SingleObjectTableModel)this.getModel();
    // A fresh column model replaces the one created by JTable, so only columns added through
    // addColumn appear.
    columnModel = new DefaultTableColumnModel();
    this.setColumnModel(columnModel);

  }

  public void addColumn(SingleObjectTableColumn column, String name) {
    columnModel.addColumn(column);
    column.setCellRenderer(column.getCellRenderer());
    column.setHeaderValue(name);
    // Registering in the model sets the column's model index, which routes getValueAt for this
    // column to its getAttribute.
    tableModel.addColumn(column);
  }

  public void addColumn(SingleObjectTableColumn column, String name, int width) {
    columnModel.addColumn(column);
    column.setCellRenderer(column.getCellRenderer());
    column.setHeaderValue(name);
    tableModel.addColumn(column) ;
    column.setWidth(width);
  }

  public void setRowCount(int count) {
    tableModel.setRowCount(count);
  }


  public void addRow(Object row)
  {
    tableModel.addRow(row);
  }

  public Object getRow(int index) {
    return tableModel.getSingleObjectAt(index);
  }

  public void addRows(Object[] rows)
  {
    tableModel.addRows(rows);
  }

  public void removeRows(Object[] rows)
  {
    for (int i = 0; i < rows.length; i++)
      removeRow(rows[i]);
  }

  public void removeRow(Object row)
  {
    // The object must be present in the model. Its index is found before removal so the deletion
    // event can name that row.
    int index = tableModel.removeRowObject(row);
    tableModel.fireTableRowsDeleted(index, index);
  }

  public void removeAllRows() {
    this.getSelectionModel().clearSelection();
    int[] rows = new int[this.getRowCount()];
    for (int i = 0; i < rows.length; i++) {
      rows[i] = i;
    }
    // Passes the indexes 0 to n-1, which removeRows deletes from the end backwards.
    removeRows(rows);
    this.repaint();
  }


  public void removeRows(int[] rows)
  {
    ListSelectionModel model = this.getSelectionModel();
    model.setValueIsAdjusting(true);

    //store old selection to see if it needs to be reselected
    int[] selectedRows = this.getSelectedRows();

    // Removing from the highest position down keeps the lower indexes pointing at the same rows,
    // provided the input is in ascending order.
    for (int i = rows.length - 1; i >= 0; i--) {
      tableModel.removeRow(rows[i]);
    }

    //reselect the objects?
    int max = -1;
    for (int i = 0; i < selectedRows.length; i++) {
      //selected row no longer exists, so select the next biggest row
      max = Math.max(max, selectedRows[i]);

    }

    // Reselects the highest previously selected row, clamped to the new last row. With five rows,
    // row 4 selected and row 4 removed, max becomes min(4, 3) = 3. With nothing selected, max
    // stays -1 and the selection is cleared.
    max = Math.min(max, tableModel.getRowCount() - 1);

    if (max > -1) {
      this.addRowSelectionInterval(max, max);
    } else {
      this.clearSelection();
    }

    //update the selection model
    model.setValueIsAdjusting(false);
  }

  public void removeRow(int index) {
    //lock for changes
    ListSelectionModel model = this.getSelectionModel();
    model.setValueIsAdjusting(true);

    //store old selection to see if it needs to be reselected
    int[] selectedRows = this.getSelectedRows();

    tableModel.removeRow(index);

    //reselect the objects?
    int max = -1;
    for (int i = 0; i < selectedRows.length; i++) {
      //selected row no longer exists, so select the next biggest row
      max = Math.max(max, selectedRows[i]);

    }

    max = Math.min(max, tableModel.getRowCount() - 1);

    if (max > -1) {
      this.addRowSelectionInterval(max, max);
    } else {
      this.clearSelection();
    }

    //update the selection model
    model.setValueIsAdjusting(false);
  }

  /**
   * Captures the row objects behind the current selection through column -1, then leaves the
   * selection model in adjusting mode.
   */
  private Object[] storeSelectedObjectsForAddRows() {
    Object[] selectedObjects = new Object[0];

    int[] selectedRows = this.getSelectedRows();
    selectedObjects = new Object[selectedRows.length];

    for (int i = 0; i < selectedObjects.length; i++) {
      selectedObjects[i] = this.getValueAt(selectedRows[i], -1);
    }

    //lock for changes
    ListSelectionModel model = this.getSelectionModel();
    model.setValueIsAdjusting(true);

    return selectedObjects;
  }

}
