/*
 * Supplies the cell contents for one column of the result list. It looks at the ResultLine in a
 * row and picks the text, plus an icon for the NAME column, according to the column it was built
 * for.
 */
package com.qualaza.pfep.ui.analysis;

import com.qualaza.lib.ui.table.CellData;
import com.qualaza.lib.ui.table.ValueProvider;

import javax.swing.Icon;

public final class ResultCellProvider implements ValueProvider
{
    private ResultColumn column;

    public ResultCellProvider(ResultListPanel listPanel, ResultColumn c)
    {
        column = c;
    }

    @Override
    public CellData getCellData(Object line)
    {
        String text = "";
        Icon icon = null;
        // Any row that is not a ResultLine gets empty text and no icon. The ERROR column never
        // gets an icon.
        if ((line instanceof ResultLine))
        {
            ResultLine resultLine = (ResultLine) line;
            switch (column)
            {
            case NAME:
                text = resultLine.name;
                icon = resultLine.icon;
                break;
            case ERROR:
                text = resultLine.errorText;
            }
        }
        return new CellData(text, icon);
    }

}
