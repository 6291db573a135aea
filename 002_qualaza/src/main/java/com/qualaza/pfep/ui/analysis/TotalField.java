package com.qualaza.pfep.ui.analysis;

import java.awt.Dimension;

import javax.swing.JTextField;

/**
 * Utility field to display the total of the winnings
 */
final class TotalField extends JTextField {
  /**
   * A display field sized to match the owning dialog's reset button.
   */
  private WinningsDialog owner;

  /**
   * Creates a new instance of TotalField
   */
  TotalField(WinningsDialog owner, int width) {
    super(10);
    this.owner = owner;
  }

  /**
   * Returns the preferred size of this field, which is the one of the reset
   * button of the owner dialog.
   * 
   * @return A <code>Dimension</code> containing this component's preferred
   *         size
   */
  @Override
  public final Dimension getPreferredSize() {
    // Relies on the owner's resetButton being non-null whenever layout asks for the size.
    return owner.resetButton.getPreferredSize();
  }
}
