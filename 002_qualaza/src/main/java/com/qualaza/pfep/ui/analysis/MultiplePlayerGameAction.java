/*
 * A Swing action with the translated MULTIPLE_PLAYER_GAME label that calls the owner menu's
 * multiplePlayerGame method. It keeps only the owner reference.
 */
package com.qualaza.pfep.ui.analysis;

import com.qualaza.lib.ui.Messages;
import com.qualaza.pfep.ui.UiText;

import java.awt.event.ActionEvent;

import javax.swing.AbstractAction;

public final class MultiplePlayerGameAction extends AbstractAction
{
    private AnalysisMenu owner;

    public MultiplePlayerGameAction(AnalysisMenu menu)
    {
        super(Messages.translate(UiText.MULTIPLE_PLAYER_GAME));
        owner = menu;
    }

    @Override
    public void actionPerformed(ActionEvent e)
    {
        owner.multiplePlayerGame();
    }
}
