/*
 * Lists, for each mix of trebles and doubles, how many grids the reduced system needs and what it
 * costs, with one SystemCost per table row. updateSystemCost rebuilds every row from the studio's
 * reduction settings. Each of the four columns uses a SystemCostRenderInfoProvider that picks one
 * field of the row object to display.
 */
package com.qualaza.pfep.ui.grid;

import com.qualaza.lib.business.logic.lotofoot.LotoFootStudio;
import com.qualaza.lib.business.logic.lotofoot.ReducedGridInfo;
import com.qualaza.lib.business.logic.lotofoot.ReducedSystemManager;
import com.qualaza.lib.business.model.lotofoot.SingleLotoFootGrid;
import com.qualaza.lib.ui.ResourceManager;
import com.qualaza.lib.ui.laf.LookAndFeelManager;
import com.qualaza.lib.ui.table.RenderInfo;
import com.qualaza.lib.ui.table.RenderInfoProvider;
import com.qualaza.lib.ui.table.SimpleTableColumn;
import com.qualaza.lib.ui.table.SingleObjectTablePanel;
import com.qualaza.pfep.ui.ResourceKeyApp;

import java.awt.Dimension;

import javax.swing.Icon;

public class SystemCostPanel extends SingleObjectTablePanel {
	public static enum Field {
		NB_TREBLES, NB_DOUBLES, NB_GRIDS, SYSTEM_COST;
	}

	public SystemCostPanel() {
		mScrollPane.setBackground(LookAndFeelManager.panelBackgroundColor);
		setMutlipleSelection(false);
		table.addColumn(new SimpleTableColumn(new SystemCostRenderInfoProvider(
				Field.NB_TREBLES)), ResourceManager.getString(ResourceKeyApp.NB_TREBLES));
		table.addColumn(new SimpleTableColumn(new SystemCostRenderInfoProvider(
				Field.NB_DOUBLES)), ResourceManager.getString(ResourceKeyApp.NB_DOUBLES));
		table.addColumn(new SimpleTableColumn(new SystemCostRenderInfoProvider(
				Field.NB_GRIDS)), ResourceManager.getString(ResourceKeyApp.NB_GRIDS));
		table.addColumn(new SimpleTableColumn(new SystemCostRenderInfoProvider(
				Field.SYSTEM_COST)), ResourceManager.getString(ResourceKeyApp.SYSTEM_COST));
	}
	
	@Override
	public Dimension getPreferredSize() {
		Dimension result = super.getPreferredSize();
		// Keeps the width computed by the superclass but fixes the height at 100 pixels.
		result.height = 100;
		
		return result;
	}
	
	/**
	 * Treble count t runs from 0 to N and double count d from 0 to N - t, where N is the number of
	 * matches shown, skipping the pair (0, 0). With N = 2 the pairs are (0,1), (0,2), (1,0), (1,1)
	 * and (2,0). Pairs with no reduced grids get no row.
	 */
	public void updateSystemCost(LotoFootStudio lotoFootStudio) {
		table.removeAllRows();
		ReducedSystemManager reducedSystemManager =	LotoFootStudio.GetReducedSystemManager();
		int nbWrong = lotoFootStudio.GetReductorCoreEngine().GetNbWrong();
		for (int nbTreble = 0; nbTreble <= SingleLotoFootGrid.GetNbMatchToShowInGrid(); ++nbTreble) {
			for (int nbDouble = 0; nbDouble <= SingleLotoFootGrid.GetNbMatchToShowInGrid() - nbTreble; ++nbDouble) {
				if (nbTreble + nbDouble > 0) {
					ReducedGridInfo info = 
						reducedSystemManager.GetNbReducedGrid(
							LotoFootStudio.GetUseMultipleReducedGrids(),
							nbWrong,
							nbTreble,
							nbDouble);
					if (info.nbReducedGrids > 0) {
						// Cost is the info's nbSingleGrids times the unit grid price, so 18 grids
						// at 0.5 give 9.0; the grid column shows nbReducedGrids instead.
						float systemCost = info.nbSingleGrids * SingleLotoFootGrid.GetGridPrice();
						SystemCost cost = new SystemCost(nbTreble, nbDouble, info.nbReducedGrids,
								systemCost);
						table.addRow(cost);
					}
				}
			}
		}
	}

	public class SystemCostRenderInfoProvider implements RenderInfoProvider {
		private Field field;

		public SystemCostRenderInfoProvider(Field field) {
			this.field = field;
		}

		@Override
		public RenderInfo getRenderInfo(Object value) {
			String text = "";
			Icon icon = null;
			if (value instanceof SystemCost) {
				SystemCost info = (SystemCost) value;
				switch (field) {
					case NB_TREBLES :
						text = Integer.toString(info.getNbTrebles());
						break;
					case NB_DOUBLES :
						text = Integer.toString(info.getNbDoubles());
						break;
					case NB_GRIDS :
						text = Integer.toString(info.getNbGrids());
						break;
					case SYSTEM_COST :
						text = String.format("%1.1f", info.getCost());
						break;
					default:
						break;
				}
			}
			RenderInfo result = new RenderInfo(text, icon);
			
			return result;
		}
	}
}
