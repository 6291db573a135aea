package com.qualaza.pfep.ui.concours;

import com.qualaza.lib.ui.table.CellData;
import com.qualaza.lib.ui.table.ValueProvider;

/** Cell values for the rank table. */
public final class RankCellProvider implements ValueProvider {
    /** Column shown by this provider. */
    private RankColumn column;

    /** Creates a provider for the given column. */
    public RankCellProvider(RankTable list, RankColumn column) {
        // The table argument is not kept; only the column decides which value is returned.
        this.column = column;
    }

    /** Return the record value. */
    @Override
    public final CellData getCellData(Object row) {
        // A row that is not a RankRow, or a column without a case, shows an empty string.
        String value = "";
        if(row instanceof RankRow) {
            RankRow sourceRow = (RankRow)row;
            switch(column) {
            case RANK:
                value = sourceRow.getRank();
                break;
            case GRID:
                value = sourceRow.getGrid();
                break;
            default:
            }
        }
        CellData cellData;
        return cellData = new CellData(value, null);
    }
}
