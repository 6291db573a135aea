/*
 * A Swing action with the translated FILL_RANDOM_SIMPLES label that asks the owner menu's bet to
 * fill its simples at random. It holds only the owner reference.
 */
package com.qualaza.pfep.ui.analysis;

import com.qualaza.lib.ui.Messages;
import com.qualaza.pfep.ui.UiText;

import java.awt.event.ActionEvent;

import javax.swing.AbstractAction;

public final class FillRandomSimplesAction extends AbstractAction // Rellenage aleatoire des simples
{
    private AnalysisMenu owner;

    public FillRandomSimplesAction(AnalysisMenu menu)
    {
        super(Messages.translate(UiText.FILL_RANDOM_SIMPLES));
        owner = menu;
    }

    @Override
    public void actionPerformed(ActionEvent e)
    {
        owner.bet.fillRandomSimples();
    }
}
