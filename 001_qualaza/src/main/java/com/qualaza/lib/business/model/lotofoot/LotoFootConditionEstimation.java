/*
 * Filters Loto Foot grids by the number of winners an estimator predicts for each of four ranks,
 * using a stored repartition and first-rank amount. UpdateFromGridInfo loads those inputs and
 * reports whether they changed. Per-rank minimum, maximum and no-winner flags, set through the
 * accessors, then decide the result of IsValidGrid. Serialize stores and reloads the limits and
 * inputs, but loading depends on the shared static serializer version. Copy and Clone duplicate
 * the settings, while Equals compares only the per-rank limits and flags.
 */
package com.qualaza.lib.business.model.lotofoot;

import com.qualaza.lib.business.logic.lotofoot.LotoFootEstimator;
import com.qualaza.lib.business.model.Condition;
import com.qualaza.lib.business.model.Grid;
import com.qualaza.lib.data.Archive;
import com.qualaza.lib.util.AObject;

import java.io.IOException;

public class LotoFootConditionEstimation extends Condition {
  // Condition de repartition

  public static final int NB_CONDITION_RANK = 4;

  // serializerID
  static int sSerializeVersion = 7;

  /* Repartition */
  private int[] mMinimumPerRank = new int[NB_CONDITION_RANK];
  private int[] mMaximumPerRank = new int[NB_CONDITION_RANK];
  private boolean[] mMinimumPerRankEnabled = new boolean[NB_CONDITION_RANK];
  private boolean[] mMaximumPerRankEnabled = new boolean[NB_CONDITION_RANK];
  private boolean[] mNoWinnerAtRankEnabled = new boolean[NB_CONDITION_RANK];
  protected LotoFootGridPercentage mRepartition = new LotoFootGridPercentage();
  /**
   * -1 means no first-rank amount is known, and IsValidGrid then accepts every grid without
   * running the estimator.
   */
  protected int mFirstRankAmount;
  protected String mRepartitionDownloadDate;

  public LotoFootConditionEstimation() {
    mFirstRankAmount = -1;
    this.Reset();
  }

  public void SetRepartition(LotoFootGridPercentage repartition) {
    mRepartition = repartition;
  }

  public void SetRepartitionDownloadDate(String date) {
    mRepartitionDownloadDate = date;
  }

  public void SetFirstRankAmount(int firstRankAmount) {
    mFirstRankAmount = firstRankAmount;
  }

  public LotoFootGridPercentage GetRepartition() {
    return mRepartition;
  }

  public String GetRepartitionDownloadDate() {
    return mRepartitionDownloadDate;
  }

  public int GetFirstRankAmount() {
    return mFirstRankAmount;
  }

  public int GeMinimumPerRank(int rank) {
    return mMinimumPerRank[rank];
  }

  public int GeMaximumPerRank(int rank) {
    return mMaximumPerRank[rank];
  }

  public boolean IsMinimumPerRankEnabled(int rank) {
    return mMinimumPerRankEnabled[rank];
  }

  public boolean IsMaximumPerRankEnabled(int rank) {
    return mMaximumPerRankEnabled[rank];
  }

  public boolean IsNoWinnerAtRankEnabled(int rank) {
    return mNoWinnerAtRankEnabled[rank];
  }

  public void SetMinimumPerRank(int rank, int value) {
    mMinimumPerRank[rank] = value;
  }

  public void SetMaximumPerRank(int rank, int value) {
    mMaximumPerRank[rank] = value;
  }

  public void SetMinimumPerRankEnabled(int rank, boolean enabled) {
    mMinimumPerRankEnabled[rank] = enabled;
  }

  public void SetMaximumPerRankEnabled(int rank, boolean enabled) {
    mMaximumPerRankEnabled[rank] = enabled;
  }

  public void SetNoWinnerAtRankEnabled(int rank, boolean enabled) {
    mNoWinnerAtRankEnabled[rank] = enabled;
  }

  public static void SetSerializeVersion(int version) {
    sSerializeVersion = version;
  }

  /**
   * Restores each rank to minimum 1, maximum 100000 and all three flags off; the repartition, its
   * date and the first-rank amount are left as they are.
   */
  public void Reset() {
    for (int i = 0; i < NB_CONDITION_RANK; i++) {
      mMinimumPerRank[i] = 1;
      mMaximumPerRank[i] = 100000;
      mMinimumPerRankEnabled[i] = false;
      mMaximumPerRankEnabled[i] = false;
      mNoWinnerAtRankEnabled[i] = false;
    }
  }

  /**
   * Returns true when the repartition (compared with Equals) or the first-rank amount differs from
   * the stored one, so callers can tell the filter result may change; a new download date alone
   * returns false. All three inputs are overwritten either way.
   */
  public boolean UpdateFromGridInfo(GridInfo gridInfo) {
    boolean hasImpactOnFilter = false;
    if (!gridInfo.GetRepartitionPercentage().Equals(mRepartition)) {
      hasImpactOnFilter = true;
    }

    if (gridInfo.GetFirstRankAmount() != mFirstRankAmount) {
      hasImpactOnFilter = true;
    }

    SetRepartition(gridInfo.GetRepartitionPercentage());
    SetRepartitionDownloadDate(gridInfo.GetDownloadDate());
    SetFirstRankAmount(gridInfo.GetFirstRankAmount());

    return hasImpactOnFilter;
  }

  /**
   * True as soon as any rank has at least one of its minimum, maximum or no-winner flags on; the
   * limit values themselves are not looked at.
   */
  public boolean IsActive() {
    boolean isActive = false;
    for (int indexRank = 0; indexRank < LotoFootConditionEstimation.NB_CONDITION_RANK; indexRank++) {
      if (this.IsMinimumPerRankEnabled(indexRank) ||
          this.IsMaximumPerRankEnabled(indexRank) ||
          this.IsNoWinnerAtRankEnabled(indexRank)) {
        isActive = true;
        break;
      }
    }

    return isActive;
  }

  @Override
  public void ResetEdgeValue() {
  }

  @Override
  public void Serialize(Archive ar) throws IOException {
    // Each of the four passes writes that rank's five values followed by the repartition, date and
    // first-rank amount, so those three appear four times in the archive; loading reads the same
    // layout and keeps the values read in the last pass.
    for (int i = 0; i < NB_CONDITION_RANK; i++) {
      if (ar.IsStoring()) {
        ar.writeInt(mMinimumPerRank[i]);
        ar.writeInt(mMaximumPerRank[i]);
        ar.writeBooleanAsInt(mMinimumPerRankEnabled[i]);
        ar.writeBooleanAsInt(mMaximumPerRankEnabled[i]);
        ar.writeBooleanAsInt(mNoWinnerAtRankEnabled[i]);
        mRepartition.Serialize(ar);
        ar.writeString(mRepartitionDownloadDate);
        ar.writeInt(mFirstRankAmount);
      } else {
        // With a version below 7 nothing is read, and the current values stay in place.
        if (sSerializeVersion >= 7) {
          mMinimumPerRank[i] = ar.readInt();
          mMaximumPerRank[i] = ar.readInt();
          mMinimumPerRankEnabled[i] = ar.readBooleanAsInt();
          mMaximumPerRankEnabled[i] = ar.readBooleanAsInt();
          mNoWinnerAtRankEnabled[i] = ar.readBooleanAsInt();
          // Copy shares mRepartition, so a load reads into a new one.
          mRepartition = new LotoFootGridPercentage();
          mRepartition.Serialize(ar);
          mRepartitionDownloadDate = ar.readString();
          mFirstRankAmount = ar.readInt();
        }
      }
    }
  }

  /**
   * Any change in match count discards all per-rank limits; the previous count is not used.
   */
  public void nbMatchChanged(int previousNumberOfMatch) {
    Reset();
  }

  @Override
  public boolean IsValidGrid(Grid singleLotoFootGrid) {
    boolean gridValid = true;

    if (mFirstRankAmount != -1) {


      int nbMatch = SingleLotoFootGrid.GetNbMatchToShowInGrid();
      SingleLotoFootGrid grid = (SingleLotoFootGrid)singleLotoFootGrid;

      // Calcul de l'estimateur
      LotoFootEstimator estimator = new LotoFootEstimator(mRepartition, mFirstRankAmount);
      // For ranks 1 and 2 the code treats -1 as no winner: the no-winner rule requires it, the
      // minimum rule skips it and the maximum rule rejects it.
      LotoFootEstimator.RankValues ranks = estimator.GetGridEstimation(grid);

      // Regle pour le rang 1
      if (IsNoWinnerAtRankEnabled(0)) {
        if (ranks.rank1 != -1) {
          gridValid = false;
        }
      }
      else if (IsMinimumPerRankEnabled(0) && ranks.rank1 != -1 && ranks.rank1 < GeMinimumPerRank(0)) {
        gridValid = false;
      }
      else if (IsMaximumPerRankEnabled(0) && (ranks.rank1 == -1 || ranks.rank1 > GeMaximumPerRank(0))) {
        gridValid = false;
      }

      // Regles pour le rang 2
      if (IsNoWinnerAtRankEnabled(1)) {
        if (ranks.rank2 != -1) {
          gridValid = false;
        }
      }
      else if (IsMinimumPerRankEnabled(1) && ranks.rank2 != -1 && ranks.rank2 < GeMinimumPerRank(1)) {
        gridValid = false;
      }
      else if (IsMaximumPerRankEnabled(1) && (ranks.rank2 == -1 || ranks.rank2 > GeMaximumPerRank(1))) {
        gridValid = false;
      }

      // Regle pour le rang 3
      if (nbMatch != 7) {
        if (IsMinimumPerRankEnabled(2) && ranks.rank3 < GeMinimumPerRank(2)) {
          gridValid = false;
        }
        if (IsMaximumPerRankEnabled(2) && ranks.rank3 > GeMaximumPerRank(2)) {
          gridValid = false;
        }

        // Regle pour le rang 4
        if (IsMinimumPerRankEnabled(3) && ranks.rank4 < GeMinimumPerRank(3)) {
          gridValid = false;
        }
        if (IsMaximumPerRankEnabled(3) && ranks.rank4 > GeMaximumPerRank(3)) {
          gridValid = false;
        }
      }
    }
    return gridValid;
  }

  @Override
  public AObject Clone() {
    // Copy at once replaces the constructor's -1 amount and default limits.
    Condition clone = new LotoFootConditionEstimation();
    clone.Copy(this);
    return clone;
  }

  @Override
  public void Copy(AObject object) {
    // Objects of any other type are ignored and leave this instance unchanged; the limit arrays
    // are copied element by element, so the two instances can edit them independently.
    if (object instanceof LotoFootConditionEstimation) {
      LotoFootConditionEstimation condition = (LotoFootConditionEstimation)object;

      mRepartition = condition.mRepartition;
      mRepartitionDownloadDate = condition.mRepartitionDownloadDate;
      mFirstRankAmount = condition.mFirstRankAmount;

      for (int i = 0; i < NB_CONDITION_RANK; i++) {
        mMinimumPerRank[i] = condition.mMinimumPerRank[i];
        mMaximumPerRank[i] = condition.mMaximumPerRank[i];
        mMinimumPerRankEnabled[i] = condition.mMinimumPerRankEnabled[i];
        mMaximumPerRankEnabled[i] = condition.mMaximumPerRankEnabled[i];
        mNoWinnerAtRankEnabled[i] = condition.mNoWinnerAtRankEnabled[i];
      }
    }
  }

  @Override
  public boolean Equals(AObject object) {
    // Repartition, download date and first-rank amount are not compared, so conditions with the
    // same limits but different inputs are equal.
    if (object instanceof LotoFootConditionEstimation) {
      LotoFootConditionEstimation condition = (LotoFootConditionEstimation)object;
      boolean equals = true;

      for (int i = 0; i < NB_CONDITION_RANK; i++) {
        if (mMinimumPerRank[i] != condition.mMinimumPerRank[i]) equals = false;
        if (mMaximumPerRank[i] != condition.mMaximumPerRank[i]) equals = false;
        if (mMinimumPerRankEnabled[i] != condition.mMinimumPerRankEnabled[i]) equals = false;
        if (mMaximumPerRankEnabled[i] != condition.mMaximumPerRankEnabled[i]) equals = false;
        if (mNoWinnerAtRankEnabled[i] != condition.mNoWinnerAtRankEnabled[i]) equals = false;
      }

      return equals;
    } else {
      return false;
    }
  }

}
