/*
 * Swing action labelled from the library's IMPORT message key; firing it calls
 * FilterController.access$100 with its controller and true, where EditionAction passes false.
 */
package com.qualaza.pfep.ui.combi1x2;

import com.qualaza.lib.ui.MessageKey;
import com.qualaza.lib.ui.Messages;

import java.awt.event.ActionEvent;

import javax.swing.AbstractAction;

public final class ImportAction extends AbstractAction {

	private FilterController owner;

	public ImportAction(FilterController owner) {
		super(Messages.get(MessageKey.IMPORT));
		this.owner = owner;
	}

	public final void actionPerformed(ActionEvent e) {
		FilterController.access$100(owner, true);
	}
}
