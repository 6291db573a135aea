/*
 * Shows a table of ResultInfo rows with one column for the rank text and one for the grid text,
 * and only one row selectable at a time. Each column gets its own ResultRenderInfoProvider, whose
 * Field value decides which ResultInfo getter supplies the cell text when a row is drawn. Rows are
 * appended through addResultInfo and read back by index through the inherited table.
 */
package com.qualaza.pfep.ui.grid.concours;

import com.qualaza.lib.ui.ResourceManager;
import com.qualaza.lib.ui.table.RenderInfo;
import com.qualaza.lib.ui.table.RenderInfoProvider;
import com.qualaza.lib.ui.table.SimpleTableColumn;
import com.qualaza.lib.ui.table.SingleObjectTablePanel;
import com.qualaza.pfep.ui.ResourceKeyApp;

import java.awt.Dimension;

import javax.swing.Icon;

public class ListResult extends SingleObjectTablePanel
{
	public enum Field
	{
		RANK, GRID
	}

	public ListResult()
	{
		super();
		setMutlipleSelection(false);
		table.addColumn(new SimpleTableColumn(new ResultRenderInfoProvider(Field.RANK)),
				ResourceManager.getString(ResourceKeyApp.CONCOURS_RANK));
		table.addColumn(new SimpleTableColumn(new ResultRenderInfoProvider(Field.GRID)),
				ResourceManager.getString(ResourceKeyApp.CONCOURS_GRID));
	}

	@Override
	public Dimension getPreferredSize()
	{
		// Keeps the rest of what the superclass computes but fixes the size at 170 wide by 200
		// high, so the preferred size does not follow the number of rows added.
		Dimension result = super.getPreferredSize();
		result.height = 200;
		result.width = 170;
		return result;
	}

	public void addResultInfo(ResultInfo info)
	{
		table.addRow(info);
	}

	public ResultInfo getResultInfo(int index)
	{
		// The cast assumes each row came from addResultInfo; a row of any other type would throw
		// ClassCastException here.
		return (ResultInfo) table.getRow(index);
	}

	public class ResultRenderInfoProvider implements RenderInfoProvider
	{
		private Field field;

		public ResultRenderInfoProvider(final Field field)
		{
			super();
			this.field = field;
		}

		public RenderInfo getRenderInfo(Object value)
		{
			// Values that are not ResultInfo, including null, render as empty text with no icon.
			String text = "";
			Icon icon = null;
			if (value instanceof ResultInfo)
			{
				ResultInfo info = (ResultInfo) value;
				switch (field)
				{
				case RANK:
					text = info.getRank();
					break;
				case GRID:
					text = info.getGrid();
					break;
				}
			}
			RenderInfo result = new RenderInfo(text, icon);
			return result;
		}
	}
}
