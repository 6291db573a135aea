/*
 * Pairs a TeamName with a match index. MatchInfoTablePanel treats the index as 1-based when it
 * looks up the home and away names.
 */
package com.qualaza.lib.ui.lotofoot;

import com.qualaza.lib.business.model.lotofoot.TeamName;

public class MatchInfo {
    private TeamName teamName;
    private int index;
    public MatchInfo(TeamName teamName, int index) {
        this.teamName = teamName;
        this.index = index;
    }
    /**
     * @return the teamName
     */
    public TeamName getTeamName() {
        return teamName;
    }
    /**
     * @return the index
     */
    public int getIndex() {
        return index;
    }

}
