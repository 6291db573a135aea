/*
 * Swing action labelled from the FILTER_SYNTHESIS message key; when fired it calls
 * FilterController.access$1000 on the controller passed to its constructor.
 */
package com.qualaza.pfep.ui.combi1x2;

import com.qualaza.lib.ui.Messages;

import java.awt.event.ActionEvent;

import javax.swing.AbstractAction;

public final class FilterSynthesisAction extends AbstractAction {

	private FilterController owner;

	public FilterSynthesisAction(FilterController owner) {
		super(Messages.get(com.qualaza.pfep.ui.Messages.FILTER_SYNTHESIS));
		this.owner = owner;
	}

	public final void actionPerformed(ActionEvent e) {
		FilterController.access$1000(owner);
	}

}
