/*
 * Swing action that sets the complete flag on the pronostic behind each selected row of the owner
 * dialog's preference list, then refreshes the dialog.
 */
package com.qualaza.pfep.ui.condition;

import com.qualaza.lib.pronostic.Pronostic;
import com.qualaza.lib.ui.Messages;
import com.qualaza.pfep.ui.UiText;

import java.awt.event.ActionEvent;

import javax.swing.AbstractAction;

public final class ActivateConditionAction extends AbstractAction {

	private ConditionPreferenceDialog owner;

	public ActivateConditionAction( ConditionPreferenceDialog table ) {
		super( Messages.translate( UiText.BUTTON_ACTIVATE_CONDITION ) );
		this.owner = table;
	}

	/**
	 * @see java.awt.event.ActionListener#actionPerformed( java.awt.event.ActionEvent )
	 */
	@Override
	public final void actionPerformed( ActionEvent e ) {
		// Each selected index goes straight to getPreference. With nothing selected the loop is
		// skipped and only setFields(false) runs.
		int[] selected = owner.preferenceList.getSelectedRows();
		for( int i = 0; i < selected.length; i++ ){
			Pronostic condition = owner.preferenceList.getPreference(selected[i]);
			condition.setComplete( true );
		}

		// Called once, after every selected row has been updated.
		this.owner.setFields( false );
	}

}
