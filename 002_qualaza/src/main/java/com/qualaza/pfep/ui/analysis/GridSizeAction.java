package com.qualaza.pfep.ui.analysis;

import java.awt.event.ActionEvent;

import javax.swing.AbstractAction;

/**
 * Action for choosing a grid size. Its label is the size in decimal, so 8 gives "8". Firing it
 * hands that size to the owner's setReduction together with the flags false and true.
 */
public final class GridSizeAction extends AbstractAction {
  private AnalysisPanel owner;
  private int gridSize;

  public GridSizeAction(AnalysisPanel owner, int gridSize) {
    super(Integer.toString(gridSize));
    this.owner = owner;
    this.gridSize = gridSize;
  }

  /**
   * Action callback
   *
   * @see javax.swing.Action#actionPerformed(java.awt.event.ActionEvent)
   */
  @Override
  public final void actionPerformed(ActionEvent evt) {
    owner.setReduction(gridSize, false, true);

  }
}
