/*
 * A Swing action with a translated label that hands the work to the owner menu's
 * exportAsciiCoupons method. The owner holds all the data, and this action only triggers it.
 */
package com.qualaza.pfep.ui.analysis;

import com.qualaza.lib.ui.Messages;
import com.qualaza.pfep.ui.UiText;

import java.awt.event.ActionEvent;

import javax.swing.AbstractAction;

public final class ExportAsciiCouponsAction extends AbstractAction
{
    private AnalysisMenu owner;

    public ExportAsciiCouponsAction(AnalysisMenu menu)
    {
        super(Messages.translate(UiText.EXPORT_ASCII_COUPONS));
        owner = menu;
    }

    @Override
    public void actionPerformed(ActionEvent e)
    {
        owner.exportAsciiCoupons();
    }
}
