/*
 * Holds one ranking row: a player display text and a result text. The ranking dialog creates these
 * rows and rewrites both values through the setters on each recompute.
 */
package com.qualaza.pfep.ui.grid.concours;

public class ClassementInfo {
    private String	player;
    private String	result;

    /**
     * Constructor
     * 
     * @param result
     * @param player
     */
    public ClassementInfo(String result, String player) {
        this.player = player;
        this.result = result;
    }

    public String getPlayer() { return player; }

    public String getResult() { return result; }

    public void setPlayer(String player) { this.player = player; }

    public void setResult(String result) { this.result = result; }
}
