package com.qualaza.pfep.ui.condition;

import com.qualaza.lib.pronostic.SegmentBundle;
import com.qualaza.lib.ui.Messages;
import com.qualaza.pfep.ui.UiText;

import java.awt.event.ActionEvent;

import javax.swing.AbstractAction;

/**
 * Cet Action active les conditions
 * 
 */
public final class ActivateConditionAction extends AbstractAction {
	/** Editeur de la table */
    private ConditionEditor editor;

    /**
     * Cree le nouvel objet.
     * 
     * @param pEditor l'editeur des conditions
     */
    public ActivateConditionAction(ConditionEditor pEditor) {
        super(Messages.getText(UiText.BUTTON_ACTIVATE_CONDITION));
        editor = pEditor;
    }

    /**
     * Active la condition seletionnees.
     * 
     * @param e l'evenement
     */
    @Override
    public final void actionPerformed(ActionEvent e) {
        // The selection is read when the action fires. With no rows selected, no condition
        // changes, but the implication test still runs.
        int[] selected = editor.table.getSelectedRows();

        // on active les conditions selectionnees
        for (int i = 0; i < selected.length; i++) {
            SegmentBundle condition = editor.table.getCondition(selected[i]);
            condition.setEnabled(true);
        }

        // This runs once, after every selected condition has been enabled, not once per row.
        editor.testImplication(false);
    }
}
