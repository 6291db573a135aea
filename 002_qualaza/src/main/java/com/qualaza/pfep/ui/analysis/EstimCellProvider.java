/*
 * Supplies the text of one table cell. Each instance is bound to one EstimColumn and, given a row
 * object, picks the matching EstimRow field, so EstimTable creates one provider per column.
 */
package com.qualaza.pfep.ui.analysis;

import com.qualaza.lib.ui.table.CellData;
import com.qualaza.lib.ui.table.ValueProvider;

public final class EstimCellProvider implements ValueProvider
{
    private EstimColumn column;

    public EstimCellProvider(GridEstimDialog owner, EstimColumn col)
    {
        column = col;
    }

    @Override
    public final CellData getCellData(Object rowObject)
    {
        // Rows that are not EstimRow instances give an empty cell rather than an error.
        String text = "";

        if (rowObject instanceof EstimRow)
        {
            EstimRow row = (EstimRow)rowObject;

            switch (column)
            {
                case TYPE:
                     text = row.label;
                     break;

                case ESTIM_RANK:
                     text = row.text;
                     break;

                // RANK1 to RANK5 read cells[0] to cells[4]. For example, RANK3 shows row.cells[2],
                // which GridEstimDialog.updateCells fills for rank index 2.
                case RANK1:
                     text = row.cells[0];
                     break;

                case RANK2:
                     text = row.cells[1];
                     break;

                case RANK3:
                     text = row.cells[2];
                     break;

                case RANK4:
                     text = row.cells[3];
                     break;

                case RANK5:
                     text = row.cells[4];
                     break;
            }
        }

        CellData cellData = new CellData(text, null);
        return cellData;
    }
}
