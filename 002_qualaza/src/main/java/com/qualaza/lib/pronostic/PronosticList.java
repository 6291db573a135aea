/*
 * Keeps a growable list of IndexState entries, each describing a block of up to 8 consecutive
 * grids by first index, last index, mark and grid count. The load methods append one entry per
 * block, and getScore sums the counts of entries carrying a given mark. serialize writes or reads
 * the count followed by each entry. Slots at or beyond count are kept null, and the backing list
 * grows in steps of 16.
 */
package com.qualaza.lib.pronostic;

import com.qualaza.lib.data.BaseObject;
import com.qualaza.lib.data.ObjectList;
import com.qualaza.lib.core.IndexState;
import com.qualaza.lib.util.AppUtils;
import com.qualaza.lib.storage.Archive;

import java.io.IOException;

public final class PronosticList extends BaseObject {
	private ObjectList entries = new ObjectList();
	private int count;
	private ResultGrid[] matches;

	public PronosticList() {
		entries.resize(16);

		for (int i = 0; i < entries.size(); i++)
			entries.set(i, null);

		count = 0;
	}

	/**
	 * getEntry is called first only to grow the list once count reaches its size; the mark starts
	 * at -1, so getScore ignores the entry while it stays that way.
	 */
	private int addEntry(int first, int last, int matches, int score) {
		getEntry(count);
		entries.set(count, new IndexState());
		((IndexState) entries.get(count)).setIndex(first);
		((IndexState) entries.get(count)).setOffset(last);
		((IndexState) entries.get(count)).setMark(-1);
		((IndexState) entries.get(count)).setCount(matches);
		count++;

		return (count - 1);
	}

	// Adds one entry per block of 8 grids; returns the number of blocks.
	public final int loadOutcomes(ResultGrid[] outcomes, int last, int first) {
		int i, min, max, n, k;
		this.matches = outcomes;
		// For last = 20, n = 19/8 + 1 = 3, giving blocks 0–7, 8–15 and 16–19; for last = 0, n is
		// still 1, giving an entry from 0 to -1 with count 0.
		n = ((last - 1) / 8) + 1;

		for (i = 0; i < n; i++) {
			min = i << 3;
			max = (Math.min(((i + 1) << 3), last)) - 1;
			k = 0;
			for (int o = min; o <= max; o++) {
				// k sums countOutcomes from the application settings over the block's grids,
				// whereas loadMatches counts the grids themselves.
				k += AppUtils.getSettings().countOutcomes(this.matches[o]);
			}
			addEntry(min, max, k, -1);
		}

		return n;
	}

	// Adds one entry per block of 8 grids; returns the number of blocks.
	public final int loadMatches(SimpleGrid[] matches, int last, int first) {
		int i, min, max, n, k;
		n = ((last - 1) / 8) + 1;

		for (i = 0; i < n; i++) {
			min = i << 3;
			max = (Math.min(((i + 1) << 3), last)) - 1;
			k = (max - min) + 1;
			addEntry(min, max, k, -1);
		}

		return n;
	}

	public final void clear() {
		for (int i = 0; i < count; i++)
			entries.set(i, null);

		count = 0;
	}

	public final float getScore(int score) {
		float f = 0f;

		// A non-positive score returns 0; two entries marked 3 with counts 8 and 4 give 12 times
		// the grid price.
		if (score > 0) {
			for (int i = 0; i < count; i++)
				if (((IndexState) entries.get(i)).getMark() == score)
					f += ((IndexState) entries.get(i)).getCount();

			f *= SimpleGrid.getGridPrice();
		}

		return f;
	}

	public final int getCount() {
		return count;
	}

	public final IndexState getEntry(int index) {
		// Grows the list once by 16 null slots when index is past its end, so the returned entry
		// may be null for a slot not yet filled.
		if (entries.size() < (index + 1)) {
			int i = entries.size();
			entries.resize(i + 16);

			for (; i < entries.size(); i++)
				entries.set(i, null);
		}

		return (IndexState) entries.get(index);
	}

	public static String formatIndex(int i) {
		String s;

		// For example, 7 gives "07", while 0 or a negative number gives "??".
		if (i > 0)
			s = String.format("%02d", i);
		else
			s = "??";

		return s;
	}

	public final void serialize(Archive archive) throws IOException {
		if (archive.isWriting()) {
			archive.writeInt(count);

			for (int i = 0; i < count; i++)
				((IndexState) entries.get(i)).serialize(archive);
		} else {
			// A read clears the old list and replaces it with one sized to the stored count, with
			// at least one slot; getEntry grows it again on later appends.
			clear();

			count = archive.readInt();
			entries = new ObjectList();
			entries.resize(Math.max(1, count));

			for (int i = 0; i < count; i++) {
				entries.set(i, new IndexState());
				((IndexState) entries.get(i)).serialize(archive);
			}
		}
	}
}
