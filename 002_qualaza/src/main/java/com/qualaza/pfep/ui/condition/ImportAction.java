/*
 * A Swing action labelled with the translated IMPORT message. When fired, it calls
 * ConditionEditorPanel.access$100 with its stored panel and the flag true.
 */
package com.qualaza.pfep.ui.condition;

import com.qualaza.lib.ui.MessageKey;
import com.qualaza.lib.ui.Messages;

import java.awt.event.ActionEvent;

import javax.swing.AbstractAction;

public final class ImportAction extends AbstractAction {

	private ConditionEditorPanel parent;

	public ImportAction(ConditionEditorPanel conditionPanel) {
		super(Messages.translate(MessageKey.IMPORT));
		parent = conditionPanel;
	}

	@Override
	public final void actionPerformed(ActionEvent e) {
		ConditionEditorPanel.access$100(parent, true);
	}

}
