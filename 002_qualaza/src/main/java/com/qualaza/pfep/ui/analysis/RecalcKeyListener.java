package com.qualaza.pfep.ui.analysis;

import java.awt.event.KeyAdapter;
import java.awt.event.KeyEvent;

/**
 * Utility KeyListener to detect that the winnings have to be (re)calculated
 */
final class RecalcKeyListener extends KeyAdapter {
  /**
   * Recalculates the owning dialog after every key release in the fields it is attached to.
   */
  private WinningsDialog owner;

  /**
   * Creates a new instance of RecalcKeyListener
   */
  RecalcKeyListener(WinningsDialog owner) {
    super();
    this.owner = owner;
  }

  /**
   * Callback for key events
   * 
   * @see java.awt.event.KeyListener#keyReleased(java.awt.event.KeyEvent)
   */
  @Override
  public final void keyReleased(KeyEvent evt) {
    // Key release is used rather than key press so the field's text already contains the typed
    // character.
    owner.recalculate();
  }
}
