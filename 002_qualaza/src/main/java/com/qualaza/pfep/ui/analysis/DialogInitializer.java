/*
 * Builds a panel with a table that has one "match" column and one row for each match, labelled
 * "1." upward.
 */
package com.qualaza.pfep.ui.analysis;

import com.qualaza.lib.pronostic.SimpleGrid;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.Dimension;
import java.awt.FontMetrics;
import java.util.ArrayList;
import java.util.List;

import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JTable;
import javax.swing.table.DefaultTableModel;
import javax.swing.table.JTableHeader;
import javax.swing.table.TableColumn;

/** 
 * This class shows the games table.
 */
public final class DialogInitializer extends JPanel {
	/* Data */
	// UI
	/* Scroller */
	private JScrollPane scrollPane;
	/* Table */
	private JTable table;
	/* Model */
	private DefaultTableModel model;
	/* Rows */
	List rows = new ArrayList();
	
	/**
	 * Instantiates the table.
	 */
	public DialogInitializer() {
		this.model = new DefaultTableModel();		
		this.table = new JTable(model);	
		this.table.setShowGrid(false);
		// Panel
		JPanel p = new JPanel();
		p.setLayout(new BorderLayout(0,0));
		// Scrollpane
		this.scrollPane = new JScrollPane(p);
		// The table is placed inside a plain panel that serves as the scroll view, so the header
		// is not set up for it.
		p.add(this.table, BorderLayout.CENTER);
		p.setOpaque(true);
		p.setBackground(Color.white);
		
		// Sets the header.
		JTableHeader th = this.table.getTableHeader();
		th.setReorderingAllowed(false);
		// This is why the header is attached to the scroll pane by hand.
		this.scrollPane.setColumnHeaderView(th);	
		FontMetrics fm = getFontMetrics(getFont());
		// One scroll step moves one line of text.
		this.scrollPane.getVerticalScrollBar().setUnitIncrement(fm.getHeight());		
		
		// Set layout
		setLayout(new BorderLayout(5,5));
		add(this.scrollPane, BorderLayout.CENTER);		
		
		// Create the columns.
		TableColumn col;
		// Match column
		col = new TableColumn();
		// The renderer always draws "match", whatever the cell value.
		col.setHeaderRenderer(new HeaderRenderer(this, "match"));
		col.setPreferredWidth(50);		
		this.table.addColumn(col);
		for (int i = 0; i < SimpleGrid.getMatchCount(); i++) {
			// Each MatchRow reports one cell plus one for each entry in rows.
			this.model.addRow(new MatchRow(this, i + 1));
		}
		
		setPreferredSize(new Dimension(100, 150));
	}
}
