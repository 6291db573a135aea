package com.qualaza.pfep.ui.analysis;

import com.qualaza.lib.ui.Messages;
import com.qualaza.pfep.ui.UiText;

import java.awt.event.ActionEvent;

import javax.swing.AbstractAction;

/**
 * Swing action whose label is the translated TEST_GRID text. Each trigger calls the owner panel's
 * testGrid(), and the action holds no state besides the owner.
 */
public final class TestGridAction extends AbstractAction {
  private AnalysisPanel owner;

  public TestGridAction(AnalysisPanel owner) {
    super(Messages.translate(UiText.TEST_GRID));
    this.owner = owner;
  }

  /**
   * Action callback
   * 
   * @see javax.swing.Action#actionPerformed(java.awt.event.ActionEvent)
   */
  @Override
  public final void actionPerformed(ActionEvent evt) {
    owner.testGrid();
  }
}
