package com.qualaza.pfep.ui.analysis;

import java.awt.Component;

import javax.swing.DefaultListCellRenderer;
import javax.swing.JList;

/**
 * Simple instance of a ListCellRenderer that uses LabeledIconItems as its
 * model
 */
public final class IconListCellRenderer extends DefaultListCellRenderer {
  /**
   * Creates a new instance of IconListCellRenderer
   */
  public IconListCellRenderer(WinningsEstimator frame) {
  }

  /**
   * Method of ListCellRenderer
   * 
   * @see javax.swing.ListCellRenderer#getListCellRendererComponent(javax.swing.JList,
   *      java.lang.Object, int, boolean, boolean)
   */
  @Override
  public final Component getListCellRendererComponent(JList list, Object value, int index,
      boolean isSelected, boolean cellHasFocus) {
    // The superclass call sets the selection and focus colours first; the text, icon and font are
    // replaced afterwards.
    super.getListCellRendererComponent(list, value, index, isSelected, cellHasFocus);
    if (value instanceof LabeledIconItem) {
      LabeledIconItem item = (LabeledIconItem) value;

      setText(item.text);
      setIcon(item.icon);
      setFont(item.font);
      // The tooltip repeats the label so text cut off in a narrow list can still be read.
      setToolTipText(item.text);
    } else {
      // Any value that is not a LabeledIconItem renders as an empty cell rather than its toString
      // text.
      setText("");
      setIcon(null);
    }
    return this;
  }
}
