/*
 * Rechecks the import dialog's button state after every key release in the path field, so typing
 * or deleting text enables or disables confirmation at once.
 */
package com.qualaza.pfep.ui.analysis;

import java.awt.event.KeyAdapter;
import java.awt.event.KeyEvent;

/**
 * Gestionnaire de clavier
 */
final class GridImportKeyListener extends KeyAdapter
{
    private GridImportDialog dialog;

    GridImportKeyListener(GridImportDialog dlg)
    {
        dialog = dlg;
    }

    public final void keyReleased(KeyEvent e)
    {
        dialog.updateButtonState();
    }
}
