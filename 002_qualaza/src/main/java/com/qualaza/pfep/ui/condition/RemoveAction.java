/*
 * Popup menu action that unchecks, in the available panel, each box whose label is selected in the
 * dialog's selected list. Unchecking goes through the box's setSelected, which removes the label
 * from the list and clears the condition's flag.
 */
package com.qualaza.pfep.ui.condition;

import com.qualaza.lib.ui.Messages;
import com.qualaza.pfep.ui.UiText;

import java.awt.event.ActionEvent;

import javax.swing.AbstractAction;

public final class RemoveAction extends AbstractAction {
    private ConditionCombiDialog dialog;

    public RemoveAction(final ConditionCombiDialog dialog) {
        super(Messages.translate(UiText.BUTTON_REMOVE_CONDITION));
        this.dialog = dialog;
    }

    @Override
    public final void actionPerformed(final ActionEvent e) {
        // The values are read before any box is unchecked, so removing rows from the model does
        // not change which labels are visited.
        Object[] selValues = dialog.selectedList.getSelectedValues();

        for (Object obj : selValues) {
            int i = 0;
            boolean found = false;
            // Linear search by label that stops at the first matching box.
            while (!found && i < dialog.availablePanel.getComponentCount()) {
                ComboCheckBox cb = (ComboCheckBox) dialog.availablePanel.getComponent(i);
                if (cb.getText().equals(obj)) {
                    found = true;
                    cb.setSelected(false);
                }
                i++;
            }
        }
    }
}
