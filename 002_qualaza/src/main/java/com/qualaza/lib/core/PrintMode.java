/*
 * Four print modes; PrintSettings saves the chosen one by its toString name.
 */
package com.qualaza.lib.core;

public enum PrintMode {
    ONE,
    CUSTOM,
    ALL,
    CUSTOM_GRID
}
