/*
 * Reacts to a row selection in the dialog's player table and shows that player's name and grid in
 * the detail area. It maps the row to a player index through the matchIndexByRow map that
 * getStatus fills, and it reads and writes the dialog's package-private fields directly.
 */
package com.qualaza.pfep.ui.concours;

import com.qualaza.lib.util2.Copyable;
import com.qualaza.lib.pronostic.PlayerEntry;
import com.qualaza.lib.pronostic.PlayerRanking;

import javax.swing.event.ListSelectionEvent;
import javax.swing.event.ListSelectionListener;

/** Shows the grid of the player selected in the player table. */
final class RowSelectionListener implements ListSelectionListener {
    /** Parent dialog reference. */
    private ContestResultsDialog dialog;

    /** Keeps the dialog link. */
    RowSelectionListener(ContestResultsDialog dialog) {
        this.dialog = dialog;
    }

    /** (Selection changed) event: show selected grid. */
    @Override
    public final void valueChanged(ListSelectionEvent ev) {
        // Skips intermediate events while the selection is still changing, so the grid is copied
        // only once per selection.
        if(!ev.getValueIsAdjusting())

        {
            ContestResultsDialog owner = dialog;
            int rowIndex;
            // A negative index means nothing is selected. The row already shown is skipped, which
            // includes row 0 right after getStatus has displayed it.
            if((rowIndex = owner.playerTable.getSelectedRow()) >= 0 && rowIndex != owner.selectedIndex) {
                PlayerRanking concours = owner.gameData.getConcours();
                Integer matchIndex;
                // A row with no map entry leaves the detail view and selectedIndex unchanged.
                if((matchIndex = (Integer)owner.matchIndexByRow.get(rowIndex)) != null) {
                    PlayerEntry detailEntry = concours.getPlayer(matchIndex.intValue());
                    owner.showTruncatedName(detailEntry.getName());
                    owner.nameField.setCaretPosition(0);
                    owner.detailModel.copyFrom((Copyable)detailEntry.getGrid());
                    // selectedIndex is updated only once the new grid has been copied, so it
                    // always names the row the detail view shows.
                    owner.selectedIndex = rowIndex;
                    owner.detailView.refresh();
                }
            }
        }
    }
}
