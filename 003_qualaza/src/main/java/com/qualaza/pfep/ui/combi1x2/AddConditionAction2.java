/*
 * Swing action labelled from the add-condition message key; a click calls the owning panel's
 * addCondition, so creating the condition and updating the table are both handled by the panel,
 * not by this action.
 */
package com.qualaza.pfep.ui.combi1x2;

import com.qualaza.lib.ui.Messages;

import java.awt.event.ActionEvent;

import javax.swing.AbstractAction;

/**
 * Action pour l'ajout d'une condition
 */
public final class AddConditionAction2 extends AbstractAction
{
    /**
     * Panneau propriétaire
     */
    private ConditionsPanel owner;

    /**
     * Constructeur
     * 
     * @param owner
     *            Proprietaire
     */
    public AddConditionAction2(final ConditionsPanel owner)
    {
        super(Messages.get(com.qualaza.pfep.ui.Messages.BUTTON_ADD_CONDITION));
        this.owner = owner;
    }

    @Override
    public final void actionPerformed(final ActionEvent e)
    {
        owner.addCondition();
    }
}
