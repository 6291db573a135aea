/*
 * Bet event listener that ignores the event's content and asks the owning
 * ConditionPreferenceDialog to refresh with setFields(false) on each event received.
 */
package com.qualaza.pfep.ui.condition;

import com.qualaza.lib.ui.bet.event.BetEvent;
import com.qualaza.lib.ui.bet.event.BetListener;

final class ConditionsLoadListener implements BetListener {

	private ConditionPreferenceDialog owner;

	ConditionsLoadListener( ConditionPreferenceDialog inOwner ){
		this.owner = inOwner;
	}

	/* (sans Javadoc)
	 * @see com.qualaza.lib.ui.bet.event.BetListener#onBetEvent(com.qualaza.lib.ui.bet.event.BetEvent)
	 */
	@Override
	public final void onBetEvent( BetEvent e ){
		owner.setFields( false );
	}

}
