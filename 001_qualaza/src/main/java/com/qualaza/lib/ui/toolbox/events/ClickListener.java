/*
 * Callback contract that receives each ClickEvent through the single onClick method.
 */
package com.qualaza.lib.ui.toolbox.events;

public interface ClickListener
{
  void onClick(ClickEvent e);
}
