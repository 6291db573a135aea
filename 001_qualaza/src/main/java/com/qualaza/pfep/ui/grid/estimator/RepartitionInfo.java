/*
 * Holds one repartition row: its zero-based position and its column strings, kept as the caller's
 * array rather than a copy.
 */
package com.qualaza.pfep.ui.grid.estimator;

public class RepartitionInfo {
    
    private int row;
    private String[] repartition;
    
    public RepartitionInfo(int row, String[] repartition) {
        this.row = row;
        this.repartition = repartition;
    }
    
    public int getRow() {
        return row;
    }
    
    /**
     * Indexes the stored array directly, and the table reads slots 0 to 2, so rendering an array
     * shorter than three throws ArrayIndexOutOfBoundsException.
     */
    public String getRepartition(int i) {
        return repartition[i];
    }
}
