/*
 * Popup-menu action that enables every filter selected in the dialog's list, then reloads the
 * dialog's widgets from the current filter so the checkbox and the list show the change.
 */
package com.qualaza.pfep.ui.combi1x2;

import com.qualaza.lib.core.model.gridset.ConditionSet;
import com.qualaza.lib.ui.Messages;

import java.awt.event.ActionEvent;

import javax.swing.AbstractAction;

/**
 * Activer les filtres selectionnés
 *
 */
public final class ActivateAction extends AbstractAction {
	
	private ConditionGridSetDialog dialog;
	
	public ActivateAction(ConditionGridSetDialog dialog) {
		super(Messages.get(com.qualaza.pfep.ui.Messages.BUTTON_ACTIVATE_CONDITION));
        this.dialog = dialog;
	}

	public final void actionPerformed(ActionEvent e) {
		int[] selectedIndices = dialog.filterList.getSelectedIndices();
		for (int i=0;i<selectedIndices.length;++i) {
			int index = selectedIndices[i];
			ConditionSet filter = dialog.filterList.getItem(index);
			filter.setEnabled(true);
		}
		// Reloading updates the disable checkbox and repaints the list.
		dialog.syncFields(false);
	}
}
