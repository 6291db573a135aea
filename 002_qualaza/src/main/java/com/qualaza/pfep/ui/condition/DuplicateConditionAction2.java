/*
 * Swing action that duplicates through the owner ConditionTable, placing doDuplicate between
 * setFields(true) and setFields(false).
 */
package com.qualaza.pfep.ui.condition;

import com.qualaza.lib.ui.Messages;
import com.qualaza.pfep.ui.UiText;

import java.awt.event.ActionEvent;

import javax.swing.AbstractAction;

public final class DuplicateConditionAction2 extends AbstractAction {

	private ConditionTable owner;

	public DuplicateConditionAction2( ConditionTable inTable ){
		super( Messages.translate( UiText.BUTTON_DUPLICATE_CONDITION ) );
		this.owner = inTable;
	}

	@Override
	public final void actionPerformed( ActionEvent e ) {
		// This order is required: setFields(true) before the duplicate and setFields(false) after
		// it, the same pair the focus listener calls.
		owner.setFields(true);
		owner.doDuplicate();
		owner.setFields(false);
	}
}
