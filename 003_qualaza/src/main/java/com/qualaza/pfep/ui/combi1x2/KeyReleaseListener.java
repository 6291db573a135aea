package com.qualaza.pfep.ui.combi1x2;

import java.awt.event.KeyAdapter;
import java.awt.event.KeyEvent;

/**
 * Ecouteur pour les changements de ligne sélectionnée dans la table
 */
final class KeyReleaseListener extends KeyAdapter
{
    /**
     * Panneau propriétaire
     */
    private ConditionsPanel owner;

    /**
     * Constructeur
     * 
     * @param owner
     *            Panneau
     */
    KeyReleaseListener(final ConditionsPanel owner)
    {
        super();
        this.owner = owner;
    }

    @Override
    public final void keyReleased(final KeyEvent event)
    {
        // Every key release calls rowChanged, not only arrow keys, so moving through the table by
        // keyboard updates the panel like a click.
        owner.rowChanged();
    }
}
