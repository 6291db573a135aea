/*
 * Bundles what one table cell shows (text, icon, horizontal alignment and an optional background
 * color) and orders such bundles by their text for sorting.
 */
package com.qualaza.lib.ui.table;

import java.awt.Color;

import javax.swing.Icon;
import javax.swing.JLabel;

public class RenderInfo implements SortableObject
{
  private String text;
  private Icon icon;
  private int alignment;
  private Color color;

  public RenderInfo(String text, Icon icon, int alignment) {
    this(text, icon, alignment, null);
  }

  public RenderInfo(String text, Icon icon, int alignment, Color color) {
    this.text = text;
    this.icon = icon;
    this.alignment = alignment;
    this.color = color;
  }


  public RenderInfo(String text, Icon icon) {
    this(text, icon, JLabel.LEFT, null);
  }

  public String getText() {
    return text;
  }


  public Color getColor() { return color; }

  public int getHorizontalAlignment() {
    return alignment;
  }

  public Icon getIcon() {
    return icon;
  }

  /**
   * Orders by text. A RenderInfo with text ranks after one without (1), and a null text here gives
   * -1 whatever the other holds. Any argument that is not a RenderInfo compares equal (0). For
   * example, "b" against "a" gives a positive value.
   */
  public int comparesTo(Object object) {
    if (object instanceof RenderInfo)
    {
      RenderInfo info2 = (RenderInfo)object;
      if (text!=null)
        return info2.text!=null ? text.compareTo(info2.text) : 1;
      else
        return -1;
    }
    else
      return 0;
  }
}
