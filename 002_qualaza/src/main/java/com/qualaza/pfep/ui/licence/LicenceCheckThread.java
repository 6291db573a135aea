package com.qualaza.pfep.ui.licence;

import com.qualaza.lib.util.AppUtils;

import java.util.Vector;

import javax.swing.SwingUtilities;

/**
 * Thread de vérification de la licence en arrière-plan.
 * <p>
 * Ce thread exécute la vérification de la licence sans bloquer l'interface
 * utilisateur. Le résultat est ensuite mis à jour sur l'interface via
 * SwingUtilities.
 */
final class LicenceCheckThread extends Thread {

    /** Panneau de licence qui a déclenché cette vérification. */
    LicencePanel panel;

    /**
     * Constructeur du thread de vérification.
     * 
     * @param panel panneau de licence à mettre à jour après la vérification
     */
    LicenceCheckThread(LicencePanel panel) {
        this.panel = panel;
    }

    /**
     * Exécute la vérification de la licence en arrière-plan.
     * <p>
     * Appelle la vérification du gestionnaire de licence. En cas d'erreur,
     * une liste d'erreurs est remplie. Le panneau de licence est ensuite
     * mis à jour sur l'EDT (Event Dispatch Thread) de Swing.
     */
    @Override
    public final void run() {
        // Only emptiness is checked. One placeholder is added per failure, so a non-empty list
        // means checkWithServer threw an exception.
        Vector errors = new Vector<>(); // Pour collecter les erreurs de vérification

        try {
            panel.licence.checkWithServer();
        } catch (Exception ex) {
            AppUtils.logException(ex);
            errors.add(new Object());
        } finally {
            // Mise à jour du panneau planifiée sur l'EDT
            panel.checking = false;
            // The panel is only touched through invokeLater, because Swing components must be
            // updated on the event thread.
            SwingUtilities.invokeLater(new LicenceUpdateTask(this, errors));
        }
    }
}
