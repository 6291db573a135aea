/*
 * Model listener that answers any model change by reloading the owning conditions panel and then
 * refreshing its conditions with a false argument; the reload always runs before the refresh.
 */
package com.qualaza.pfep.ui.combi1x2;

import com.qualaza.lib.ui.components.events.ModelEvent;
import com.qualaza.lib.ui.components.events.ModelListener;

/**
 * Ecouteur pour les changements de conditions
 */
final class ConditionChangeListener implements ModelListener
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
    ConditionChangeListener(final ConditionsPanel owner)
    {
        this.owner = owner;
    }

    @Override
    public final void modelChanged(final ModelEvent event)
    {
        owner.reload();
        owner.refreshConditions(false);
    }
}
