package com.qualaza.pfep.ui.concours;

/** UI row for the rankTable in the winner panel. */
public final class RankRow {
    /** Match count value, or a total or average label. */
    private String rank;

    /** Number of players with that match count, or the total or average value. */
    private String grid;

    /**
     * Both values are display text, and the separator row uses two empty strings. Only grid has a
     * setter, so rank is fixed at creation.
     */
    public RankRow(String rank, String grid) {
        this.rank = rank;
        this.grid = grid;
    }

    /** Return the rank/average value. */
    public final String getRank() {
        return rank;
    }

    /** Return the grid/count value. */
    public final String getGrid() {
        return grid;
    }

    /** Set the value of grid. */
    public final void setGrid(String grid) {
        this.grid = grid;
    }
}
