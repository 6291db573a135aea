/*
 * Holds a row name and four rank strings, each starting as an empty string.
 */
package com.qualaza.pfep.ui.condition;

public final class RankRow {

	private String name;

	private String[] ranks;

	public RankRow(String name) {
		this.name = name;
		ranks = new String[] { "", "", "", "" };
	}

	public String getName() {
		return name;
	}

	public String getRank(int index) {
		return ranks[index];
	}

	public void setRank(int index, String value) {
		// Only the upper bound is checked. Index 4 prints a message and changes nothing, while a
		// negative index throws.
		if (index < ranks.length) {
			ranks[index] = value;
		} else {
			System.err.println("abnormal rank index");
		}
	}
}
