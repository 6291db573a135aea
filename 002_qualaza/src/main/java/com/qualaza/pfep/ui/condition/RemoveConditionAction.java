package com.qualaza.pfep.ui.condition;

import com.qualaza.lib.ui.Messages;
import com.qualaza.pfep.ui.UiText;

import java.awt.event.ActionEvent;

import javax.swing.AbstractAction;

/**
 * Cet Action supprime les conditions
 * 
 */
public final class RemoveConditionAction extends AbstractAction {
	/** Editeur de la table */
    private ConditionEditor editor;

    /**
     * Cree le nouvel objet.
     * 
     * @param pEditor l'editeur des conditions
     */
    public RemoveConditionAction(ConditionEditor pEditor) {
        super(Messages.getText(UiText.BUTTON_REMOVE_CONDITION));
        // Removal is left entirely to the editor's removeCondition. This action passes it no rows
        // and keeps no selection of its own.
        editor = pEditor;
    }

    /**
     * Supprime la condition seletionnees.
     * 
     * @param e l'evenement
     */
    @Override
    public final void actionPerformed(ActionEvent e) {
        // on supprime les conditions
        editor.removeCondition();
    }
}
