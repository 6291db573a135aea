/*
 * Immutable description of one table cell, read by CellRenderer: text, icon, horizontal alignment,
 * optional background and bold flag.
 */
package com.qualaza.lib.ui.table;

import java.awt.Color;

import javax.swing.Icon;
import javax.swing.SwingConstants;

public class CellData {
 private String text;
 private Icon icon;

 /**
  * A SwingConstants alignment; the two-argument constructor uses LEFT.
  */
 private int alignment;
 /**
  * Null means CellRenderer paints an unselected cell white; the shorter constructors leave it null
  * and set bold to false.
  */
 private Color background;
 private boolean bold;

 public CellData(final String text, final Icon icon, final int alignment) {
  this(text, icon, alignment, null, false);
 }

 public CellData(final String text, final Icon icon, final int alignment,
    final Color color, final boolean bold) {
  this.text = text;
  this.icon = icon;
  this.alignment = alignment;
  this.background = color;
  this.bold = bold;
 }

 public CellData(final String text, final Icon icon) {
  this(text, icon, SwingConstants.LEFT, null, false);
 }

 public String getText() {
  return text;
 }

 public Color getBackground() {
  return background;
 }

 public boolean isBold() {
  return bold;
 }

 public int getAlignment() {
  return alignment;
 }

 public Icon getIcon() {
  return icon;
 }

}
