/*
 * Swing action labelled with the translated remove-condition text. Each activation calls
 * removeConditions on the ConditionTable given at construction, which decides what gets removed.
 */
package com.qualaza.pfep.ui.condition;

import com.qualaza.lib.ui.Messages;
import com.qualaza.pfep.ui.UiText;

import java.awt.event.ActionEvent;

import javax.swing.AbstractAction;

public final class RemoveConditionAction2 extends AbstractAction {

	private ConditionTable owner;

	public RemoveConditionAction2( ConditionTable inTable ){
		super( Messages.translate( UiText.BUTTON_REMOVE_CONDITION ) );
		this.owner = inTable;
	}

	@Override
	public final void actionPerformed( ActionEvent e ) {
		owner.removeConditions();
	}
}
