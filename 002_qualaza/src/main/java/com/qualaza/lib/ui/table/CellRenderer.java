/*
 * Renders CellData values by configuring the single label component inherited from
 * DefaultTableCellRenderer, which is reused for every cell.
 */
package com.qualaza.lib.ui.table;

import java.awt.Color;
import java.awt.Component;

import javax.swing.JTable;
import javax.swing.table.DefaultTableCellRenderer;

public final class CellRenderer extends DefaultTableCellRenderer {
 public CellRenderer(final DataColumn column) {
 }

 @Override
 public Component getTableCellRendererComponent(final JTable table,
    final Object value, final boolean isSelected, final boolean hasFocus,
    final int row, final int column) {
  // Lets the default renderer apply font, focus border and selection colors first; the code below
  // then overrides the text, icon, alignment and background.
  super.getTableCellRendererComponent(table, value, isSelected, hasFocus,
     row, column);
  if (value instanceof CellData) {
   final CellData data = (CellData) value;
   if (data.getText() != null) {
    if (data.isBold()) {
     // Bold is produced by wrapping the text in HTML tags, which the label renders.
     setText("<html><b>" + data.getText() + "</b></html>");
    } else {
     setText(data.getText());
    }
   } else {
    setText("");
   }
   setHorizontalAlignment(data.getAlignment());
   setIcon(data.getIcon());
   if (!isSelected) {
    if (data.getBackground() != null) {
     setBackground(data.getBackground());
    } else {
     setBackground(Color.white);
    }
   }
  } else {
   // The component is shared across cells, so the text and icon must be cleared here or the
   // previous cell's values would show.
   setText("");
   setIcon(null);
  }
  return this;
 }
}
