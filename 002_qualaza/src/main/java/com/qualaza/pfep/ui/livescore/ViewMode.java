package com.qualaza.pfep.ui.livescore;

/**
 * Different views of the live score data
 *
 */
public enum ViewMode {
    /**
     * Rank and prize view
     */
    RANK,

    /**
     * Grid view
     */
    GRID
}
