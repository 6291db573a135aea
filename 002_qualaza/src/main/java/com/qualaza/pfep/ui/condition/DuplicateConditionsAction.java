/*
 * Swing action that duplicates through the owner ConditionPreferenceDialog. It calls
 * setFields(true), then doDuplicate, then setFields(false), in that order.
 */
package com.qualaza.pfep.ui.condition;

import com.qualaza.lib.ui.Messages;
import com.qualaza.pfep.ui.UiText;

import java.awt.event.ActionEvent;

import javax.swing.AbstractAction;

public final class DuplicateConditionsAction extends AbstractAction {

	private ConditionPreferenceDialog owner;

	public DuplicateConditionsAction( ConditionPreferenceDialog inTable ){
		super( Messages.translate( UiText.BUTTON_DUPLICATE_CONDITION ) );
		this.owner = inTable;
	}

	@Override
	public final void actionPerformed( ActionEvent e ) {
		owner.setFields( true );
		owner.doDuplicate();
		owner.setFields( false );
	}
}
