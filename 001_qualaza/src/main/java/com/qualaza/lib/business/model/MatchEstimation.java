/*
 * Plain data holder pairing an int nbGood with a float winnings value; both start at zero, and the
 * setters store any value unchecked.
 */
package com.qualaza.lib.business.model;

public class MatchEstimation {
    private int nbGood;
    private float winnings;

    /**
     * 
     * @return int
     */
    public int getNbGood() {
        return nbGood;
    }
    /**
     * 
     * @param nbGood
     */
    public void setNbGood(int nbGood) {
        this.nbGood = nbGood;
    }
    /**
     * 
     * @return float
     */
    public float getWinnings() {
        return winnings;
    }

    /**
     * 
     * @param winnings
     */
    public void setWinnings(float winnings) {
        this.winnings = winnings;
    }

}
