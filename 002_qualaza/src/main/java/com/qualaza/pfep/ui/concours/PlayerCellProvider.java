package com.qualaza.pfep.ui.concours;

import com.qualaza.lib.ui.table.CellData;
import com.qualaza.lib.ui.table.ValueProvider;

/** Cell values for the player table. */
public final class PlayerCellProvider implements ValueProvider {
    /** Column shown by this provider. */
    private PlayerColumn column;

    /** Creates a provider for the given column. */
    public PlayerCellProvider(PlayerTable list, PlayerColumn column) {
        // The table argument is not kept; only the column decides which value is returned.
        this.column = column;
    }

    /** Return the record value. */
    @Override
    public final CellData getCellData(Object row) {
        // A row that is not a PlayerRow, or a column without a case, shows an empty string.
        String value = "";
        if(row instanceof PlayerRow) {
            PlayerRow sourceRow = (PlayerRow)row;
            switch(column) {
            case PLAYER:
                value = sourceRow.getName();
                break;
            case RESULT:
                value = sourceRow.getResult();
                break;
            default:
            }
        }
        CellData cellData;
        return cellData = new CellData(value, null);
    }
}
