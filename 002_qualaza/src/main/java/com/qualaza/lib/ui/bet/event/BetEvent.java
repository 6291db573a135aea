/*
 * Carries a BetEventType and a boolean flag to BetListener implementations. The three-argument
 * constructor sets both; the four-argument one keeps the default SCORE_CHANGED type and a false
 * flag.
 */
package com.qualaza.lib.ui.bet.event;

import com.qualaza.lib.data.grid.model.Grid;
import com.qualaza.lib.ui.bets.Outcome;

import java.util.EventObject;

public final class BetEvent extends EventObject {

 private boolean value;
 private BetEventType type = BetEventType.SCORE_CHANGED;

 public BetEvent(final Object source, final Grid grid,
    final int Index, Outcome outcome) {
  super(source);

 }

 public BetEvent(final Object source, final BetEventType type,
    final boolean value) {
  super(source);
  this.type = type;
  this.value = value;
 }

 public boolean isValue() {
  return value;
 }

 public BetEventType getType() {
  return type;
 }

}
