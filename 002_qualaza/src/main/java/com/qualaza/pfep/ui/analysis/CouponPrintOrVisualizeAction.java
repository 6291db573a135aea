/*
 * One action class serves two menu entries. The print flag picks the translated label once, at
 * construction, and the same flag is passed to the owner's printOrVisualizeCoupons each time the
 * action fires.
 */
package com.qualaza.pfep.ui.analysis;

import com.qualaza.lib.ui.Messages;
import com.qualaza.pfep.ui.UiText;

import java.awt.event.ActionEvent;

import javax.swing.AbstractAction;

public final class CouponPrintOrVisualizeAction extends AbstractAction {
  private AnalysisPanel owner;
  /**
   * Fixed for the action's lifetime; true gives the PRINT_COUPONS label, false gives
   * VISUALIZE_COUPONS.
   */
  private boolean print;

  public CouponPrintOrVisualizeAction(AnalysisPanel owner, boolean print) {
    super(Messages.translate(print ? UiText.PRINT_COUPONS : UiText.VISUALIZE_COUPONS));
    this.owner = owner;
    this.print = print;
  }

  /**
   * Action callback
   * 
   * @see javax.swing.Action#actionPerformed(java.awt.event.ActionEvent)
   */
  @Override
  public final void actionPerformed(ActionEvent evt) {
    owner.printOrVisualizeCoupons(print);
  }
}
