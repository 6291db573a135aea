/*
 * A Swing action with the translated PERMUTE_SIGNS label that calls the owner menu's permuteSigns
 * method. It keeps only the owner reference.
 */
package com.qualaza.pfep.ui.analysis;

import com.qualaza.lib.ui.Messages;
import com.qualaza.pfep.ui.UiText;

import java.awt.event.ActionEvent;

import javax.swing.AbstractAction;

/** Permutes signs
 */
public final class PermuteSignsAction extends AbstractAction
{
    private AnalysisMenu owner;

    public PermuteSignsAction(AnalysisMenu menu)
    {
        super(Messages.translate(UiText.PERMUTE_SIGNS));
        owner = menu;
    }

    @Override
    public void actionPerformed(ActionEvent e)
    {
        owner.permuteSigns();
    }
}
