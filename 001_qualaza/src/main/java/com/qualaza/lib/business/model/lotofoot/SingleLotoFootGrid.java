/*
 * Stores the picks of one 16-match football pool grid. Each match's outcome is packed as a 4-bit
 * flag (home 1, draw 2, away 4, none 0, cancelled 7), two flags per byte, and converted to and
 * from index form (0/1/2/-1/-9) and display strings. The grid-wide settings are the shown match
 * count, the price and the draw string. They live in static fields shared by every instance, are
 * persisted through the preference manager, and drive ToString, Equals, the wrong-count checks and
 * Import. Each change to the packed bytes clears the cached hash, so Hashcode recomputes on its
 * next call. Serialize, Export and the two import routines move the packed results in and out of
 * streams.
 */
package com.qualaza.lib.business.model.lotofoot;

import com.qualaza.lib.business.model.Grid;
import com.qualaza.lib.data.Archive;
import com.qualaza.lib.data.PreferenceManager;
import com.qualaza.lib.util.AObject;

import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.EOFException;
import java.io.IOException;
import java.util.Properties;
import java.util.Random;

public class SingleLotoFootGrid extends Grid {

	// Registry variables
	public static final int MAX_NB_MATCH_SINGLE_GRID = 16;
	public static final String REGISTRY_NB_MATCH_TO_SHOW_IN_GRID = "NbMatchGrid";
	/**
	 * By default grids show one match fewer than they store, so ToString, Equals and the
	 * wrong-count methods skip the last match unless the setting is raised.
	 */
	public static final int DEFAULT_NB_MATCH_TO_SHOW_IN_GRID = MAX_NB_MATCH_SINGLE_GRID-1;
	public static final String REGISTRY_GRID_PRICE = "GridPrice";
	public static final float DEFAULT_GRID_PRICE = 1f;
	public static final String REGISTRY_DRAW_STRING = "DrawString";
	public static final String DEFAULT_DRAW_STRING = "N";

	// Global variables
	// Static strings
	public static String STRING_NULL = "-";
	public static String STRING_HOME = "1";
	public static String STRING_AWAY = "2";
	/**
	 * Matching and display here use sDrawString rather than these letter fields.
	 */
	public static String STRING_DRAW_N = "N";
	public static String STRING_DRAW_X = "X";
	public static String STRING_DRAW_0 = "0";

	// Constants
	public static final int NB_MATCH_SINGLE_GRID = 16;

	/**
	 * Each outcome is a single bit; RESULT_CANCELLED sets all three (7), and every value fits in
	 * the 4 bits a match gets.
	 */
	public static final int RESULT_HOME = 1;
	public static final int RESULT_DRAW = 2;
	public static final int RESULT_AWAY = 4;
	public static final int RESULT_NULL = 0;
	public static final int RESULT_CANCELLED = (RESULT_HOME | RESULT_DRAW | RESULT_AWAY);

	// Private data
	private static float sGridPrice = DEFAULT_GRID_PRICE;
	private static int sNbMatchToShowInGrid = DEFAULT_NB_MATCH_TO_SHOW_IN_GRID;
	private static String sDrawString = DEFAULT_DRAW_STRING;

	// Two 4-bit match results per byte, so 16 matches fit in 8 bytes
	private byte[] mMatchResult = new byte[8];
	/**
	 * Cached result of Hashcode; -1 means stale, and any change to mMatchResult must reset it
	 * through InvalidateHashcode.
	 */
	private int  mHashcode;

	public void InvalidateHashcode()
	{
		mHashcode = -1;
	}

	public SingleLotoFootGrid() {
		ResetGrid();
		mHashcode = -1;
	}

	public static int GetNbMatchInGrid() { return NB_MATCH_SINGLE_GRID; }
	public static void SetGridPrice(float price) { sGridPrice = price; }
	public static float GetGridPrice() { return sGridPrice; }
	public static void SetNbMatchToShowInGrid(int nbMatch) { sNbMatchToShowInGrid = nbMatch; }
	public static int GetNbMatchToShowInGrid() { return sNbMatchToShowInGrid; }
	public static void SetDrawString(String drawString) { sDrawString = drawString; }
	public static String GetDrawString() { return sDrawString; }

	/**
	 * Even matches sit in the low nibble and odd ones in the high nibble of byte numMatch/2; e.g.
	 * match 5 reads bits 4-7 of byte 2. The signed shift stays non-negative for flags up to 7,
	 * since 0x70 is positive as a byte.
	 */
	public int GetMatchResultAt(int numMatch) {
		if (numMatch % 2 != 0)
			return mMatchResult[numMatch/2] >> 4;
		else
			return mMatchResult[numMatch/2] & 0x0f;
	}

	/**
	 * Clears only the target nibble and ORs in result, so result must be 0..15 and numMatch 0..15.
	 * For example, byte 0x01 with away (4) set at match 1 becomes (0x01 & 0x0f) | 0x40 = 0x41.
	 */
	public void SetMatchResultAt(int numMatch, int result) {
		InvalidateHashcode();
		if (numMatch % 2 != 0)
			mMatchResult[numMatch/2] = (byte)((mMatchResult[numMatch/2] & 0x0f) | (result << 4));
		else
			mMatchResult[numMatch/2] = (byte)((mMatchResult[numMatch/2] & 0xf0) | result);
	}

	/**
	 * These are exact comparisons, so the cancelled flag 7 counts as none of home, draw or away.
	 */
	public static boolean IsResultHome(int result) { if (result == RESULT_HOME) return true; return false; }
	public static boolean IsResultDraw(int result) { if (result == RESULT_DRAW) return true; return false; }
	public static boolean IsResultAway(int result) { if (result == RESULT_AWAY) return true; return false; }
	public static boolean IsResultNull(int result) { if (result == RESULT_NULL) return true; return false; }

	public void SetAllMatchResult(int result) {
		for (int i=0; i<GetNbMatchInGrid(); i++)
			SetMatchResultAt(i, result);
	}

	// Num results: 0 home, 1 draw, 2 away, -1 null, -9 cancelled
	public void SetMatchNumResultAt(int numMatch, int result) {
		InvalidateHashcode();

		// Each index maps to one flag; unknown codes fall through to RESULT_NULL with a console
		// warning rather than an exception.
		if (result == 0)
			SetMatchResultAt(numMatch, RESULT_HOME);
		else if (result == 1)
			SetMatchResultAt(numMatch, RESULT_DRAW);
		else if (result == 2)
			SetMatchResultAt(numMatch, RESULT_AWAY);
		else if (result == -1)
			SetMatchResultAt(numMatch, RESULT_NULL);
		else if (result == -9)
			SetMatchResultAt(numMatch, RESULT_CANCELLED);
		else {
			SetMatchResultAt(numMatch, RESULT_NULL);
			System.out.println("Warning: unknown SetMatchNumResultAt " + result);
		}
	}

	/**
	 * Inverse of SetMatchNumResultAt. A flag outside the five known values, e.g. 3 (home|draw),
	 * prints a warning and reads as -1 like an empty match.
	 */
	public int GetMatchNumResultAt(int numMatch) {
		if (GetMatchResultAt(numMatch) == RESULT_HOME)
			return 0;
		if (GetMatchResultAt(numMatch) == RESULT_DRAW)
			return 1;
		if (GetMatchResultAt(numMatch) == RESULT_AWAY)
			return 2;

		if (GetMatchResultAt(numMatch) == RESULT_NULL)
			return -1;
		if (GetMatchResultAt(numMatch) == RESULT_CANCELLED)
			return -9;

		System.out.println("Warning: unknown GetMatchNumResultAt " + numMatch);
		return -1;
	}

	/**
	 * Unlike GetMatchNumResultAt, cancelled and any other flag map to -1 here, with no -9.
	 */
	public static int GetNumResult(int result)
	{
		if (IsResultHome(result) == true)
			return 0;
		else if (IsResultDraw(result) == true)
			return 1;
		else if (IsResultAway(result) == true)
			return 2;
		else
			return -1;
	}

	/**
	 * The draw is matched against the configurable sDrawString, so after SetDrawString("X") an "N"
	 * input is no longer a draw; null and unknown text clear the match.
	 */
	public void SetMatchStringResultAt(int numMatch, String result) {

		if (result != null && result.equals(STRING_HOME))
			SetMatchResultAt(numMatch, RESULT_HOME);
		else if (result != null && result.equals(sDrawString))
			SetMatchResultAt(numMatch, RESULT_DRAW);
		else if (result != null && result.equals(STRING_AWAY))
			SetMatchResultAt(numMatch, RESULT_AWAY);
		else
			SetMatchResultAt(numMatch, RESULT_NULL);
	}

	public String GetMatchStringResultAt(int numMatch) {
		return GetMatchStringResultAt(numMatch, null);
	}

	public String GetMatchStringResultAt(int numMatch, String nullString)
	{
		return GetResultString(GetMatchResultAt(numMatch), nullString);
	}

	/**
	 * Returns result string of match result
	 * Note:
	 * - RESULT_HOME -> Constant STRING_HOME
	 * - RESULT_DRAW -> nullString if given, else the draw string
	 * - RESULT_AWAY -> Constant STRING_AWAY
	 * - otherwise -> Constant STRING_NULL
	 */
	public static String GetResultString(int result)
	{
		return GetResultString(result, null);
	}

	public static String GetResultString(int result, String nullString)
	{
		if (result == RESULT_HOME)
			return STRING_HOME;
		else if (result == RESULT_DRAW)
		{
			if (nullString != null)
				return nullString;
			else
				return sDrawString;
		}
		else if (result == RESULT_AWAY)
			return STRING_AWAY;
		else
			return STRING_NULL;
	}

	/**
	 * Returns result string of num result
	 * Note:
	 * - 0 -> Constant STRING_HOME
	 * - 1 -> nullString if given, else the draw string
	 * - 2 -> Constant STRING_AWAY
	 * - otherwise -> Constant STRING_NULL
	 */
	public static String GetNumResultString(int numResult)
	{
		return GetNumResultString(numResult, null);
	}

	public static String GetNumResultString(int numResult, String nullString)
	{
		if (numResult == 0)
			return STRING_HOME;
		else if (numResult == 1)
		{
			if (nullString != null)
				return nullString;
			else
				return sDrawString;
		}
		else if (numResult == 2)
			return STRING_AWAY;
		else
			return STRING_NULL;
	}

	/**
	 * Covers only the shown match count and leaves a trailing comma; e.g. three matches home, draw
	 * and empty give "1,N,-," with the default draw string.
	 */
	public String ToString() {
		StringBuffer buf = new StringBuffer();

		for (int numMatch=0; numMatch<GetNbMatchToShowInGrid(); numMatch++)
		{
			buf.append(GetMatchStringResultAt(numMatch));
			buf.append(",");
		}
		return buf.toString();
	}

	@Override
	public void Dump() {
		System.out.println(ToString());
	}

	// Hashcode built from the first 8 matches, 2 bits each
	public int Hashcode()
	{
		// Maps a 4-bit flag to a 2-bit digit: none 0, home 1, draw 2, away 3. Cancelled (7) also
		// becomes 3, so it hashes like away, and the table covers flags 0..7 only.
		int conversionTable[] = {0, 1, 2, 2, 3, 3, 3, 3};
		int byte0, byte1, byte2;
		int d0, d1, d2, d3, d4, d5, d6, d7;

		// Recomputes only when stale; eight 2-bit digits give a value in 0..65535, so a computed
		// hash is never the -1 marker.
		if (mHashcode < 0)
		{
			// The first four bytes hold matches 0..7, so later matches never affect the hash.
			byte0 = mMatchResult[0];
			byte1 = mMatchResult[1];
			byte2 = mMatchResult[2];
			int byte3 = mMatchResult[3];

			d0 = conversionTable[byte0 & 0x0f];
			d1 = conversionTable[(byte0 & 0xf0) >> 4];
			d2 = conversionTable[byte1 & 0x0f];
			d3 = conversionTable[(byte1 & 0xf0) >> 4];
			d4 = conversionTable[byte2 & 0x0f];
			d5 = conversionTable[(byte2 & 0xf0) >> 4];
			d6 = conversionTable[byte3 & 0x0f];
			d7 = conversionTable[(byte3 & 0xf0) >> 4];

			// Match 0 takes the lowest two bits; e.g. home at match 0 and away at match 1 with the
			// rest empty gives (3 << 2) + 1 = 13.
			mHashcode =  (d7 << 14) + (d6 << 12) +
						 (d5 << 10) + (d4 << 8) +
						 (d3 <<  6) + (d2 <<  4) +
						 (d1 <<  2) + (d0 <<  0);
			if (mHashcode < 0)
				mHashcode = -mHashcode;
		}
		return mHashcode;
	}


	// Methods from AObject
	@Override
	public AObject Clone() {
		SingleLotoFootGrid result = new SingleLotoFootGrid();

		result.Copy(this);
		return result;
	}

	@Override
	public void Copy(AObject object) {
		// Objects of any other type are ignored and leave this grid unchanged.
		if (object instanceof SingleLotoFootGrid) {
			SingleLotoFootGrid otherObject = (SingleLotoFootGrid)object;

			// Copies the packed bytes only; the static settings are shared anyway, and the cached
			// hash is invalidated rather than copied.
			System.arraycopy(otherObject.mMatchResult, 0, mMatchResult, 0, mMatchResult.length);
			InvalidateHashcode();
		}
	}

	// Methods from Grid
	@Override
	public void ResetGrid() {
		SetAllMatchResult(RESULT_NULL);
	}

	@Override
	public void Random() {
		int sureResult;

		// Put a random user grid
		Random rand = new Random();
		for (int i=0; i<GetNbMatchInGrid(); i++) {
			// Gives 1, 2 or 4, so every match gets exactly one outcome.
			sureResult = 1 << rand.nextInt(3);
			SetMatchResultAt(i, sureResult);
		}
	}

	@Override
	public boolean Equals(AObject object) {
		boolean result;

		if (object instanceof SingleLotoFootGrid) {
			SingleLotoFootGrid otherObject = (SingleLotoFootGrid)object;

			result = true;
		    // Matches beyond the shown count are not compared, so two grids differing only in
		    // match 16 are equal under the default of 15.
		    int nbMatchToTest = GetNbMatchToShowInGrid();

			for (int i=0; i<nbMatchToTest; i++) {
				if (GetMatchResultAt(i) != otherObject.GetMatchResultAt(i)) {
					result = false;
					break;
				}
			}
		}
		else
			result = false;
		return result;
	}

	// This can be different as in Equals
	@Override
	public int GetNbWrong(Grid object) {
		// The argument must be a SingleLotoFootGrid or the cast throws ClassCastException. It
		// serves as the reference: its empty matches (flag 0) are skipped, while an empty match
		// here against a pick there counts as wrong.
		SingleLotoFootGrid otherObject = (SingleLotoFootGrid)object;
		int result = 0;
		int sureResult;

	    int nbMatchToTest = GetNbMatchToShowInGrid();

		for (int i=0; i<nbMatchToTest; i++) {
			// If the user did not pass the match we do not consider it
			sureResult = otherObject.GetMatchResultAt(i);
			if (sureResult != 0) {
				if (GetMatchResultAt(i) != sureResult) {
					result++;
				}
			}
		}
		return result;
	}

	@Override
	public boolean CheckNbWrong(Grid object, int max) {
		// Unlike GetNbWrong, every shown match is compared, empty ones included, and the loop
		// stops as soon as the count passes max. For example, max 1 with mismatches at matches 2
		// and 5 stops at match 5 and returns false.
		SingleLotoFootGrid otherObject = (SingleLotoFootGrid)object;
		int result = 0;

	    int nbMatchToTest = GetNbMatchToShowInGrid();

		for (int i=0; i<nbMatchToTest; i++) {
			if (GetMatchResultAt(i) != otherObject.GetMatchResultAt(i)) {
				++result;
				if (result > max)
					break;
			}
		}
		return (result<=max?true:false);
	}

	/**
	 * Returns the num result (0 home, 1 draw, 2 away) at the given position
	 * of the given permutation order
	 */
	public static int GetPermutedNumResult(int numOrder, int numResult)
	{
		// There are fifteen orders: rows 0-5 are the six orderings of home, draw and away, rows
		// 6-11 mix two outcomes, and rows 12-14 repeat one. numOrder must be 0..14 and numResult
		// 0..2.
		final int permutedNumResult[][] = {
				{0, 1, 2},
				{0, 2, 1},
				{1, 0, 2},
				{1, 2, 0},
				{2, 0, 1},
				{2, 1, 0},

				{0, 1, 1},
				{0, 2, 2},
				{0, 1, 0},
				{2, 1, 2},
				{0, 0, 2},
				{1, 1, 2},

				{0, 0, 0},
				{1, 1, 1},
				{2, 2, 2}
		};

		return permutedNumResult[numOrder][numResult];
	}

	public static String GetPermutationOrderString(int numOrder)
	{
		// Concatenates the three entries of a row; e.g. order 3 is {1, 2, 0}, which reads "N21"
		// with the default draw string.
		return GetNumResultString(GetPermutedNumResult(numOrder, 0)) + GetNumResultString(GetPermutedNumResult(numOrder, 1)) + GetNumResultString(GetPermutedNumResult(numOrder, 2));
	}

	// Methods from AObject
	@Override
	public void Serialize(Archive ar) throws IOException {

		// Eight raw bytes go in each direction, so the stored layout is exactly the nibble
		// packing.
		if (ar.IsStoring()) {
			for (int numNumber=0; numNumber<8; numNumber++)
				ar.writeByte(mMatchResult[numNumber]);
		}
		else {
			byte c;

			for (int numNumber=0; numNumber<8; numNumber++) {
				mMatchResult[numNumber] = c = ar.readByte();
			}
			// Loading writes the array directly rather than through SetMatchResultAt, so the
			// cached hash must be cleared here.
			InvalidateHashcode();
		}
	}



	/**
	 * Stores the three shared settings under the simple-grid preference entry; LoadFromPreferences
	 * reads the same keys back.
	 */
	public static void SaveToPreferences() throws IOException {
		Properties p = new Properties();
		p.setProperty(REGISTRY_NB_MATCH_TO_SHOW_IN_GRID, Integer.toString(GetNbMatchToShowInGrid()));
		p.setProperty(REGISTRY_GRID_PRICE, Float.toString(GetGridPrice()));
		p.setProperty(REGISTRY_DRAW_STRING, GetDrawString());
		PreferenceManager.getInstance().setPreferences(PreferenceManager.Preference.SIMPLE_LOTOFOOT_GRID, p);
	}

	public static void LoadFromPreferences() throws IOException {
		int regInt;
		float regFloat;
		String regStr;
		Properties p = PreferenceManager.getInstance().getPreferences(PreferenceManager.Preference.SIMPLE_LOTOFOOT_GRID);

		regInt = PreferenceManager.readInt(p, REGISTRY_NB_MATCH_TO_SHOW_IN_GRID, DEFAULT_NB_MATCH_TO_SHOW_IN_GRID);
		// Clamps the stored count into 2..16, e.g. 20 becomes 16 and 0 becomes 2, so the per-match
		// loops never index past the 16 stored matches.
		if (regInt < 2) regInt = 2;
		if (regInt > MAX_NB_MATCH_SINGLE_GRID) regInt = MAX_NB_MATCH_SINGLE_GRID;
		SetNbMatchToShowInGrid(regInt);

		regFloat = PreferenceManager.readFloat(p, REGISTRY_GRID_PRICE, DEFAULT_GRID_PRICE);
		SetGridPrice(regFloat);

		// Any stored text is accepted as the draw string; Import and Export use only its first
		// character.
		regStr = p.getProperty(REGISTRY_DRAW_STRING, DEFAULT_DRAW_STRING);
		SetDrawString(regStr);
	}

	/**
	 * Reads two-byte chars. Within each field the last of 'A', '1', 'N' or '2' wins, while ';' or
	 * a newline moves to the next match and other chars are ignored. End of stream stops quietly,
	 * leaving unread matches as they were.
	 */
	public void ImportFromFDJFile(DataInputStream in) throws IOException
	{
		char c;
		int numMatch;

		numMatch = 0;
		while (numMatch < sNbMatchToShowInGrid) {
			try {
				c = in.readChar();
			}
			catch (EOFException e) {
				// Fin du fichier, on sort
				break;
			}

			if (c == 'A') SetMatchResultAt(numMatch, RESULT_NULL);
			if (c == '1') SetMatchResultAt(numMatch, RESULT_HOME);
			// Uses the literal 'N' whatever the draw string is, unlike Import, which uses the
			// configured draw letter.
			if (c == 'N') SetMatchResultAt(numMatch, RESULT_DRAW);
			if (c == '2') SetMatchResultAt(numMatch, RESULT_AWAY);

			if (c == ';' || c == '\n')
				numMatch++;
		}
	}

	/**
	 * Skips every char that is not '1', the draw string's first letter or '2', and needs all 16
	 * matches. Returning false on an early end of stream leaves the matches read so far already
	 * set.
	 */
	public boolean Import(DataInputStream in) throws IOException
	{
		char c;
		int numMatch;
		char drawString;

		drawString = SingleLotoFootGrid.GetDrawString().charAt(0);

		numMatch = 0;
		while (numMatch < SingleLotoFootGrid.NB_MATCH_SINGLE_GRID) {
			try {
				c = in.readChar();
			}
			catch (EOFException e) {
				return false;
			}

			if (c == '1') { SetMatchResultAt(numMatch, RESULT_HOME); numMatch++; }
			else if (c == drawString) { SetMatchResultAt(numMatch, RESULT_DRAW); numMatch++; }
			else if (c == '2') { SetMatchResultAt(numMatch, RESULT_AWAY); numMatch++; }
		}
		return true;
	}

	public void Export(DataOutputStream out) throws IOException
	{
		char c;

		c = 32;
		// Always writes 16 chars; draw is written as the draw string's first letter, which Import
		// reads back.
		for (int numMatch=0; numMatch<SingleLotoFootGrid.GetNbMatchInGrid(); numMatch++) {

			// Any value other than home, draw or away is rejected
			if (SingleLotoFootGrid.IsResultHome(GetMatchResultAt(numMatch)) == true) c = '1';
			else if (SingleLotoFootGrid.IsResultDraw(GetMatchResultAt(numMatch)) == true) c = GetDrawString().charAt(0);
			else if (SingleLotoFootGrid.IsResultAway(GetMatchResultAt(numMatch)) == true) c = '2';
			else throw new IOException("Unexpected case");
			out.writeChar(c);
		}
	}
}
