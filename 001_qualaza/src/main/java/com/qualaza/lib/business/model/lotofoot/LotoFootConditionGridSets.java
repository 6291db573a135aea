/*
 * Holds a growable list of grid-set conditions and accepts a grid only when every activated set
 * passes. Each set counts how many of its reference grids give the candidate a number of good
 * picks within its bounds, then judges that count by its mode. Slots below mNbConditionGridSets
 * hold sets, and later slots are null or left over; Create and Remove keep that count in step, and
 * Serialize, Copy and Equals walk only the counted slots.
 */
package com.qualaza.lib.business.model.lotofoot;

import com.qualaza.lib.business.model.Condition;
import com.qualaza.lib.business.model.Grid;
import com.qualaza.lib.data.Archive;
import com.qualaza.lib.util.AObject;
import com.qualaza.lib.util.CArray;

import java.io.IOException;

public class LotoFootConditionGridSets extends Condition {

  // Tableau de gestion des ensembles de grille
  protected CArray<ConditionGridSets> mConditionGridSets = new CArray<ConditionGridSets>();
  // Nombre de conditions créées
  protected int mNbConditionGridSets;

  // Taille du tableau des conditions
  public static final int ARRAY_SIZE_CONDITION_GRID_SETS = 16;

  @Override
  public void ResetEdgeValue() {
    for (int i = 0; i < mNbConditionGridSets; i++) {
      mConditionGridSets.get(i).ResetEdgeValue();
    }
  }

  static void SetSerializeVersion(int version) {
    sSerializeVersion = version;
  }

  static int sSerializeVersion = 4;

  public LotoFootConditionGridSets() {
    mConditionGridSets.SetSize(ARRAY_SIZE_CONDITION_GRID_SETS);
    for (int i = 0; i < mConditionGridSets.GetSize(); i++) {
      mConditionGridSets.set(i, null);
    }
    mNbConditionGridSets = 0;
  }

  public int GetNbConditionGridSets() {
    return mNbConditionGridSets;
  }

  /**
   * Reading the last slot grows the array by ARRAY_SIZE_CONDITION_GRID_SETS null slots.
   * CreateAndAddConditionGridSets also grows the array when it is full.
   */
  public ConditionGridSets GetConditionGridSetsAt(int numConditionGridSets) {
    // Example: with 16 slots, asking for index 15 grows the array to 32 and returns slot 15, which
    // is null unless a set was created there.
    if (numConditionGridSets == (mConditionGridSets.GetSize() - 1)) {
      int currentSize = mConditionGridSets.GetSize();
      mConditionGridSets.SetSize(currentSize + ARRAY_SIZE_CONDITION_GRID_SETS);
      for (int i = currentSize; i < mConditionGridSets.GetSize(); i++) {
        mConditionGridSets.set(i, null);
      }
    }

    return mConditionGridSets.get(numConditionGridSets);
  }

  /**
   * Only the count is cleared; the old sets stay in their slots until they are overwritten.
   */
  public void Reset() {
    mNbConditionGridSets = 0;
  }

  /**
   * Lowers each set's minimum number of good picks to the new match count, so a minimum of 10
   * becomes 7 when 7 matches are shown; the maximum is left as it is.
   */
  public void nbMatchChanged(int previousNumberOfMatch){
    for (int j = 0; j < mNbConditionGridSets; j++) {
      mConditionGridSets.get(j)
                        .SetNbGoodPreferencesMin(Math.min(mConditionGridSets.get(j).GetNbGoodPreferencesMin(), SingleLotoFootGrid.GetNbMatchToShowInGrid()));
    }
  }

  @Override
  public void Serialize(Archive ar) throws IOException {
    int i;
    if (ar.IsStoring()) {
      ar.writeInt(mNbConditionGridSets);
      for (i = 0; i < mNbConditionGridSets; i++) {
        mConditionGridSets.get(i).Serialize(ar);
      }
    } else {
      // Loading replaces the array with exactly max(1, count) slots, so the next
      // CreateAndAddConditionGridSets grows it; with 3 sets loaded, the array goes from 3 to 19
      // slots.
      Reset();
      mNbConditionGridSets = ar.readInt();
      mConditionGridSets = new CArray<ConditionGridSets>();
      mConditionGridSets.SetSize(Math.max(1, mNbConditionGridSets));
      for (i = 0; i < mNbConditionGridSets; i++) {
        mConditionGridSets.set(i, new ConditionGridSets());
        mConditionGridSets.get(i).Serialize(ar);
      }
    }
  }

  @Override
  public boolean IsValidGrid(Grid singleLotoFootGrid) {
    // Retourne true si la grille est compatible avec les conditions générales

    int nbGoodPrefMax;
    int nbGoodPrefMin;
    int nbGridMax;
    int nbGridMin;
    int nbCorrectGrid;
    int nbGridInSet;
    int nbGood;
    int nbWrong;
    int conditionMode;
    MultipleLotoFootGrid[] mMultipleLotoFootGrid;
    SingleLotoFootGrid grid = (SingleLotoFootGrid)singleLotoFootGrid;

    boolean gridValid = true;

    // The loop stops at the first set that rejects the grid.
    for (int j = 0; j < mNbConditionGridSets && gridValid; j++) {

      if (mConditionGridSets.get(j).IsActivated()) {
        // Nb de bons pronos max dans cet ensemble
        nbGoodPrefMax = mConditionGridSets.get(j).GetNbGoodPreferencesMax();
        // Nb de bons pronos min dans cet ensemble
        nbGoodPrefMin = mConditionGridSets.get(j).GetNbGoodPreferencesMin();
        // Nb de grilles correctes max dans cet ensemble
        nbGridMax = mConditionGridSets.get(j).GetNbGridMax();
        // Nb de grilles correctes min dans cet ensemble
        nbGridMin = mConditionGridSets.get(j).GetNbGridMin();
        // Nb de grilles correctes
        nbCorrectGrid = 0;
        // Nb de grilles dans cet ensemble
        nbGridInSet = mConditionGridSets.get(j).GetNbGridInSet();
        // Tableau de grilles pour cet ensemble
        mMultipleLotoFootGrid = mConditionGridSets.get(j).GetMultipleLotoFootGridSet();

        // Sets with no grids are skipped. A reference grid counts as correct when the matches
        // shown minus its wrong picks falls within the good-pick bounds: with 13 matches and 3
        // wrong, 10 good picks pass bounds of 9 to 13.
        if (nbGridInSet > 0) {
          for (int i = 0; i < nbGridInSet; i++) {
            nbWrong = mMultipleLotoFootGrid[i].GetNbWrong(grid);
            nbGood = SingleLotoFootGrid.GetNbMatchToShowInGrid() - nbWrong;

            // Grille correcte à l'intérieur de cet ensemble
            if (nbGood >= nbGoodPrefMin && nbGood <= nbGoodPrefMax) {
              nbCorrectGrid++;
            }
          }

          // Interprétation à donner à cet ensemble
          conditionMode = mConditionGridSets.get(j).GetConditionMode();
          // Mode 2 requires the correct count to lie within the set's grid bounds, mode 0 needs at
          // least one correct grid and mode 1 needs all of them; any other mode leaves gridValid
          // true.
          if (conditionMode == 2) {
            gridValid = nbCorrectGrid >= nbGridMin && nbCorrectGrid <= nbGridMax;
          } else if (conditionMode == 0) {
            gridValid = nbCorrectGrid >= 1;
          } else if (conditionMode == 1) {
            gridValid = nbCorrectGrid == nbGridInSet;
          }
        }
      }
    }

    return gridValid;
  }

  @Override
  public AObject Clone() {
    LotoFootConditionGridSets clone = new LotoFootConditionGridSets();
    clone.Copy(this);
    return clone;
  }

  @Override
  public void Copy(AObject object) {
    if (object instanceof LotoFootConditionGridSets) {
      LotoFootConditionGridSets condition = (LotoFootConditionGridSets)object;

      // Each counted set is cloned, so the two conditions do not share sets; the array keeps at
      // least the source's size.
      this.Reset();
      mNbConditionGridSets = condition.mNbConditionGridSets;
      mConditionGridSets.SetSize(Math.max(1, condition.mConditionGridSets.GetSize()));

      for (int i = 0; i < mNbConditionGridSets; i++) {
        mConditionGridSets.set(i, (ConditionGridSets)condition.mConditionGridSets.get(i).Clone());
      }
    }
  }

  @Override
  public boolean Equals(AObject object) {
    if (object instanceof LotoFootConditionGridSets) {
      LotoFootConditionGridSets condition = (LotoFootConditionGridSets)object;
      boolean equals = true;

      // Equal only when the counts match and the sets are pairwise equal in the same order.
      if (this.mNbConditionGridSets == condition.mNbConditionGridSets) {
        for (int i = 0; i < mNbConditionGridSets; i++) {
          if (!mConditionGridSets.get(i).Equals(condition.mConditionGridSets.get(i))) {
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

  /**
   * A new set accepts any number of good picks from 0 to the matches shown and starts activated;
   * its index is returned.
   */
  public int CreateAndAddConditionGridSets() {
    if (mNbConditionGridSets >= mConditionGridSets.GetSize()) {
      mConditionGridSets.SetSize(mNbConditionGridSets + ARRAY_SIZE_CONDITION_GRID_SETS);
    }
    mConditionGridSets.set(mNbConditionGridSets, new ConditionGridSets());
    // Nb de bons pronos min dans cet ensemble
    mConditionGridSets.get(mNbConditionGridSets).SetNbGoodPreferencesMin(0);
    // Nb de bons pronos max dans cet ensemble
    mConditionGridSets.get(mNbConditionGridSets).SetNbGoodPreferencesMax(SingleLotoFootGrid.GetNbMatchToShowInGrid());
    mConditionGridSets.get(mNbConditionGridSets).SetActivated(true);
    mNbConditionGridSets++;
    return mNbConditionGridSets - 1;
  }

  /**
   * Shifts later sets down one slot and nulls the freed one; nothing is checked, so the index must
   * lie between 0 and count minus 1.
   */
  public void RemoveConditionGridSetsAt(int numConditionGridSets) {
    mNbConditionGridSets--;
    for (int i = numConditionGridSets; i < mNbConditionGridSets; i++) {
      mConditionGridSets.set(i, mConditionGridSets.get(i + 1));
    }
    mConditionGridSets.set(mNbConditionGridSets, null);
  }

}
