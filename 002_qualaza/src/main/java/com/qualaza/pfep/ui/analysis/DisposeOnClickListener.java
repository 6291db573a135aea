/*
 * Closes a GridStatsDialog when the button it is attached to fires, by disposing the dialog passed
 * at construction.
 */
package com.qualaza.pfep.ui.analysis;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

/**
 * Gestionnaire de clic de souris fermant la fenetre
 */
final class DisposeOnClickListener implements ActionListener
{
    private GridStatsDialog parent;
    
    DisposeOnClickListener(GridStatsDialog p)
    {
        parent = p;
    }

    public final void actionPerformed(ActionEvent e)
    {
        parent.dispose();
    }
}
