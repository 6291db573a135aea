/*
 * Opens a WinningsEstimator on the window holding the panel, over the session's output grids when
 * there are any and over its final pieces otherwise. It then copies the live grid's current
 * outcomes into the session's tertiary grid and shows them in the estimator. ContestResultsAction
 * and EstimatorAction pass that same tertiary grid to their dialogs, so running this action
 * changes what they receive. Unlike those actions, it leaves the countdown timer running.
 */
package com.qualaza.pfep.ui.livescore;

import com.qualaza.lib.common.Copyable;
import com.qualaza.lib.pronostic.ResultGrid;
import com.qualaza.lib.pronostic.SimpleGrid;
import com.qualaza.lib.util.AppUtils;
import com.qualaza.lib.ui.Messages;
import com.qualaza.pfep.ui.UiText;
import com.qualaza.pfep.ui.analysis.WinningsEstimator;
import com.qualaza.pfep.ui.bulletin.CouponDisplayDialog;

import java.awt.Window;
import java.awt.event.ActionEvent;

import javax.swing.AbstractAction;
import javax.swing.SwingUtilities;

public final class TestAction extends AbstractAction {
    private LiveScorePanel2 owner;

    public TestAction(LiveScorePanel2 panel) {
        super(Messages.get(UiText.LIVESCORE_TEST));
        this.owner = panel;
    }

    @Override
    public final void actionPerformed(ActionEvent e) {
        Window dialog = SwingUtilities.getWindowAncestor(this.owner);
        this.owner.busy = false;
        SimpleGrid[] transposablePieces = this.owner.session.getFinalPieces();
        int pieceCount = this.owner.session.getFinalCount();
        ResultGrid[] transposableGrids = this.owner.session.getOutputGrids();
        // Example: 0 output grids and 12 final pieces sends the pieces to the estimator; any
        // positive output count uses the output grids.
        int gridCount = this.owner.session.getOutputCount();
        // grids widths
        int width = CouponDisplayDialog.getGridWidth();
        // show estimator
        WinningsEstimator estimator =
                (gridCount > 0)
                        ? new WinningsEstimator(dialog, this.owner.session, transposableGrids, gridCount, width)
                        : new WinningsEstimator(dialog, this.owner.session, transposablePieces, pieceCount, width);
        // set results!
        this.owner.session.getTertiaryGrid().copyFrom((Copyable) this.owner.liveScore.buildOutcomes());
        // display results into estimator
        estimator.setResults(this.owner.session.getTertiaryGrid());
        AppUtils.centerOnComponent(estimator, dialog);
    }
}
