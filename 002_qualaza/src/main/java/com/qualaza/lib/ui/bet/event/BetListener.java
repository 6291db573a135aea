/*
 * Callback that BetPanel.addBetListener registers on the side panel to receive BetEvent
 * notifications.
 */
package com.qualaza.lib.ui.bet.event;

public interface BetListener {

 public void onBetEvent(BetEvent evt);

}
