/*
 * Lists the contest players in a single-selection table with a player column and a result column.
 * Each column's values come from a PlayerCellProvider reading the PlayerRow objects added through
 * addRow.
 */
package com.qualaza.pfep.ui.concours;

import com.qualaza.lib.ui.Messages;
import com.qualaza.lib.ui.table.DataColumn;
import com.qualaza.lib.ui.table.TablePanel;
import com.qualaza.pfep.ui.UiText;

import java.awt.Dimension;

/** Table of the contest players and their results. */
public final class PlayerTable extends TablePanel {
    public PlayerTable() {
        setMultipleSelection(false);
        table.addColumn(new DataColumn(new PlayerCellProvider(this, PlayerColumn.PLAYER)), Messages.translate(UiText.CONCOURS_PLAYER));
        table.addColumn(new DataColumn(new PlayerCellProvider(this, PlayerColumn.RESULT)), Messages.translate(UiText.CONCOURS_RESULT));
        // Widens the player column, which holds the rank and name text, against the short result
        // column.
        table.getColumnModel().getColumn(0).setPreferredWidth(140);
    }

    @Override
    public final Dimension getPreferredSize() {
        Dimension size;
        (size = super.getPreferredSize()).height = 110;
        size.width = 250;
        return size;
    }

    public final void addRow(PlayerRow row) {
        table.addRow(row);
    }

    public final PlayerRow rowAt(int rowIndex) {
        // The cast holds because rows enter only through addRow. The index must be below the row
        // count, which getStatus checks before it calls this.
        return (PlayerRow)table.getRow(rowIndex);
    }
}
