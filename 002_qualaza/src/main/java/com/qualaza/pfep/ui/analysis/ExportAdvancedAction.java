/*
 * A Swing action with a translated label that hands the work to the owner menu's exportAdvanced
 * method. It keeps no state of its own except that owner reference.
 */
package com.qualaza.pfep.ui.analysis;

import com.qualaza.lib.ui.Messages;
import com.qualaza.pfep.ui.UiText;

import java.awt.event.ActionEvent;

import javax.swing.AbstractAction;

public final class ExportAdvancedAction extends AbstractAction
{
    private AnalysisMenu owner;

    public ExportAdvancedAction(AnalysisMenu menu)
    {
        super(Messages.translate(UiText.EXPORT_ADVANCED));
        owner = menu;
    }

    @Override
    public void actionPerformed(ActionEvent e)
    {
        owner.exportAdvanced();
    }
}
