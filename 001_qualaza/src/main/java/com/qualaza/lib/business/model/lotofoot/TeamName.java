/*
 * Holds the home and away team names for each of the grid's 16 matches, plus a free grid text,
 * with copy, comparison, name formatting and archive serialization. Copy and Equals cover only the
 * team names. Serialize writes home then away for each match and then the grid text, and loading
 * reads them back in that same order.
 */
package com.qualaza.lib.business.model.lotofoot;

import com.qualaza.lib.data.Archive;
import com.qualaza.lib.util.AObject;

import java.io.IOException;

public class TeamName extends AObject {

	// Indexed by team (0: home, 1: away), then by match
	private String[][] mTeamName;
	private String mGridText;


	public TeamName() {
		// Sized from the grid's match count, so in the accessors num runs 0..15 and team is 0 or
		// 1.
		mTeamName = new String[2][SingleLotoFootGrid.GetNbMatchInGrid()];
		Reset();
	}

	public void SetTeamName(int num, int team, String name) {
		mTeamName[team][num] = name;
	}

	public String GetTeamName(int num, int team) {
		return mTeamName[team][num];
	}

	public void SetGridText(String name) {
		mGridText = name;
	}
	public String GetGridText() {
		return mGridText;
	}

	/**
	 * Resets names to empty strings but leaves the grid text as it is.
	 */
	public void Reset() {

		for (int i=0; i<SingleLotoFootGrid.GetNbMatchInGrid(); i++) {
			SetTeamName(i, 0, "");
			SetTeamName(i, 1, "");
		}
	}

	// Methods from AObject
	@Override
	public void Copy(final AObject object) {
		if (object instanceof TeamName) {
			TeamName otherTeamName = (TeamName)object;

			for (int i = 0; i<SingleLotoFootGrid.GetNbMatchInGrid(); i++) {
				SetTeamName(i, 0, otherTeamName.GetTeamName(i, 0));
				SetTeamName(i, 1, otherTeamName.GetTeamName(i, 1));
			}
		}
	}

	@Override
	public AObject Clone() {
		TeamName result = new TeamName();

		result.Copy(this);
		return result;
	}

	@Override
	public boolean Equals(final AObject object) {
		boolean result = false;

		if (object instanceof TeamName) {
			TeamName otherGrid = (TeamName)object;

			result = true;

			for (int i=0; i<SingleLotoFootGrid.GetNbMatchInGrid(); i++) {
				if (!sameName(GetTeamName(i, 0), otherGrid.GetTeamName(i, 0)))
					result = false;
				if (!sameName(GetTeamName(i, 1), otherGrid.GetTeamName(i, 1)))
					result = false;
			}
		}
		return result;
	}

	/**
	 * Null-tolerant comparison: two nulls match, but a null and an empty string do not.
	 */
	private static boolean sameName(String name, String otherName) {
		return name == null ? otherName == null : name.equals(otherName);
	}

	/**
	 * Lowercases the name, then upper-cases each ASCII letter that starts a run of letters by
	 * subtracting 32; e.g. "PARIS SAINT-GERMAIN" becomes "Paris Saint-Germain". Non-ASCII letters
	 * count as separators here.
	 */
	public String FormatTeamName(String name) {
		name = name.toLowerCase();
		int nameLen = name.length();
		boolean newLetter = true;
		for (int i=0; i<nameLen; i++) {
			char c = name.charAt(i);
			if (isAlpha(c) && newLetter) {
				name = name.substring(0, i) + (char)(c - 32) + name.substring(i+1);
				newLetter = false;
			}
			else {
				newLetter = !isAlpha(c);
			}
		}
		return name;
	}

	public static boolean isAlpha(char c) {
		return (c>='a' && c<='z') || (c>='A' && c<='Z');
	}

	@Override
	public void Serialize(Archive ar) throws IOException {

		if (ar.IsStoring()) {
			for (int i=0; i<SingleLotoFootGrid.GetNbMatchInGrid(); i++)  {
				ar.writeString(GetTeamName(i, 0));
				ar.writeString(GetTeamName(i, 1));
			}
			ar.writeString(GetGridText());
		}
		else {
			for (int i=0; i<SingleLotoFootGrid.GetNbMatchInGrid(); i++)  {
				SetTeamName(i, 0, ar.readString());
				SetTeamName(i, 1, ar.readString());
			}
			SetGridText(ar.readString());
		}
	}
}
