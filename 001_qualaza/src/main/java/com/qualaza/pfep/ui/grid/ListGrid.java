/*
 * Shows one or more grids side by side in a table. A fixed first column numbers the match rows,
 * and each added column renders one single or multiple grid's result per row. The row count is set
 * in the constructor from the number of matches to show. Grid columns are added, replaced or
 * removed by index through the columns list, which holds only grid columns and not the number
 * column. Cell text comes from the renderers rather than from the table model.
 */
package com.qualaza.pfep.ui.grid;

import com.qualaza.lib.business.model.lotofoot.MultipleLotoFootGrid;
import com.qualaza.lib.business.model.lotofoot.SingleLotoFootGrid;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.Component;
import java.awt.Dimension;
import java.awt.FontMetrics;
import java.util.ArrayList;
import java.util.List;
import java.util.Vector;

import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JTable;
import javax.swing.table.DefaultTableCellRenderer;
import javax.swing.table.DefaultTableModel;
import javax.swing.table.JTableHeader;
import javax.swing.table.TableColumn;

public class ListGrid extends JPanel {

	protected JScrollPane scrollPane;
	protected JTable table;
	
	private DefaultTableModel tableModel;
	/**
	 * Index i in this list is table column i+1, because the match-number column is never added
	 * here.
	 */
	private List<TableColumn> columns = new ArrayList<TableColumn>();
	
	public ListGrid() {
		tableModel = new DefaultTableModel();
		
		table = new JTable(tableModel);
		table.setShowGrid(false);
		
		JPanel midPanel = new JPanel();
		midPanel.setLayout(new BorderLayout(0, 0));
		// The table sits inside midPanel rather than directly in the scroll pane, so its header is
		// not installed automatically and is set as the column header view below.
		scrollPane = new JScrollPane(midPanel);
		midPanel.add(table, BorderLayout.CENTER);
		midPanel.setOpaque(true);
		midPanel.setBackground(Color.white);
		JTableHeader header = table.getTableHeader();
		header.setReorderingAllowed(false);
		scrollPane.setColumnHeaderView(header);
		FontMetrics fm = getFontMetrics(getFont());
		
		// One scroll step moves by one line of the panel's font height.
		scrollPane.getVerticalScrollBar().setUnitIncrement(fm.getHeight());
		
		this.setLayout(new BorderLayout(5, 5));
		add(scrollPane, BorderLayout.CENTER);
	
		// Like every column here, it is created without a model index, so each column reads model
		// column 0, which DynamicVector answers with the row label; this column shows that label
		// as is.
		TableColumn firstColumn = new TableColumn();
		firstColumn.setHeaderRenderer(new HeaderTableRenderer("match"));
		firstColumn.setPreferredWidth(50);
		table.addColumn(firstColumn);
		
		for (int i=0; i<SingleLotoFootGrid.GetNbMatchToShowInGrid(); ++i) {
			// Row i is labelled i+1, so the first row shows "1.".
			tableModel.addRow(new DynamicVector(i+1));
		}
		setPreferredSize(new Dimension(100, 150));
	}
	
	/**
	 * The index counts grid columns only: setColumn(0, ...) replaces the renderers of the first
	 * grid column, not the number column, and an out-of-range index throws from the list.
	 */
	public void setColumn(int index, MultipleLotoFootGrid info, String text) {
		TableColumn column = columns.get(index);	
		column.setHeaderRenderer(new HeaderTableRenderer(text));
		column.setCellRenderer(new GridTableRenderer(info));
		repaint();
	}
	
	public void setColumn(int index, SingleLotoFootGrid info, String text) {
		TableColumn column = columns.get(index);
		column.setHeaderRenderer(new HeaderTableRenderer(text));
		column.setCellRenderer(new GridTableRenderer(info));
		repaint();
	}

	public void addColumn(MultipleLotoFootGrid info, String text) {
		TableColumn column = new TableColumn();	
		column.setHeaderRenderer(new HeaderTableRenderer(text));
		column.setCellRenderer(new GridTableRenderer(info));
		column.setPreferredWidth(30);
		table.addColumn(column);
		columns.add(column);
	}
	
	public void addColumn(SingleLotoFootGrid info, String text) {
		TableColumn column = new TableColumn();	
		column.setHeaderRenderer(new HeaderTableRenderer(text));
		column.setCellRenderer(new GridTableRenderer(info));
		column.setPreferredWidth(30);
		table.addColumn(column);
		columns.add(column);
	}
	
	/**
	 * Removes the column from both the table and the list so their orders stay aligned; later grid
	 * columns shift down by one index.
	 */
	public void removeColumn(int index) {
		TableColumn column = columns.get(index);
		table.removeColumn(column);
		columns.remove(index);
	}
	
	/**
	 * Classe de rendu de chaque en-tête de colonnes
	 */
	public class HeaderTableRenderer extends DefaultTableCellRenderer {
		private String text;
	
		public HeaderTableRenderer(String _text) {
			text = _text;
		}
		
		@Override
		public Component getTableCellRendererComponent(JTable table,
				Object value, boolean isSelected, boolean hasFocus, int row,
				int column) {

			setText(text);
			return this;
		}	
	}
	
	/**
	 * Ignores the model value and shows the bound grid's result string for the row. Each
	 * constructor sets only one of the two grids, and if neither is set the cell is empty.
	 */
	public class GridTableRenderer extends DefaultTableCellRenderer {

		private MultipleLotoFootGrid multipleGrid;
		private SingleLotoFootGrid singleGrid;
		
		public GridTableRenderer(MultipleLotoFootGrid info) {
			multipleGrid = info;
		}
		
		public GridTableRenderer(SingleLotoFootGrid info) {
			singleGrid = info;
		}
		
		@Override
		public Component getTableCellRendererComponent(JTable table,
				Object value, boolean isSelected, boolean hasFocus, int row,
				int column) {

			// super applies selection and focus colours first; setText afterwards replaces the row
			// label it set.
			Component result = super.getTableCellRendererComponent(table,
					value, isSelected, hasFocus, row, column);

			String str = "";
			if (multipleGrid != null) {
				str += multipleGrid.GetMatchStringResultAt(row);
			} else if (singleGrid != null) {
				str += singleGrid.GetMatchStringResultAt(row);
			}
			setText(str);
			
			return result;
		}
	}
	
	/**
	 * Raw Vector row that stores nothing: elementAt returns the label for index 0 and an empty
	 * string for any other index.
	 */
	public class DynamicVector extends Vector {

		private String firstColumnText = "";

		public DynamicVector(int row) {
			firstColumnText = (Integer.toString(row)) + ".";
		}

		@Override
		public Object elementAt(int index) {
			String result = "";
			if (index == 0) {
				result = firstColumnText;
			}
			return result;
		}

		@Override
		public int size() {
			// Counts the label cell plus one cell per grid column, following columns as they are
			// added or removed.
			return 1 + columns.size();
		}

	}
}
