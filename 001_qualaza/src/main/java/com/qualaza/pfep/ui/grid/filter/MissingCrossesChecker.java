package com.qualaza.pfep.ui.filter;

import com.qualaza.lib.core.model.bet.Bet;
import com.qualaza.lib.core.model.bet.ColumnLabels;
import com.qualaza.lib.core.model.bet.ConditionItem;
import com.qualaza.lib.core.util.AppSupport;
import com.qualaza.lib.ui.MessageKey;
import com.qualaza.lib.ui.Messages;
import com.qualaza.lib.ui.dialog.ProgressDialog;
import com.qualaza.pfep.ui.PfepMessages;

import javax.swing.JOptionPane;
import javax.swing.SwingUtilities;

/**
 * The Class MissingCrossesChecker.
 */
public final class MissingCrossesChecker extends Thread {

  /** The replace mode. */
  private boolean replaceMode;

  /** The dialog. */
  private ProgressDialog dialog;

  /** The owner. */
  FilterOwner owner;

  /** The filter window. */
  FilterWindow window;

  /**
   * Instantiates a new missing crosses checker.
   *
   * @param owner the owner
   * @param gt the filter window
   * @param dialog the dialog
   * @param replaceMode the replace mode
   */
  public MissingCrossesChecker(final FilterOwner owner, final FilterWindow gt, final ProgressDialog dialog, final boolean replaceMode) {
    super();
    this.owner = owner;
    this.window = gt;
    this.dialog = dialog;
    this.replaceMode = replaceMode;
  }

  /**
   * Runs the filter, then reports the choice crosses that no filtered column kept. The report runs
   * even after a caught failure, as long as some columns are filtered.
   */
  @Override
  public void run() {
    this.owner.model.getFilterMonitor().attach(this.window);

    try {
      if (!this.replaceMode) {
        this.owner.model.applyFilter(this.dialog);
      }
      else {
        this.owner.model.replaceFilter(this.dialog);
      }
    }
    catch (final OutOfMemoryError E) {
      SwingUtilities.invokeLater(new OutOfMemoryTask(this));
    }
    catch (final Exception e) {
      AppSupport.logError(e);
      SwingUtilities.invokeLater(new ErrorTask(this, e));
    }
    finally {
      // Runs on success and on failure, so the filtering flag is always cleared and both windows
      // are disposed before the report.
      this.owner.setFiltering(false);
      if (this.dialog != null) {
        this.dialog.dispose();
      }
      if (this.window != null) {
        this.window.dispose();
      }
    }

    // recherche des croix manquantes
    final ColumnLabels labels = this.owner.model.getGrid().getColumnLabels();
    final int cplxfDuLeChoix = this.owner.model.getFilteredCount();
    // With no filtered column there is nothing to compare, so no warning is shown.
    if (cplxfDuLeChoix > 0) {
      final Bet refColumn = AppSupport.getBetBuilder().build(
          this.owner.model.getFilteredColumns(),
          cplxfDuLeChoix);
      final Bet choix = this.owner.model.getChoice();

      String missiCross = "";
      // Sixteen matches with three outcomes each. A symbol is listed when the choice crosses it
      // and the bet built from the filtered columns does not.
      for (int i = 0; i < 16; i++) {
        String m = "";
        for (int k = 0; k < 3; k++) {
          if (choix.hasCross(i, k) && !refColumn.hasCross(i, k)) {
            m += ConditionItem.getSymbol(k);
          }
        }
        if (!"".equals(m)) {
          final String matchTxt = labels.getLabel(i, 0) + " - " + labels.getLabel(i, 1);
          // Matches are numbered from 1, for example "3. A - B : " followed by the missing
          // symbols.
          missiCross += (i + 1) + ". " + matchTxt + " : " + m + "\n";
        }
      }

      if (!"".equals(missiCross)) {
        String message = Messages.get(PfepMessages.WARNING_FILTER_MISSING_CROSSES);
        message += "\n" + missiCross;
        JOptionPane.showMessageDialog(
            null,
            message,
            Messages.get(MessageKey.WARNING),
            JOptionPane.WARNING_MESSAGE);
      }
    }

  }
}
