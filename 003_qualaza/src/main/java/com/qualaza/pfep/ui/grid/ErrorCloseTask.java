package com.qualaza.pfep.ui.grid;

import com.qualaza.lib.ui.MessageKey;

import javax.swing.JOptionPane;

/**
 * Affiche un message d'erreur et ferme la boite de dialogue
 *
 */
final class ErrorCloseTask implements Runnable {

    /**
     * Objet parent
     */
    private UploadThread owner;
    
    
    /**
     * Constructeur
     * @param owner
     */
    ErrorCloseTask(UploadThread owner) {
        // run shows the dialog's own message, so the owner must hold that dialog.
        this.owner = owner;
    }
    
    
    /**
     * Affiche un message d'erreur et ferme la boite de dialogue
     */
    public final void run() {
        String title = com.qualaza.lib.ui.Messages.get(MessageKey.ERROR);
        ExportDialog.showMessage(this.owner.dialog, this.owner.dialog.message, 
                title, JOptionPane.ERROR_MESSAGE);
        // Disposed only after showMessage returns, so the error keeps the dialog as its parent.
        this.owner.dialog.dispose();
    }
}
