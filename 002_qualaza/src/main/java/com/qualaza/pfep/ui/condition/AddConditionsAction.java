/*
 * Swing action labelled with the translated add-condition text. Each activation only calls
 * addPreference on the ConditionPreferenceDialog passed to the constructor, which does the actual
 * work.
 */
package com.qualaza.pfep.ui.condition;

import com.qualaza.lib.ui.Messages;
import com.qualaza.pfep.ui.UiText;

import java.awt.event.ActionEvent;

import javax.swing.AbstractAction;

public final class AddConditionsAction extends AbstractAction {

	private ConditionPreferenceDialog owner;

	public AddConditionsAction( ConditionPreferenceDialog inTable ){
		super( Messages.translate( UiText.BUTTON_ADD_CONDITION ) );
		this.owner = inTable;
	}

	@Override
	public final void actionPerformed( ActionEvent e ) {
		owner.addPreference();
	}

}
