/*
 * Swing action, labelled with the translated add-condition text, that forwards each activation to
 * addCondition on the ConditionTable given at construction.
 */
package com.qualaza.pfep.ui.condition;

import com.qualaza.lib.ui.Messages;
import com.qualaza.pfep.ui.UiText;

import java.awt.event.ActionEvent;

import javax.swing.AbstractAction;

public final class AddConditionAction2 extends AbstractAction {

	private ConditionTable owner;

	public AddConditionAction2( ConditionTable inTable ){
		super( Messages.translate( UiText.BUTTON_ADD_CONDITION ) );
		this.owner = inTable;
	}

	@Override
	public final void actionPerformed( ActionEvent e ) {
		owner.addCondition();
	}

}
