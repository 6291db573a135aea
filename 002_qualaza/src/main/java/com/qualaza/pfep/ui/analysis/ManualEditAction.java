/*
 * A Swing action with the translated MANUAL_EDIT label that calls the owner menu's manualEdit
 * method. It keeps only the owner reference.
 */
package com.qualaza.pfep.ui.analysis;

import com.qualaza.lib.ui.Messages;
import com.qualaza.pfep.ui.UiText;

import java.awt.event.ActionEvent;

import javax.swing.AbstractAction;

public final class ManualEditAction extends AbstractAction
{
    private AnalysisMenu owner;

    public ManualEditAction(AnalysisMenu menu)
    {
        super(Messages.translate(UiText.MANUAL_EDIT));
        owner = menu;
    }

    @Override
    public void actionPerformed(ActionEvent e)
    {
        owner.manualEdit();
    }
}
