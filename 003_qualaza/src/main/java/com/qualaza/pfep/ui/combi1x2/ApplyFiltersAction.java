/*
 * Swing action labelled from the APPLY_FILTERS message key; each time it fires, it calls
 * FilterController.access$200 on the controller given to its constructor.
 */
package com.qualaza.pfep.ui.combi1x2;

import com.qualaza.lib.ui.Messages;

import java.awt.event.ActionEvent;

import javax.swing.AbstractAction;

public final class ApplyFiltersAction extends AbstractAction {

	private FilterController owner;

	public ApplyFiltersAction(FilterController owner) {
		super(Messages.get(com.qualaza.pfep.ui.Messages.APPLY_FILTERS));
		this.owner = owner;
	}

	public final void actionPerformed(ActionEvent e) {
		FilterController.access$200(owner);
	}
}
