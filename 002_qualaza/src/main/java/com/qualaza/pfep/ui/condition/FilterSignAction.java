/*
 * A Swing action labelled with the translated FILTER_SIGN text. When fired, it ignores the event
 * and passes its stored ConditionEditorPanel to ConditionEditorPanel.access$300.
 */
package com.qualaza.pfep.ui.condition;

import com.qualaza.lib.ui.Messages;
import com.qualaza.pfep.ui.UiText;

import java.awt.event.ActionEvent;

import javax.swing.AbstractAction;

public final class FilterSignAction extends AbstractAction {

	private ConditionEditorPanel parent;

	public FilterSignAction(ConditionEditorPanel conditionPanel) {
		super(Messages.translate(UiText.FILTER_SIGN));
		parent = conditionPanel;
	}

	@Override
	public final void actionPerformed(ActionEvent e) {
		ConditionEditorPanel.access$300(parent);
	}

}
