package com.qualaza.lib.pronostic;

import com.qualaza.lib.storage.Archive;
import com.qualaza.lib.model.Copyable;

import java.io.IOException;

/**
 * ColumnStats
 * 
 * Enregistrement défini par 3 colonnes de statistiques pour chacune des 16
 * rangées.
 */
public final class ColumnStats extends Copyable {

  // Tableau des statistiques par rangée et colonne
  private double[][] counts = new double[16][3];

  // Constructeur standard
  public ColumnStats() {
    // All 48 cells start at 0.
    resetRows(0F, 0F, 0F);
  }

  /**
   * resetRows
   * 
   * Ré-initialise l' ensemble des rangées du tableau : la 1ère colonne à
   * <code>w1</code>, les deux autres à 0.
   * 
   * @param w1
   *          pourcentage 1ere colonne.
   * @param wN
   *          non utilisé.
   * @param w2
   *          non utilisé.
   */
  public final void resetRows(float w1, float wN, float w2) {

    // Only w1 is used; wN and w2 are ignored, and columns 1 and 2 always become 0. The float
    // values widen to double.
    for (int i = 0; i < 16; i++) {
      setCount(i, 0, w1);
      setCount(i, 1, 0D);
      setCount(i, 2, 0D);
    }
  }

  /**
   * getCount
   * 
   * Retourne le statistique associée à la rangée et la colonne.
   * 
   * @param iRow
   *          index rangée dans le tableau
   * @param iCol
   *          index colonne dans le tableau
   */
  public final double getCount(int iRow, int iCol) {
    // Indexes must lie in 0..15 and 0..2.
    return counts[iRow][iCol];
  }

  /**
   * setCount
   * 
   * Initialise la case (iRow, iCol) à la valeur fournie.
   * 
   * @param iRow
   *          index rangée dans le tableau
   * @param iCol
   *          index colonne dans le tableau
   * @param value
   *          valeur de réinitialisation
   */
  public final void setCount(int iRow, int iCol, double value) {
    counts[iRow][iCol] = value;
  }

  /**
   * increment
   * 
   * Incrémente la case (iRow, iCol) de 1.
   * 
   * @param iRow
   *          index rangée dans le tableau
   * @param iCol
   *          index colonne dans le tableau
   */
  public final void increment(int iRow, int iCol) {
    counts[iRow][iCol] += 1D;
  }

  /**
   * noPartialRows
   * 
   * Détermine si aucune rangée n' a un pourcentage partiel en 1ère colonne.
   * 
   * @return true si aucune rangée n' a un pourcentage de 1ère colonne
   *         strictement compris entre 0 et 100, false, sinon.
   */
  public final boolean noPartialRows() {

    boolean result = true;

    // Boucle sur les rangées
    for (int iRow = 0; iRow < 16; iRow++) {
      double nPercentage = getCount(iRow, 0);
      // Only column 0 is inspected. Exactly 0 or 100 counts as whole, and NaN fails both
      // comparisons, so it never marks a row as partial.
      if (nPercentage > 0D && nPercentage < 100D) {
        result = false;
        break;
      }
    }

    return result;
  }

  /**
   * dominantIndex
   * 
   * Retourne le rang (0 pour la plus forte) de la colonne <code>iComp</code>
   * parmi les trois colonnes de la rangée <code>iRow</code>.
   */
  public final int dominantIndex(int iRow, int iComp) {

    // tmp1 to tmp3 hold the ranks of columns 0 to 2. Example: counts (20, 50, 30) give ranks (2,
    // 0, 1). On ties the earlier branch wins, favouring the lower column. If no branch matches, as
    // with NaN, every rank stays 0.
    int result = 0;
    double count1 = 0D, count2 = 0D, count3 = 0D;
    int tmp1 = 0, tmp2 = 0, tmp3 = 0;

    // Initialisations des compteurs (détermination optimale)
    count1 = getCount(iRow, 0);
    count2 = getCount(iRow, 1);
    count3 = getCount(iRow, 2);

    // Détermination du rang de chaque colonne
    if (count1 >= count2 && count1 >= count3) {
      if (count2 >= count3) {
        tmp1 = 0;
        tmp2 = 1;
        tmp3 = 2;
      } else {
        tmp1 = 0;
        tmp2 = 2;
        tmp3 = 1;
      }
    } else if (count2 >= count1 && count2 >= count3) {
      if (count1 >= count3) {
        tmp1 = 1;
        tmp2 = 0;
        tmp3 = 2;
      } else {
        tmp1 = 2;
        tmp2 = 0;
        tmp3 = 1;
      }
    } else if (count3 >= count1 && count3 >= count2) {
      if (count1 >= count2) {
        tmp1 = 1;
        tmp2 = 2;
        tmp3 = 0;
      } else {
        tmp1 = 2;
        tmp2 = 1;
        tmp3 = 0;
      }
    }

    // Sélection de la colonne demandée
    if (iComp == 0) {
      // An iComp outside 0..2 returns 0.
      result = tmp1;
    } else if (iComp == 1) {
      result = tmp2;
    } else if (iComp == 2) {
      result = tmp3;
    }

    return result;
  }

  /**
   * copyFrom
   */
  @Override
  public final void copyFrom(Copyable toCopy) {
    // Anything that is not a ColumnStats, including null, leaves this table unchanged.
    if (toCopy instanceof ColumnStats) {
      ColumnStats pCopy = (ColumnStats) toCopy;
      for (int i = 0; i < 16; i++) {
        setCount(i, 0, pCopy.getCount(i, 0));
        setCount(i, 1, pCopy.getCount(i, 1));
        setCount(i, 2, pCopy.getCount(i, 2));
      }
    }
  }

  /**
   * copy
   */
  @Override
  public final Copyable copy() {
    Copyable result = new ColumnStats();
    result.copyFrom(this);
    return result;
  }

  /**
   * isSameAs
   */
  @Override
  public final boolean isSameAs(Copyable toCompare) {

    boolean result = true;

    if (toCompare instanceof ColumnStats) {
      ColumnStats pCompare = (ColumnStats) toCompare;
      for (int i = 0; i < 16; i++) {
        // Exact double comparison. A NaN cell never equals itself, so a table containing NaN
        // differs from its own copy.
        if (pCompare.counts[i][0] != counts[i][0]) {
          result = false;
        } else if (pCompare.counts[i][1] != counts[i][1]) {
          result = false;
        } else if (pCompare.counts[i][2] != counts[i][2]) {
          result = false;
        }
        if (!result) {
          break;
        }
      }
    } else {
      // null or another type compares as different.
      result = false;
    }

    return result;
  }

  /**
   * serialize
   * 
   * Ecriture/Lecture dans l' archive des statistiques du tableau.
   * 
   * @param archive
   *          archive de stockage
   */
  public final void serialize(Archive archive) throws IOException {
    // Stockage dans l' archive
    if (archive.isWriting()) {
      // Row-major, three doubles per row, 48 in all. Reading must follow the same order.
      for (int i = 0; i < 16; i++) {
        archive.writeDouble(counts[i][0]);
        archive.writeDouble(counts[i][1]);
        archive.writeDouble(counts[i][2]);
      }
      // Lecture dans l' archive
    } else {
      for (int i = 0; i < 16; i++) {
        // Reading overwrites every cell.
        counts[i][0] = archive.readDouble();
        counts[i][1] = archive.readDouble();
        counts[i][2] = archive.readDouble();
      }
    }
  }
}
