/*
 * Stores one object per row in a list and derives each cell by asking the column at that index to
 * extract an attribute from the row object. Public mutators change the list and then fire the
 * matching table event. The protected helpers only change the list and leave firing the event to
 * the caller.
 */
package com.qualaza.lib.ui.table;

import java.util.ArrayList;

import javax.swing.table.AbstractTableModel;

public class SingleObjectTableModel extends AbstractTableModel
{
  //data stored here
  protected ArrayList objects = new ArrayList();

  private SingleObjectTableColumn[] columns;

  public SingleObjectTableModel()
  {
    columns = new SingleObjectTableColumn[0];
  }

  public void addColumn(SingleObjectTableColumn column)
  {
    SingleObjectTableColumn[] newColumns = new SingleObjectTableColumn[columns.length + 1];
    for (int i = 0; i < columns.length; i++)
      newColumns[i] = columns[i];

    // The column's model index equals its position in the array, which getValueAt and
    // getColumnClass use to find it.
    column.setModelIndex(columns.length);
    newColumns[columns.length] = column;
    columns = newColumns;
  }

  public int getRowCount()
  {
    return objects.size();
  }

  /**
   * Shrinks by dropping objects from the end, or grows by padding with plain Object placeholders
   * that columns then receive as row objects.
   */
  public void setRowCount(int count) {
    if (objects.size() > count) {
      while (objects.size() > count) {
        objects.remove(objects.size() - 1);
      }
    } else {
      while (objects.size() < count) {
        objects.add(new Object());
      }
    }
    fireTableDataChanged();
  }

  public int getColumnCount()
  {
    return columns.length;
  }

  public Class getColumnClass(int columnIndex)
  {
    SingleObjectTableColumn column = (SingleObjectTableColumn)columns[columnIndex];
    Class columnClass = column.getColumnClass();
    return columnClass;
  }

  public Object getSingleObjectAt(int row)
  {
    return objects.get(row);
  }

  public Object getValueAt(int rowIndex, int columnIndex)
  {
    Object result = null;

    switch(columnIndex)
    {
      // Column -1 returns the row object itself instead of a column attribute.
      case -1:
        result = objects.get(rowIndex);
        break;
      default:
        SingleObjectTableColumn column = (SingleObjectTableColumn)columns[columnIndex];
        result = column.getAttribute(objects.get(rowIndex));
    }
    return result;
  }

  /**
   * Replaces the whole row object, not one attribute. Rows at or past the end are ignored.
   */
  public void setValueAt(Object value, int row, int column) {
    if (row < objects.size()) {
      objects.set(row, value);
      fireTableRowsUpdated(row, row);
    }
  }


  public void addRow(Object row)
  {
		addRowObject(row);
    int index = objects.size() - 1;
    fireTableRowsInserted(index, index);
  }

  public void addRows(Object[] rows)
  {
    addRowObjects(rows);
    // Fires the range covering just the appended objects. With 3 rows and 2 added, the size
    // becomes 5 and rows 3 to 4 are reported.
    int index = objects.size();
    fireTableRowsInserted(index- rows.length, index - 1);
  }

  public void removeRow(int index)
  {
    removeRowIndex(index);
    fireTableRowsDeleted(index, index);
  }

  protected void addRowObject(Object row)
  {
    objects.add(row);
  }

  protected void addRowObject(Object row, int index)
  {
    objects.add(index, row);
  }

  protected int removeRowObject(Object row)
  {
    // indexOf finds the first equal object. If the object is absent, the -1 index makes the
    // removal throw.
    int index = objects.indexOf(row);
    objects.remove(index);
    return index;
  }

  protected void addRowObjects(Object[] rows)
  {
    for (int i = 0; i < rows.length; i++)
      objects.add(rows[i]);
  }

  protected void removeRowIndex(int index)
  {
    objects.remove(index);
  }

}
