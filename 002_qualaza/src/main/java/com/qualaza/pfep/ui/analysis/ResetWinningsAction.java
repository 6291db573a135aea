package com.qualaza.pfep.ui.analysis;

import com.qualaza.lib.ui.Messages;
import com.qualaza.pfep.ui.UiText;

import java.awt.event.ActionEvent;

import javax.swing.AbstractAction;

/**
 * Action labelled with the same reset text as the winnings dialog's reset button. It clears the
 * owner's reducer structures and then refreshes the panel's labels and state.
 */
public final class ResetWinningsAction extends AbstractAction {
  private AnalysisPanel owner;

  public ResetWinningsAction(AnalysisPanel owner) {
    super(Messages.translate(UiText.DIALOG_WINNINGS_RAZ1));
    this.owner = owner;
  }

  /**
   * Action callback
   * 
   * @see javax.swing.Action#actionPerformed(java.awt.event.ActionEvent)
   */
  @Override
  public final void actionPerformed(ActionEvent evt) {
    // The reset must run first, so that the two refreshes after it read the cleared structures.
    owner.reducer.resetStructures();
    owner.refreshLabels();
    owner.refreshState();
  }
}
