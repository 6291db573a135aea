/*
 * Swing action whose label is the translated ADD_RANDOM_DOUBLE text. When it fires, it calls
 * recalculate() on the owner panel's estimator.
 */
package com.qualaza.pfep.ui.analysis;

import com.qualaza.lib.ui.Messages;
import com.qualaza.pfep.ui.UiText;

import java.awt.event.ActionEvent;

import javax.swing.AbstractAction;

public final class AddRandomDoubleAction extends AbstractAction {
  private AnalysisPanel owner;

  public AddRandomDoubleAction(AnalysisPanel owner) {
    super(Messages.translate(UiText.ADD_RANDOM_DOUBLE));
    this.owner = owner;
  }

  /**
   * Action callback
   * 
   * @see javax.swing.Action#actionPerformed(java.awt.event.ActionEvent)
   */
  @Override
  public final void actionPerformed(ActionEvent evt) {
    // The estimator is read from the owner each time the action fires, so it must be set before
    // the first trigger.
    owner.estimator.recalculate();
  }
}
