/*
 * A Swing action with the translated ERASE label that tells the owner menu's bet to erase itself.
 * It keeps no state except the owner reference.
 */
package com.qualaza.pfep.ui.analysis;

import com.qualaza.lib.ui.MessageKey;
import com.qualaza.lib.ui.Messages;

import java.awt.event.ActionEvent;

import javax.swing.AbstractAction;

public final class EraseAction extends AbstractAction
{
    private AnalysisMenu owner;

    public EraseAction(AnalysisMenu menu)
    {
        super(Messages.translate(MessageKey.ERASE));
        owner = menu;
    }

    @Override
    public void actionPerformed(ActionEvent e)
    {
        owner.bet.erase();
    }
}
