/*
 * Swing action that makes the frame behind each selected row of the owner table visible. Once
 * every row has been handled, it calls setFields(false) on the table.
 */
package com.qualaza.pfep.ui.condition;

import com.qualaza.lib.pronostic.Frame;
import com.qualaza.lib.ui.Messages;
import com.qualaza.pfep.ui.UiText;

import java.awt.event.ActionEvent;

import javax.swing.AbstractAction;

public final class ActivateConditionsAction extends AbstractAction {

	private ConditionTable owner;

	public ActivateConditionsAction( ConditionTable table ) {
		super( Messages.translate( UiText.BUTTON_ACTIVATE_CONDITION ) );
		this.owner = table;
	}

	/**
	 * @see java.awt.event.ActionListener#actionPerformed( java.awt.event.ActionEvent )
	 */
	@Override
	public final void actionPerformed( ActionEvent e ) {
		// With no rows selected, nothing is changed, but setFields(false) still runs.
		int[] selected = owner.table.getSelectedRows();
		for( int i = 0; i < selected.length; i++ ){
			Frame condition = owner.table.getFrame(selected[i]);
			condition.setVisible( true );
		}

		this.owner.setFields(false);
	}

}
