/*
 * Lists rank and estimate pairs in a two-column single-selection table with localized headers. A
 * provider per column maps each WinningInfo row to its text and alignment, and rows added with
 * addRankInfo are read back by index.
 */
package com.qualaza.pfep.ui.grid.estimator;

import com.qualaza.lib.ui.ResourceManager;
import com.qualaza.lib.ui.table.RenderInfo;
import com.qualaza.lib.ui.table.RenderInfoProvider;
import com.qualaza.lib.ui.table.SimpleTableColumn;
import com.qualaza.lib.ui.table.SingleObjectTablePanel;
import com.qualaza.pfep.ui.ResourceKeyApp;

import javax.swing.Icon;
import javax.swing.SwingConstants;

public class ListWinnings extends SingleObjectTablePanel
{
	public static enum Field {
		RANK,
		ESTIMATION;
	}
	
	public ListWinnings()
	{
		this.setMutlipleSelection(false);
		this.table.addColumn(new SimpleTableColumn(new WinningRenderInfoProvider(Field.RANK)), ResourceManager.getString(ResourceKeyApp.ESTIMATOR_RANK));
		this.table.addColumn(new SimpleTableColumn(new WinningRenderInfoProvider(Field.ESTIMATION)), ResourceManager.getString(ResourceKeyApp.ESTIMATOR_ESTIMATE));
	}
	
   public class WinningRenderInfoProvider implements RenderInfoProvider
	{
    	private Field field;
    	
		public WinningRenderInfoProvider(Field field)
		{
			this.field = field;
		}
		
		@Override
		public RenderInfo getRenderInfo(Object obj)
		{
			// These defaults cover the rank column and any row that is not a WinningInfo: empty
			// text, left alignment and no icon.
			String text = "";
			int alignment = SwingConstants.LEFT;
			Icon icon = null;

			if (obj instanceof WinningInfo)
			{
				WinningInfo winningInfo = (WinningInfo) obj;
				
				switch (field)
				{
				case RANK:
					text = winningInfo.getRank();
					break;
				// A missing or empty estimate shows as a dash. Seven spaces are then appended and
				// the cell is right-aligned, so "12" renders as "12" plus padding, set in from the
				// right edge.
				case ESTIMATION:
					text = winningInfo.getEstimation();
					if (text == null || text.length() == 0) text = "-";
					text += "       ";
					alignment = SwingConstants.RIGHT;
					break;
				}
			}
		
			RenderInfo result = new RenderInfo(text, icon, alignment);
			
			return result;
		}
	}
	
	public void addRankInfo(WinningInfo info)
	{
		this.table.addRow(info);
	}
	
	public WinningInfo getWinningInfo(int index)
	{
		WinningInfo result = null;
		
		result = (WinningInfo) this.table.getRow(index);
		
		return result;
	}
}
