/*
 * Lists live score data in a table with single selection and two 50-pixel columns, rank and grid,
 * each drawn by a LabelProvider in the matching ViewMode. setModel supplies the data and getRow
 * reads a row back as a ScoreCell.
 */
package com.qualaza.pfep.ui.livescore;

import com.qualaza.lib.ui.Messages;
import com.qualaza.lib.ui.table.DataColumn;
import com.qualaza.lib.ui.table.TablePanel;
import com.qualaza.pfep.ui.UiText;

/**
 * Displays the live score data
 *
 */
public final class LiveScoreData extends TablePanel {

    /**
     * Create a new LiveScoreData
     */
    public LiveScoreData() {
        super();
        setMultipleSelection(false);
        table.addColumn(new DataColumn(new LabelProvider(this, ViewMode.RANK)), Messages.translate(UiText.CONCOURS_RANK));
        table.addColumn(new DataColumn(new LabelProvider(this, ViewMode.GRID)), Messages.translate(UiText.CONCOURS_GRID));
        table.setRowHeight(23);
        table.getColumnModel().getColumn(0).setPreferredWidth(50);
        table.getColumnModel().getColumn(1).setPreferredWidth(50);
    }

    public final void setModel(ScoreCell model) {
        table.setData(model);
    }

    public final ScoreCell getRow(int index) {
        // The row object is cast, so the model given to setModel must provide ScoreCell rows, or
        // this throws ClassCastException.
        return (ScoreCell) table.getRowData(index);
    }
}
