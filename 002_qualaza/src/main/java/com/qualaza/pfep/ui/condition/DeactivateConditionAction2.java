/*
 * Swing action that hides the frame behind each selected row of the owner table with
 * setVisible(false), then calls setFields(false) on the table once.
 */
package com.qualaza.pfep.ui.condition;

import com.qualaza.lib.pronostic.Frame;
import com.qualaza.lib.ui.Messages;
import com.qualaza.pfep.ui.UiText;

import java.awt.event.ActionEvent;

import javax.swing.AbstractAction;

public final class DeactivateConditionAction2 extends AbstractAction {

	private ConditionTable owner;

	public DeactivateConditionAction2( ConditionTable inTable ){
		super( Messages.translate( UiText.BUTTON_DESACTIVATE_CONDITION ) );
		this.owner = inTable;
	}

	@Override
	public final void actionPerformed( ActionEvent e ) {
		// An empty selection skips the loop, but the refresh still runs.
		int[] selected = owner.table.getSelectedRows();
		for( int i = 0; i < selected.length; i++ ){
			Frame condition = owner.table.getFrame(selected[i]);
			condition.setVisible( false );
		}

		owner.setFields(false);
	}
}
