/*
 * A Swing action that calls AnalysisMenu.access$000 with its owner and the showAll flag fixed at
 * construction. Two instances can therefore share the same label while passing different flags.
 */
package com.qualaza.pfep.ui.analysis;

import com.qualaza.lib.ui.Messages;
import com.qualaza.pfep.ui.UiText;

import java.awt.event.ActionEvent;

import javax.swing.AbstractAction;

public final class VisualizeCouponsAction extends AbstractAction
{
    private boolean showAll = false;
    private AnalysisMenu owner;

    public VisualizeCouponsAction(AnalysisMenu menu, boolean showAll)
    {
        super(Messages.translate(UiText.VISUALIZE_COUPONS));
        owner = menu;
        this.showAll = showAll;
    }

    @Override
    public void actionPerformed(ActionEvent e)
    {
        AnalysisMenu.access$000(owner, showAll);
    }
}
