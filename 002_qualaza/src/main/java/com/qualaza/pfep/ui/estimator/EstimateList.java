/*
 * Single-selection table showing one EstimateEntry per row in two columns, rank label and
 * estimate, each drawn by an EstimateCellRenderer; rows are appended in order and read back by the
 * same zero-based index.
 */
package com.qualaza.pfep.ui.estimator;

import com.qualaza.lib.ui.Messages;
import com.qualaza.lib.ui.table.DataColumn;
import com.qualaza.lib.ui.table.TablePanel;
import com.qualaza.pfep.ui.UiText;

public final class EstimateList extends TablePanel
{
	public EstimateList()
	{
		setMultipleSelection(false);
		
		table.addColumn(new DataColumn(new EstimateCellRenderer(this, EstimateColumn.RANK)), Messages.translate(UiText.ESTIMATOR_RANK));
		table.addColumn(new DataColumn(new EstimateCellRenderer(this, EstimateColumn.ESTIMATION)), Messages.translate(UiText.ESTIMATOR_ESTIMATE));
	}
	
	public final void addEntry(EstimateEntry entry)
	{
		table.addRow(entry);
	}
	
	public final EstimateEntry getEntry(int index)
	{
		return (EstimateEntry)table.getRow(index);
	}
}
