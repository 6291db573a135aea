/*
 * Defines a table column whose cell value is whatever a RenderInfoProvider builds from the row
 * object. The model calls getAttribute with the row object, and the table passes the resulting
 * RenderInfo to CellRenderer. One CellRenderer instance is reused to paint every cell of the
 * column.
 */
package com.qualaza.lib.ui.table;

import java.awt.Color;
import java.awt.Component;

import javax.swing.JTable;
import javax.swing.table.DefaultTableCellRenderer;
import javax.swing.table.TableCellRenderer;

public class SimpleTableColumn extends SingleObjectTableColumn
{
  private CellRenderer cellRenderer = new CellRenderer();
  private RenderInfoProvider renderInfoProvider;

  public SimpleTableColumn(RenderInfoProvider renderInfoProvider) {
    this.renderInfoProvider = renderInfoProvider;
  }

  public TableCellRenderer getCellRenderer()
  {
    return cellRenderer;
  }

  public Class getColumnClass() {
    return RenderInfo.class;
  }

  public Object getAttribute(Object from) {
    return renderInfoProvider.getRenderInfo(from);
  }

  public class CellRenderer extends DefaultTableCellRenderer
  {
    public Component getTableCellRendererComponent(JTable table, Object value, boolean isSelected, boolean hasFocus, int row, int column)
    {
      // The super call first sets the default font and selection colors, so the code below only
      // overrides what RenderInfo specifies. Because the same component paints every cell, each
      // branch must reset the text and icon.
      super.getTableCellRendererComponent(table, value, isSelected, hasFocus, row, column);

      if (value instanceof RenderInfo)
      {
        RenderInfo info = (RenderInfo)value;
        if (info.getText()!=null) {
          // A non-null color also turns the text bold through HTML, so "Win" is shown as
          // <html><b>Win</b></html>.
          if (info.getColor() != null) {
            this.setText(new StringBuilder("<html><b>").append(info.getText()).append("</b></html>").toString());
          } else {
            this.setText(info.getText());
          }
        }
        else
          this.setText("");
        this.setHorizontalAlignment(info.getHorizontalAlignment());
        this.setIcon(info.getIcon());

        //colors

        if (!isSelected) {
          if (info.getColor() != null) {
            this.setBackground(info.getColor());
          } else {
            this.setBackground(Color.white);
          }
        }
      }
      else
      {
        this.setText("");
        this.setIcon(null);
      }
      return this;
    }
  }
}
