/*
 * Column contract for SingleObjectTable: declares the cell class, extracts a cell value from a row
 * object, and supplies a renderer.
 */
package com.qualaza.lib.ui.table;

import javax.swing.table.TableCellRenderer;
import javax.swing.table.TableColumn;

public abstract class SingleObjectTableColumn extends TableColumn
{
  public abstract Class getColumnClass();
  public abstract Object getAttribute(Object from);
  public abstract TableCellRenderer getCellRenderer();
}
