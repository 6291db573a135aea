/*
 * Swing action that clears the complete flag of the pronostic behind each selected row of the
 * owner dialog's preference list, then refreshes the dialog with setFields(false).
 */
package com.qualaza.pfep.ui.condition;

import com.qualaza.lib.pronostic.Pronostic;
import com.qualaza.lib.ui.Messages;
import com.qualaza.pfep.ui.UiText;

import java.awt.event.ActionEvent;

import javax.swing.AbstractAction;

public final class DeactivateConditionsAction extends AbstractAction {

	private ConditionPreferenceDialog owner;

	public DeactivateConditionsAction( ConditionPreferenceDialog inTable ){
		super( Messages.translate( UiText.BUTTON_DESACTIVATE_CONDITION ) );
		this.owner = inTable;
	}

	@Override
	public final void actionPerformed( ActionEvent e ) {
		// Rows are fetched one at a time by their selected index. With nothing selected, only the
		// refresh runs.
		int[] selected = owner.preferenceList.getSelectedRows();
		for( int i = 0; i < selected.length; i++ ){
			Pronostic condition = owner.preferenceList.getPreference(selected[i]);
			condition.setComplete( false );
		}

		owner.setFields( false );
	}
}
