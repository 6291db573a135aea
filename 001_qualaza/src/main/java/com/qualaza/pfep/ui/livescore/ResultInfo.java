package com.qualaza.pfep.ui.livescore;

/**
 * Mutable row value for ListResult holding rank text, grid text and a winning-rank flag that
 * controls row highlighting; the two-argument constructor sets the flag to false.
 */
public class ResultInfo {

	private String rank;
	private String grid;

	private boolean isWinningRank;
	
	public ResultInfo(String rank, String grid) {
		this(rank, grid, false);
	}
	
	public ResultInfo(String rank, String grid, boolean isWinningRank) {
		this.rank = rank;
		this.grid = grid;
		this.isWinningRank = isWinningRank;
	}
	
	public String getRank() {
		return rank;
	}

	public void setRank(String rank) {
		this.rank = rank;
	}

	public String getGrid() {
		return grid;
	}

	public void setGrid(String grid) {
		this.grid = grid;
	}

	public boolean isWinningRank() {
		return isWinningRank;
	}

	public void setIsWinningRank(boolean isWinningRank) {
		this.isWinningRank = isWinningRank;
	}
}
