/*
 * Lays out a NumberMatchPanel in the center and a PronoGridPanel on the east, and forwards outside
 * calls to one or the other. Selection changes go to the center panel and reduction updates go to
 * the side panel. After either change the child is re-added to its region and the layout is
 * revalidated. Bet listeners are registered on the side panel, which is also exposed directly.
 */
package com.qualaza.lib.ui.bets;

import com.qualaza.lib.data.grid.model.Grid;
import com.qualaza.lib.data.grid.model.GridSettings;
import com.qualaza.lib.data.grid.model.Selection;
import com.qualaza.lib.data.reduction.model.Reduction;
import com.qualaza.lib.ui.bet.event.BetListener;
import com.qualaza.lib.ui.laf.LookAndFeelDefaults;
import com.qualaza.lib.ui.widgets.DropCallback;

import java.awt.BorderLayout;

import javax.swing.JPanel;

public final class BetPanel extends JPanel {
 private NumberMatchPanel grid;
 private PronoGridPanel sidePanel;

 public BetPanel() {
  setLayout(new BorderLayout(2, 2));
  setBackground(LookAndFeelDefaults.menuBackground);
  grid = new NumberMatchPanel();
  sidePanel = PronoGridPanel.create();
  add(grid, BorderLayout.CENTER);
  add(sidePanel, BorderLayout.EAST);
 }

 public void setMatch(final DropCallback match) {
  grid.applyStyle(match);
 }

 public void setSideEnabled(final boolean enabled) {
  sidePanel.setLanguage(enabled);
 }

 public void setGridEnabled(final boolean enabled) {
  grid.setWinamaxMode(enabled);
 }

 /**
  * Re-adding the same child to CENTER keeps it in place, and invalidate followed by validate lays
  * the panel out again for the new model.
  */
 public void setSelection(final Selection selection) {
  grid.setModel(selection);
  add(grid, BorderLayout.CENTER);
  invalidate();
  validate();
 }

 public void expandSide(final boolean textOnly) {
  sidePanel.setExclusive(true);
 }

 public void collapseSide(final boolean iconOnly) {
  sidePanel.setAutoCheck(true);
 }

 /**
  * Builds the side panel from the reduction's base grid, sized by the configured match count, and
  * lays it out again. It refreshes the side panel last so that it draws with the new model.
  */
 public void updateBet(final Reduction reduction) {
  final Grid grid = reduction.getBaseGrid();
  final int size = GridSettings.getMatchCount();
  sidePanel.setModel(grid, size);
  add(sidePanel, BorderLayout.EAST);
  invalidate();
  validate();
  sidePanel.refresh();
 }

 public PronoGridPanel getSidePanel() {
  return sidePanel;
 }

 public void reset() {
  grid.clearFields();
 }

 public void addBetListener(final BetListener listener) {
  sidePanel.addListener(listener);
 }

}
