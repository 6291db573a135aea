/*
 * Groups two counts returned by a calculation, the number of reduced grids and the number of
 * single grids, readable as public fields or getters.
 */
package com.qualaza.lib.business.logic.lotofoot;

/**
 * class to group return data of the calculation
 */
public class ReducedGridInfo {
	public int nbReducedGrids;
	public int nbSingleGrids;

	/**
	 * Stores both counts as given, with no range or sign checks.
	 */
	public ReducedGridInfo(int nbReducedGrids, int nbSingleGrids) {
		super();
		this.nbReducedGrids = nbReducedGrids;
		this.nbSingleGrids = nbSingleGrids;
	}
	
	public int getNbReducedGrids() {
		return nbReducedGrids;
	}
	
	public int getNbSingleGrids() {
		return nbSingleGrids;
	}
}
