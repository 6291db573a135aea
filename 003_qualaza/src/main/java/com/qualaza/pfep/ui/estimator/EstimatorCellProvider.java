package com.qualaza.pfep.ui.estimator;

import com.qualaza.lib.ui.table.Cell;
import com.qualaza.lib.ui.table.CellProvider;

import javax.swing.SwingConstants;

/**
 * The class providing cells for the estimator rank table
 * 
 */
public final class EstimatorCellProvider implements CellProvider {
    /**
     * Selects which field of EstimatorRow this provider shows.
     */
    private EstimatorColumn sortColumn;

    /**
     * Default constructor
     * 
     * @param table
     *            the table the cells belong to
     * @param model
     *            the column the cells are provided for
     */
    public EstimatorCellProvider(EstimatorTable table, EstimatorColumn model) {
        sortColumn = model;
    }

    @Override
    public final Cell getCell(Object data) {
        String tipText = "";
        int alignment = SwingConstants.LEFT;

        // Any other data gives an empty, left-aligned cell.
        if (data instanceof EstimatorRow) {
            EstimatorRow row = (EstimatorRow) data;
            switch (this.sortColumn) {
                case RANK:
                    tipText = row.getRank();
                    break;
                case ESTIMATION:
                    String str = row.getEstimate();
                    // A null or empty estimate shows "-", so the cell is never blank.
                    if ((null == str) || (str.length() == 0)) {
                        str = "-";
                    }
                    // The trailing space keeps the right-aligned value off the cell edge.
                    tipText = str + " ";
                    alignment = SwingConstants.RIGHT;
                    break;
                default:
                    break;
            }
        }
        return new Cell(tipText, null, alignment);
    }
}
