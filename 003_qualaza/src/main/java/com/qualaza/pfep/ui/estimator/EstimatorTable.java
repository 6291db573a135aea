package com.qualaza.pfep.ui.estimator;

import com.qualaza.lib.ui.Localizer;
import com.qualaza.pfep.ui.Messages;
import com.qualaza.lib.ui.table.TablePanel;

import javax.swing.table.TableColumnModel;

/**
 * Rank table that displays the estimator's results
 * 
 */
public final class EstimatorTable extends TablePanel {
    /**
     * Default constructor
     */
    public EstimatorTable() {
        // Sorting is off, so rows keep the rank order they were added in, which rowAt callers
        // index by.
        this.setSortable(false);
        // Create columns
        table.addColumn(new com.qualaza.lib.ui.table.ProviderColumn(new EstimatorCellProvider(this, EstimatorColumn.RANK)), Localizer.get(Messages.ESTIMATOR_RANK));
        table.addColumn(new com.qualaza.lib.ui.table.ProviderColumn(new EstimatorCellProvider(this, EstimatorColumn.ESTIMATION)), Localizer.get(Messages.ESTIMATOR_ESTIMATE));

        // Adjust column widths
        TableColumnModel model = table.getColumnModel();
        // Column 0 is the rank and column 1 the estimate, in the order they were added above.
        model.getColumn(0).setPreferredWidth(50);
        model.getColumn(1).setPreferredWidth(80);
    }

    /**
     * Adds a new row to the table
     * 
     * @param row
     *            the row to add
     */
    public final void addRow(EstimatorRow row) {
        table.addRow(row);
    }

    /**
     * Get the row at a certain index
     * 
     * @param index
     *            the row index
     * @return the row at the given index
     */
    public final EstimatorRow rowAt(int index) {
        // The cast holds as long as rows only enter through addRow.
        return (EstimatorRow) table.getRow(index);
    }
}
