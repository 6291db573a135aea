package com.qualaza.pfep.ui.combi1x2;

import com.qualaza.lib.ui.Messages;

import java.awt.event.ActionEvent;

import javax.swing.AbstractAction;

/**
 * Action pour descendre une condition dans la liste
 */
public final class MoveDownConditionAction extends AbstractAction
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
    public MoveDownConditionAction(final ConditionsPanel owner)
    {
        super(Messages.get(com.qualaza.pfep.ui.Messages.BUTTON_MOVE_DOWN_CONDITION));
        this.owner = owner;
    }

    @Override
    public final void actionPerformed(final ActionEvent e)
    {
        // currentIndex is incremented with no bounds check here, so it must not point at the last
        // row.
        owner.conditionList.moveDown(owner.currentIndex);
        // The index follows the moved condition before refreshOrder and refreshConditions run.
        owner.currentIndex++;
        owner.refreshOrder();
        owner.refreshConditions(false);
    }
}
