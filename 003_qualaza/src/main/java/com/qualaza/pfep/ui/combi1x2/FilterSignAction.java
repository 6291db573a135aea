/*
 * Swing action labelled from the FILTER_SIGN message key; each firing calls
 * FilterController.access$300 on the controller it was built with.
 */
package com.qualaza.pfep.ui.combi1x2;

import com.qualaza.lib.ui.Messages;

import java.awt.event.ActionEvent;

import javax.swing.AbstractAction;

public final class FilterSignAction extends AbstractAction {

	private FilterController owner;

	public FilterSignAction(FilterController owner) {
		super(Messages.get(com.qualaza.pfep.ui.Messages.FILTER_SIGN));
		this.owner = owner;
	}

	public final void actionPerformed(ActionEvent e) {
		FilterController.access$300(owner);
	}
}
