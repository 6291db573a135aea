package com.qualaza.pfep.ui.combi1x2;

import com.qualaza.lib.ui.Messages;

import java.awt.event.ActionEvent;

import javax.swing.AbstractAction;

/**
 * Action pour l'export du fichier de préférences
 */
public final class ExportPreferencesAction extends AbstractAction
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
    public ExportPreferencesAction(final ConditionsPanel owner)
    {
        super(Messages.get(com.qualaza.pfep.ui.Messages.BUTTON_EXPORT_FILE_PREFERENCES));
        this.owner = owner;
    }

    @Override
    public final void actionPerformed(final ActionEvent e)
    {
        // File choice and writing are left to the panel's exportConditionFile. This action only
        // supplies the button label.
        owner.exportConditionFile();
    }
}
