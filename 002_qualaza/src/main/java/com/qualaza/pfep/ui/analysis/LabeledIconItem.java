package com.qualaza.pfep.ui.analysis;

import java.awt.Font;

import javax.swing.Icon;

/**
 * Structure holding an item composed of a text label and an icon
 * Used in conjunction with the IconListCellRenderer
 */
public final class LabeledIconItem {
  /**
   * Label of the item
   */
  public String text;

  /**
   * Icon associated with the item
   */
  public Icon icon;

  /**
   * Font to use for the text
   */
  public Font font;

  /**
   * Creates a new instance of LabeledIconItem
   */
  public LabeledIconItem(WinningsEstimator frame, String text, Font font) {
    // A text-only item: the icon stays null, so the renderer shows no icon for it.
    this.text = text;
    this.icon = null;
    this.font = font;
  }

  /**
   * Creates a new instance of LabeledIconItem
   */
  public LabeledIconItem(WinningsEstimator frame, String text, Icon icon, Font font) {
    this.text = text;
    this.icon = icon;
    this.font = font;
  }
}
