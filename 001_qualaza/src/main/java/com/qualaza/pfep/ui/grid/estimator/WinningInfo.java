/*
 * Pairs a fixed rank label with an estimate string that can be replaced after creation through
 * setEstimation.
 */
package com.qualaza.pfep.ui.grid.estimator;

public class WinningInfo {

	private String rank;
	private String estimation;

	public WinningInfo(String rank, String estimation) {
		this.rank = rank;
		this.estimation = estimation;
	}

	public String getRank() {
		return rank;
	}
	
	public String getEstimation() {
		return estimation;
	}
    
    public void setEstimation(String estimation) {
	    this.estimation = estimation;
    }
}
