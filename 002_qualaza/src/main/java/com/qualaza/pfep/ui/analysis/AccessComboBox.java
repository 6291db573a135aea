/*
 * List popup button whose preferred height is fixed at 25 pixels, keeping the superclass's width.
 */
package com.qualaza.pfep.ui.analysis;

import com.qualaza.lib.ui.laf.ListPopupButton;

import java.awt.Dimension;

final class AccessComboBox
  extends ListPopupButton
{
  @Override
  public final Dimension getPreferredSize()
  {
    Dimension dimension;
    (dimension = super.getPreferredSize()).height = 25;
    return dimension;
  }
}
