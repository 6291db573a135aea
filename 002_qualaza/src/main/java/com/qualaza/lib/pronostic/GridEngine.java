package com.qualaza.lib.pronostic;

import com.qualaza.lib.core.AbstractCondition;
import com.qualaza.lib.core.AbstractFilter;
import com.qualaza.lib.util.ProgressListener;
import com.qualaza.lib.util.ReductorCoreEngine;
import com.qualaza.lib.a.a.a.ConstraintIndex;
import com.qualaza.lib.ui.MessageKey;
import com.qualaza.lib.ui.Messages;

import java.util.ArrayList;
import java.util.Hashtable;
import java.util.List;
import java.util.Map;
import java.util.Random;

import javax.swing.JOptionPane;

/**
 * @description Implémentation des opérations standard d' algorithmique sur les
 *              grilles. D' autres implémentations de cette classe sont
 *              possibles (mais non fournies).
 */

public class GridEngine implements PronosticOperations {

  // Attributs de travail
  private static SimpleGrid workGrid = null;
  /**
   * Shared by every caller, together with workGrid: findMatches writes these fields and
   * mapToDomain reads domain, so only one enumeration may run at a time.
   */
  private static ResultGrid domain = null;
  /**
   * One slot per row, so SimpleGrid.getMatchCount() must not exceed 16.
   */
  private static int maxValues[] = new int[16];
  private static GridEngine instance = null;

  /**
   * getInstance
   * 
   * Retourne l' instance unique de cette classe.
   */
  public static synchronized GridEngine getInstance() {
    // The method is synchronized, so concurrent first calls still create a single instance.
    if (instance == null) {
      instance = new GridEngine();
    }
    return instance;
  }

  /**
   * countOutcomes
   * 
   * Retourne le nombre d' issues correspondant à la grille <code>sourceGrid</code>.
   * 
   * @param sourceGrid
   *          grille source - non null.
   * @return nombre d' issues correspondant à la grille <code>sourceGrid</code>
   *         ; 0 si <code>sourceGrid.countRowsWith(0)</code> est non nul.
   */
  @Override
  public int countOutcomes(ResultGrid sourceGrid) {

    // Stays 0 when any row has no selection, since such a grid has no outcome.
    int result = 0;

    // Vérifications préliminaires
    if (sourceGrid.countRowsWith(0) == 0) {

      // Détermination explicite des deux ensembles disjoints
      int count2 = sourceGrid.countRowsWith(3);
      // Rows with three selections are passed as the first argument and rows with two as the
      // second. Single-selection rows add a factor of 1 and are not counted. Example: no triple
      // and three doubles give 2^3 = 8.
      int count3 = sourceGrid.countRowsWith(2);

      // Calcul du nombre d' issues correspondant
      result = countSharedOutcomes(count2, count3);
    }

    return result;
  }

  /**
   * countSharedOutcomes
   * 
   * Retourne 2 puissance <code>nbGeminiedRows</code> si
   * <code>nbIsolatedRows</code> est nul, 1 sinon.
   * 
   * @param nbIsolatedRows
   *          - nombre de matchs isolés.
   * @param nbGeminiedRows
   *          - Nombre de matchs géminés.
   * @return nombre de simple grilles correspondant à ces matchs isolés et
   *         géminés.
   */
  @Override
  public int countSharedOutcomes(int nbIsolatedRows, int nbGeminiedRows) {

    // Starting at 1 means that zero double rows, or any nonzero nbIsolatedRows, yield a single
    // grid.
    int result = 1;

    // Vérifications préliminaires
    if (nbIsolatedRows == 0) {

      // Pour chaque match double, calcul du nombre d' issues correspondant
      int limit = nbGeminiedRows;
      int iIndex = 0;

      // Each turn doubles by shifting: 4 double rows give 1 << 4 = 16. A negative count leaves 1.
      // The int stays exact up to 30 rows, and 16 rows give at most 65536.
      while (iIndex < limit) {
        result = result << 1;
        iIndex += 1;
      }
    }

    return result;
  }

  /**
   * subsetOutcomes
   * 
   * Retourne l' ensemble des simple grilles contenues dans les
   * <code>count</code> premières grilles <code>sourceGrids</code>.
   * 
   * @param sourceGrids
   *          non null.
   * @param count
   *          nombre de grilles à décomposer dans <code>sourceGrids</code>.
   * @return liste des grilles simples correspondantes, terminée par null.
   * @see countOutcomesIn(ResultGrid[], int)
   */
  @Override
  public final SimpleGrid[] subsetOutcomes(ResultGrid[] sourceGrids, int count) {
    SimpleGrid result[] = null;

    // Calcul du nombre d' issues correspondant à <sourceGrids>
    int found = countOutcomesIn(sourceGrids, count);

    // Création du tableau de résultat
    result = new SimpleGrid[found + 1];
    // Sized from the summed counts plus a null terminator. It fills exactly only if each
    // findMatches call returns countOutcomes entries for its grid.
    result[found] = null;

    // Décompositions des grilles multiples, une par une
    int offset = 0;

    for (int i = 0; i < count; i++) {
      // Each call overwrites the shared static state, so the grids are expanded strictly one after
      // another.
      SimpleGrid[] partial = findMatches(sourceGrids[i], null);
      // The partial count excludes the null terminator.
      int nb = (partial == null ? 0 : partial.length - 1);

      // Remplissage du tableau partiel, en décalage
      for (int j = 0; j < nb; j++)
        result[offset + j] = partial[j];

      // Décalage du pointeur pour le tour suivant
      offset += (nb >= 0 ? nb : 0);
    }

    return result;
  }

  /**
   * findMatches
   * 
   * Retourne le détail des grilles simples correspondant à la grille <code>sourceGrid</code>.
   * 
   * @param sourceGrid
   *          grille source non nulle,
   * @param progress
   *          barre de progression, peut être nulle
   * @return liste des grilles simples terminée par null ; null si la grille
   *         n' a aucune issue ou si l' utilisateur a annulé.
   */
  @Override
  public final SimpleGrid[] findMatches(ResultGrid sourceGrid, ProgressListener progress) {

    SimpleGrid result[] = null;

    // Vérifications préliminaires
    final int maxTests = countOutcomes(sourceGrid);

    // With no outcome the method returns null without touching the shared state.
    if (maxTests > 0) {

      // Boite de dialogue de progression
      if (progress != null) {
        progress.setProgress(maxTests);
        progress.showMessage(Messages.getMessage(MessageKey.SINGLE_GRID_GENERATION),
            Messages.getMessage(MessageKey.NB_SINGLE_GRID), null);
      }

      // Initialisation de la liste des paris
      result = new SimpleGrid[maxTests + 1];
      // Terminator slot, with maxTests entries before it.
      result[maxTests] = null;

      // Initialisation du moteur de recherche
      domain = sourceGrid;
      // workGrid holds one digit per row, starting at all zeros. mapToDomain turns these digits
      // into results.
      workGrid = new SimpleGrid();

      // Pré-calcul des valeurs maximum
      for (int i = 0; i < SimpleGrid.getMatchCount(); i++) {
        // The selection count of a row is the radix of its digit: 1 for a fixed row, 2 for a
        // double, 3 for a triple.
        maxValues[i] = domain.selectionCount(i);
      }

      // Première grille à explorer dans l' algorithme
      SimpleGrid current = null;
      // Compteur de paris
      int nbGrids = 0;

      // Première grille au sein de laquelle se reposera la recherche
      current = mapToDomain(workGrid);

      // This is a mixed-radix counter with row 0 as the lowest digit. Example with rows 0 and 1
      // doubled and the rest fixed: digits 00, 10, 01, 11. The carry then runs past the last row,
      // and the loop ends after 4 grids.
      while (current != null && nbGrids < maxTests) {

        // Sauvegarde de /current/ dans la liste totale des grilles
        result[nbGrids++] = current;

        // Positionnement du prochain /current/ dans la recherche
        SimpleGrid next = (SimpleGrid) workGrid.copy();
        // workGrid stays null unless a next combination is found. A null current marks the end.
        workGrid = null;
        int row = 0;
        int value = next.getCell(row) + 1;
        boolean scanning = true;
        // Fin de l' exploration si aucune ligne n' est libre
        current = null;

        // Recherche une ligne /row/ où la case (row,value) soit libre
        while (scanning) {
          // A fixed row has radix 1, so its next value 1 always carries.
          if (value != maxValues[row]) {
            next.setCell(row, value);
            workGrid = next;
            // Relocalisation modulo domaine de définition
            current = mapToDomain(next);
            scanning = false;
          } else {
            // A carry past the last row means every combination has been produced.
            if (++row == SimpleGrid.getMatchCount()) {
              scanning = false;
            } else {
              // Tout à zéro jusqu' à row - 1
              next.setCell(row - 1, 0);
              // The lower row has wrapped back to 0, and the carry tries this row's next digit.
              value = next.getCell(row) + 1;
            }
          }
        }

        // Vérification des conditions de break
        if (progress != null && nbGrids % 128 == 0) {
          // The counter is polled when it is a multiple of 128, after storing. A cancel therefore
          // takes effect up to 127 grids late, and the partial list is discarded.
          if (progress.isCancelled()) {
            progress.dispose();
            return null;
          }
          progress.setValue(nbGrids);
          progress.setMaximum(nbGrids);
        }
      }

      // Vérifications algorithmiques
      if (nbGrids != maxTests || current != null) {
        // The enumeration must end exactly when the carry overflows, after exactly maxTests grids.
        // Any mismatch shows a dialog and ends the process with status -1.
        System.out.println("Theoric : " + maxTests + "  real :" + nbGrids);
        JOptionPane.showMessageDialog(null, Messages.getMessage(MessageKey.ERROR_GRID_GENERATION),
            Messages.getMessage(MessageKey.ERROR), JOptionPane.ERROR_MESSAGE);
        System.exit(-1);
      }
    }

    return result;
  }

  /**
   * mapToDomain
   * 
   * Renvoi la grille image de cette grille par réinterprétation dans le
   * domaine de définition courant.
   * 
   * @param toMap
   *          grille à redéfinir - non nulle.
   * @return grille image après redéfinition.
   */
  private static SimpleGrid mapToDomain(SimpleGrid toMap) {

    // Reads the static domain, so this is only meaningful after findMatches has set it. Each row's
    // digit goes through domain.indexOfSelection.
    SimpleGrid result = new SimpleGrid();

    for (int row = 0; row < SimpleGrid.getMatchCount(); row++) {
      int value = toMap.getCell(row);
      result.setMatchResult(row, domain.indexOfSelection(row, value));
    }

    return result;
  }

  /**
   * mergeMatches
   * 
   * Retourne la composition de <code>fstList</code> et <code>sndList</code>.
   * 
   * @param fstList
   *          1ère liste totale de grilles à fusionner - peut être vide mais
   *          non nulle.
   * @param fstCount
   *          nombre de grilles à reprendre de la 1ère liste ; -1 vaut 0.
   * @param sndList
   *          2ème liste totale de grilles à fusionner - non vide ni nulle.
   * @param sndCount
   *          nombre de grilles à reprendre de la 2ème liste ; -1 vaut 0.
   * @return liste totale des grilles fusionnée des deux listes.
   */
  @Override
  public final SimpleGrid[] mergeMatches(SimpleGrid[] fstList, int fstCount,
      SimpleGrid[] sndList, int sndCount) {

    SimpleGrid result[] = null;

    // Vérifications de bornes
    int fstStart = (fstCount == -1 ? 0 : fstCount);
    // -1 is read as an empty slice. Other counts are used as given and must not exceed the list
    // lengths.
    int sndStart = (sndCount == -1 ? 0 : sndCount);
    // Example: 3 grids from the first list and 2 from the second give 5 entries plus the null
    // terminator.
    int limit = fstStart + sndStart;

    // Construction de la liste destination
    result = new SimpleGrid[limit + 1];

    // Première sous-liste
    for (int i = 0; i < fstStart; i++) {
      // References are copied, not grids, so the result shares its objects with both inputs.
      result[i] = fstList[i];
    }

    // Deuxième sous-liste
    for (int i = 0; i < sndStart; i++) {
      result[fstStart + i] = sndList[i];
    }

    // Liste terminée par null
    result[limit] = null;

    return result;
  }

  /**
   * setOutcome
   * 
   * Initialise la grille simple <code>targetGrid</code> à partir de la
   * première issue de chaque match de la grille <code>sourceGrid</code>.
   * 
   * @param sourceGrid
   *          grille source.
   * @param targetGrid
   *          grille destination.
   */
  @Override
  public final void setOutcome(ResultGrid sourceGrid, SimpleGrid targetGrid) {

    int count = SimpleGrid.getMatchCount();

    for (int iCnt = 0; iCnt < count; iCnt++) {
      if (sourceGrid.hasSelection(iCnt)) {
        // The first selection of the row is used.
        targetGrid.setMatchResult(iCnt, sourceGrid.indexOfSelection(iCnt, 0));
      } else {
        // A row with no selection gets cell 0 instead of a result.
        targetGrid.setCell(iCnt, 0);
      }
    }
  }

  /**
   * setOutcomeOf
   * 
   * Ajoute à la grille <code>targetGrid</code> les issues de la grille
   * simple <code>sourceGrid</code>.
   * 
   * @param sourceGrid
   *          grille simple contenant l' issue.
   * @param targetGrid
   *          grille résultat après positionnement.
   */
  @Override
  public final void setOutcomeOf(SimpleGrid sourceGrid, ResultGrid targetGrid) {
    // A null grid leaves targetGrid unchanged, so a list can be passed with its null terminator
    // counted.
    if (sourceGrid != null) {

      // Valeur des issues à l' aide de la grille simple fournie
      for (int iRow = 0; iRow < 16; iRow++) {
        // Always 16 rows, independent of getMatchCount.
        int value = sourceGrid.getCell(iRow);
        value = SimpleGrid.toSignIndex(value);
        // A negative sign index adds nothing. Signs are only ever added, never cleared, so
        // repeated calls build a union.
        if (value >= 0) {
          targetGrid.setCell(iRow, value, true);
        }
      }
    }
  }

  /**
   * pickOutcome
   * 
   * Retourne la grille pronostic réunissant les issues des grilles simples
   * <code>sampleMatches</code>.
   * 
   * @param sampleMatches
   *          liste de grilles simples - non nulle.
   * @param sampleCount
   *          nombre de grilles à prendre en compte.
   * @return grille pronostic correspondante.
   */
  @Override
  public final ResultGrid pickOutcome(SimpleGrid[] sampleMatches, int sampleCount) {

    // A fresh grid receives the union of the signs of the first sampleCount grids.
    ResultGrid result = new ResultGrid();

    // Boucle sur toutes les issues, et détermination de l' image réduite
    for (int index = 0; index < sampleCount; index++) {
      setOutcomeOf(sampleMatches[index], result);
    }

    return result;
  }

  /**
   * selectOutcome
   * 
   * Retourne la composition de toutes les issues transmises dans les grilles
   * <code>sampleGrid</code>.
   * 
   * @param sampleGrids
   *          non nulles - vecteurs de même dimension.
   * @param sampleCount
   *          nombre > 0 d' éléments dans <code>sampleGrid</code>.
   * @return somme disjointe des issues.
   */
  @Override
  public final ResultGrid selectOutcome(ResultGrid[] sampleGrids, int sampleCount) {

    ResultGrid result = new ResultGrid();

    // Cells are only set to true, so the result is the cell-wise OR of the inputs. A sampleCount
    // of 0 yields an empty grid.
    for (int index = 0; index < sampleCount; index++) {

      ResultGrid current = sampleGrids[index];

      // Boucle sur le match
      for (int iRow = 0; iRow < 16; iRow++) {
        // Puis sur le sous-ensemble d' issues
        for (int iCol = 0; iCol < 3; iCol++) {
          if (current.getCell(iRow, iCol)) {
            result.setCell(iRow, iCol, true);
          }
        }
      }
    }

    return result;
  }

  /**
   * dropMatches
   * 
   * Supprime d'une liste les /paris de base/ présents plusieurs fois.
   * 
   * @param sampleList
   *          liste totale de grilles potentiellement corrélées.
   * @param sampleCount
   *          compteur d' élémnts dans la liste.
   * @return liste totale épurée de toutes les grilles corrélées
   */
  @Override
  public final SimpleGrid[] dropMatches(SimpleGrid[] sampleList, int sampleCount) {

    // getCode only selects a bucket, and equality inside a bucket is decided by matches. Two grids
    // with equal codes but different cells are therefore both kept.
    Map hashList = new Hashtable();
    List simpleList = new ArrayList();

    // Pour chaque grille /pari de base/...
    for (int index = 0; index < sampleCount; index++) {

      // ...détermination de la clé de hachage
      int key = sampleList[index].getCode();

      // Vérification de l' existence de la clé
      if (hashList.get(key) == null) {
        // Première occurence
        simpleList.add((SimpleGrid) sampleList[index].copy());
        // Création du solo des listes correspondantes
        List current = new ArrayList();
        // The bucket keeps the original, while the output list gets a copy.
        current.add(sampleList[index]);
        hashList.put(key, current);
      } else {
        // ...sinon, ajout dans la liste dispersée correspondante
        List current = (List) hashList.get(key);
        // Recherche dans la liste courante d' une grille identique
        boolean found = false;
        int rank = 0;
        // Only the bucket for this code is scanned.
        while ((!found) && (rank < current.size())) {
          SimpleGrid scan = (SimpleGrid) current.get(rank);
          found = scan.matches(sampleList[index]);
          rank += 1;
        }
        // Insertion dans la liste /simpleList/ si aucune grille identique
        if (!found) {
          simpleList.add((SimpleGrid) sampleList[index].copy());
          current.add(sampleList[index]);
        }
      }
    }

    // Recopie de la liste simple sans trous (hachage) dans le bon format
    simpleList.add(null);
    // First occurrences are kept in input order, followed by null. An empty input yields just the
    // terminator.
    return (SimpleGrid[]) simpleList.toArray(new SimpleGrid[] { });
  }

  /**
   * reduceOutcomes
   * 
   * Retourne la liste réduite des issues ou le sous-ensemble de la liste
   * totale des issues: duplication partielle (@L[0,...,recCount]).
   * 
   * @param outcomes
   *          liste totale des grilles - non nulle.
   * @param recCount
   *          compteur - nombre de grilles requises.
   * @return grilles issues de la duplication partielle de <code>outcomes</code>.
   */
  @Override
  public final ResultGrid[] reduceOutcomes(ResultGrid[] outcomes, int recCount) {

    // Deep copies of the first recCount grids, with no null terminator. recCount must not exceed
    // outcomes.length, and those entries must be non-null.
    ResultGrid result[] = new ResultGrid[recCount];

    // Boucle sur les items à stocker
    for (int i = 0; i < recCount; i++) {
      result[i] = (ResultGrid) outcomes[i].copy();
    }

    return result;
  }

  /**
   * reduceMatches
   * 
   * Retourne la liste réduite des matchs ou le sous-ensemble de la liste
   * totale des matchs: duplication partielle (@L[0,...,recCount]).
   * 
   * @param outcomes
   *          liste totale des grilles - non nulle.
   * @param recCount
   *          compteur - nombre de grilles requises.
   * @return grilles issues de la duplication partielle de <code>outcomes</code>.
   */
  @Override
  public final SimpleGrid[] reduceMatches(SimpleGrid[] outcomes, int recCount) {

    // Same contract as reduceOutcomes: deep copies, no terminator, and recCount within bounds.
    SimpleGrid result[] = new SimpleGrid[recCount];

    // Boucle sur les items à stocker
    for (int i = 0; i < recCount; i++) {
      result[i] = (SimpleGrid) outcomes[i].copy();
    }

    return result;
  }

  /**
   * countMatches
   * 
   * Retourne le nombre des grilles de la liste <code>recGrid</code> qui se
   * conforment au premier filtre de la liste <code>filters</code>.
   * 
   * @param recGrid
   *          liste de grilles à filtrer.
   * @param listCount
   *          nombre de grilles à filtrer.
   * @param filters
   *          liste des filtres à appliquer
   * @return nombre de grilles acceptées par les filtres actifs.
   */
  @Override
  public final int countMatches(SimpleGrid[] recGrid, int listCount, AbstractFilter[] filters,
      int iSize, ProgressListener progress) {
    // Only the first filter is applied: iSize is replaced by 1, and no visitor is passed.
    return scoreMatches(recGrid, listCount, filters, 1, progress, null);
  }

  /**
   * scoreMatches
   * 
   * Retourne le nombre des grilles de la liste <code>recGrid</code> qui se
   * conforment aux contraintes des filtres actifs de la liste <code>filters</code>.
   * 
   * @param recGrid
   *          liste de grilles à filtrer.
   * @param listCount
   *          nombre de grilles à filtrer.
   * @param filters
   *          liste des filtres à appliquer
   * @param iSize
   *          nombre de filtres à appliquer
   * @param visitor
   *          visiteur des grilles acceptées, peut être nul
   * @return nombre de grilles acceptées par les filtres actifs ; -1 en cas
   *         d' annulation.
   */
  @Override
  public final int scoreMatches(SimpleGrid[] recGrid, int listCount, AbstractFilter[] filters,
      int iSize, ProgressListener progress, GridVisitor visitor) {

    int result = 0;

    // Démarrage du travail suivi - barre de progression
    if (progress != null) {
      progress.setProgress(listCount);
      progress.showMessage(Messages.getMessage(MessageKey.FILTERING_GRIDS),
          Messages.getMessage(MessageKey.NB_FILTERED_GRIDS), null);
    }

    // Test pour chaque grille
    boolean finished = false;
    for (int index = 0; index < listCount && !finished; index++) {

      // Test unitaire par epuration de disjonction du filtre
      boolean accepted = true;
      // Filters are ANDed. The first rejection stops evaluation, so later filters are not
      // consulted for that grid.
      for (int i = 0; i < iSize; i++) {
        if (!filters[i].accepts(recGrid[index])) {
          accepted = false;
          break;
        }
      }

      // Nombre de grilles acceptées
      if (accepted) {
        result += 1;
        if (visitor != null) {
          visitor.visit(recGrid[index]);
        }
      }

      // Vérification des conditions de break
      if (progress != null && index % 32 == 0) {
        // Polled when index is a multiple of 32, including 0, so a cancel is seen up to 31 grids
        // late.
        progress.setMaximum(index);
        progress.setValue(result);
        finished = progress.isCancelled();
      }
    }

    // -1 on cancel; the partial count is discarded.
    return (finished ? -1 : result);
  }

  /**
   * selectMatches
   * 
   * Retourne les grilles de la liste <code>recGrid</code> qui se
   * conforment aux contraintes des 7 premiers filtres de la liste <code>filters</code>.
   * 
   * @param recGrid
   *          liste de grilles à filtrer.
   * @param listCount
   *          taille total de la liste en entrée et sortie
   * @param filters
   *          liste des filtres à appliquer
   * @return null en cas d' annulation ; et la liste des grilles acceptées,
   *         terminée par null, sinon.
   */
  @Override
  public final SimpleGrid[] selectMatches(SimpleGrid[] recGrid, int listCount,
      AbstractFilter[] filters, int iSize, ProgressListener progress) {

    // Démarrage travail suivi - barre de progression
    if (progress != null) {
      progress.setProgress(listCount);
      progress.showMessage(Messages.getMessage(MessageKey.FILTERING_GRIDS),
          Messages.getMessage(MessageKey.NB_FILTERED_GRIDS), null);
    }

    // listCount + 1 slots cover the case where every grid passes, plus the terminator.
    SimpleGrid[] result = new SimpleGrid[listCount + 1];
    int index = 0;

    // Test pour chaque grille
    boolean finished = false;
    for (int i = 0; i < listCount && !finished; i++) {

      // Test unitaire par epuration de disjonction du filtre
      boolean accepted = true;
      // Always the first 7 filters, whatever iSize is, so filters needs at least 7 entries.
      for (int j = 0; j < 7; j++) {
        if (!filters[j].accepts(recGrid[i])) {
          accepted = false;
          break;
        }
      }

      // Nombre de grilles acceptées
      if (accepted) {
        // Accepted grids are copied, so the result shares no object with recGrid.
        result[index++] = (SimpleGrid) recGrid[i].copy();
      }

      // Vérification des conditions de break
      if (progress != null && i % 32 == 0) {
        progress.setMaximum(i);
        progress.setValue(index);
        finished = progress.isCancelled();
      }
    }

    // Retour standard
    if (!finished) {
      // Fin standard de la liste
      result[index] = null;
      // Reallocation
      if (index != listCount) {
        // The array is trimmed to index + 1 only when some grid was rejected.
        SimpleGrid[] copyList = null;
        copyList = new SimpleGrid[index + 1];
        for (int i = 0; i < index; i++) {
          copyList[i] = result[i];
        }
        result = copyList;
      }
    } else {
      // Cancellation discards the partial selection.
      result = null;
    }

    return result;
  }

  /**
   * buildMatches
   * 
   * Retourne la liste des grilles simples produites par le processeur de
   * réduction.
   * 
   * @param coreProcessor
   *          processeur de réduction combinatoire.
   * @param reducerSize
   *          au-delà de 1, les grilles sont permutées deux à deux.
   * @return liste des grilles simples terminée par null ; null si l' état du
   *         processeur vaut 1.
   */
  @Override
  public final SimpleGrid[] buildMatches(ReductorCoreEngine coreProcessor, int reducerSize) {

    SimpleGrid[] reducerMatches = null;
    // Read before the state check. State 1 yields null whatever the count.
    int reducerTotal = coreProcessor.getGridCount();

    if (coreProcessor.getState() != 1) {

      // Initialisation et duplication du tableau contrainte
      reducerMatches = new SimpleGrid[reducerTotal + 1];

      // Extraction et filtrage des grilles simples réduites
      for (int i = 0; i < reducerTotal; i++) {
        // Copies, so the swaps below never change the processor's own grids.
        reducerMatches[i] = (SimpleGrid) coreProcessor.getGrid(i).copy();
        // Permutation aléatoire avec la grille précédente
        if (reducerSize > 1 && i > 12 && i % 2 > 0) {
          // Odd indexes from 13 swap rows with the grid before, forming pairs (12,13), (14,15) and
          // so on. Grids 0 to 11 are never altered.
          linkMatches(reducerMatches[i-1], reducerMatches[i]);
        }
      }

      // Liste terminée
      reducerMatches[reducerTotal] = null;
    }

    return reducerMatches;
  }

  /**
   * linkMatches
   * 
   * Connecte aléatoirement les deux grilles simples arguments.
   * 
   * @param fstMatch
   *          1er match à conecter.
   * @param secondMatch
   *          2nd match à conecter.
   */
  @Override
  public final void linkMatches(SimpleGrid fstMatch, SimpleGrid secondMatch) {

    int nb = SimpleGrid.getMatchCount();

    // Changement de 5 match aléatoires, (nombre arbitraire)
    final Random random = new Random(System.currentTimeMillis());

    // Each call creates a fresh Random seeded with the clock, so calls within the same millisecond
    // draw the same rows.
    for (int i = 0; i < 5; i++) {
      // Choix du match aléatoire à modifer dans [0,nb[
      int rand = Math.abs(random.nextInt());
      // The five draws may repeat a row. A row drawn twice is swapped back, so only rows drawn an
      // odd number of times end up exchanged.
      int rank = rand % nb;
      // Permutation des deux grilles
      int tempoKO = fstMatch.getCell(rank);
      fstMatch.setCell(rank, secondMatch.getCell(rank));
      secondMatch.setCell(rank, tempoKO);
    }
  }

  /**
   * linkOutcomes
   * 
   * Connecte aléatoirement les deux issues arguments.
   * 
   * @param fstOutcome - 1ere issue à conecter.
   * @param secondOutcome - 2nd issue à conecter.
   */
  @Override
  public final void linkOutcomes(ResultGrid fstOutcome, ResultGrid secondOutcome) {

    int nb = SimpleGrid.getMatchCount();

    // Changement de 5 matchs aléatoires
    final Random random = new Random(System.currentTimeMillis());
    for (int loop = 0; loop < 5; loop++) {
      // Choix du match aléatoire à modifer dans [0,nb[
      int rand = Math.abs(random.nextInt());
      int rank = rand % nb;
      // Permutation des deux grilles
      for (int i = 0; i < 3; i++) {
        // All three sign cells of the row move together, so each grid keeps whole rows. Repeated
        // draws undo each other as in linkMatches.
        boolean tempoKO = fstOutcome.getCell(rank, i);
        fstOutcome.setCell(rank, i, secondOutcome.getCell(rank, i));
        secondOutcome.setCell(rank, i, tempoKO);
      }
    }
  }

  /**
   * outcomesFor
   * 
   * Retourne une liste d' issues de taille <code>count + 1</code>.
   * 
   * @param count
   *          nombre d' issues à retourner.
   * @return <code>count</code> grilles pronostics vides suivies de null.
   */
  @Override
  public final ResultGrid[] outcomesFor(int count) {

    // count empty grids plus the null terminator; a count of 0 gives a single null.
    ResultGrid[] result = new ResultGrid[count + 1];

    for (int index = 0; index < count; index++) {
      result[index] = new ResultGrid();
    }
    result[count] = null;

    return result;
  }

  /**
   * subsetMatches
   * 
   * Retourne le sous-ensemble de grilles pronostics correspondants à la liste
   * des grilles simples.
   * 
   * @param simpleSet
   *          liste des grilles simples - non nulle
   * @param listCount
   *          taille de la liste des grilles simples.
   * @return liste des grilles correspondant aux matchs.
   */
  @Override
  public final ResultGrid[] subsetMatches(SimpleGrid[] simpleSet, int listCount) {

    ResultGrid result[] = new ResultGrid[listCount + 1];

    for (int i = 0; i < listCount; i++) {
      result[i] = new ResultGrid();
      // Each simple grid becomes a pronostic grid through applyResults. The terminator sits at
      // listCount.
      result[i].applyResults(simpleSet[i]);
    }
    result[listCount] = null;

    return result;
  }

  /**
   * filterMatches
   * 
   * Retourne un sous-ensemble de pronostics initial vérifiant la condition
   * d' incrément par minimisation de l' indice d' inclusion des grilles
   * pronostic à l' aide du tableau de graphe.
   * 
   * @param matches
   *          liste des grilles simples correspondante - non nulles
   * @param matchesCount
   *          nombre de grilles dans le tableau.
   * @param progress
   *          barre de progression, peut être nulle.
   * @param reachCount
   *          taille optimale de la construction.
   * @return liste des grilles correspondantes à la construction finale ;
   *         null en cas d' annulation.
   */
  @Override
  public final ResultGrid[] filterMatches(SimpleGrid[] matches, int matchesCount,
      ProgressListener progress, int reachCount) {
    ResultGrid result[] = null;

    // Démarrage de la boîte de dialogue de progression
    if (progress != null) {
      progress.setProgress(matchesCount);
      progress
          .showMessage(Messages.getMessage(MessageKey.RECOMPOSING_MULTIPLE_GRIDS),
              Messages.getMessage(MessageKey.NB_MULTIPLE_GRIDS), null);
    }

    // Allocation des structures de travail et initialisation
    int[] matchesAdded = new int[reachCount];
    // Both buffers hold up to reachCount indexes. reachCount must be at least 1 because
    // bestAdded[0] is always written.
    int[] bestAdded = new int[reachCount];
    int step = 0;
    // step never exceeds overallCount, so matchesCount slots are enough.
    ResultGrid[] recomposeGrids = new ResultGrid[matchesCount];

    // 0/ Génération de l' index des grilles stockées dans /matches/
    ConstraintIndex ensembleIndex = new ConstraintIndex(matches, matchesCount, true);

    // Tampon des index des grilles d' inclusion
    int[] ensembleTemp = new int[1024];

    // 1/ Scan des grilles simples.
    int overallCount = 0;
    boolean finished = false;
    // This is a greedy pass. Each seed still in the index starts a pronostic grid. The grid
    // absorbs included grids while its outcome count stays within reachCount and all its simple
    // grids remain indexed. The covered grids then leave the index.
    do {

      // Boite de dialogue de progression
      if (progress != null) {
        progress.setValue(step);
        progress.setMaximum(overallCount);
        // Cancellation is polled on every iteration.
        finished = progress.isCancelled();
      }

      // Interception éventuelle de l' utilisateur
      if (!finished) {

        // Nouvelle grille seed stockée dans /matches/
        if (ensembleIndex.isAvailable(overallCount)) {

          // Recherche des grilles d' inclusion
          int localCount = ensembleIndex.findIncluded(matches[overallCount], ensembleTemp);

          // Fusion avec /ensembleTemp/
          ResultGrid sourceGrid = new ResultGrid();
          sourceGrid.applyResults(matches[overallCount]);
          // bestAdded[0] already names the seed in case no merge is accepted.
          bestAdded[0] = overallCount;
          recomposeGrids[step] = sourceGrid;

          // Recherche un match dans chaque grille jusqu' à un match
          for (int j = 0; j < localCount; j++) {

            // Fusion réalisée
            ResultGrid targetGrid = (ResultGrid) sourceGrid.copy();
            // The merge is tried on a copy, so a rejected candidate leaves sourceGrid unchanged.
            targetGrid.applyResults(matches[ensembleTemp[j]]);

            // Liste des matchs externes
            int bestCount = countOutcomes(targetGrid);
            // Checked before expanding, which also keeps matchesAdded within its reachCount slots.
            boolean accepted = bestCount <= reachCount;
            if (accepted) {
              // Tous les matchs de outerList[0,j] sont de reachCount
              SimpleGrid[] innerList = findMatches(targetGrid, null);

              // Recherche d' un match _inclu_ dans le graphe
              for (int k = 0; accepted && k < bestCount; k++) {
                // Every simple grid of the merged grid must still be indexed; a single missing one
                // rejects the merge.
                int innerIndex = ensembleIndex.indexOf(innerList[k]);
                accepted = (innerIndex != -1);
                if (accepted) {
                  matchesAdded[k] = innerIndex;
                }
              }

              // Ajout possible - grille seed courante intégrée
              if (accepted) {
                // Mise à jour des derniers matchs ajoutés
                for (int k = 0; k < bestCount; k++) {
                  // Committed only after all bestCount grids were found, so a partial scan never
                  // reaches bestAdded.
                  bestAdded[k] = matchesAdded[k];
                }
                // Stockage de la nouvelle multiple
                sourceGrid = targetGrid;
                recomposeGrids[step] = sourceGrid;
              }

              // Multiple trouvée
              if (accepted && reachCount < -1) {
                break;
              }
            }
          }

          // Suppression des matchs ajoutés à chaque nouvelle grille
          int bestCount = countOutcomes(recomposeGrids[step]);
          // Every simple grid covered by the final grid leaves the index, so later seeds cannot
          // reuse it.
          for (int j = 0; j < bestCount; j++) {
            ensembleIndex.remove(bestAdded[j]);
          }

          // step advances only for seeds that were still available.
          step += 1;
        }

        // Boucle
        overallCount += 1;
      }
    } while (!finished && overallCount < matchesCount);

    if (!finished) {
      /**
       * Redimensionnement éventuel  du tableau contenant les
       * grilles pronostic initialisées contraintes.
       */
      ResultGrid copyGrids[] = recomposeGrids;
      // Trimmed to the grids built, plus a null terminator.
      recomposeGrids = new ResultGrid[step + 1];
      for (int i = 0; i < step; i++) {
        recomposeGrids[i] = copyGrids[i];
      }
      recomposeGrids[step] = null;

      result = recomposeGrids;
    }

    return result;
  }

  /**
   * countOutcomesIn
   * 
   * Retourne le nombre d' issues contenu dans l' ensemble de toutes les
   * grilles soumises <code>outcomes</code>.
   * 
   * @param outcomes
   *          liste des grilles pronostic
   * @param listCount
   *          compteur dans cette liste.
   * @return nombre d' issues contenus dans la liste.
   * @see countOutcomes(ResultGrid)
   */
  @Override
  public final int countOutcomesIn(ResultGrid[] outcomes, int listCount) {

    int nbTotal = 0;

    for (int i = 0; i < listCount; i++) {
      // Grids with an empty row add 0.
      int nbPartial = countOutcomes(outcomes[i]);
      nbTotal += nbPartial;
    }

    return nbTotal;
  }

  /**
   * rankOutcomes
   * 
   * Retourne un tableau de statistiques permettant d' analyser la variété
   * tabulaire des issues au sein même de ce groupes d' issues.
   * 
   * @param outcomeList
   *          liste de grilles d' issues sur laquelle scanner les issues
   * @param listRank
   *          taille des grilles d' issue.
   * @return tableau de statistiques par colonne et signe de colonne.
   */
  @Override
  public final ColumnStats rankOutcomes(ResultGrid[] outcomeList, int listRank) {

    // Valeurs retournées
    ColumnStats global = new ColumnStats();

    int totalCount = 0;

    // Nombre rangées & colonnes - taille(grilles simples)
    int lines = SimpleGrid.getMatchCount();

    // Boucle sur la liste des simples grilles.
    for (int iOut = 0; iOut < listRank; iOut++) {

      // Extraction des grilles simples de la liste
      SimpleGrid[] intList = findMatches(outcomeList[iOut], null);
      // The terminator is excluded from the count.
      int intCount = (intList == null ? 0 : intList.length - 1);

      // Boucle sur la grille simple...
      for (int iSim = 0; iSim < intCount; iSim++) {

        // ...Scan du sign pour modifer le tableau de stat.
        for (int iRow = 0; iRow < lines; iRow++) {
          // getMatchResult serves as a column index and must lie in 0..2.
          global.increment(iRow, intList[iSim].getMatchResult(iRow));
        }
      }

      // Incrément du nombre global de grilles
      totalCount += intCount;
    }

    // Résultat en pourcentage
    for (int iRow = 0; iRow < lines; iRow++) {
      for (int iCol = 0; iCol < 3; iCol++) {
        // Example: 30 of 120 simple grids with column 0 on a row give 25.0. With no grid at all,
        // 0/0 gives NaN in every cell.
        double value = global.getCount(iRow, iCol) * 100D / totalCount;
        global.setCount(iRow, iCol, value);
      }
    }

    return global;
  }

  /**
   * rankMatches
   * 
   * Retourne un tableau de statistiques permettant d' analyser la variété
   * tabulaire des issues au sein même de ce groupe.
   * 
   * @param matchList
   *          liste de grilles simples sur laquelle scanner les issues.
   * @param listRank
   *          taille des grilles d' issue.
   * @return tableau de statistiques par colonne et signe de colonne.
   */
  @Override
  public final ColumnStats rankMatches(SimpleGrid[] matchList, int listRank) {

    // Valeurs retournées
    ColumnStats global = new ColumnStats();

    // Nombre rangées & colonnes - taille(grilles simples)
    int lines = SimpleGrid.getMatchCount();

    // Boucle sur la liste des simples grilles.
    for (int iSim = 0; iSim < listRank; iSim++) {

      // ...Scan du sign pour modifer le tableau de stat.
      for (int iRow = 0; iRow < lines; iRow++) {
        global.increment(iRow, matchList[iSim].getMatchResult(iRow));
      }
    }

    // Résultat en pourcentage
    for (int iRow = 0; iRow < lines; iRow++) {
      for (int iCol = 0; iCol < 3; iCol++) {
        // The divisor is listRank itself. A listRank of 0 gives NaN in every cell.
        double value = global.getCount(iRow, iCol) * 100D / listRank;
        global.setCount(iRow, iCol, value);
      }
    }

    return global;
  }

  /**
   * weightMatch
   * 
   * Retourne la probabilité brute/valeur du match dans associée à la grille
   * simples et mixte.
   * 
   * @param simple
   *          grille simple pronostic
   * @param outcome
   *          grille mixte correspondant au contexte du match.
   * @return probabilité associée à la grille simple.
   */
  @Override
  public final double weightMatch(SimpleGrid simple, ResultGrid outcome, double[] inertiaList) {

    // inertiaList must be longer than the largest mismatch count.
    return inertiaList[outcome.mismatchCount((AbstractCondition) simple)];
  }

  /**
   * weightOutcome
   * 
   * Retourne l' indice de valeur de la grille grain <code>outcome</code>
   * par rapport aux grilles simples de <code>tableList</code>.
   * 
   * @param tableList
   *          grille servant de table inertielle.
   * @param outcome
   *          grille grain à tester.
   * @return indice de valeur de la grille grain en fonction de la liste
   *         inertielle.
   */
  @Override
  public final double weightOutcomes(ResultGrid tableList, ResultGrid outcome, double[] inertiaList) {

    double result = 0D;

    // Recherche des matchs de la table inertielle
    final SimpleGrid[] tableMatches = findMatches(tableList, null);

    // Mesure de l' inertie d' écart pour les matchs table
    int tableRank = outcome.countRowsWith(0);
    int listRank = (tableMatches == null ? 0 : tableMatches.length - 1);
    for (int i = 0; i < listRank; i++) {
      // The mismatch count is offset by the rows of outcome that have no selection, and the result
      // must stay within inertiaList.
      int inertiaIndex = outcome.mismatchCount((AbstractCondition) tableMatches[i]) - tableRank;
      // Only positive weights are summed; zero and negative entries are ignored.
      if (inertiaList[inertiaIndex] > 0D) {
        result += inertiaList[inertiaIndex];
      }
    }

    return result;
  }
}
