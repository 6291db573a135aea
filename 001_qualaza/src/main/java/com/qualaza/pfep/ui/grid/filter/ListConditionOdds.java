/*
 * Table panel listing ConditionOdds entries, with columns for name, number of conditioned matches,
 * minimum and maximum odds and an activated icon. Each column has its own OddRenderInfoProvider
 * fixed to one Field, which maps a row object to that column's text or icon. Conditions are
 * appended and fetched by row position.
 */
package com.qualaza.pfep.ui.grid.filter;

import com.qualaza.lib.business.model.lotofoot.ConditionOdds;
import com.qualaza.lib.ui.ResourceManager;
import com.qualaza.lib.ui.table.RenderInfo;
import com.qualaza.lib.ui.table.RenderInfoProvider;
import com.qualaza.lib.ui.table.SimpleTableColumn;
import com.qualaza.lib.ui.table.SingleObjectTablePanel;
import com.qualaza.lib.ui.toolbox.ImageUtilities;
import com.qualaza.pfep.ui.ResourceKeyApp;

import java.awt.Dimension;

import javax.swing.Icon;

public class ListConditionOdds extends SingleObjectTablePanel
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

  public ListConditionOdds()
  {
    // Permet les multi-sélections
    setMutlipleSelection(true);
    
    table.addColumn(new SimpleTableColumn(new OddRenderInfoProvider(Field.NAME)), ResourceManager.getString(ResourceKeyApp.LIST_NAME));
    table.addColumn(new SimpleTableColumn(new OddRenderInfoProvider(Field.MATCHES)), ResourceManager.getString(ResourceKeyApp.LIST_MATCHES));
    table.addColumn(new SimpleTableColumn(new OddRenderInfoProvider(Field.MIN)), ResourceManager.getString(ResourceKeyApp.LIST_MIN));
    table.addColumn(new SimpleTableColumn(new OddRenderInfoProvider(Field.MAX)), ResourceManager.getString(ResourceKeyApp.LIST_MAX));
    table.addColumn(new SimpleTableColumn(new OddRenderInfoProvider(Field.ACT)), ResourceManager.getString(ResourceKeyApp.LIST_ACTIVATED));

    // Indices follow the addColumn order above, so reordering those calls changes which column
    // gets each width; MATCHES at index 1 keeps its default width.
    table.getColumnModel().getColumn(0).setPreferredWidth(150);
    table.getColumnModel().getColumn(2).setPreferredWidth(40);
    table.getColumnModel().getColumn(3).setPreferredWidth(40);
    table.getColumnModel().getColumn(4).setPreferredWidth(40);
  }

  @Override
  public Dimension getPreferredSize()
  {
    Dimension result = super.getPreferredSize();
    // The height is fixed at 100 pixels and the width is left to the superclass.
    result.height = 100;
    return result;
  }

  public void addCondition(ConditionOdds info)
  {
    table.addRow(info);
  }

  public ConditionOdds getCondition(int index)
  {
    // The index is the table row position, and the cast holds for rows added through addCondition.
    return (ConditionOdds) table.getRow(index);
  }

  public class OddRenderInfoProvider implements RenderInfoProvider
  {
    private Field field;

    public OddRenderInfoProvider(Field field)
    {
      this.field = field;
    }

    public RenderInfo getRenderInfo(Object value)
    {
      String    text = "";
      Icon      icon = null;
      // Values that are not ConditionOdds, null included, render as empty text with no icon.
      if (value instanceof ConditionOdds)
      {
        ConditionOdds info = (ConditionOdds) value;
        // Colonne
        switch (field)
        {
          case NAME:
            text = info.GetConditionOddsName();
            break;
          case MATCHES:
            text = Integer.toString(info.GetNbConditionnedMatch());
            break;
          case MIN:
            // Odds are doubles printed with Double.toString, so 1.5 shows as "1.5" and 2 as "2.0",
            // unlike the integer counts in the other columns.
            text = Double.toString(info.GetMatchOddsMin());
            break;
          case MAX:
            text = Double.toString(info.GetMatchOddsMax());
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
