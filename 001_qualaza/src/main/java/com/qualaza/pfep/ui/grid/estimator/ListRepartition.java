/*
 * Shows repartition rows in a single-selection table with a fixed preferred size. Each column gets
 * its own provider tagged with a Field, and that provider turns a RepartitionInfo row into either
 * text or an icon for its column. Rows added with addRepartitionInfo are read back by position
 * with getRepartitionInfo.
 */
package com.qualaza.pfep.ui.grid.estimator;

import com.qualaza.lib.ui.table.RenderInfo;
import com.qualaza.lib.ui.table.RenderInfoProvider;
import com.qualaza.lib.ui.table.SimpleTableColumn;
import com.qualaza.lib.ui.table.SingleObjectTablePanel;
import com.qualaza.lib.ui.toolbox.ImageUtilities;

import java.awt.Dimension;

import javax.swing.Icon;

public class ListRepartition extends SingleObjectTablePanel
{
	/**
	 * Tags which column a provider renders: NB is the icon column, and _1, N and _2 read
	 * repartition slots 0, 1 and 2 in that order.
	 */
	public static enum Field {
		NB,
		_1,
		N,
		_2;
	}
	
	public ListRepartition()
	{
		this.setMutlipleSelection(false);
		this.table.addColumn(new SimpleTableColumn(new RepartitionRenderInfoProvider(Field.NB)), "No");
		this.table.addColumn(new SimpleTableColumn(new RepartitionRenderInfoProvider(Field._1)), "1");
		this.table.addColumn(new SimpleTableColumn(new RepartitionRenderInfoProvider(Field.N)), "N");
		this.table.addColumn(new SimpleTableColumn(new RepartitionRenderInfoProvider(Field._2)), "2");
		this.table.setRowHeight(23);
	}
	
    /**
     * Any row object that is not a RepartitionInfo renders as empty text with no icon.
     */
    public class RepartitionRenderInfoProvider implements RenderInfoProvider
	{
	   	private Field field;
	   	
		public RepartitionRenderInfoProvider(Field field)
		{
			this.field = field;
		}
		
		@Override
		public RenderInfo getRenderInfo(Object obj)
		{
			String text = "";
			Icon icon = null;
			
			if (obj instanceof RepartitionInfo)
			{
				RepartitionInfo repartitionInfo = (RepartitionInfo) obj;
				
				switch (field)
				{
				case NB:
					text = String.valueOf("");
					// The icon is picked from the zero-based row plus one, so row 0 loads
					// lib/images/new/1.png and row 2 loads 3.png.
					icon = ImageUtilities.getIcon("lib/images/new/" + (repartitionInfo.getRow() + 1) + ".png");
					break;
				case _1:
					text = repartitionInfo.getRepartition(0);
					break;
				case N:
					text = repartitionInfo.getRepartition(1);
					break;
				case _2:
					text = repartitionInfo.getRepartition(2);
					break;
				}
			}
		
			RenderInfo result = new RenderInfo(text, icon);
			
			return result;
		}
	}
	
	@Override
	public Dimension getPreferredSize()
	{
		// Keeps the superclass dimension object but overrides both sides, so the panel asks for
		// 350 by 100 whatever the row count.
		Dimension result = super.getPreferredSize();
		result.height = 100;
		result.width = 350;
		
		return result;
	}
	
	public void addRepartitionInfo(RepartitionInfo info)
	{
		this.table.addRow(info);
	}
	
	public RepartitionInfo getRepartitionInfo(int index)
	{
		RepartitionInfo result = null;
		
		result = (RepartitionInfo) this.table.getRow(index);
		
		return result;
	}
}
