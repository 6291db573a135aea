/*
 * Carries a change notification from the lotofoot grid UI to GridListener callbacks, tagged with a
 * Type. The four-argument constructor is only for score changes: it always tags SCORE_CHANGED and
 * carries the grid, match number and score type. The three-argument constructor carries just a
 * Type and a loading flag, leaving the grid and score type null and the match number zero.
 * Listeners should check getType before relying on the other getters.
 */
package com.qualaza.lib.ui.lotofoot.event;

import com.qualaza.lib.business.model.lotofoot.MultipleLotoFootGrid;
import com.qualaza.lib.ui.lotofoot.ScoreStateButton;

import java.util.EventObject;

public class GridEvent extends EventObject {

    public enum Type {
        SCORE_CHANGED,
        REDUCTION_PARAM_CHANGED,
        REDUCTION_DONE,
        FILTER_CHANGED,
        PRICE_CHANGED,
        UPDATED_GRID,
        RESET,
    }

    private MultipleLotoFootGrid multipleLotoFootGrid;
    private int numMatch;
    private ScoreStateButton.ScoreType scoreType;
    private int nbMatch;
    private Type type;
    private boolean loading;

    public GridEvent(Object source, MultipleLotoFootGrid multipleLotoFootGrid, int numMatch, ScoreStateButton.ScoreType type) {
        super(source);
        this.multipleLotoFootGrid = multipleLotoFootGrid;
        this.numMatch = numMatch;
        this.scoreType = type;
        this.type = Type.SCORE_CHANGED;
    }

    public GridEvent(Object source, Type type, boolean loading) {
        super(source);
        this.type = type;
        this.loading = loading;
    }

    public boolean isLoading() {
        return loading;
    }

    public MultipleLotoFootGrid getMultipleLotoFootGrid() {
        return multipleLotoFootGrid;
    }

    public int getNumMatch() {
        return numMatch;
    }

    public ScoreStateButton.ScoreType getScoreType() {
        return scoreType;
    }

    public int getNbMatch() {
        return nbMatch;
    }

    public Type getType() {
        return type;
    }
}
