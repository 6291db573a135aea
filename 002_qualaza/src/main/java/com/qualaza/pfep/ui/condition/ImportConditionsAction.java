/*
 * Swing action labelled with the translated import-condition text; each activation calls getStatus
 * on the owner dialog.
 */
package com.qualaza.pfep.ui.condition;

import com.qualaza.lib.ui.Messages;
import com.qualaza.pfep.ui.UiText;

import java.awt.event.ActionEvent;

import javax.swing.AbstractAction;

public final class ImportConditionsAction extends AbstractAction {

	private ConditionPreferenceDialog owner;

	public ImportConditionsAction( ConditionPreferenceDialog inTable ){
		super( Messages.translate( UiText.BUTTON_IMPORT_CONDITION ) );
		this.owner = inTable;
	}

	@Override
	public final void actionPerformed( ActionEvent e ) {
		// Any value returned is not used here; the call is made only for what it does inside the
		// dialog.
		owner.getStatus();
	}

}
