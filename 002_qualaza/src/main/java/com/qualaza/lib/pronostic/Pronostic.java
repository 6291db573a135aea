/*
 * Holds one forecast: a ResultGrid of allowed outcomes per match, plus a label, a count, a total
 * and a complete flag that also acts as the enabled state inherited from FlagState. reset prepares
 * a fresh forecast sized to SimpleGrid's match count. copy and copyFrom duplicate every field
 * except the rule set, which a copy shares with its source. formatSelection renders the grid as
 * text, and serialize moves the same fields in one fixed order, so a stream must be read under the
 * format version it was written with.
 */
package com.qualaza.lib.pronostic;

import com.qualaza.lib.common.Copyable;
import com.qualaza.lib.core.FlagState;
import com.qualaza.lib.storage.Archive;

import java.io.IOException;

public final class Pronostic extends FlagState {
	private ResultGrid outcomes = new ResultGrid();
	private String label;
	private int count;
	private int total;
	private boolean complete;

	/**
	 * Rule set given at construction; it is passed on to copies but never copied, compared or
	 * serialized here.
	 */
	private TallyRuleSet context;

	public Pronostic(TallyRuleSet ruleset) {
		context = ruleset;
	}

	public final ResultGrid getOutcomes() {
		return outcomes;
	}

	public final String getLabel() {
		return label;
	}

	public final void setLabel(String label) {
		this.label = label;
	}

	public final int getCount() {
		return count;
	}

	public final int getTotal() {
		return total;
	}

	public final void setCount(int count) {
		this.count = count;
	}

	public final void setTotal(int total) {
		this.total = total;
	}

	/**
	 * Being enabled is the same as being complete, so setComplete(false) also disables the
	 * forecast.
	 */
	@Override
	public final boolean isEnabled() {
		return complete;
	}

	public final void setComplete(boolean complete) {
		this.complete = complete;
	}

	@Override
	public final void copyFrom(Copyable other) {
		if (other instanceof Pronostic) {
			Pronostic other_ = (Pronostic) other;
			outcomes.copyFrom((Copyable) other_.outcomes);
			label = other_.label;
			count = other_.count;
			total = other_.total;
			complete = other_.complete;
		}
	}

	@Override
	public final Copyable copy() {
		Pronostic pronostic = new Pronostic(context);
		pronostic.copyFrom(this);
		return pronostic;
	}

	@Override
	public final boolean isSameAs(Copyable other) {
		if (other instanceof Pronostic) {
			Pronostic other_ = (Pronostic) other;
			return (other_.outcomes.isSameAs((Copyable) outcomes) && other_.count == count
					&& other_.total == total && other_.complete == complete);
		}
		return false;
	}

	public final int sumOfCounts() {
		return (outcomes.countRowsWith(1) + outcomes.countRowsWith(2) + outcomes
				.countRowsWith(3));
	}

	@Override
	public final void reset() {
		this.count = 0;
		// After the outcome grid is restarted, total becomes the full number of matches, count
		// returns to zero and the forecast is marked complete.
		this.total = SimpleGrid.getMatchCount();
		this.outcomes.onStart();
		this.complete = true;
	}

	// Lists the match numbers grouped by the outcome signs they allow
	// (single, double, then triple choices); numbers from 10 on get a '.' prefix.
	public final String formatSelection() {
		// For example, matches 3 and 12 allowing only column 0, plus match 5 allowing columns 0
		// and 2, give "3.12p" with the column 0 sign and a comma, then "5p" with the column 0 and
		// column 2 signs and a comma, and the last comma is then dropped.
		StringBuffer string = new StringBuffer();

		int i, n;
		boolean match;
		String s;

		// single choices
		for (i = 0; i < 3; i++) {
			match = false;

			for (n = 0; n < SimpleGrid.getMatchCount(); n++) {
				// Requiring selectionCount(n) == 1 leaves a match that allows several signs to the
				// later groups.
				if (outcomes.getCell(n, i) && outcomes.selectionCount(n) == 1) {
					if (n + 1 >= 10)
						s = String.format(".%d", n + 1);
					else
						s = String.format("%d", n + 1);
					string.append(s);
					match = true;
				}
			}

			if (match)
				string.append(String.format("p%s,",
						SimpleGrid.defaultOutcomeSign(i)));
		}

		// double choices
		int[][] cols = new int[][] { { 0, 1 }, { 0, 2 }, { 1, 2 } };

		for (i = 0; i < cols.length; i++) {
			match = false;

			for (n = 0; n < SimpleGrid.getMatchCount(); n++)
				if (outcomes.getCell(n, cols[i][0]) && outcomes.getCell(n, cols[i][1])
						&& outcomes.selectionCount(n) == 2) {
					if (n + 1 >= 10)
						s = String.format(".%d", n + 1);
					else
						s = String.format("%d", n + 1);
					string.append(s);
					match = true;
				}

			if (match) {
				string.append(String.format("p%s%s,",
						SimpleGrid.defaultOutcomeSign(cols[i][0]),
						SimpleGrid.defaultOutcomeSign(cols[i][1])));
			}
		}

		// triple choices
		match = false;

		for (n = 0; n < SimpleGrid.getMatchCount(); n++) {
			// Unlike the other groups, the triple group checks only selectionCount, not the
			// individual cells.
			if (outcomes.selectionCount(n) == 3) {
				if (n + 1 >= 10)
					s = String.format(".%d", n + 1);
				else
					s = String.format("%d", n + 1);
				string.append(s);
				match = true;
			}
		}

		if (match) {
			string.append(String.format("p%s%s%s,",
					SimpleGrid.defaultOutcomeSign(0),
					SimpleGrid.defaultOutcomeSign(1),
					SimpleGrid.defaultOutcomeSign(2)));
		}

		// drop the trailing comma
		s = string.toString();
		// The length check keeps substring from failing when nothing is selected, in which case
		// the result is an empty string.
		if (s.length() > 0)
			s = s.substring(0, s.length() - 1);
		return s;
	}

	@Override
	public final void serialize(Archive archive) throws IOException {
		// The outcome grid comes first in both directions, which keeps reads aligned with writes.
		outcomes.serialize(archive);

		if (archive.isWriting()) {
			archive.writeString(label);
			archive.writeInt(count);
			archive.writeInt(total);

			if (TallyRuleSet.formatVersion >= 2) {
				// Written with writeBooleanAsInt but read back with readBoolean; the two must
				// agree on the encoding.
				archive.writeBooleanAsInt(complete);
			}
		} else {
			label = archive.readString();
			count = archive.readInt();
			total = archive.readInt();

			// When the format version is below 2, complete is neither written nor read, so a read
			// leaves it at its previous value.
			if (TallyRuleSet.formatVersion >= 2) {
				complete = archive.readBoolean();
			}
		}
	}
}
