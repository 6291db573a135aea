/*
 * Swing action labelled from the import-condition message key; a click calls the owning panel's
 * importCondition, which does all of the import work, so this action keeps no state beyond its
 * owner.
 */
package com.qualaza.pfep.ui.combi1x2;

import com.qualaza.lib.ui.Messages;

import java.awt.event.ActionEvent;

import javax.swing.AbstractAction;

/**
 * Action pour l'import d'une condition
 */
public final class ImportConditionAction extends AbstractAction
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
    public ImportConditionAction(final ConditionsPanel owner)
    {
        super(Messages.get(com.qualaza.pfep.ui.Messages.BUTTON_IMPORT_CONDITION));
        this.owner = owner;
    }

    @Override
    public final void actionPerformed(final ActionEvent e)
    {
        owner.importCondition();
    }
}
