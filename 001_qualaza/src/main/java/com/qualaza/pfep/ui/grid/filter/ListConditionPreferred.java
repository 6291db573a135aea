/*
 * Table panel listing ConditionPreferred entries, with columns for name, conditioned match count,
 * good-preference min and max and an activated icon, using one PreferredRenderInfoProvider per
 * column. Besides adding and reading rows by position, it reorders rows through moveUp and
 * moveDown, which both go through swap, and counts activated and deactivated rows. Horizontal
 * scrolling is turned off for this list.
 */
package com.qualaza.pfep.ui.grid.filter;

import com.qualaza.lib.business.model.lotofoot.LotoFootConditionPreferred.ConditionPreferred;
import com.qualaza.lib.ui.ResourceManager;
import com.qualaza.lib.ui.table.RenderInfo;
import com.qualaza.lib.ui.table.RenderInfoProvider;
import com.qualaza.lib.ui.table.SimpleTableColumn;
import com.qualaza.lib.ui.table.SingleObjectTablePanel;
import com.qualaza.lib.ui.toolbox.ImageUtilities;
import com.qualaza.pfep.ui.ResourceKeyApp;

import java.awt.Dimension;

import javax.swing.Icon;
import javax.swing.ListSelectionModel;
import javax.swing.ScrollPaneConstants;

public class ListConditionPreferred extends SingleObjectTablePanel
{
  private static final Icon okIcon  = ImageUtilities.getIcon("lib/images/new/ok_small.gif");
  private static final Icon nokIcon = ImageUtilities.getIcon("lib/images/new/cancel_small.gif");

  public enum Field
  {
    NAME,
    MATCHES,
    MIN,
    MAX,
    ACT
  }

  public ListConditionPreferred()
  {
    // Multiple selection is set directly on the table's selection model, which allows several
    // separate ranges of rows to be selected.
    table.getSelectionModel().setSelectionMode(ListSelectionModel.MULTIPLE_INTERVAL_SELECTION);
    
    table.addColumn(new SimpleTableColumn(new PreferredRenderInfoProvider(Field.NAME)), ResourceManager.getString(ResourceKeyApp.LIST_NAME));
    table.addColumn(new SimpleTableColumn(new PreferredRenderInfoProvider(Field.MATCHES)), ResourceManager.getString(ResourceKeyApp.LIST_MATCHES));
    table.addColumn(new SimpleTableColumn(new PreferredRenderInfoProvider(Field.MIN)), ResourceManager.getString(ResourceKeyApp.LIST_MIN));
    table.addColumn(new SimpleTableColumn(new PreferredRenderInfoProvider(Field.MAX)), ResourceManager.getString(ResourceKeyApp.LIST_MAX));
    table.addColumn(new SimpleTableColumn(new PreferredRenderInfoProvider(Field.ACT)), ResourceManager.getString(ResourceKeyApp.LIST_ACTIVATED));

    // Widths follow the column add order, 0 NAME through 4 ACT, and total 250 pixels.
    table.getColumnModel().getColumn(0).setPreferredWidth(110);
    table.getColumnModel().getColumn(1).setPreferredWidth( 60);
    table.getColumnModel().getColumn(2).setPreferredWidth( 20);
    table.getColumnModel().getColumn(3).setPreferredWidth( 20);
    table.getColumnModel().getColumn(4).setPreferredWidth( 40);
    
    mScrollPane.setHorizontalScrollBarPolicy(ScrollPaneConstants.HORIZONTAL_SCROLLBAR_NEVER);
  }

  @Override
  public Dimension getPreferredSize()
  {
    Dimension result = super.getPreferredSize();
    result.height = 100;
    return result;
  }

  public void addCondition(ConditionPreferred info)
  {
    table.addRow(info);
  }

  public ConditionPreferred getCondition(int index)
  {
    return (ConditionPreferred) table.getRow(index);
  }

  /**
   * Rows are the model's own preferences, so swapping their contents reorders the model too.
   */
  public void moveUp(int index)
  {
    // Expects an index of at least 1, since the row is swapped with the one above it.
    swap(index - 1, index);
  }

  public void moveDown(int index)
  {
    // Expects an index below the last row, since the row is swapped with the one below it.
    swap(index, index + 1);
  }

  private void swap(int first, int second)
  {
    // The first row's contents are cloned before they are overwritten; without the saved copy, the
    // second row would get its own values back. For example, with A at row 1 and B at row 2,
    // moveDown(1) leaves B's contents in row 1 and A's in row 2, while the row objects stay where
    // they are.
    ConditionPreferred saved = (ConditionPreferred) getCondition(first).Clone();
    getCondition(first).Copy(getCondition(second));
    getCondition(second).Copy(saved);
    // Only the objects' contents change, so the table is repainted to show them.
    table.repaint();
  }

  /**
   * Counts rows whose IsActivated is true; together with getDesactivatedPrefCount the two always
   * add up to the row count, and both return 0 for an empty table.
   */
  public int getActivatedPrefCount()
  {
    int res = 0;
    for (int i = 0 ; i < table.getRowCount() ; i++)
    {
      ConditionPreferred info = (ConditionPreferred)table.getRow(i);
      if (info.IsActivated())
        res++;
    }
    return res;
  }

  public int getDesactivatedPrefCount()
  {
    int res = 0;
    for (int i = 0 ; i < table.getRowCount() ; i++)
    {
      ConditionPreferred info = (ConditionPreferred)table.getRow(i);
      if (!info.IsActivated())
        res++;
    }
    return res;
  }

  public class PreferredRenderInfoProvider implements RenderInfoProvider
  {
    private Field field;

    public PreferredRenderInfoProvider(Field field)
    {
      this.field = field;
    }

    public RenderInfo getRenderInfo(Object value)
    {
      String    text = "";
      Icon      icon = null;
      if (value instanceof ConditionPreferred)
      {
        ConditionPreferred info = (ConditionPreferred) value;
        // Colonne
        switch (field)
        {
          case NAME:
            text = info.GetPreferencesName();
            break;
          case MATCHES:
            text = Integer.toString(info.GetNbConditionnedMatch());
            break;
          case MIN:
            text = Integer.toString(info.GetNbGoodPreferencesMin());
            break;
          case MAX:
            text = Integer.toString(info.GetNbGoodPreferencesMax());
            break;
          case ACT:
            icon = info.IsActivated() ? okIcon : nokIcon;
            break;
        }
      }
      RenderInfo result = new RenderInfo(text, icon);
      return result;
    }
  }
}
