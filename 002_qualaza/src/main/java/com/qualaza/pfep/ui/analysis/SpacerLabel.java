package com.qualaza.pfep.ui.analysis;

import java.awt.Dimension;

import javax.swing.JLabel;

/**
 * Utility Label whose size is the one of a sized label
 */
public final class SpacerLabel extends JLabel {
  /**
   * Its preferred size gives spacers the height of one line of label text, keeping the rows of the
   * different columns aligned.
   */
  private JLabel sizeReference = new JLabel("Test");

  public SpacerLabel(WinningsDialog dialog) {
  }

  /**
   * Updates the UI
   * 
   * @see javax.swing.JComponent#updateUI()
   */
  @Override
  public final void updateUI() {
    super.updateUI();
    // JLabel's constructor calls updateUI before field initialisers run, so sizeReference is still
    // null on that first call.
    if (sizeReference != null) {
      sizeReference.updateUI();
    }
  }

  /**
   * Returns the preferred size of this label. The Dimension returned is the
   * one of the
   * size reference label (here, the simple text <code>Test</code>)
   * 
   * @return A <code>Dimension</code> containing this component's preferred
   *         size
   */
  @Override
  public final Dimension getPreferredSize() {
    // Every spacer reports the size of the reference label, whatever text it holds itself.
    return sizeReference.getPreferredSize();
  }
}
