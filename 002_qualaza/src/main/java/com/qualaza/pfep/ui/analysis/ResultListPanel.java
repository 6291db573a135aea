/*
 * A single-selection table panel that lists ResultLine rows in two columns, name and error. Each
 * column takes its cells from a ResultCellProvider built for it.
 */
package com.qualaza.pfep.ui.analysis;

import com.qualaza.lib.ui.Messages;
import com.qualaza.lib.ui.table.DataColumn;
import com.qualaza.lib.ui.table.TablePanel;
import com.qualaza.pfep.ui.UiText;

import java.awt.Dimension;

public final class ResultListPanel extends TablePanel
{
    public ResultListPanel(ResultAnalyzerDialog dialog)
    {
        // With single selection, at most one result row can be selected at a time.
        setMultipleSelection(false);
        table.addColumn(new DataColumn(new ResultCellProvider(this, ResultColumn.NAME)), Messages
        .translate(UiText.DIALOG_RESULT_ANALYZER_NAME));
        table.addColumn(new DataColumn(new ResultCellProvider(this, ResultColumn.ERROR)), Messages
        .translate(UiText.DIALOG_RESULT_ANALYZER_NB_ERROR));
        setPreferredSize(new Dimension(300, 300));
    }

    public void addRow(ResultLine line)
    {
        table.addRow(line);
    }
}
