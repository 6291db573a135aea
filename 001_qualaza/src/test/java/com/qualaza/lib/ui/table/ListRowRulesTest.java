package com.qualaza.lib.ui.table;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import java.awt.Color;

import javax.swing.JLabel;
import javax.swing.SwingConstants;
import javax.swing.table.TableCellRenderer;

import org.junit.Test;

/**
 * The lists of the filter, estimator, contest and live-score windows: each column reads its cell
 * from the row object, removing the selected row selects the next one (or the new last one), and
 * a highlighted cell (winning rank) is bold on its colour while the next plain cell is white again.
 */
public class ListRowRulesTest {

	private static SingleObjectTable table(SingleObjectTablePanel list) {
		SingleObjectTable table = (SingleObjectTable) list.getTable();
		table.addColumn(new SimpleTableColumn(row -> new RenderInfo("#" + row, null)), "A");
		table.addColumn(new SimpleTableColumn(row -> new RenderInfo(row.toString(), null)), "B");
		table.addRows(new Object[] {"a", "b", "c", "d"});
		return table;
	}

	@Test
	public void removingSelectedRowSelectsNext() {
		SingleObjectTablePanel list = new SingleObjectTablePanel();
		list.setMutlipleSelection(false);
		SingleObjectTable table = table(list);
		assertEquals("#c", ((RenderInfo) table.getValueAt(2, 0)).getText());
		assertEquals("c", ((RenderInfo) table.getValueAt(2, 1)).getText());
		assertEquals("c", table.getValueAt(2, -1));

		list.setSelectedIndex(1);
		list.DeleteItem(1);
		assertEquals("c", table.getRow(list.getSelectedIndex()));
		list.setSelectedIndex(2);
		list.DeleteItem(2);
		assertEquals(1, list.getSelectedIndex());
		list.DeleteAllItems();
		assertEquals(0, list.GetItemCount());
		assertEquals(-1, list.getSelectedIndex());
	}

	// Cutting the row count or removing row objects tells the table, so no selection is left on a
	// row that is gone.
	@Test
	public void shorterListKeepsNoSelectionOnRemovedRows() {
		SingleObjectTable table = table(new SingleObjectTablePanel());
		table.setRowSelectionInterval(3, 3);
		table.setRowCount(2);
		assertEquals(2, table.getRowCount());
		assertEquals(-1, table.getSelectedRow());
		table.addRows(new Object[] {"c", "d"});
		table.setRowSelectionInterval(3, 3);
		table.removeRows(new Object[] {"c", "d"});
		assertEquals(2, table.getRowCount());
		assertEquals(-1, table.getSelectedRow());
	}

	@Test
	public void highlightedCellIsBoldOnItsColour() {
		SingleObjectTable table = table(new SingleObjectTablePanel());
		TableCellRenderer renderer = table.getColumnModel().getColumn(0).getCellRenderer();
		JLabel cell = (JLabel) renderer.getTableCellRendererComponent(table,
				new RenderInfo("1", null, SwingConstants.LEFT, Color.pink), false, false, 0, 0);
		assertEquals("<html><b>1</b></html>", cell.getText());
		assertEquals(Color.pink, cell.getBackground());
		cell = (JLabel) renderer.getTableCellRendererComponent(table, new RenderInfo(null, null), false, false, 1, 0);
		assertEquals("", cell.getText());
		assertEquals(Color.white, cell.getBackground());
		cell = (JLabel) renderer.getTableCellRendererComponent(table, null, false, false, 2, 0);
		assertEquals("", cell.getText());
		assertNull(cell.getIcon());
	}
}
