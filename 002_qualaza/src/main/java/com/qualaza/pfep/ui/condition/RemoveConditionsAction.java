/*
 * Swing action labelled with the translated remove-condition text. Each activation calls
 * removeSelected on the owning ConditionPreferenceDialog, which performs the removal.
 */
package com.qualaza.pfep.ui.condition;

import com.qualaza.lib.ui.Messages;
import com.qualaza.pfep.ui.UiText;

import java.awt.event.ActionEvent;

import javax.swing.AbstractAction;

public final class RemoveConditionsAction extends AbstractAction {

	private ConditionPreferenceDialog owner;

	public RemoveConditionsAction( ConditionPreferenceDialog inTable ){
		super( Messages.translate( UiText.BUTTON_REMOVE_CONDITION ) );
		this.owner = inTable;
	}

	@Override
	public final void actionPerformed( ActionEvent e ) {
		owner.removeSelected();
	}
}
