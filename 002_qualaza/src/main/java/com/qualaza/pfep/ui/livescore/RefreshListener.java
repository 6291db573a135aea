package com.qualaza.pfep.ui.livescore;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

/**
 * Forwards each Swing Timer event to the table on the event dispatch thread.
 */
final class RefreshListener implements ActionListener {
    private GridResultTable panel;

    /**
     * Create a new refresh listener
     *
     * @param panel the panel to refresh
     */
    RefreshListener(GridResultTable panel) {
        super();
        this.panel = panel;
    }

    /* (non-Javadoc)
     * @see java.awt.event.ActionListener#actionPerformed(java.awt.event.ActionEvent)
     */
    @Override
    public final void actionPerformed(ActionEvent e) {
        panel.tick();
    }
}
