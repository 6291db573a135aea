/*
 * Models a multi-choice loto-foot grid as a 16×3 boolean table in which a match can have home (0),
 * draw (1) and away (2) selected independently, so each match is empty, a single, a double or a
 * treble. Grids are filled by resetting and then adding selections from strings, single grids or
 * other grids; most of these methods only set flags to true, so callers reset first when they need
 * a fresh grid. Matches from GetNbMatchToShowInGrid up to GetNbMatchInGrid are hidden: ResetGrid
 * pins them to home, while counting and checking look only at visible matches. Comparison against
 * a drawn grid counts visible matches that share no result, and Serialize writes a fixed 64-byte
 * layout.
 */
package com.qualaza.lib.business.model.lotofoot;

import com.qualaza.lib.business.model.Grid;
import com.qualaza.lib.data.Archive;
import com.qualaza.lib.util.AObject;

import java.io.IOException;
import java.util.Random;

public class MultipleLotoFootGrid extends Grid {

	/**
	 * Row is the match and column is the result: 0 home, 1 draw, 2 away. The 16 rows are fixed,
	 * and Serialize and the Copy…DoubleAndTreble loops use 16 directly, so GetNbMatchInGrid must
	 * not exceed 16 or the loops that use it would index outside the array.
	 */
	private	boolean mMatchResultSelected[][] = new boolean[16][3];

	// Constructor/Destructor

	public MultipleLotoFootGrid() {
		// Starts every grid with visible matches empty and hidden matches on home.
		ResetGrid();
	}

	// GETTER

	public void ResetMatch(int numMatch) {
		SetMatchResultSelected(numMatch, 0, false);
		SetMatchResultSelected(numMatch, 1, false);
		SetMatchResultSelected(numMatch, 2, false);
	}

	public boolean GetMatchResultSelected(int numMatch, int numResult) {
		return mMatchResultSelected[numMatch][numResult];
	}

	// SETTER

	public void SetMatchResultSelected(int numMatch, int numResult, boolean selected) {
		mMatchResultSelected[numMatch][numResult] = selected;
	}

	public void InvertMatchResult(int numMatch, int numResult) {
		mMatchResultSelected[numMatch][numResult] = !mMatchResultSelected[numMatch][numResult];
	}

	/**
	 * Only sets flags and never clears them, so a word containing both the home and the away
	 * marker makes a double, and a word with no marker leaves the match unchanged. Any of the
	 * three draw spellings selects column 1.
	 */
	public void SetMatchStringResultAt(int numMatch, String result) {
		if (result.indexOf(SingleLotoFootGrid.STRING_HOME) != -1)
			SetMatchResultSelected(numMatch, 0, true);

		if (result.indexOf(SingleLotoFootGrid.STRING_DRAW_N) != -1  ||
			result.indexOf(SingleLotoFootGrid.STRING_DRAW_X) != -1	||
			result.indexOf(SingleLotoFootGrid.STRING_DRAW_0) != -1	)
				SetMatchResultSelected(numMatch, 1, true);

		if (result.indexOf(SingleLotoFootGrid.STRING_AWAY) != -1)
			SetMatchResultSelected(numMatch, 2, true);
	}

	/**
	 * True when at least one of the three results is selected, so an empty match is the only
	 * invalid case.
	 */
	public boolean IsMatchResultValid(int numMatch) {
		if (mMatchResultSelected[numMatch][0] || mMatchResultSelected[numMatch][1] ||
			mMatchResultSelected[numMatch][2])
		{
			return true;
		}
		return false;			
	}

	/**
	 * True as soon as any visible match has two or three results selected. It is the negation of
	 * IsSingleGrid.
	 */
	public boolean needsReduction() {
		if (GetNbMatchWithNbResult(2) > 0 || GetNbMatchWithNbResult(3) > 0)
			return true;
		return false;
	}

	public int GetNbTreble() {
		return GetNbMatchWithNbResult(3);
	}

	public int GetNbDouble() {
		return GetNbMatchWithNbResult(2);
	}

	public int GetNbSingle() {
		return GetNbMatchWithNbResult(1);
	}

	public int GetNbEmpty() {
		return GetNbMatchWithNbResult(0);
	}

	// On initialise tous les pôles du calendrier avec un même résultat (0, 1 ou 2).
	public void SetAllMatchNumResult(int result) {
		SetAllMatchNumResult(result, false);
	}

	/**
	 * Both grid types take their match counts from SingleLotoFootGrid, so they always agree on the
	 * number of matches and on how many are visible.
	 */
	public static int GetNbMatchInGrid() {
		return SingleLotoFootGrid.GetNbMatchInGrid();
	}

	public static int GetNbMatchToShowInGrid() {
		return SingleLotoFootGrid.GetNbMatchToShowInGrid();
	}

	/**
	 * Without inverse, each visible match is set to exactly the given result, and a result outside
	 * 0..2 clears the match. With inverse, only column result is toggled on every visible match,
	 * and the other two columns keep their values.
	 */
	public void SetAllMatchNumResult(int result, boolean inverse) {
		if(!inverse) {
			for(int i = 0 ; i < GetNbMatchToShowInGrid() ; i++) {
				SetMatchResultSelected(i, 0, (result == 0));
				SetMatchResultSelected(i, 1, (result == 1));
				SetMatchResultSelected(i, 2, (result == 2));
			}
		} else {
			for(int i = 0 ; i < GetNbMatchToShowInGrid() ; i++)
				SetMatchResultSelected(i, result, !GetMatchResultSelected(i, result));
		}
	}

	// On valide les pôles vides pour matérialiser le jeu
	// Cela évite d'avoir une grille sans pôle alors qu'il n'y a pas de match...
	public void MakeGridValid() {
		// Scans hidden matches too. Any match with no selection gets home, so after this call
		// every match has at least one result.
		for(int i = 0 ; i < GetNbMatchInGrid() ; i++) {
			if (GetMatchNbResultAt(i) == 0)
				SetMatchResultSelected(i, 0, true);
		}
	}

	// Operations
	@Override
	public AObject Clone() {
		// Build a fresh grid and then overwrite it, so the constructor's reset values never show
		// in the copy.
		Grid grid = new MultipleLotoFootGrid();
		grid.Copy(this);
		return grid;
	}

	@Override
	public void Copy(AObject object) {
		// A different type is ignored silently and leaves this grid unchanged.
		if (!(object instanceof MultipleLotoFootGrid))
			return;
		MultipleLotoFootGrid multipleLotoFootGrid = (MultipleLotoFootGrid) object;
		for(int i = 0 ; i < GetNbMatchInGrid() ; i++) {
			mMatchResultSelected[i][0] = multipleLotoFootGrid.mMatchResultSelected[i][0];
			mMatchResultSelected[i][1] = multipleLotoFootGrid.mMatchResultSelected[i][1];
			mMatchResultSelected[i][2] = multipleLotoFootGrid.mMatchResultSelected[i][2];
		}
	}

	/**
	 * Union per match over the whole grid: a result stays selected if either grid has it, and
	 * nothing is ever cleared.
	 */
	public void Merge(MultipleLotoFootGrid multipleLotoFootGrid) {
		for(int i = 0 ; i < GetNbMatchInGrid() ; i++) {
			mMatchResultSelected[i][0] |= multipleLotoFootGrid.mMatchResultSelected[i][0];
			mMatchResultSelected[i][1] |= multipleLotoFootGrid.mMatchResultSelected[i][1];
			mMatchResultSelected[i][2] |= multipleLotoFootGrid.mMatchResultSelected[i][2];
		}
	}

	// On valide les pôles vides pour matérialiser le jeu
	// Cela évite d'avoir une grille sans pôle alors qu'il n'y a pas de match...
	public void MakeGridValidFrom(MultipleLotoFootGrid multipleLotoFootGrid) {
		// The source grid must have a selection for every match that is empty here, because
		// GetMatchNumSelectedResult returns -1 for an empty match and -1 would index outside the
		// row.
		for(int i = 0 ; i < GetNbMatchInGrid() ; i++) {
			if (GetMatchNbResultAt(i) == 0)
				SetMatchResultSelected(i, multipleLotoFootGrid.GetMatchNumSelectedResult(i, 0), true);
		}
	}

	// Copie des n premiers doubles et triples
	public void CopyFirstDoubleAndTreble(MultipleLotoFootGrid multipleLotoFootGrid, int nbDoubleToCopy, int nbTrebleToCopy) {
		int nbDouble = nbDoubleToCopy;
		int nbTreble = nbTrebleToCopy;
		// Scans upward from match 0 and copies whole rows for the first nbDoubleToCopy doubles and
		// the first nbTrebleToCopy trebles of the source. For example, with source doubles at
		// matches 2, 5 and 9 and nbDoubleToCopy 2, rows 2 and 5 are copied. Other rows are left as
		// they are.
		for(int numMatch = 0 ; numMatch < 16 ; numMatch++) {
			int nbSelectedResult = multipleLotoFootGrid.GetMatchNbResultAt(numMatch);
			boolean copyAllMatchResult = false;
			if (nbSelectedResult == 2 && nbDouble > 0) {
				nbDouble--;
				copyAllMatchResult = true;
			}
			if (nbSelectedResult == 3 && nbTreble > 0) {
				nbTreble--;
				copyAllMatchResult = true;
			}
			if (copyAllMatchResult) {
				mMatchResultSelected[numMatch][0] = multipleLotoFootGrid.mMatchResultSelected[numMatch][0];
				mMatchResultSelected[numMatch][1] = multipleLotoFootGrid.mMatchResultSelected[numMatch][1];
				mMatchResultSelected[numMatch][2] = multipleLotoFootGrid.mMatchResultSelected[numMatch][2];
			}
		}
	}

	// Copie des n derniers doubles et triples
	public void CopyLastDoubleAndTreble(MultipleLotoFootGrid multipleLotoFootGrid, int nbDoubleToCopy, int nbTrebleToCopy) {
		int nbDouble = nbDoubleToCopy;
		int nbTreble = nbTrebleToCopy;
		// Same selection as CopyFirstDoubleAndTreble but scanning down from match 15. With doubles
		// at 2, 5 and 9 and a count of 2, it copies rows 9 and 5.
		for(int numMatch = 15 ; numMatch >= 0 ; numMatch--) {
			int nbSelectedResult = multipleLotoFootGrid.GetMatchNbResultAt(numMatch);
			if (nbSelectedResult == 2 && nbDouble > 0) {
				nbDouble--;
				mMatchResultSelected[numMatch][0] = multipleLotoFootGrid.mMatchResultSelected[numMatch][0];
				mMatchResultSelected[numMatch][1] = multipleLotoFootGrid.mMatchResultSelected[numMatch][1];
				mMatchResultSelected[numMatch][2] = multipleLotoFootGrid.mMatchResultSelected[numMatch][2];
			}
			if (nbSelectedResult == 3 && nbTreble > 0) {
				nbTreble--;
				mMatchResultSelected[numMatch][0] = multipleLotoFootGrid.mMatchResultSelected[numMatch][0];
				mMatchResultSelected[numMatch][1] = multipleLotoFootGrid.mMatchResultSelected[numMatch][1];
				mMatchResultSelected[numMatch][2] = multipleLotoFootGrid.mMatchResultSelected[numMatch][2];
			}
		}
	}

	// Copie des résultats sélectionnés du match n à m
	public void CopyMatchResultFromTo(MultipleLotoFootGrid multipleLotoFootGrid, int startMatch, int endMatch) {
		// Both ends are inclusive, and startMatch greater than endMatch copies nothing.
		for(int numMatch = startMatch ; numMatch <= endMatch ; numMatch++) {
			mMatchResultSelected[numMatch][0] = multipleLotoFootGrid.mMatchResultSelected[numMatch][0];
			mMatchResultSelected[numMatch][1] = multipleLotoFootGrid.mMatchResultSelected[numMatch][1];
			mMatchResultSelected[numMatch][2] = multipleLotoFootGrid.mMatchResultSelected[numMatch][2];
		}
	}

	@Override
	public void ResetGrid() {
		for(int numMatch = 0 ; numMatch < GetNbMatchInGrid() ; numMatch++) {
			mMatchResultSelected[numMatch][0] = false;
			mMatchResultSelected[numMatch][1] = false;
			mMatchResultSelected[numMatch][2] = false;
		}

		// Must run after the clearing loop, because it re-selects home on hidden matches that the
		// loop has just wiped.
		ResetNonVisibleMatch();
	}

	public void ResetNonVisibleMatch() {
		// Hidden matches are forced to home only, which gives them one result without making them
		// doubles or trebles.
		for(int numMatch = SingleLotoFootGrid.GetNbMatchToShowInGrid() ; numMatch < SingleLotoFootGrid.GetNbMatchInGrid() ; numMatch++) {
			mMatchResultSelected[numMatch][0] = true;
			mMatchResultSelected[numMatch][1] = false;
			mMatchResultSelected[numMatch][2] = false;
		}
	}

	public void InitHome() {
		// Sets every match, hidden ones included, to exactly home.
		for(int numMatch = 0 ; numMatch < SingleLotoFootGrid.GetNbMatchInGrid() ; numMatch++) {
			mMatchResultSelected[numMatch][0] = true;
			mMatchResultSelected[numMatch][1] = false;
			mMatchResultSelected[numMatch][2] = false;
		}		
	}

	@Override
	public void Random() {
		// Initialisation du générateur d'alea
		Random rand = new Random();

		// Génèration d'une grille aléatoire
		for(int i = 0 ; i < GetNbMatchToShowInGrid() ; i++) {
			// Picks one index in 0..2, so each visible match ends with exactly one result
			// selected.
			int selected = rand.nextInt(3);
			for(int j = 0 ; j < 3 ; j++)
				mMatchResultSelected[i][j] = (j == selected) ? true : false;
		}

		// Hidden matches are left with no selection here, unlike after ResetGrid.
		for(int i = GetNbMatchToShowInGrid() ; i < GetNbMatchInGrid() ; i++) {
			for(int j = 0; j < 3 ; j++) {
				mMatchResultSelected[i][j] = false;
			}
		}
	}

	@Override
	public boolean Equals(AObject object)
	{
		if (!(object instanceof MultipleLotoFootGrid))
			return false;
		MultipleLotoFootGrid multipleLotoFootGrid = (MultipleLotoFootGrid) object;
		boolean result = true;
		// Compares all 16×3 flags, hidden matches included, and keeps looping after the first
		// difference.
		for(int i = 0 ; i < GetNbMatchInGrid() ; i++) {
			for(int j = 0 ; j < 3 ; j++) {
				if (GetMatchResultSelected(i, j) != multipleLotoFootGrid.GetMatchResultSelected(i, j))
					result = false;
			}
		}
		return result;
	}

	// Quantité de résultats qui ne sont ont pas dans la grille passée en paramètre.
	@Override
	public int GetNbWrong(Grid grid) {
		int nbWrong = 0;
		// Against a single grid, a visible match counts as wrong if it has no selection or if the
		// drawn result is not among its selected results.
		if (grid instanceof SingleLotoFootGrid) {
			SingleLotoFootGrid singleLotoFootGrid = (SingleLotoFootGrid) grid;
			for(int i = 0 ; i < GetNbMatchToShowInGrid() ; i++) {
				// Index 0 asks for the first selected result, so -1 means the match has no
				// selection at all.
				if (GetMatchNumSelectedResult(i, 0) != -1) {
					int numResult = singleLotoFootGrid.GetMatchNumResultAt(i);
					if (!GetMatchResultSelected(i, numResult))
						nbWrong++;
				} else {
					nbWrong++;
				}
			}
			return nbWrong;
		} else if (grid instanceof MultipleLotoFootGrid) {
			MultipleLotoFootGrid multipleLotoFootGrid = (MultipleLotoFootGrid) grid;
			for(int i = 0 ; i < GetNbMatchToShowInGrid() ; i++) {
				boolean goodMatch = false;
				for(int numResult = 0 ; numResult < 3 ; numResult++) {
					boolean matchResultIsSelected = GetMatchResultSelected(i, numResult);
					if (matchResultIsSelected)
						if (matchResultIsSelected == multipleLotoFootGrid.GetMatchResultSelected(i, numResult))
							goodMatch = true;
					if (goodMatch) break;
				}
				if (!goodMatch) nbWrong++;
			}
			return nbWrong;
		}
		// Any other grid type counts as 0 wrong.
		return nbWrong;
	}

	// La quantité de résultats de la grille multiple qui ne sont pas dans
	// la grille passée en paramètre est inférieur ou égal à un nombre donné.
	@Override
	public boolean CheckNbWrong(Grid grid, int nbMaxWrong) {
		int nbWrong = 0;
		// Follows the same rules as GetNbWrong but returns false as soon as the count passes
		// nbMaxWrong. With nbMaxWrong 0, the first wrong match ends the scan.
		if (grid instanceof SingleLotoFootGrid) {
			SingleLotoFootGrid singleLotoFootGrid = (SingleLotoFootGrid) grid;

			for(int i = 0 ; i < GetNbMatchToShowInGrid() ; i++) {
				if (GetMatchNumSelectedResult(i, 0) != -1) {
					int numResult = singleLotoFootGrid.GetMatchNumResultAt(i);
					if (!GetMatchResultSelected(i, numResult)) {
						nbWrong++;
						if (nbWrong > nbMaxWrong)
							return false;
					}
				} else {
					nbWrong++;
					if (nbWrong > nbMaxWrong)
						return false;
				}
			}
			return true;
		} else if (grid instanceof MultipleLotoFootGrid) {
			MultipleLotoFootGrid multipleLotoFootGrid = (MultipleLotoFootGrid) grid;

			for(int i = 0 ; i < GetNbMatchToShowInGrid() ; i++) {
				boolean goodMatch = false;
				for(int numResult = 0 ; numResult < 3 ; numResult++) {
					boolean matchResultIsSelected = GetMatchResultSelected(i, numResult);
					if (matchResultIsSelected)
						if (matchResultIsSelected == multipleLotoFootGrid.GetMatchResultSelected(i, numResult))
							goodMatch = true;
					if (goodMatch) break;
				}
				if (!goodMatch) {
					nbWrong++;
					if (nbWrong > nbMaxWrong)
						return false;
				}
			}
			return true;
		}
		// Any other grid type passes the check.
		return true;
	}

	// Chaque match occupe 4 octets : 3 résultats puis un octet de remplissage
	@Override
	public void Serialize(Archive ar) throws IOException
	{
		int i, j;
		if(ar.IsStoring())
		{
			// Writes 16 × 4 = 64 bytes. The fourth byte of each match is always false on write and
			// is read and discarded on load, so both branches must keep the same order.
			for(i = 0 ; i < 16 ; i++) {
				for(j = 0 ; j < 4 ; j++) {
					if (j < 3)
						ar.writeBooleanAsByte(mMatchResultSelected[i][j]);
					else
						ar.writeBooleanAsByte(false);
				}
			}
		}
		else
		{
			for(i = 0 ; i < 16 ; i++) {
				for(j = 0 ; j < 4 ; j++) {
					boolean c = ar.readBooleanAsByte();
					if (j < 3)
						mMatchResultSelected[i][j] = c;
				}
			}
		}
	}

	// Internal Methods

	public int GetNbMatchWithNbResult(int nbResult) {
		int nbMatch = 0;
		// Counts only visible matches. GetNbEmpty therefore ignores hidden matches even when they
		// have no selection.
		for(int i = 0 ; i < GetNbMatchToShowInGrid() ; i++) {
			if (GetMatchNbResultAt(i) == nbResult)
				nbMatch++;
		}
		return nbMatch;
	}

	public int GetMatchNbResultAt(int numMatch) {
		int nbResultInMatch = (mMatchResultSelected[numMatch][0] ? 1 : 0) + (mMatchResultSelected[numMatch][1] ? 1 : 0) + (mMatchResultSelected[numMatch][2] ? 1 : 0);
		return nbResultInMatch;
	}

	// Renvoie l'index du numResult en tenant compte de ceux qui sont sélectionnés.
	// - si numResult == 0, renvoie le premier résultat sélectionné
	// - si numResult == 1, renvoie le deuxième résultat sélectionné
	// - si numResult == 2, renvoie le troisième résultat sélectionné
	// Renvoie -1 si ce résultat n'existe pas.
	public int GetMatchNumSelectedResult(int numMatch, int numResult)
	{
		// Walks the columns and decrements numResult at each selected one. For example, with
		// {home, away} selected and numResult 1, home brings it to 0 and away brings it to -1, so
		// 2 is returned. With numResult 2, i reaches 3 and the result is -1.
		int i = -1;
		while(numResult >= 0 && i < 3)
		{
			i++;
			if(i < 3)
				if(GetMatchResultSelected(numMatch, i))
					numResult--;
		}

		if(i == 3)
			i = -1;
		return i;
	}

	public void MakeMultipleGridFromSingleGrids(SingleLotoFootGrid[] singleGrid, int nbSingleGrid) {
		// The reset sets hidden matches to home before the union, and every match of each single
		// grid then adds its result. With nbSingleGrid 0, the grid is left reset.
		ResetGrid();
		for(int i = 0 ; i < nbSingleGrid ; i++) {
			SingleLotoFootGrid currentGrid = singleGrid[i];
			for(int numMatch = 0 ; numMatch < SingleLotoFootGrid.GetNbMatchInGrid() ; numMatch++) {
				int result = currentGrid.GetMatchResultAt(numMatch);
				int multipleResult = SingleLotoFootGrid.GetNumResult(result);
				SetMatchResultSelected(numMatch, multipleResult, true);
			}
		}
	}

	/**
	 * Consumes the string one word per visible match without resetting first, so selections add to
	 * the current grid. For example, "a;b,c" yields the words "a", "b" and "c". Two separators in
	 * a row yield an empty word, and once the string is used up the remaining matches receive "",
	 * which leaves them unchanged.
	 */
	public void MakeMultipleGridFromString(String string)
	{
		// on ne traite que les matchs visibles de la grille
		for(int j = 0, nbMatch = SingleLotoFootGrid.GetNbMatchToShowInGrid(); j < nbMatch; j++)
		{
			String				word;

			// on cherche la prochaine occurence d'un séparateur de résultats
			int indexOfColon = string.indexOf(';');
			int indexOfComma = string.indexOf(',');
			int indexOfSpace = string.indexOf(' ');

			// on garde la première occurence
			int index = indexOfColon;
			// Keeps whichever of the three separators comes first; a separator that is absent (-1)
			// is never chosen over one that is present.
			if(index == -1 || (indexOfComma != -1 && indexOfComma < index))
				index = indexOfComma;
			if(index == -1 || (indexOfSpace != -1 && indexOfSpace < index))
				index = indexOfSpace;

			// si un séparateur a été trouvé, on extrait le résultat
			if(index != -1)
			{
				word = string.substring(0, index);
				string = string.substring(index + 1, string.length());
			}
			// sinon on prend le reste de la chaîne
			else
			{
				word = string;
				string = "";
			}

			// on traduit le résultat en sélections pour ce match
			SetMatchStringResultAt(j, word);
		}
	}

	public boolean IsSingleGrid() {
		if (GetNbMatchWithNbResult(2) == 0 && GetNbMatchWithNbResult(3) == 0)
			return true;
		else
			return false;
	}

	/**
	 * Each match takes its first selected result, so a double of draw and away becomes draw. An
	 * empty match passes -1 to the single grid.
	 */
	public SingleLotoFootGrid CreateSingleGrid() {
		SingleLotoFootGrid singleLotoFootGrid = new SingleLotoFootGrid();
		for(int numMatch = 0 ; numMatch < SingleLotoFootGrid.GetNbMatchInGrid() ; numMatch++) {
			int result = GetMatchNumSelectedResult(numMatch, 0);
			singleLotoFootGrid.SetMatchNumResultAt(numMatch, result);
		}
		return singleLotoFootGrid;
	}

	/**
	 * Adds the single grid's result on each visible match without clearing the other columns, so
	 * an existing selection can turn into a double.
	 */
	public void SetMatchResultsFromSingleGrid(SingleLotoFootGrid singleGrid) {
		for(int i = 0 ; i < GetNbMatchToShowInGrid() ; i++) {
			int numResult = singleGrid.GetMatchNumResultAt(i);
			SetMatchResultSelected(i, numResult, true);
		}
	}

	public String GetMatchStringResultAt(int numMatch) {
		return GetMatchStringResultAt(numMatch, null);
	}

	/**
	 * Builds one fragment per column in order home, draw, away: the result string for a selected
	 * column, or the string for code 0 otherwise. nullString is passed through to both lookups.
	 */
	public String GetMatchStringResultAt(int numMatch, String nullString) {
		StringBuffer		buf = new StringBuffer();
		for(int numResult = 0 ; numResult < 3 ; numResult++)
			if(GetMatchResultSelected(numMatch, numResult))
				buf.append(SingleLotoFootGrid.GetNumResultString(numResult, nullString));
			else
				buf.append(SingleLotoFootGrid.GetResultString(0, nullString));
		return buf.toString();
	}
}
