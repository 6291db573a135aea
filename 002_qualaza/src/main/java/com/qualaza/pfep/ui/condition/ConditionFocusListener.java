/*
 * Focus listener that, each time the watched component loses focus, calls setFields on the owning
 * ConditionTable, first with true and then with false.
 */
package com.qualaza.pfep.ui.condition;

import java.awt.event.FocusAdapter;
import java.awt.event.FocusEvent;

final class ConditionFocusListener extends FocusAdapter {

	private ConditionTable owner;

	ConditionFocusListener( ConditionTable inOwner ){
		this.owner = inOwner;
	}

	@Override
	public final void focusLost( FocusEvent e ){
		owner.setFields(true);
		owner.setFields(false);
	}
}
