/*
 * One row of the result list, holding the name, the error text and the icon that
 * ResultCellProvider reads.
 */
package com.qualaza.pfep.ui.analysis;

import javax.swing.Icon;

public final class ResultLine
{
    public String name, errorText;
    public Icon icon;

    public ResultLine(ResultAnalyzerDialog dialog, String name, String error)
    {
        this.name = name;
        errorText = error;
    }
}
