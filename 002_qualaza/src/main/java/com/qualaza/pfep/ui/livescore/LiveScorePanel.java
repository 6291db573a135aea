/*
 * Wraps a live score view in a panel with a header and feeds it grid and analysis events.
 * Activating the panel pushes the stored grid selection into the view, and deactivating it resets
 * the view. A grid update or a loaded analysis marks estimation ready, and a grid reset clears it.
 * Every grid event refreshes the view's buttons. populateMenu copies the view's first three
 * actions into a menu.
 */
package com.qualaza.pfep.ui.livescore;

import com.qualaza.lib.a.a.a.GridReducer;
import com.qualaza.lib.ui.Messages;
import com.qualaza.lib.ui.bets.event.GridEvent;
import com.qualaza.lib.ui.bets.event.GridListener;
import com.qualaza.lib.ui.panel.AbstractPanel;
import com.qualaza.lib.ui.panel.ImageLoader;
import com.qualaza.lib.ui.panel.PanelHeader;
import com.qualaza.pfep.license.LicenseManager;
import com.qualaza.pfep.ui.UiText;
import com.qualaza.pfep.ui.analysis.GridSelection;
import com.qualaza.pfep.ui.analysis.event.AnalysisEvent;
import com.qualaza.pfep.ui.analysis.event.AnalysisEventType;
import com.qualaza.pfep.ui.analysis.event.AnalysisListener;

import javax.swing.Action;
import javax.swing.JMenu;
import javax.swing.JMenuItem;

public final class LiveScorePanel
extends AbstractPanel
implements GridListener, AnalysisListener {

    /**
     * Kept so that each activation can hand the current selection to the view again.
     */
    private GridSelection frame;

    private PanelHeader header;

    private LiveScorePanel2 scoreView;


    public LiveScorePanel(final GridSelection frame, final GridReducer reducer, final LicenseManager license,
        final boolean isAd) {

        super();

        this.frame = frame;

        header = new PanelHeader(Messages.get(UiText.LIVESCORE),
            ImageLoader.getImage("main/images/new/logo_livescore.png"));

        scoreView = new LiveScorePanel2(reducer, license);
        content.add(scoreView, "North");
    }


    @Override
    protected final String getTitle() {
        return Messages.get(UiText.LIVESCORE);
    }


    @Override
    protected final PanelHeader getHeader() {
        return header;
    }


    @Override
    protected final void activate() {
        // Repopulates the view from the selection, undoing the reset done on deactivation.
        scoreView.onGridChanged(frame);
    }


    @Override
    protected final void deactivate() {
        // Clears view state while the panel is inactive; the next activate rebuilds it from frame.
        scoreView.reset();
    }


    @Override
    public final void analysisChanged(final AnalysisEvent event) {

        // Other analysis event types are ignored entirely, so buttons are not refreshed for them.
        if (event.getType() == AnalysisEventType.LOADED) {
            scoreView.setEstimationReady(true);
            scoreView.updateButtons();
        }
    }


    @Override
    public final void gridChanged(final GridEvent event) {

        // UPDATED_GRID sets the ready flag and RESET clears it; other event types leave the flag
        // as it was.
        switch (event.getType()) {
            case UPDATED_GRID:
                scoreView.setEstimationReady(true);
                break;

            case RESET:
                scoreView.setEstimationReady(false);
                break;

            default: // nothing to do
        }

        // Runs for every grid event type, including the ones the switch ignores.
        scoreView.updateButtons();
    }


    public final void populateMenu(final JMenu menu) {

        // The view must return at least three actions, or the loop throws
        // ArrayIndexOutOfBoundsException.
        final Action[] actions = scoreView.getActions();
        // only the first three actions go into the menu
        for (int i = 0; i < 3; i++) {
            final Action action = actions[i];
            // A new JMenuItem is created on each call, so populating the same menu twice adds
            // duplicate items that share one Action and its enabled state.
            menu.add(new JMenuItem(action));
        }
    }
}
