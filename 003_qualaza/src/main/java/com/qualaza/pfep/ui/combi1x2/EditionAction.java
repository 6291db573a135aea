/*
 * Swing action labelled from the EDITION message key; firing it calls FilterController.access$100
 * with its controller and false, where ImportAction passes true.
 */
package com.qualaza.pfep.ui.combi1x2;

import com.qualaza.lib.ui.Messages;

import java.awt.event.ActionEvent;

import javax.swing.AbstractAction;

public final class EditionAction extends AbstractAction {

	private FilterController owner;

	public EditionAction(FilterController owner) {
		super(Messages.get(com.qualaza.pfep.ui.Messages.EDITION));
		this.owner = owner;
	}

	public final void actionPerformed(ActionEvent e) {
		FilterController.access$100(owner, false);
	}
}
