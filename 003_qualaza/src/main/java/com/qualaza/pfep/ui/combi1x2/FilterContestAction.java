/*
 * Swing action labelled from the FILTER_CONCOURS message key; when fired it calls
 * FilterController.access$900 on its owning controller and ignores the event.
 */
package com.qualaza.pfep.ui.combi1x2;

import com.qualaza.lib.ui.Messages;

import java.awt.event.ActionEvent;

import javax.swing.AbstractAction;

public final class FilterContestAction extends AbstractAction {

	private FilterController owner;

	public FilterContestAction(FilterController owner) {
		super(Messages.get(com.qualaza.pfep.ui.Messages.FILTER_CONCOURS));
		this.owner = owner;
	}

	public final void actionPerformed(ActionEvent e) {
		FilterController.access$900(owner);
	}
}
