package com.qualaza.pfep.ui.condition;

import com.qualaza.lib.ui.Messages;
import com.qualaza.pfep.ui.UiText;

import java.awt.event.ActionEvent;

import javax.swing.AbstractAction;

/**
 * Cet Action duplique les conditions
 * 
 */
public final class DuplicateConditionAction extends AbstractAction {
	/** Editeur de la table */
    private ConditionEditor editor;

    /**
     * Cree le nouvel objet.
     * 
     * @param pEditor l'editeur des conditions
     */
    public DuplicateConditionAction(ConditionEditor pEditor) {
        super(Messages.getText(UiText.BUTTON_DUPLICATE_CONDITION));
        editor = pEditor;
    }

    /**
     * Duplique les conditions seletionnees.
     * 
     * @param e l'evenement
     */
    @Override
    public final void actionPerformed(ActionEvent e) {
        // The duplication sits between testImplication(true) and testImplication(false). Keep the
        // three calls in this order.
        editor.testImplication(true);
        editor.duplicateCondition();
        editor.testImplication(false);
    }
}
