/*
 * Identifies which EstimRow field a table column displays.
 */
package com.qualaza.pfep.ui.analysis;

public enum EstimColumn {
    TYPE,
    ESTIM_RANK,
    RANK1,
    RANK2,
    RANK3,
    RANK4,
    RANK5;
}
