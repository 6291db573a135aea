package com.qualaza.pfep.ui.analysis;

import com.qualaza.lib.ui.Messages;
import com.qualaza.pfep.ui.UiText;

import java.awt.event.ActionEvent;

import javax.swing.AbstractAction;

/**
 * Swing action whose label is the translated RECOMBINE_MULTIPLE text. It delegates entirely to the
 * owner panel's recombineMultiple() and keeps no state of its own.
 */
public final class RecombineMultipleAction extends AbstractAction {
  private AnalysisPanel owner;

  public RecombineMultipleAction(AnalysisPanel owner) {
    super(Messages.translate(UiText.RECOMBINE_MULTIPLE));
    this.owner = owner;
  }

  /**
   * Action callback
   * 
   * @see javax.swing.Action#actionPerformed(java.awt.event.ActionEvent)
   */
  @Override
  public final void actionPerformed(ActionEvent evt) {
    owner.recombineMultiple();
  }
}
