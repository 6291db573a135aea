package com.qualaza.pfep.ui.condition;

import com.qualaza.lib.pronostic.SegmentBundle;
import com.qualaza.lib.ui.Messages;
import com.qualaza.pfep.ui.UiText;

import java.awt.event.ActionEvent;

import javax.swing.AbstractAction;

/**
 * Cet Action desactive les conditions
 * 
 */
public final class DeactivateConditionAction extends AbstractAction {
	/** Editeur de la table */
    private ConditionEditor editor;

    /**
     * Cree le nouvel objet.
     * 
     * @param pEditor l'editeur des conditions
     */
    public DeactivateConditionAction(ConditionEditor pEditor) {
        super(Messages.getText(UiText.BUTTON_DESACTIVATE_CONDITION));
        editor = pEditor;
    }

    /**
     * Desactive la condition seletionnees.
     * 
     * @param e l'evenement
     */
    @Override
    public final void actionPerformed(ActionEvent e) {
        // The selection is read when the action fires. With no rows selected, no condition
        // changes, but the implication test still runs.
        int[] selected = editor.table.getSelectedRows();

        // on desactive les conditions selectionnees
        for (int i = 0; i < selected.length; i++) {
            SegmentBundle condition = editor.table.getCondition(selected[i]);
            condition.setEnabled(false);
        }

        // This runs once, after every selected condition has been disabled, not once per row.
        editor.testImplication(false);
    }
}
