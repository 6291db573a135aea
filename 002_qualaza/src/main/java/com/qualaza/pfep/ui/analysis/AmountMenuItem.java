/*
 * A check-box menu item for one fixed grid price. Choosing it stores that price in SimpleGrid,
 * removes the owner menu's selected table row, calls AnalysisMenu.access$300 and refreshes the
 * owner.
 */
package com.qualaza.pfep.ui.analysis;

import com.qualaza.lib.pronostic.SimpleGrid;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import javax.swing.JCheckBoxMenuItem;

public final class AmountMenuItem extends JCheckBoxMenuItem implements ActionListener
{
    float value;
    private AnalysisMenu owner;

    public AmountMenuItem(AnalysisMenu menu, float f)
    {
        super(Float.toString(f));
        owner = menu;
        value = f;
        addActionListener(this);
        // The item starts ticked only when this amount exactly equals the current grid price as a
        // float.
        setState(SimpleGrid.getGridPrice() == f);
    }

    @Override
    public void actionPerformed(ActionEvent e)
    {
        SimpleGrid.setGridPrice(value);

        owner.table.removeRow(owner.selectedIndex);
        AnalysisMenu.access$300(owner);
        setState(true);
        owner.refreshAll();
    }
}
