/*
 * A Swing action with a translated label that hands the work to the owner menu's
 * exportEspaceClient method. The owner holds all the data, and this action only triggers it.
 */
package com.qualaza.pfep.ui.analysis;

import com.qualaza.lib.ui.Messages;
import com.qualaza.pfep.ui.UiText;

import java.awt.event.ActionEvent;

import javax.swing.AbstractAction;

public final class ExportEspaceClientAction extends AbstractAction
{
    private AnalysisMenu owner;

    public ExportEspaceClientAction(AnalysisMenu menu)
    {
        super(Messages.translate(UiText.EXPORT_ESPACE_CLIENT));
        owner = menu;
    }

    @Override
    public void actionPerformed(ActionEvent e)
    {
        owner.exportEspaceClient();
    }
}
