/*
 * Builds the table for the gain estimate dialog: a type column, an estimate column, then one
 * column per rank headed correct/total. The number of rank columns depends on the game type and
 * the match count. Rows are EstimRow objects added and fetched by index through addRow and getRow,
 * and EstimCellProvider renders each cell.
 */
package com.qualaza.pfep.ui.analysis;

import com.qualaza.lib.pronostic.SimpleGrid;
import com.qualaza.lib.ui.Messages;
import com.qualaza.lib.ui.table.DataColumn;
import com.qualaza.lib.ui.table.TablePanel;
import com.qualaza.pfep.ui.UiText;

import java.awt.Dimension;

public final class EstimTable extends TablePanel
{
    public EstimTable(GridEstimDialog owner)
    {
        super();

        int nb = SimpleGrid.getMatchCount();

        String[] infos = new String[5];

        for (int i = 0; i < 5; i++)
        {
            // The header for rank index i is (nb - i)/nb. With 8 matches the five headers are 8/8,
            // 7/8, 6/8, 5/8 and 4/8.
            infos[i] =  String.format("%d/%d", (nb - i), nb);
        }

        setMultipleSelection(false);

        DataColumn col = new DataColumn(new EstimCellProvider(owner, EstimColumn.TYPE));
        col.setPreferredWidth(20);
        table.addColumn(col, "");

        col = new DataColumn(new EstimCellProvider(owner, EstimColumn.ESTIM_RANK));
        col.setPreferredWidth(100);
        table.addColumn(col, Messages.translate(UiText.GRIDSTAT_ESTIM_RANK_ESTIM));

        col = new DataColumn(new EstimCellProvider(owner, EstimColumn.RANK1));
        table.addColumn(col, infos[0]);

        col = new DataColumn(new EstimCellProvider(owner, EstimColumn.RANK2));
        table.addColumn(col, infos[1]);

        // le nombre de colonnes de rang dépend du type de jeu et du nombre de matchs
        if ("w7".equals(owner.session.getGameType()))
        {
            // Game type w7 gets three rank columns in all: RANK1, RANK2 and RANK3.
            col = new DataColumn(new EstimCellProvider(owner, EstimColumn.RANK3));
            table.addColumn(col, infos[2]);
        }
        else if (nb != 7)
        {
            // Other game types get all five rank columns unless there are exactly 7 matches. In
            // that case only RANK1 and RANK2 remain.
            col = new DataColumn(new EstimCellProvider(owner, EstimColumn.RANK3));
            table.addColumn(col, infos[2]);

            col = new DataColumn(new EstimCellProvider(owner, EstimColumn.RANK4));
            table.addColumn(col, infos[3]);

            col = new DataColumn(new EstimCellProvider(owner, EstimColumn.RANK5));
            table.addColumn(col, infos[4]);
        }
    }

    /**
     * The size is fixed and does not depend on the row count, so packing the dialog before any row
     * is added still gives the same size.
     */
    public final Dimension getPreferredSize()
    {
        return new Dimension(600, 400);
    }

    public final void addRow(EstimRow row)
    {
        table.addRow(row);
    }

    public final EstimRow getRow(int row)
    {
        // The cast relies on every row having been added through addRow as an EstimRow.
        return (EstimRow)table.getRow(row);
    }
}
