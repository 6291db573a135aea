package com.qualaza.pfep.ui.condition;

import com.qualaza.lib.ui.Messages;
import com.qualaza.pfep.ui.UiText;

import java.awt.event.ActionEvent;

import javax.swing.AbstractAction;

/**
 * Cet action ajoute une condition.
 * 
 */

public final class AddConditionAction extends AbstractAction {
	private ConditionEditor editor;

    /**
     * Cree l'objet.
     * 
     * @param pEditor L'editeur de condition parent
     */
    public AddConditionAction(ConditionEditor pEditor) {
        super(Messages.getText(UiText.BUTTON_ADD_CONDITION));
        editor = pEditor;
    }

    /**
     * Ajoute une condition.
     * 
     * @param e L'evenement declencheur
     */
    @Override
    public final void actionPerformed(ActionEvent e) {
        // Unlike activate and deactivate, no implication test is run here. Adding is left wholly
        // to the editor.
        editor.addCondition();
    }
}
