/*
 * Holds one row of winning statistics: a rapport string plus indexed rank strings, either four
 * empty ones or the caller's array as given.
 */
package com.qualaza.pfep.ui.grid.filter;

public class RankInfo
{
	private String rapport;
	private String[] ranks;
	
	public RankInfo(String rapport)
	{
		this.rapport = rapport;
		this.ranks = new String[4];
		this.ranks[0] = "";
		this.ranks[1] = "";
		this.ranks[2] = "";
		this.ranks[3] = "";
	}

	public RankInfo(String rapport, String[] ranks)
	{
		this.rapport = rapport;
		this.ranks = ranks;
	}

	public String getRapport()
	{
		return this.rapport;
	}
	
	public String getRank(int i)
	{
		return this.ranks[i];
	}
	
	public void setRank(int i, String rank)
	{
		// An index at or past the array length only prints a warning, while a negative index still
		// throws.
		if (i < this.ranks.length)
			this.ranks[i] = rank;
		else
			System.err.println("abnormal rank index");
	}
	
}
