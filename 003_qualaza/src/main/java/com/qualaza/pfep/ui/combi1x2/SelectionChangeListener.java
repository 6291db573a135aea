/*
 * List selection listener that passes each finished selection change on to the owning panel's
 * selectionChanged.
 */
package com.qualaza.pfep.ui.combi1x2;

import javax.swing.event.ListSelectionEvent;
import javax.swing.event.ListSelectionListener;

/**
 * Ecouteur pour les changements de sélection
 */
final class SelectionChangeListener implements ListSelectionListener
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
    SelectionChangeListener(final ConditionsPanel owner)
    {
        super();
        this.owner = owner;
    }

    @Override
    public final void valueChanged(final ListSelectionEvent e)
    {
        // Events sent while the selection is still adjusting are dropped, so the panel hears once
        // per completed change, not at each drag step.
        if (!e.getValueIsAdjusting())
        {
            owner.selectionChanged();
        }
    }
}
