/*
 * Swing action whose label is the translated ADD_RANDOM_TREBLE text. When it fires, it calls
 * refreshColumns() on the owner panel's estimator.
 */
package com.qualaza.pfep.ui.analysis;

import com.qualaza.lib.ui.Messages;
import com.qualaza.pfep.ui.UiText;

import java.awt.event.ActionEvent;

import javax.swing.AbstractAction;

public final class AddRandomTrebleAction extends AbstractAction {
  private AnalysisPanel owner;

  public AddRandomTrebleAction(AnalysisPanel owner) {
    super(Messages.translate(UiText.ADD_RANDOM_TREBLE));
    this.owner = owner;
  }

  /**
   * Action callback
   * 
   * @see javax.swing.Action#actionPerformed(java.awt.event.ActionEvent)
   */
  @Override
  public final void actionPerformed(ActionEvent evt) {
    // The estimator is looked up on the owner at each trigger rather than cached, so it must be
    // non-null when the action runs.
    owner.estimator.refreshColumns();
  }
}
