/*
 * Mutable pair of strings for one results row, a rank and a grid, which the results table reads
 * when drawing.
 */
package com.qualaza.pfep.ui.grid.concours;

public class ResultInfo
{
	private String rank;
	private String grid;

	public ResultInfo(String player, String grid)
	{
		super();
		this.rank = player;
		this.grid = grid;
	}

	public String getRank()
	{
		return rank;
	}

	public String getGrid()
	{
		return grid;
	}
	
	public void setRank(String rank)
	{
		this.rank = rank;
	}
	
	public void setGrid(String grid)
	{
		this.grid = grid;
	}
}
