/*
 * A per-player button action for MultiplayerDialog. It reads one player's grid range from the
 * dialog's distribution and opens a CouponDisplayDialog on that player's grids, centred on the
 * dialog.
 */
package com.qualaza.pfep.ui.analysis;

import com.qualaza.lib.pronostic.ResultGrid;
import com.qualaza.lib.pronostic.Selection;
import com.qualaza.lib.util.AppUtils;
import com.qualaza.lib.ui.Messages;
import com.qualaza.pfep.ui.UiText;
import com.qualaza.pfep.ui.bulletin.CouponDisplayDialog;

import java.awt.event.ActionEvent;

import javax.swing.AbstractAction;

public final class GridViewAction extends AbstractAction
{
    private int gridIndex;
    private MultiplayerDialog dialog;

    public GridViewAction(MultiplayerDialog dialog, int which)
    {
        super(Messages.translate(UiText.BUTTON_VIEW_AND_PRINT));
        this.dialog = dialog;
        gridIndex = which;
    }

    @Override
    public void actionPerformed(ActionEvent e)
    {
        MultiplayerDialog multiplayerDialog = dialog;
        int index = gridIndex;

        Selection selection = multiplayerDialog.distribution.getSelection(index);
        // look for current grid
        int curIndex = selection.getSecond() - 1;
        int curMax = selection.getThird();

        // This is the number of grids to show: the range end minus the start, capped by what
        // remains of totalGrids. For example, curIndex 4, Third 8 and totalGrids 6 give min(4, 2)
        // = 2.
        int curCount = Math.min(curMax - curIndex, multiplayerDialog.totalGrids - curIndex);

        multiplayerDialog.assignGrids();
        if (curCount > 0)
        {
            // The copy runs from curIndex to the end of selectedGrids, and curCount tells the
            // display how many of those entries to show.
            ResultGrid[] grids = new ResultGrid[multiplayerDialog.selectedGrids.length - curIndex];
            System.arraycopy(multiplayerDialog.selectedGrids, curIndex, grids, 0, grids.length);
            AppUtils.centerOnComponent(new CouponDisplayDialog(multiplayerDialog, grids, curCount, multiplayerDialog.gameInfo, true, false), multiplayerDialog);
        }
    }
}
