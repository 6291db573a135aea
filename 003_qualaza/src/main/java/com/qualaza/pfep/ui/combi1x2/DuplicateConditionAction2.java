/*
 * Swing action that duplicates a condition through the owning panel, placing the panel's
 * duplicateCondition call between two refreshConditions calls.
 */
package com.qualaza.pfep.ui.combi1x2;

import com.qualaza.lib.ui.Messages;

import java.awt.event.ActionEvent;

import javax.swing.AbstractAction;

/**
 * Action pour la duplication d'une condition
 */
public final class DuplicateConditionAction2 extends AbstractAction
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
    public DuplicateConditionAction2(final ConditionsPanel owner)
    {
        super(Messages.get(com.qualaza.pfep.ui.Messages.BUTTON_DUPLICATE_CONDITION));
        this.owner = owner;
    }

    @Override
    public final void actionPerformed(final ActionEvent e)
    {
        // The two refreshes differ only in their flag: true before the duplicate is made, false
        // after it, and this order is kept on every click.
        owner.refreshConditions(true);
        owner.duplicateCondition();
        owner.refreshConditions(false);
    }
}
