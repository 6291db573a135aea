/*
 * The two columns of the result list: the name column and the error column.
 */
package com.qualaza.pfep.ui.analysis;

public enum ResultColumn
{
    NAME, ERROR;
}
