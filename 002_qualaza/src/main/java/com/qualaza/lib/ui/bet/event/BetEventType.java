/*
 * Kinds of change a BetEvent reports, read back through BetEvent.getType.
 */
package com.qualaza.lib.ui.bet.event;

public enum BetEventType {
 SCORE_CHANGED, REDUCTION_PARAM_CHANGED, REDUCTION_DONE, FILTER_CHANGED, PRICE_CHANGED, UPDATED_GRID, RESET
}
