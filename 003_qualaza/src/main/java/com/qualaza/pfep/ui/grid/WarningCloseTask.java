package com.qualaza.pfep.ui.grid;

import com.qualaza.lib.ui.MessageKey;

import javax.swing.JOptionPane;

/**
 * Affiche un message de type warning et ferme la boite de dialogue
 *
 */
final class WarningCloseTask implements Runnable {

    /**
     * Objet parent
     */
    private UploadThread owner;
    
    
    /**
     * Constructeur
     * @param owner
     */
    WarningCloseTask(UploadThread owner) {
        // run reads the dialog and its message through this owner.
        this.owner = owner;
    }
    
    
    /**
     * Affichage du message et fermeture de la boite de dialogue
     */
    public final void run() {
        String title = com.qualaza.lib.ui.Messages.get(MessageKey.WARNING);
        ExportDialog.showMessage(this.owner.dialog, this.owner.dialog.message, 
                title, JOptionPane.WARNING_MESSAGE);
        // Disposed only after showMessage returns, so the message keeps the dialog as its parent.
        this.owner.dialog.dispose();
    }
}
