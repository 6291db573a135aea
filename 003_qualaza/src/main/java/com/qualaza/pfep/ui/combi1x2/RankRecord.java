package com.qualaza.pfep.ui.combi1x2;

/**
 * A RankingTable record, holding the rank texts of all levels for one row.
 *
 */
public final class RankRecord {
	private String name;
	private String[] rankTexts;

	/**
	 * Exactly four levels, 0 to 3, each starting as an empty string.
	 */
	public RankRecord(String signEntry) {
		name = signEntry;

		// init all ranks with empty
		rankTexts = new String[] { "", "", "", ""};
	}

	public final String getName() {
		return name;
	}

	/**
	 * Get info for given field index
	 *
	 * @param level (0-based)
	 */
	public final String getRank(int level) {
		// No bounds check, so a level outside 0 to 3 throws ArrayIndexOutOfBoundsException.
		return rankTexts[level];
	}

	/**
	 * set the rank text for a given field
	 *
	 * @param level (0-based)
	 */
	public final void setRank(int level, String text) {
		// A level of 4 or more is ignored with a message on stderr; a negative level still throws.
		if(level<rankTexts.length)
			rankTexts[level] = text;
		else
			System.err.println("abnormal rank index");
	}
}
