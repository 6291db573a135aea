package com.qualaza.pfep.ui.grid.filter;

import com.qualaza.lib.ui.ResourceManager;
import com.qualaza.pfep.ui.ResourceKeyApp;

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
    private DialogConditionPreferred owner;

    /**
     * Constructeur
     * 
     * @param owner
     *            Proprietaire
     */
    public MoveUpConditionAction(final DialogConditionPreferred owner)
    {
        super(ResourceManager.getString(ResourceKeyApp.BUTTON_MOVE_UP_CONDITION));
        this.owner = owner;
    }

    @Override
    public final void actionPerformed(final ActionEvent e)
    {
        // The index is decremented with no bounds check here, so it must not point at the first
        // row.
        owner.mListConditionPrefered.moveUp(owner.mCurrentConditionPrefered);
        // The index follows the moved condition before the editor and the display are refreshed.
        owner.mCurrentConditionPrefered--;
        owner.SetCurrentIndex(owner.mCurrentConditionPrefered);
        owner.UpdateData(false);
    }
}
