/*
 * Shows winning statistics as a single-selection table of RankInfo rows. The constructor builds
 * one column per Field, and each column gets a PreferredRenderInfoProvider that turns a row into
 * its cell text. addRankInfo and getRankInfo put rows into the table and read them back. The
 * number of rank columns and their headers depend on SingleLotoFootGrid.GetNbMatchToShowInGrid(),
 * which is read once, when the panel is built.
 */
package com.qualaza.pfep.ui.grid.filter;

import com.qualaza.lib.business.model.lotofoot.SingleLotoFootGrid;
import com.qualaza.lib.ui.ResourceManager;
import com.qualaza.lib.ui.table.RenderInfo;
import com.qualaza.lib.ui.table.RenderInfoProvider;
import com.qualaza.lib.ui.table.SimpleTableColumn;
import com.qualaza.lib.ui.table.SingleObjectTablePanel;
import com.qualaza.pfep.ui.ResourceKeyApp;

import java.awt.Dimension;

import javax.swing.Icon;

public class ListWinningStats extends SingleObjectTablePanel
{
	/**
	 * Selects which RankInfo value a column shows. EMPTY gets no column here and renders as blank
	 * text.
	 */
	public static enum Field
	{
		EMPTY,
		RAPPORT,
		RANK1,
		RANK2,
		RANK3,
		RANK4
	};
	
	public ListWinningStats()
	{
		setMutlipleSelection(false);
		
		table.addColumn(new SimpleTableColumn(new PreferredRenderInfoProvider(Field.RAPPORT)), ResourceManager.getString(ResourceKeyApp.COLUMN_RAPPORT));
		// Each rank header receives two format arguments, the number of matches right and the
		// total. With 13 matches shown they are (13,13), (12,13), (11,13) and (10,13).
		table.addColumn(new SimpleTableColumn(new PreferredRenderInfoProvider(Field.RANK1)), ResourceManager.getString(ResourceKeyApp.COLUMN_NB_OUT_OF_NB, SingleLotoFootGrid.GetNbMatchToShowInGrid(), SingleLotoFootGrid.GetNbMatchToShowInGrid()));
		table.addColumn(new SimpleTableColumn(new PreferredRenderInfoProvider(Field.RANK2)), ResourceManager.getString(ResourceKeyApp.COLUMN_NB_OUT_OF_NB, SingleLotoFootGrid.GetNbMatchToShowInGrid() - 1, SingleLotoFootGrid.GetNbMatchToShowInGrid()));
		// When exactly 7 matches are shown, only two rank columns are added, so RANK3 and RANK4
		// never appear.
		if (SingleLotoFootGrid.GetNbMatchToShowInGrid() != 7)
		{
			table.addColumn(new SimpleTableColumn(new PreferredRenderInfoProvider(Field.RANK3)), ResourceManager.getString(ResourceKeyApp.COLUMN_NB_OUT_OF_NB, SingleLotoFootGrid.GetNbMatchToShowInGrid() - 2, SingleLotoFootGrid.GetNbMatchToShowInGrid()));
			table.addColumn(new SimpleTableColumn(new PreferredRenderInfoProvider(Field.RANK4)), ResourceManager.getString(ResourceKeyApp.COLUMN_NB_OUT_OF_NB, SingleLotoFootGrid.GetNbMatchToShowInGrid() - 3, SingleLotoFootGrid.GetNbMatchToShowInGrid()));
		}
		
		// Only the first column in the column model gets a preferred width here.
		table.getColumnModel().getColumn(0).setPreferredWidth(120);
	}
	
	@Override
	public Dimension getPreferredSize()
	{
		Dimension result;
		
		result = super.getPreferredSize();
		
		// Keeps the width computed by the superclass and fixes the height at 280.
		result.height = 280;
		
		return result;
	}
	
	// --------------------------------------------------------------------------
	/**
	 * Add RankInfo
	 * 
	 * @param info
	 */
	
	// --------------------------------------------------------------------------
	
	public void addRankInfo(RankInfo info)
	{
		table.addRow(info);
	}
	
	// --------------------------------------------------------------------------
	/**
	 * Get RankInfo
	 * 
	 * @param index
	 */
	
	// --------------------------------------------------------------------------
	
	public RankInfo getRankInfo(int index)
	{
		// The cast throws ClassCastException if the row at index is not a RankInfo.
		return (RankInfo)table.getRow(index);
	}
	
	public class PreferredRenderInfoProvider implements RenderInfoProvider
	{
		private Field	field;
		
		public PreferredRenderInfoProvider(Field field)
		{
			this.field = field;
		}
		
		@Override
		public RenderInfo getRenderInfo(Object value)
		{
			RenderInfo result;
			RankInfo info;
			String text = "";
			Icon icon = null;
			
			if (value instanceof RankInfo)
			{
				info = (RankInfo)value;
				
				// RANK1 to RANK4 read rank slots 0 to 3. EMPTY, and any value that is not a
				// RankInfo (null included), leave the text empty. The icon stays null in every
				// case.
				switch (field)
				{
					case RAPPORT:
					{
						text = info.getRapport();
					}
						break;
					case RANK1:
					{
						text = info.getRank(0);
					}
						break;
					case RANK2:
					{
						text = info.getRank(1);
					}
						break;
					case RANK3:
					{
						text = info.getRank(2);
					}
						break;
					case RANK4:
					{
						text = info.getRank(3);
					}
						break;
					default:
						break;
				}
				
			}
			
			result = new RenderInfo(text, icon);
			
			return result;
		}
	}
	
}
