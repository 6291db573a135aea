/*
 * Swing action labelled from the remove-condition message key; a click calls the owning panel's
 * removeCondition, so choosing which conditions go and refreshing the table are both left to the
 * panel.
 */
package com.qualaza.pfep.ui.combi1x2;

import com.qualaza.lib.ui.Messages;

import java.awt.event.ActionEvent;

import javax.swing.AbstractAction;

/**
 * Action pour la suppression d'une condition
 */
public final class RemoveConditionAction extends AbstractAction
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
    public RemoveConditionAction(final ConditionsPanel owner)
    {
        super(Messages.get(com.qualaza.pfep.ui.Messages.BUTTON_REMOVE_CONDITION));
        this.owner = owner;
    }

    @Override
    public final void actionPerformed(final ActionEvent e)
    {
        owner.removeCondition();
    }
}
