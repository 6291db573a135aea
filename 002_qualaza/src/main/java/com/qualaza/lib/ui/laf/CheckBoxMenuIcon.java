/*
 * Draws the check mark of a check box menu item from two images, one for the selected state and
 * one for the unselected state. Both images are loaded once when the class is initialised and
 * shared by every instance.
 */
package com.qualaza.lib.ui.laf;

import com.qualaza.lib.ui.util.ImageLoader;

import java.awt.Component;
import java.awt.Graphics;
import java.io.Serializable;

import javax.swing.Icon;
import javax.swing.JCheckBoxMenuItem;
import javax.swing.plaf.UIResource;

/**
 * Menu item checkbox icon.
 * 
 */
public final class CheckBoxMenuIcon implements Serializable, Icon, UIResource {
 /**
  * Static, so one loaded image serves every icon instance; both fields are set in the static block
  * at the end of the class.
  */
 private static Icon normalIcon;
 private static Icon activeIcon;

 @Override
 public final int getIconHeight() {
  // Both states report the unselected image's size, so the space reserved for the mark stays the
  // same when the item toggles.
  return normalIcon.getIconHeight();
 }

 @Override
 public final int getIconWidth() {
  return normalIcon.getIconWidth();
 }

 @Override
 public final void paintIcon(Component component, Graphics graphics, int x, int y) {
  // The cast assumes the icon is only painted for a JCheckBoxMenuItem; painting it for any other
  // component throws ClassCastException.
  JCheckBoxMenuItem checkbox = (JCheckBoxMenuItem) component;

  if (checkbox.isSelected()) {
   activeIcon.paintIcon(component, graphics, x, y);
  } else {
   normalIcon.paintIcon(component, graphics, x, y);
  }
 }

 static {
  normalIcon = ImageLoader.loadIcon("lib/images/new/checkbox_normal.png");
  activeIcon = ImageLoader.loadIcon("lib/images/new/checkbox_actif.png");
 }
}
