package com.qualaza.pfep.ui.licence;

import java.awt.Cursor;
import java.util.Vector;

/**
 * Tâche de mise à jour du panneau de licence sur l'interface utilisateur.
 * <p>
 * Cette classe implémente Runnable pour être exécutée sur l'EDT (Event
 * Dispatch Thread) de Swing via SwingUtilities.invokeLater(). Elle met à
 * jour l'affichage du panneau de licence avec les résultats de la
 * vérification effectuée par LicenceCheckThread.
 */
final class LicenceUpdateTask implements Runnable {

    /** Thread qui a effectué la vérification de licence. */
    private LicenceCheckThread checkThread;
    /** Liste des erreurs éventuelles rencontrées lors de la vérification. */
    private final Vector errors;

    /**
     * Constructeur de la tâche de mise à jour.
     * 
     * @param checkThread thread de vérification de licence
     * @param errors liste des erreurs (vide si aucune erreur)
     */
    LicenceUpdateTask(LicenceCheckThread checkThread, Vector errors) {
        this.checkThread = checkThread;
        this.errors = errors;
    }

    /**
     * Met à jour les champs d'affichage et restaure le curseur par défaut.
     * <p>
     * Cette méthode est appelée sur l'EDT de Swing. Elle met à jour les
     * champs du panneau avec les informations de licence et restaure le
     * curseur par défaut.
     */
    @Override
    public final void run() {
        // A non-empty list makes updateFields show the error text. The cursor is reset afterwards;
        // since this task is always queued, the cursor is restored on failure too.
        checkThread.panel.updateFields(!errors.isEmpty());
        // Remettre le curseur par défaut
        checkThread.panel.setCursor(Cursor.getPredefinedCursor(Cursor.DEFAULT_CURSOR));
    }
}
