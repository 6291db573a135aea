package com.qualaza.pfep.ui.grid.filter;

import com.qualaza.lib.ui.ResourceManager;
import com.qualaza.pfep.ui.ResourceKeyApp;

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
    private DialogConditionPreferred owner;

    /**
     * Constructeur
     * 
     * @param owner
     *            Proprietaire
     */
    public ExportPreferencesAction(final DialogConditionPreferred owner)
    {
        super(ResourceManager.getString(ResourceKeyApp.BUTTON_EXPORT_FILE_PREFERENCES));
        this.owner = owner;
    }

    @Override
    public final void actionPerformed(final ActionEvent e)
    {
        // File choice and writing are left to the dialog's exportConditionFile. This action only
        // supplies the button label.
        owner.exportConditionFile();
    }
}
