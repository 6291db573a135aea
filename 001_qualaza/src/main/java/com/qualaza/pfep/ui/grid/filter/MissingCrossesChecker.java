package com.qualaza.pfep.ui.grid.filter;

import com.qualaza.lib.business.logic.lotofoot.LotoFootStudio;
import com.qualaza.lib.business.model.lotofoot.LotoFootGridFactoryHelper;
import com.qualaza.lib.business.model.lotofoot.MultipleLotoFootGrid;
import com.qualaza.lib.business.model.lotofoot.SingleLotoFootGrid;
import com.qualaza.lib.business.model.lotofoot.TeamName;
import com.qualaza.lib.ui.ResourceKey;
import com.qualaza.lib.ui.ResourceManager;
import com.qualaza.lib.ui.dialog.DialogProgress;
import com.qualaza.lib.util.LogHelper;

import java.util.List;

import javax.swing.JOptionPane;
import javax.swing.SwingUtilities;

/**
 * The Class MissingCrossesChecker.
 */
public final class MissingCrossesChecker extends Thread {

  /** The dialog. */
  private DialogProgress dialog;

  /** The owner. */
  FilterPanel owner;

  /** The filtered count, stored as first element. */
  private List<Integer> result;

  /** The missing crosses text, when there is one. */
  private List<String> warnings;

  /**
   * Instantiates a new missing crosses checker.
   *
   * @param owner the owner
   * @param dialog the dialog
   * @param result receives the filtered count
   * @param warnings receives the missing crosses text
   */
  public MissingCrossesChecker(final FilterPanel owner, final DialogProgress dialog, final List<Integer> result, final List<String> warnings) {
    super();
    this.owner = owner;
    this.dialog = dialog;
    this.result = result;
    this.warnings = warnings;
  }

  /**
   * Runs the filter, then lists the choice crosses that no filtered column kept. The owner reads
   * the count and the list once the dialog is closed.
   */
  @Override
  public void run() {
    final LotoFootStudio model = this.owner.lotoFootStudio;
    try {
      this.result.add(Integer.valueOf(model.FilterSingleGrids(this.dialog)));

      // recherche des croix manquantes
      final TeamName labels = model.GetTeamName();
      final int cplxfDuLeChoix = model.GetNbFilteredSingleGrids();
      // With no filtered column there is nothing to compare, so no warning is stored.
      if (cplxfDuLeChoix > 0) {
        final MultipleLotoFootGrid refColumn = LotoFootGridFactoryHelper.getLotoFootGridFactory().CreateMultipleGridFormSingleGrids(
            model.GetFilteredSingleGrids(),
            cplxfDuLeChoix);
        final MultipleLotoFootGrid choix = model.GetMultipleLotoFootGrid();

        String missiCross = "";
        // Sixteen matches with three outcomes each. A symbol is listed when the choice crosses it
        // and the grid built from the filtered columns does not.
        for (int i = 0; i < SingleLotoFootGrid.NB_MATCH_SINGLE_GRID; i++) {
          String m = "";
          for (int k = 0; k < 3; k++) {
            if (choix.GetMatchResultSelected(i, k) && !refColumn.GetMatchResultSelected(i, k)) {
              m += SingleLotoFootGrid.GetNumResultString(k);
            }
          }
          if (!"".equals(m)) {
            final String matchTxt = labels.GetTeamName(i, 0) + " - " + labels.GetTeamName(i, 1);
            // Matches are numbered from 1, for example "3. A - B : " followed by the missing
            // symbols.
            missiCross += (i + 1) + ". " + matchTxt + " : " + m + "\n";
          }
        }

        if (!"".equals(missiCross)) {
          this.warnings.add(missiCross);
        }
      }
    }
    catch (final OutOfMemoryError E) {
      this.dialog.stop();
      SwingUtilities.invokeLater(new DisposeOnErrorTask(this, this.dialog));
    }
    catch (final Exception e) {
      LogHelper.log(e);
      SwingUtilities.invokeLater(new Runnable() {
        public void run() {
          JOptionPane.showMessageDialog(owner, e.getMessage(), ResourceManager.getString(ResourceKey.ERROR), JOptionPane.ERROR_MESSAGE);
        }
      });
    }
    finally {
      // Runs on success and on failure, after the count and the warning are stored, since the
      // owner reads them as soon as the dialog is closed.
      if (this.dialog != null) {
        this.dialog.dispose();
      }
    }
  }
}
