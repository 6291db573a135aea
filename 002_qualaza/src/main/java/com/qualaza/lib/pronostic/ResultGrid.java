/*
 * Records which outcomes are selected for each match on a grid of up to 16 rows, with column 0 for
 * home, 1 for draw and 2 for away, as setFromSigns shows. Rows from the shared SimpleGrid match
 * count up to 15 are filler that onStart and fillUnused set to column 0 only. Other grids feed
 * values in through applyResults, setFromSigns, unionWith and the copy helpers. The grid can be
 * checked against a SimpleGrid or another ResultGrid, either by counting failed rows or by
 * stopping as soon as a tolerated number of failures is exceeded. Row counts and formatting only
 * look at the active rows, while copying and equality cover all 16.
 */
package com.qualaza.lib.pronostic;

import com.qualaza.lib.storage.Archive;
import com.qualaza.lib.common.Copyable;
import com.qualaza.lib.core.AbstractCondition;
import java.io.IOException;
import java.util.Random;

public final class ResultGrid extends AbstractCondition {
  /**
   * Sixteen rows of three flags, one flag per outcome column.
   */
  private boolean[][] cells = new boolean[16][3];
  public ResultGrid() {
    this.onStart();
  }

  public final void clearRow(int row) {
    this.setCell(row, 0, false);
    this.setCell(row, 1, false);
    this.setCell(row, 2, false);
  }
  public final boolean getCell(int row, int col) {
    return this.cells[row][col];
  }
  public final void setCell(int row, int col, boolean value) {
			this.cells[row][col] = value;
	  }
  /**
   * Only sets flags and never clears them, so "1N" turns on columns 0 and 1 and leaves column 2 as
   * it was; call clearRow first to replace a row.
   */
  public final void setFromSigns(int row, String sign) {
    if (sign.indexOf(SimpleGrid.HOME_SIGN) != -1) {
      this.setCell(row, 0, true);
    }
    if ((sign.indexOf(SimpleGrid.DRAW_SIGN_N) != -1) ||
        (sign.indexOf(SimpleGrid.DRAW_SIGN_X) != -1) ||
        (sign.indexOf(SimpleGrid.DRAW_SIGN_ZERO) != -1)) {
      this.setCell(row, 1, true);
    }
    if (sign.indexOf(SimpleGrid.AWAY_SIGN) != -1) {
      this.setCell(row, 2, true);
    }
  }
  public final boolean hasSelection(int row) {
  	if (this.cells[row][0] ||
  			this.cells[row][1] ||
  			this.cells[row][2]) {
  		return true;
  	} else {
  		return false;
  	}
  }
  public final int countTriples() {
  	return this.countRowsWith(3);
  }
  public final int countDoubles() {
  	return this.countRowsWith(2);
  }
  public final int countSingles() {
  	return this.countRowsWith(1);
  }
  /**
   * Only the active rows are changed, and each gets exactly one flag; a column outside 0 to 2
   * clears those rows.
   */
  public final void fillAll(int column) {
  	int i;
  	for (i = 0; i < SimpleGrid.getMatchCount(); i++) {
  		this.setCell(i, 0, (column == 0));
  		this.setCell(i, 1, (column == 1));
  		this.setCell(i, 2, (column == 2));
  	}
  }
  @Override
  public final Copyable copy() {
    ResultGrid copy = new ResultGrid();
    copy.copyFrom((Copyable)this);
    return copy;
  }
  @Override
  public final void copyFrom(Copyable copy) {
    if (copy instanceof ResultGrid) {
      ResultGrid copy2 = (ResultGrid)copy;
      for (int i = 0; i < 16; i++) {
        this.cells[i][0] = copy2.cells[i][0];
        this.cells[i][1] = copy2.cells[i][1];
        this.cells[i][2] = copy2.cells[i][2];
      }
    }
  }

  public final void unionWith(ResultGrid other) {
    for (int i = 0; i < 16; i++) {
      cells[i][0] |= other.cells[i][0];
      cells[i][1] |= other.cells[i][1];
      cells[i][2] |= other.cells[i][2];
    }
  }

  /**
   * For each empty row, the first outcome selected in the same row of the source is switched on.
   * Precondition: the source must have a selection in that row, because a -1 column index would
   * throw.
   */
  public final void fillEmptyFrom(ResultGrid source) {
    for (int i = 0; i < 16; i++) {
      if (this.selectionCount(i) == 0) {
        int j = source.indexOfSelection(i, 0);
        this.setCell(i, j, true);
      }
    }
  }

  /**
   * Rows are scanned from 0 upward. For example, with doubles in rows 3, 5 and 9 and doublesN of
   * 2, only rows 3 and 5 are copied. Rows that are not copied keep their current flags.
   */
  public final void copyFirstN(ResultGrid src, int doublesN, int triplesN) {
    // copy the first doublesN double rows and the first triplesN triple rows of the source.
    for (int i = 0; i < 16; i++) {
      boolean copy = false;
      int sels = src.selectionCount(i);
      if (sels == 2 && doublesN > 0) {
        doublesN--;
        copy = true;
      }
      if (sels == 3 && triplesN > 0) {
        triplesN--;
        copy = true;
      }
      if (copy) {
        this.cells[i][0] = src.cells[i][0];
        this.cells[i][1] = src.cells[i][1];
        this.cells[i][2] = src.cells[i][2];
      }
    }
  }

  /**
   * Works like copyFirstN, but scans from row 15 downward, so with doubles in rows 3, 5 and 9 and
   * doublesN of 2, rows 9 and 5 are copied.
   */
  public final void copyLastN(ResultGrid src, int doublesN, int triplesN) {
    // copy the last doublesN double rows and the last triplesN triple rows of the source.
    for (int i = 16 - 1; i >= 0; i--) {
      int sels = src.selectionCount(i);
      if (sels == 2 && doublesN > 0) {
        doublesN--;
        this.cells[i][0] = src.cells[i][0];
        this.cells[i][1] = src.cells[i][1];
        this.cells[i][2] = src.cells[i][2];
      }
      if (sels == 3 && triplesN > 0) {
        triplesN--;
        this.cells[i][0] = src.cells[i][0];
        this.cells[i][1] = src.cells[i][1];
        this.cells[i][2] = src.cells[i][2];
      }
    }
  }

  /**
   * Both bounds are inclusive.
   */
  public final void copyRange(ResultGrid src, int first, int last) {
    for (int i = first; i <= last; i++) {
      this.cells[i][0] = src.cells[i][0];
      this.cells[i][1] = src.cells[i][1];
      this.cells[i][2] = src.cells[i][2];
    }
  }
	@Override
	public final void onStart() {
	  for (int i = 0; i < 16; i++) { // initialize grid
	    this.cells[i][0] = false;
	    this.cells[i][1] = false;
	    this.cells[i][2] = false;
	  }
		// Rows beyond the match count are marked so that they do not show up as empty.
		this.fillUnused();
	}
	public final void fillUnused() {
    for (int i = SimpleGrid.getMatchCount(); i < 16; i++) { // initialize grid, fill with 1 outside grid range
      this.cells[i][0] = true;
      this.cells[i][1] = false;
      this.cells[i][2] = false;
    }
	}
	public final void fillAllFirst() {
    // Fill all rows with the first outcome 1.
    for (int i = 0; i < 16; i++) {
      this.cells[i][0] = true;
      this.cells[i][1] = false;
      this.cells[i][2] = false;
    }
	}
	@Override
	public final void onEnd() {
		// Each active row gets exactly one random outcome. Unlike fillUnused, the rows beyond the
		// match count are cleared entirely rather than set to column 0.
		Random random = new Random();
		for (int gridIndex = 0; gridIndex < SimpleGrid.getMatchCount(); gridIndex++) {
			int value = Math.abs(random.nextInt()) % 3;
			for (int column = 0; column < 3; column++) {
				this.cells[gridIndex][column] = (column == value);
			}
		}
		for (int gridIndex = SimpleGrid.getMatchCount(); gridIndex < 16; gridIndex++) {
			for (int column = 0; column < 3; column++) {
				this.cells[gridIndex][column] = false;
			}
		}
	}
  @Override
  public final boolean matches(Copyable element2) {
    boolean result = true;
    if (element2 instanceof ResultGrid) {
      ResultGrid r2 = (ResultGrid)element2;
      for (int gridIndex = 0; gridIndex < 16; gridIndex++) {
        for (int i = 0; i < 3; i++) {
          if (this.getCell(gridIndex, i) != r2.getCell(gridIndex, i)) {
            result = false;
          }
        }
      }
    } else {
      result = false;
    }
    return result;
  }
  /**
   * A row compared with a SimpleGrid fails when this row has no selection, or when the column of
   * that grid's result is not selected here. A row compared with another ResultGrid fails when no
   * column is selected in both. Any other condition type gives 0.
   */
  public final int mismatchCount(AbstractCondition element2) {
    int failures = 0;
    if (element2 instanceof SimpleGrid) {
      SimpleGrid s = (SimpleGrid)element2;
      for (int row = 0; row < SimpleGrid.getMatchCount(); row++) { // For each row
        if ((this.indexOfSelection(row, 0) == -1) || (this.getCell(row, s.getMatchResult(row)) == false)) failures++;
      }
    } else if (element2 instanceof ResultGrid) {
      ResultGrid r = (ResultGrid)element2;
      for (int row = 0; row < SimpleGrid.getMatchCount(); row++) { // For each row
        boolean failure = true;
        // The row matches when one of its selected outcomes is also selected in the other grid
        for  (int j = 0; j < 3; j++) {
          if (this.getCell(row, j) && this.getCell(row, j) == r.getCell(row, j)) {
            failure = false;
            break;
          }
        }
        if (failure == true) failures++;
      }
    }
    return failures;
  }
  @Override
  public final boolean matches(AbstractCondition element2, int fails) {
    int failedCount = 0;
    if (element2 instanceof SimpleGrid) {
      SimpleGrid s = (SimpleGrid)element2;
      for (int row = 0; row < SimpleGrid.getMatchCount(); row++) { // For each row
        if (this.indexOfSelection(row, 0) != -1) {
          if (this.getCell(row, s.getMatchResult(row)) == false) {
            failedCount++;
            if (failedCount > fails) return false;
          }
        } else {
          failedCount++;
          if (failedCount > fails) {
            return false;
          }
        }
      }
    } else if (element2 instanceof ResultGrid) {
      ResultGrid r = (ResultGrid)element2;
      for (int row = 0; row < SimpleGrid.getMatchCount(); row++) { // For each row
        boolean failure = true;
        // The row matches when one of its selected outcomes is also selected in the other grid
        for  (int j = 0; j < 3; j++) {
          if (this.getCell(row, j) && this.getCell(row, j) == r.getCell(row, j)) {
            failure = false;
            break;
          }
        }
        if (failure == true) {
          failedCount++;
          if (failedCount > fails) {
            return false;
          }
        }
      }
    }
    // Any other condition type is accepted.

    return true;
  }
  /**
   * Each row is stored as four flags, 64 in total; the fourth is always written as false and is
   * skipped when reading. On reading, each flag is taken as a byte, and a value of 1 means the
   * flag is set.
   */
  public final void serialize(Archive ar) throws IOException {
    if (ar.isWriting()) {
      for (int grRow = 0; grRow < 16; grRow++) {
        for (int i = 0; i < 4; i++) {
          // Write full grid
            if (i < 3) {
              ar.writeFlag(this.cells[grRow][i]);
            } else {
              ar.writeFlag(false);
            }
        }
      }
    } else { // Reading
      for (int grRow = 0; grRow < 16; grRow++) {
        for (int i = 0; i < 4; i++) {
          boolean value = (ar.readByte() == 1);
          // Read as saved
            if (i < 3) this.cells[grRow][i] = value; // don't set last cell
        }
      }
    }
  }
	/**
	 * Only rows below the match count are counted, so filler rows never add to the singles,
	 * doubles or triples totals.
	 */
	public final int countRowsWith(int selectionCount) {
		int count = 0;
		for (int row = 0; row < SimpleGrid.getMatchCount(); row++) {
			if (this.selectionCount(row) == selectionCount) {
				count++;
			}
		}
		return count;
	} // countRowsWith
  public final int selectionCount(int row) {
    int count = (this.cells[row][0] ? 1 : 0) +
        (this.cells[row][1] ? 1 : 0) +
        (this.cells[row][2] ? 1 : 0);
    return count;
  } // selectionCount
  /**
   * Returns the column of the selection at the given zero-based position, or -1 if there is none.
   * For example, with columns 0 and 2 selected and index 1, found drops to 0 at column 0 and to -1
   * at column 2, so the result is 2; index 2 runs on to column 3 and gives -1.
   */
  public final int indexOfSelection(int row, int index) {
    int column = -1;
    int found = index;
    while ((found >= 0) && (column < 3)) {
      column++;
      if ((column < 3) && (this.getCell(row, column))) {
        found--;
      }
    }
    if (column == 3) {
      column = -1;
    }
    return column;
  } // indexOfSelection
  /**
   * Adds the result of each active match from the source without clearing other flags already set
   * in that row.
   */
  public final void applyResults(SimpleGrid source) {
    for (int i = 0; i < SimpleGrid.getMatchCount(); i++) {
      this.setCell(i, source.getMatchResult(i), true);
    }
  } // applyResults
  public final String rowString(int i) {
    return formatRow(i, null);
  } // rowString
  /**
   * Produces three characters per row, using the outcome sign for each selected column and the
   * blank sign for each unselected one. For example, with columns 0 and 2 selected, the result is
   * "1-2". A null drawStr falls back to the default draw string.
   */
  public final String formatRow(int i, String drawStr) {
    StringBuffer buf = new StringBuffer();
    for (int col = 0; col < 3; col++) {
      if (this.getCell(i, col)) {
        buf.append(SimpleGrid.outcomeSign(col, drawStr));
      } else {
        buf.append(SimpleGrid.codeSign(0, drawStr));
      }
    }
    return buf.toString();
  } // formatRow

  /**
   * Rows are written from the last active row down to row 0, three bits per row in column order,
   * so a grid of 14 matches gives 42 characters.
   */
  public final String toBitString() {
    StringBuffer buf = new StringBuffer();
    for (int grRow = SimpleGrid.getMatchCount() - 1; grRow >= 0; grRow--) {
      for (int i = 0; i < 3; i++) {
        if (this.getCell(grRow, i)) {
          buf.append("1");
        } else {
          buf.append("0");
        }
      }
    }
    return buf.toString();
  }
}
