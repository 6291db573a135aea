/*
 * Swing action that sets every condition in the owning panel's selected table rows to active. The
 * table maps each selected row index to its Condition, and once all of them are flagged the
 * panel's conditions are refreshed with a false argument.
 */
package com.qualaza.pfep.ui.combi1x2;

import com.qualaza.lib.core.conditions.model.Condition;
import com.qualaza.lib.ui.Messages;

import java.awt.event.ActionEvent;

import javax.swing.AbstractAction;

/**
 * Action pour l'activation d'une condition
 */
public final class ActivateConditionAction extends AbstractAction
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
    public ActivateConditionAction(final ConditionsPanel owner)
    {
        super(Messages.get(com.qualaza.pfep.ui.Messages.BUTTON_ACTIVATE_CONDITION));
        this.owner = owner;
    }

    @Override
    public final void actionPerformed(final ActionEvent e)
    {
        final int[] selectedRows = owner.table.getSelectedRows();
        for (int i = 0; i < selectedRows.length; i++)
        {
            final Condition condition = owner.table.getCondition(selectedRows[i]);
            condition.setActive(true);
        }
        // The refresh runs once after the loop, not per row, so several selected rows cost a
        // single refresh.
        owner.refreshConditions(false);
    }
}
