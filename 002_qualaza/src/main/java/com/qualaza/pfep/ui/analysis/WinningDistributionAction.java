/*
 * A Swing action with the translated WINNING_DISTRIBUTION label that calls the owner menu's
 * winningDistribution method. It keeps only the owner reference.
 */
package com.qualaza.pfep.ui.analysis;

import com.qualaza.lib.ui.Messages;
import com.qualaza.pfep.ui.UiText;

import java.awt.event.ActionEvent;

import javax.swing.AbstractAction;

public final class WinningDistributionAction extends AbstractAction
{
    private AnalysisMenu owner;

    public WinningDistributionAction(AnalysisMenu menu)
    {
        super(Messages.translate(UiText.WINNING_DISTRIBUTION));
        owner = menu;
    }

    @Override
    public void actionPerformed(ActionEvent e)
    {
        owner.winningDistribution();
    }
}
