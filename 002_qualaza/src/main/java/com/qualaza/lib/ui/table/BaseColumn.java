/*
 * Table column that also supplies its value class and each row's cell value for DataModel.
 */
package com.qualaza.lib.ui.table;

import javax.swing.table.TableCellRenderer;
import javax.swing.table.TableColumn;

public abstract class BaseColumn extends TableColumn {
 @Override
 public abstract TableCellRenderer getCellRenderer();

 public abstract Class getColumnClass();

 public abstract Object getCellData(final Object row);
}
