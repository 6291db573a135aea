/*
 * Lists ResultInfo rows in a single-selection, two-column table showing rank and grid. Each column
 * gets a ResultRenderInfoProvider that takes its text from the matching ResultInfo getter and sets
 * the row's colour when the row is a winning rank.
 */
package com.qualaza.pfep.ui.livescore;

import com.qualaza.lib.ui.ResourceManager;
import com.qualaza.lib.ui.laf.LookAndFeelManager;
import com.qualaza.lib.ui.table.RenderInfo;
import com.qualaza.lib.ui.table.RenderInfoProvider;
import com.qualaza.lib.ui.table.SimpleTableColumn;
import com.qualaza.lib.ui.table.SingleObjectTablePanel;
import com.qualaza.pfep.ui.ResourceKeyApp;

import javax.swing.Icon;
import javax.swing.SwingConstants;

public class ListResult extends SingleObjectTablePanel {
	
	public static enum Field {
		RANK, GRID
	}
	
	public class ResultRenderInfoProvider implements RenderInfoProvider {

		private Field field;

		public ResultRenderInfoProvider(Field field) {
			this.field = field;
		}

		@Override
		public RenderInfo getRenderInfo(Object obj) {
			String text = "";
			Icon icon = null;
			
			boolean isWinningRank = false;
			
			if (obj instanceof ResultInfo) {
				ResultInfo info = (ResultInfo) obj;
				
				switch (field) {
					case RANK:
						text = info.getRank();
						break;
					case GRID:
						text = info.getGrid();
						break;
				}
				
				isWinningRank = info.isWinningRank();
			}

			// A null colour means no highlight, so only winning ranks get tableImportantRankColor.
			RenderInfo result = new RenderInfo(text, icon, SwingConstants.LEFT, (isWinningRank ? LookAndFeelManager.tableImportantRankColor : null));
			return result;
		}
	}
	
	public ListResult() {
		setMutlipleSelection(false);
		table.addColumn(new SimpleTableColumn(new ResultRenderInfoProvider(Field.RANK)), ResourceManager.getString(ResourceKeyApp.CONCOURS_RANK));
		table.addColumn(new SimpleTableColumn(new ResultRenderInfoProvider(Field.GRID)), ResourceManager.getString(ResourceKeyApp.CONCOURS_GRID));

		table.setRowHeight(23);
		
		// Column 0 is rank and column 1 is grid, following the order of the addColumn calls above.
		table.getColumnModel().getColumn(0).setPreferredWidth(50);
		table.getColumnModel().getColumn(1).setPreferredWidth(50);
	}
	
	public void addResultInfo(ResultInfo info) {
		table.addRow(info);
	}
	
	/**
	 * Casts the stored row back to ResultInfo, which holds because addResultInfo is the only way
	 * this class adds rows.
	 */
	public ResultInfo getResultInfo(int idx) {
		return (ResultInfo) table.getRow(idx);
	}
}
