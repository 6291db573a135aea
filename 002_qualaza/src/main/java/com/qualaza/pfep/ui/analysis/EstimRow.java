/*
 * Holds one line of the estimate table: a label, a text and five rank cells that start as empty
 * strings rather than null.
 */
package com.qualaza.pfep.ui.analysis;

public final class EstimRow
{
    public String label;
    public String text;
    public String[] cells = new String[5];
    
    public EstimRow(GridEstimDialog owner, String label, String text)
    {
        this.label = label;
        this.text = text;
        
        for (int i = 0; i < cells.length; i++)
        {
            cells[i] = "";
        }
    }
}
