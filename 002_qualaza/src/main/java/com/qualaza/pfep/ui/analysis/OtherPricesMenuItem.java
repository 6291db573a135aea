/*
 * A menu item that opens a GridPriceDialog centred over the owner's window. Unless that dialog is
 * cancelled, it removes the owner's selected table row and calls AnalysisMenu.access$300, as
 * AmountMenuItem does.
 */
package com.qualaza.pfep.ui.analysis;

import com.qualaza.lib.util.AppUtils;
import com.qualaza.lib.ui.Messages;
import com.qualaza.pfep.ui.UiText;

import java.awt.Window;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import javax.swing.JCheckBoxMenuItem;
import javax.swing.SwingUtilities;

public final class OtherPricesMenuItem extends JCheckBoxMenuItem implements ActionListener
{
    private AnalysisMenu owner;

    public OtherPricesMenuItem(AnalysisMenu menu)
    {
        super(Messages.translate(UiText.OTHER_PRICES));
        owner = menu;
        addActionListener(this);
    }

    @Override
    public void actionPerformed(ActionEvent e)
    {
        Window window = SwingUtilities.getWindowAncestor(owner);
        GridPriceDialog dialog = new GridPriceDialog(window);
        AppUtils.centerOnComponent(dialog, window);
        // Only an accepted price change rebuilds the row, but the owner is refreshed even when the
        // dialog is cancelled.
        if (!dialog.isCancelled())
        {
            owner.table.removeRow(owner.selectedIndex);
            AnalysisMenu.access$300(owner);
        }
        owner.refreshAll();
    }
}
