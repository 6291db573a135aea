/*
 * Builds the non-sortable table that the estimation dialog fills, with a type column, an
 * estimated-rank column and up to five prize-rank columns. Each column gets an
 * EstimationCellProvider bound to the owning dialog and a column id. The dialog adds EstimationRow
 * objects through addRow and later writes rank values into them through getRow.
 */
package com.qualaza.pfep.ui.grid;

import com.qualaza.lib.core.model.grid.ConditionItem;
import com.qualaza.lib.ui.Messages;
import com.qualaza.lib.ui.table.TablePanel;
import com.qualaza.lib.ui.table.ValueColumn;
import com.qualaza.pfep.ui.MessageKey;

import java.awt.Dimension;

public final class EstimationTable extends TablePanel{
	
	public EstimationTable(GridStatsEstimationDialog owner) {
		int matchCount = ConditionItem.getMatchCount();
		
		// Reads owner.estimator, so the dialog must assign its estimator before it constructs this
		// table.
		final int ranksCount = owner.estimator.getRanksCount();

		
		// Five "matched/total" headers are always built; with matchCount 14 they read 14/14,
		// 13/14, 12/14, 11/14 and 10/14.
		String [] ranksLabels = new String [5];
		for (int i = 0; i < 5; i++) {
			ranksLabels[i] = String.format("%d/%d", matchCount -i, matchCount);
		}

		setSortable(false);
        
        ValueColumn col = new ValueColumn(new EstimationCellProvider(owner, EstimationColumn.TYPE));
        col.setPreferredWidth(20);
        table.addColumn(col, "");

        col = new ValueColumn(new EstimationCellProvider(owner, EstimationColumn.ESTIM_RANK));
        col.setPreferredWidth(100);
        table.addColumn(col, Messages.get(MessageKey.GRIDSTAT_ESTIM_RANK_ESTIM));

		// RANK1 and RANK2 columns are added whatever ranksCount is. RANK3 to RANK5 follow only
		// when ranksCount reaches them.
		table.addColumn(new ValueColumn(new EstimationCellProvider(owner, EstimationColumn.RANK1)), ranksLabels[0]);
		table.addColumn(new ValueColumn(new EstimationCellProvider(owner, EstimationColumn.RANK2)), ranksLabels[1]);

		if (ranksCount >= 3) table.addColumn(new ValueColumn(new EstimationCellProvider(owner, EstimationColumn.RANK3)), ranksLabels[2]);
		if (ranksCount >= 4) table.addColumn(new ValueColumn(new EstimationCellProvider(owner, EstimationColumn.RANK4)), ranksLabels[3]);
		if (ranksCount >= 5) table.addColumn(new ValueColumn(new EstimationCellProvider(owner, EstimationColumn.RANK5)), ranksLabels[4]);
        
	}
	

	@Override
	public final Dimension getPreferredSize() {
		// The size is fixed at 600x400 whatever the number of columns.
		return new Dimension(600, 400);
    }
	
    public final void addRow(EstimationRow row) {
    	table.addRow(row);
    }
    
    public final EstimationRow getRow(int rowIndex) {
    	// The cast holds because addRow only accepts EstimationRow.
    	return (EstimationRow)table.getRow(rowIndex);
    }
}
