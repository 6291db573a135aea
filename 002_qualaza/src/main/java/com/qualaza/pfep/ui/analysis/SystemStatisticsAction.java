/*
 * A Swing action with the translated SYSTEM_STATISTICS label that calls the owner menu's
 * showSystemStatistics method. It keeps only the owner reference.
 */
package com.qualaza.pfep.ui.analysis;

import com.qualaza.lib.ui.Messages;
import com.qualaza.pfep.ui.UiText;

import java.awt.event.ActionEvent;

import javax.swing.AbstractAction;

public final class SystemStatisticsAction extends AbstractAction
{
    private AnalysisMenu owner;

    public SystemStatisticsAction(AnalysisMenu menu)
    {
        super(Messages.translate(UiText.SYSTEM_STATISTICS));
        owner = menu;
    }

    @Override
    public void actionPerformed(ActionEvent e)
    {
        owner.showSystemStatistics();
    }
}
