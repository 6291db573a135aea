package com.qualaza.pfep.ui.combi1x2;

import com.qualaza.lib.ui.Messages;

import java.awt.event.ActionEvent;

import javax.swing.AbstractAction;

/**
 * Action pour monter une condition dans la liste
 */
public final class MoveUpConditionAction extends AbstractAction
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
    public MoveUpConditionAction(final ConditionsPanel owner)
    {
        super(Messages.get(com.qualaza.pfep.ui.Messages.BUTTON_MOVE_UP_CONDITION));
        this.owner = owner;
    }

    @Override
    public final void actionPerformed(final ActionEvent e)
    {
        // currentIndex is decremented with no bounds check here, so it must not point at the first
        // row.
        owner.conditionList.moveUp(owner.currentIndex);
        // The index follows the moved condition before refreshOrder and refreshConditions run.
        owner.currentIndex--;
        owner.refreshOrder();
        owner.refreshConditions(false);
    }
}
