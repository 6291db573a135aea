package com.qualaza.pfep.ui.concours;

import com.qualaza.lib.ui.bet.event.BetEvent;
import com.qualaza.lib.ui.bet.event.BetListener;

/** Refreshes the dialog when the edited grid changes. */
final class RefreshListener implements BetListener {
    /** Parent dialog reference. */
    private ContestResultsDialog dialog;

    /** Keeps the parent link. */
    RefreshListener(ContestResultsDialog dialog) {
        this.dialog = dialog;
    }

    /** (Grid changed) event: recompute the ranking. */
    @Override
    public final void onBetEvent(BetEvent ev) {
        // Every edit of the tested grid reranks all players and resets the detail panel to row 0.
        dialog.getStatus();
    }
}
