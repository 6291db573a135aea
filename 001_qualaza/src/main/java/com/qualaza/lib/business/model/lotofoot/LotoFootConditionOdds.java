/*
 * Filters grids by the odds of the results they pick on chosen matches. Each activated odds
 * condition combines, by sum or by product, the odds of its selected matches for the grid's
 * results. It rejects the grid when that value falls outside its minimum and maximum. Conditions
 * live in a growable array with a count: Create appends, Remove shifts down, and Serialize, Copy
 * and Equals walk only the counted slots.
 */
package com.qualaza.lib.business.model.lotofoot;

import com.qualaza.lib.business.model.Condition;
import com.qualaza.lib.business.model.Grid;
import com.qualaza.lib.data.Archive;
import com.qualaza.lib.util.AObject;
import com.qualaza.lib.util.CArray;

import java.io.IOException;

public class LotoFootConditionOdds extends Condition {
  // Tableau de gestion des odds
  private CArray<ConditionOdds> mConditionOdds = new CArray<ConditionOdds>();
  // Nombre de conditions créées
  private int mNbConditionOdds;

  // Taille du tableau des conditions
  public static int ARRAY_SIZE_CONDITION_ODDS = 16;

  public LotoFootConditionOdds() {
    mConditionOdds.SetSize(ARRAY_SIZE_CONDITION_ODDS);
    for (int i = 0; i < mConditionOdds.GetSize(); i++) {
      mConditionOdds.set(i, null);
    }
    mNbConditionOdds = 0;
  }

  public int GetNbConditionOdds() {
    return mNbConditionOdds;
  }

  public ConditionOdds GetConditionOddsAt(int numConditionOdds) {
    // Reading the last slot adds a block of null slots. CreateAndAddConditionOdds also grows the
    // array when it is full.
    if (numConditionOdds == mConditionOdds.GetSize() - 1) {
      int currentSize = mConditionOdds.GetSize();
      mConditionOdds.SetSize(currentSize + ARRAY_SIZE_CONDITION_ODDS);
      for (int i = currentSize; i < mConditionOdds.GetSize(); i++) {
        mConditionOdds.set(i, null);
      }
    }

    return mConditionOdds.get(numConditionOdds);
  }

  /**
   * Only the count is cleared; the slots keep their old objects.
   */
  public void Reset() {
    mNbConditionOdds = 0;
  }

  /**
   * Deselects, in every condition, the matches between the smaller and larger of the old and new
   * counts: going from 7 to 13 matches, or from 13 to 7, clears indexes 7 to 12.
   */
  public void nbMatchChanged(int previousNumberOfMatch) {
    int minNbMatch = Math.min(previousNumberOfMatch, SingleLotoFootGrid.GetNbMatchToShowInGrid());
    int maxNbMatch = Math.max(previousNumberOfMatch, SingleLotoFootGrid.GetNbMatchToShowInGrid());

    for (int j = 0; j < mNbConditionOdds; j++) {
      for (int i = minNbMatch; i < maxNbMatch; i++) {
        mConditionOdds.get(j).SetMatchSelected(i, false);
      }
    }
  }

  @Override
  public void Serialize(Archive ar) throws IOException {
    int i;
    if (ar.IsStoring()) {
      ar.writeInt(mNbConditionOdds);
      for (i = 0; i < mNbConditionOdds; i++) {
        mConditionOdds.get(i).Serialize(ar);
      }
    } else {
      // Loading replaces the array with max(1, count) slots and builds a new condition for each
      // slot before reading it.
      Reset();
      mNbConditionOdds = ar.readInt();
      mConditionOdds = new CArray<ConditionOdds>();
      mConditionOdds.SetSize(Math.max(1, mNbConditionOdds));
      for (i = 0; i < mNbConditionOdds; i++) {
        mConditionOdds.set(i, new ConditionOdds());
        mConditionOdds.get(i).Serialize(ar);
      }
    }
  }

  @Override
  public boolean IsValidGrid(Grid singleLotoFootGrid) {
    double mult;
    double somme;
    int conditionMode;
    int nbMatchToShowInGrid = SingleLotoFootGrid.GetNbMatchToShowInGrid();
    SingleLotoFootGrid grid = (SingleLotoFootGrid)singleLotoFootGrid;
    boolean gridValid = true;

    // Checks stop at the first failing condition.
    for (int j = 0; j < mNbConditionOdds; j++) {
      if (mConditionOdds.get(j).IsActivated()) {
        // Somme (mode 0) ou produit des cotes des matchs selectionnes
        somme = 0.0;

        conditionMode = mConditionOdds.get(j).GetOddsCombinationMode();
        // Mode 0 adds the odds and any other mode multiplies them; each lookup takes the odds of
        // the result the grid holds on that selected match. Example: selected odds of 1.5 and 2.0
        // give 3.5 in mode 0 and 3.0 otherwise; with nothing selected, the value is 0.0 or 1.0.
        if (conditionMode == 0) {
          for (int i = 0; i < nbMatchToShowInGrid; i++) {
            if (mConditionOdds.get(j).IsMatchSelected(i)) {
              somme = somme + mConditionOdds.get(j).GetNumMatchOddsResult(i, grid.GetMatchNumResultAt(i));
            }
          } // for i
        } else {
          mult = 1.0;
          for (int i = 0; i < nbMatchToShowInGrid; i++) {
            if (mConditionOdds.get(j).IsMatchSelected(i)) {
              mult = mult * mConditionOdds.get(j).GetNumMatchOddsResult(i, grid.GetMatchNumResultAt(i));
            }
          } // for i
          somme = mult;
        }

        // Both bounds are inclusive, so a value equal to the minimum or the maximum passes.
        if (somme > mConditionOdds.get(j).GetMatchOddsMax()) {
          gridValid = false;
          break;
        }

        if (somme < mConditionOdds.get(j).GetMatchOddsMin()) {
          gridValid = false;
          break;
        }

      }
    }

    return gridValid;
  }

  @Override
  public AObject Clone() {
    Condition clone = new LotoFootConditionOdds();
    clone.Copy(this);
    return clone;
  }

  @Override
  public void Copy(AObject object) {
    if (object instanceof LotoFootConditionOdds) {
      LotoFootConditionOdds condition = (LotoFootConditionOdds)object;

      // Conditions are cloned one by one, so the copy owns its own objects.
      this.Reset();
      mNbConditionOdds = condition.mNbConditionOdds;
      mConditionOdds.SetSize(Math.max(1, condition.mConditionOdds.GetSize()));

      for (int i = 0; i < mNbConditionOdds; i++) {
        mConditionOdds.set(i, (ConditionOdds)condition.mConditionOdds.get(i).Clone());
      }
    }
  }

  @Override
  public boolean Equals(AObject object) {
    if (object instanceof LotoFootConditionOdds) {
      LotoFootConditionOdds condition = (LotoFootConditionOdds)object;
      boolean equals = true;

      // Equal only when the counts match and each condition equals its counterpart in the same
      // order.
      if (this.mNbConditionOdds == condition.mNbConditionOdds) {
        for (int i = 0; i < mNbConditionOdds; i++) {
          if (!mConditionOdds.get(i).Equals(condition.mConditionOdds.get(i))) {
            equals = false;
            break;
          }
        }
      } else {
        equals = false;
      }

      return equals;
    } else {
      return false;
    }
  }

  @Override
  public void ResetEdgeValue() {
    for (int i = 0; i < mNbConditionOdds; i++) {
      mConditionOdds.get(i).ResetEdgeValue();
    }
  }

  /**
   * A new condition starts activated and its index is returned; when the array is full, it grows
   * by one block first.
   */
  public int CreateAndAddConditionOdds() {
    if (mNbConditionOdds >= mConditionOdds.GetSize()) {
      mConditionOdds.SetSize(mNbConditionOdds + ARRAY_SIZE_CONDITION_ODDS);
    }
    mConditionOdds.set(mNbConditionOdds, new ConditionOdds());

    mConditionOdds.get(mNbConditionOdds).SetActivated(true);
    mNbConditionOdds++;
    return mNbConditionOdds - 1;
  }

  /**
   * Nothing is checked, so the index must lie between 0 and count minus 1; later conditions shift
   * down and the freed slot is nulled.
   */
  public void RemoveConditionOddsAt(int numConditionOdds) {
    mNbConditionOdds--;
    for (int i = numConditionOdds; i < mNbConditionOdds; i++) {
      mConditionOdds.set(i, mConditionOdds.get(i + 1));
    }
    mConditionOdds.set(mNbConditionOdds, null);
  }
}
