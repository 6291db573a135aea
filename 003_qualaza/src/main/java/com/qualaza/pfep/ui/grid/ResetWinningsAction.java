/*
 * Action that clears winnings in the owner's grid model, then refreshes the bottom area and the
 * check list. The reset comes first so that both views show the cleared data.
 */
package com.qualaza.pfep.ui.grid;

import com.qualaza.lib.ui.Messages;
import com.qualaza.pfep.ui.MessageKey;

import java.awt.event.ActionEvent;

import javax.swing.AbstractAction;

public final class ResetWinningsAction extends AbstractAction {

	private MainPanel owner;
	
	/** Constructeur */
	public ResetWinningsAction(MainPanel owner) {
		super(Messages.get(MessageKey.DIALOG_WINNINGS_RAZ1));
		this.owner = owner;
	}

	@Override
	public final void actionPerformed(ActionEvent e) {
		owner.gridModel.resetWinnings();
		owner.updateBottom();
		owner.updateCheckList();
	}
	
}
