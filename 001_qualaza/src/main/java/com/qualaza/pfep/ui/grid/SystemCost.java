/*
 * Row of the system cost table: treble and double counts, a grid count and a cost, all fixed by
 * the constructor with no setters.
 */
package com.qualaza.pfep.ui.grid;

public class SystemCost {
	private int nbTrebles;
	private int nbDoubles;
	private int nbGrids;
	private float cost;
	
	public SystemCost(int nbTrebles, int nbDoubles, int nbGrids, float cost) {
		this.nbTrebles = nbTrebles;
		this.nbDoubles = nbDoubles;
		this.nbGrids = nbGrids;
		this.cost = cost;
	}

	public int getNbTrebles() {
		return nbTrebles;
	}

	public int getNbDoubles() {
		return nbDoubles;
	}

	public int getNbGrids() {
		return nbGrids;
	}

	public float getCost() {
		return cost;
	}
}
