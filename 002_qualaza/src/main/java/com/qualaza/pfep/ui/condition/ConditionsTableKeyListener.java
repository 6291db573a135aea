/*
 * Key listener that calls updateSelection on the owning ConditionPreferenceDialog after every key
 * release, whatever the key.
 */
package com.qualaza.pfep.ui.condition;

import java.awt.event.KeyAdapter;
import java.awt.event.KeyEvent;

final class ConditionsTableKeyListener extends KeyAdapter {

	private ConditionPreferenceDialog owner;

	ConditionsTableKeyListener( ConditionPreferenceDialog inOwner ){
		this.owner = inOwner;
	}

	@Override
	public final void keyReleased( KeyEvent e ) {
		this.owner.updateSelection();
	}

}
