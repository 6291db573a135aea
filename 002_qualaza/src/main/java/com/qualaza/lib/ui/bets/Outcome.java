/*
 * Outcome values that a PronoCheckBox carries and reports through getOutcome.
 */
package com.qualaza.lib.ui.bets;

public enum Outcome {
 HOME, NULL, AWAY, ALL
}
