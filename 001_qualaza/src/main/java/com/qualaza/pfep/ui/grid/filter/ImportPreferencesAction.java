package com.qualaza.pfep.ui.grid.filter;

import com.qualaza.lib.ui.ResourceManager;
import com.qualaza.pfep.ui.ResourceKeyApp;

import java.awt.event.ActionEvent;

import javax.swing.AbstractAction;

/**
 * Action pour l'import du fichier de préférences
 */
public final class ImportPreferencesAction extends AbstractAction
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
    public ImportPreferencesAction(final DialogConditionPreferred owner)
    {
        super(ResourceManager.getString(ResourceKeyApp.BUTTON_IMPORT_FILE_PREFERENCES));
        this.owner = owner;
    }

    @Override
    public final void actionPerformed(final ActionEvent e)
    {
        // The import button calls the dialog's loadConditionFile, which does all the file handling.
        owner.loadConditionFile();
    }
}
