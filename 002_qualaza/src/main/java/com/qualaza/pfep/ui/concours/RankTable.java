/*
 * Shows the number of players reached for each match count, plus the total and average rows, in a
 * two-column single-selection table. The rows are RankRow objects read by RankCellProvider.
 */
package com.qualaza.pfep.ui.concours;

import com.qualaza.lib.ui.Messages;
import com.qualaza.lib.ui.table.DataColumn;
import com.qualaza.lib.ui.table.TablePanel;
import com.qualaza.pfep.ui.UiText;

import java.awt.Dimension;

/** Table of the number of players per match count. */
public final class RankTable extends TablePanel {
    /** Creates the rank table. */
    public RankTable() {
        setMultipleSelection(false);
        table.addColumn(new DataColumn(new RankCellProvider(this, RankColumn.RANK)), Messages.translate(UiText.CONCOURS_RANK));
        table.addColumn(new DataColumn(new RankCellProvider(this, RankColumn.GRID)), Messages.translate(UiText.CONCOURS_GRID));
    }

    @Override
    public final Dimension getPreferredSize() {
        Dimension size;
        (size = super.getPreferredSize()).height = 200;
        size.width = 170;
        return size;
    }

    public final void addRow(RankRow row) {
        table.addRow(row);
    }

    public final RankRow rowAt(int rowIndex) {
        // The cast holds because rows enter only through addRow. getStatus reads rows by the fixed
        // positions set up in the dialog's constructor.
        return (RankRow)table.getRow(rowIndex);
    }
}
