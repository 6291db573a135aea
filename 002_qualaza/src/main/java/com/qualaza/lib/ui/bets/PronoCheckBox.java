/*
 * Image-based toggle whose whole state is which of its five images is current: normal, selected,
 * hover, selected hover or disabled. Mouse enter and exit swap between the plain and hover
 * variants, and a release toggles the selection and then notifies action listeners. States are
 * told apart by reference identity, so the five images should be distinct objects; if two are the
 * same, the first matching branch in each method wins. When the box is disabled or not
 * interactive, the mouse handlers return early.
 */
package com.qualaza.lib.ui.bets;

import java.awt.Dimension;
import java.awt.Graphics;
import java.awt.Image;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.MouseEvent;
import java.awt.event.MouseListener;
import java.util.ArrayList;
import java.util.Iterator;

import javax.swing.JComponent;

public final class PronoCheckBox extends JComponent
    implements MouseListener {
 /**
  * currentImage is the only state; isSelected and isEnabled are derived from which image it points
  * to.
  */
 private Image normalImage, selectedImage, hoverImage,
    selectedHoverImage, disabledImage, currentImage;
 private int width;
 private int height;
 private int index;
 private Outcome outcome;
 /**
  * Holds ActionListener instances without a type parameter; fireAction casts each element.
  */
 private ArrayList listeners = new ArrayList();
 /**
  * When false, the mouse handlers ignore the component, but setSelected can still change it.
  */
 private boolean interactive = true;

 public PronoCheckBox(final int index, final Outcome outcome,
    final Image normalImage, final Image selectedImage, final Image hoverImage,
    final Image selectedHoverImage, final Image disabledImage,
    final int width, final int height) {
  setImages(normalImage, selectedImage, hoverImage, selectedHoverImage,
     disabledImage);
  currentImage = normalImage;
  this.width = width;
  this.height = height;
  this.index = index;
  this.outcome = outcome;
  addMouseListener(this);
 }

 public void setImages(final Image normalImage, final Image selectedImage,
    final Image hoverImage, final Image selectedHoverImage,
    final Image disabledImage) {
  // Moves the current normal, selected, hover, selected hover or disabled state onto the new images. This must run before
  // the fields below are overwritten. During construction every field is still null, so this picks
  // the new normal image.
  if (this.currentImage == this.normalImage) {
   this.currentImage = normalImage;
  } else if (this.currentImage == this.selectedImage) {
   this.currentImage = selectedImage;
  } else if (this.currentImage == this.hoverImage) {
   this.currentImage = hoverImage;
  } else if (this.currentImage == this.selectedHoverImage) {
   this.currentImage = selectedHoverImage;
  } else if (this.currentImage == this.disabledImage) {
   this.currentImage = disabledImage;
  }
  this.normalImage = normalImage;
  this.selectedImage = selectedImage;
  this.hoverImage = hoverImage;
  this.selectedHoverImage = selectedHoverImage;
  this.disabledImage = disabledImage;
  this.repaint();
 }

 public void setInteractive(final boolean b) {
  interactive = b;
 }

 public void addActionListener(final ActionListener l) {
  listeners.add(l);
 }

 /**
  * Iterates over a copy, so a listener that registers another listener during dispatch does not
  * disturb the loop.
  */
 private void fireAction(final ActionEvent evt) {
  final ArrayList copy = (ArrayList) listeners.clone();
  for (final Iterator it = copy.iterator(); it.hasNext();) {
   final ActionListener l = (ActionListener) it.next();
   l.actionPerformed(evt);
  }
 }

 public int getIndex() {
  return index;
 }

 public Outcome getOutcome() {
  return outcome;
 }

 public void setSelected(final boolean b) {
  applySelection(b);
 }

 /**
  * Moves only between matching pairs: normal to selected, hover to selected hover, and back again.
  * A disabled box keeps its disabled image, so selecting or clearing it changes nothing but still
  * repaints.
  */
 public void applySelection(final boolean b) {
  if (b) {
   if (currentImage == normalImage) {
    currentImage = selectedImage;
   } else if (currentImage == hoverImage) {
    currentImage = selectedHoverImage;
   }
  } else {
   if (currentImage == selectedImage) {
    currentImage = normalImage;
   } else if (currentImage == selectedHoverImage) {
    currentImage = hoverImage;
   }
  }
  repaint();
 }

 /**
  * Enabling always returns to the normal image, so a selection or hover that existed before
  * disabling is not restored.
  */
 @Override
 public void setEnabled(final boolean b) {
  if (b) {
   currentImage = normalImage;
  } else {
   currentImage = disabledImage;
  }
  repaint();
 }

 @Override
 public boolean isEnabled() {
  if (currentImage == disabledImage) {
   return false;
  } else {
   return true;
  }
 }

 /**
  * The copy shares the images, size and outcome, but it starts unselected on the normal image,
  * with no listeners and with interactive set to true.
  */
 public PronoCheckBox copyWithIndex(final int index) {
  return new PronoCheckBox(index, outcome, normalImage, selectedImage,
     hoverImage, selectedHoverImage, disabledImage, width, height);
 }

 public boolean isSelected() {
  return currentImage == selectedImage || currentImage == selectedHoverImage;
 }

 @Override
 public Dimension getPreferredSize() {
  return new Dimension(width, height);
 }

 public void mouseClicked(MouseEvent e) {
 }

 public void mouseEntered(MouseEvent e) {
  if (!isEnabled() || !interactive) {
   return;
  }
  if (this.currentImage == this.selectedImage) {
   this.currentImage = this.selectedHoverImage;
  } else if (this.currentImage == this.normalImage) {
   this.currentImage = this.hoverImage;
  }
  this.repaint();
 }

 public void mouseExited(MouseEvent e) {
  if (!isEnabled() || !interactive) {
   return;
  }
  if (this.currentImage == this.selectedHoverImage) {
   this.currentImage = this.selectedImage;
  } else if (this.currentImage == this.hoverImage) {
   this.currentImage = this.normalImage;
  }
  this.repaint();
 }

 public void mousePressed(MouseEvent e) {
 }

 /**
  * Toggles before firing, so listeners that call isSelected see the new state; each listener
  * receives id 0 and the command buttonScore.
  */
 public void mouseReleased(MouseEvent e) {
  if (!isEnabled() || !interactive) {
   return;
  }
  applySelection(!isSelected());
  fireAction(new ActionEvent(this, 0, "buttonScore"));
  this.repaint();
 }

 /**
  * Centers the image within the preferred size; for a 30 by 20 box and a 16 by 16 image, it draws
  * at 7, 2.
  */
 @Override
 public void paintComponent(final Graphics g) {
  int nx = currentImage.getWidth(this);
  int ny = currentImage.getHeight(this);
  g.drawImage(currentImage, (width - nx) / 2, (height - ny) / 2, this);
 }

}
