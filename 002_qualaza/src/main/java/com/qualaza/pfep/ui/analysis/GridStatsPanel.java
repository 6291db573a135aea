package com.qualaza.pfep.ui.analysis;

import com.qualaza.lib.pronostic.SimpleGrid;
import com.qualaza.lib.util.AppUtils;
import com.qualaza.lib.a.a.a.ReductionBackend;
import com.qualaza.lib.core.util.reduction.SimpleReducer;
import com.qualaza.lib.ui.Messages;
import com.qualaza.lib.ui.laf.LookAndFeelDefaults;
import com.qualaza.lib.ui.table.DataColumn;
import com.qualaza.lib.ui.table.TablePanel;
import com.qualaza.pfep.ui.UiText;

import java.awt.Dimension;

/**
 * Table listing each trebles/doubles mix that yields grids, with its grid count and cost.
 */
public final class GridStatsPanel extends TablePanel {
  /**
   * Creates a new instance of GridStatsPanel
   */
  public GridStatsPanel() {
    scrollPane.setBackground(LookAndFeelDefaults.menuBackground);
    setMultipleSelection(false);

    table.addColumn(new DataColumn(new ColumnValueProvider(this, GridStatKind.NB_TREBLES)), Messages
        .translate(UiText.NB_TREBLES));
    table.addColumn(new DataColumn(new ColumnValueProvider(this, GridStatKind.NB_DOUBLES)), Messages
        .translate(UiText.NB_DOUBLES));
    table.addColumn(new DataColumn(new ColumnValueProvider(this, GridStatKind.NB_GRIDS)), Messages
        .translate(UiText.NB_GRIDS));
    table.addColumn(new DataColumn(new ColumnValueProvider(this, GridStatKind.SYSTEM_COST)), Messages
        .translate(UiText.SYSTEM_COST));
  }

  /**
   * Returns the preferred size of this component.
   * 
   * @return A <code>Dimension</code> containing this component's preferred
   *         size
   */
  @Override
  public final Dimension getPreferredSize() {
    Dimension d = super.getPreferredSize();

    // The width stays as computed by the superclass; only the height is pinned to 100 pixels.
    d.height = 100;

    return d;
  }

  /**
   * Rebuilds every row from scratch for the reducer's current reduced statistics.
   */
  public final void loadStats(SimpleReducer simpleReducer) {
    // Cleared first so repeated loads replace rows instead of appending duplicates.
    table.clearRows();

    ReductionBackend reduces = SimpleReducer.getReductionFactory();
    CouponData coupon;
    AppUtils reduction;
    int reducedStatsIndex = simpleReducer.getStatistics().getReducedIndex();
    float localCost;

    // One row per combination of trebles and doubles that yields grids
    for (int i = 0; i <= SimpleGrid.getMatchCount(); i++) {
      // Doubles run only up to the matches the trebles leave free, so trebles plus doubles never
      // exceed the match count.
      for (int j = 0; j <= SimpleGrid.getMatchCount() - i; j++) {
        // The all-zero mix is skipped before any reduction is created, because the short-circuit
        // stops evaluation there. Mixes with no grids add no row.
        if (((i + j) > 0) && ((reduction = reduces.createReduction(SimpleReducer.getSelection(),
            reducedStatsIndex, i, j)).width > 0)) {
          // Width is the reduced grid count; cost is the single grid count (height) times one
          // grid's price, e.g. 3 grids at price 0.5 give 1.5.
          localCost = reduction.height * SimpleGrid.getGridPrice();
          coupon = new CouponData(i, j, reduction.width, localCost);
          table.addRow(coupon);
        }
      }
    }
  }
}
