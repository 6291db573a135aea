/*
 * Wraps a SingleObjectTable in a bordered scroll pane and exposes list-like operations that
 * delegate to the table: selection, deletion, item count and scrolling. The table sits inside a
 * plain panel that serves as the scroll pane's view, so the header is installed by hand as the
 * scroll pane's column header. Mouse listeners are registered on the table, so callers react to
 * clicks on rows rather than on the panel.
 */
package com.qualaza.lib.ui.table;

import com.qualaza.lib.ui.laf.LookAndFeelManager;
import com.qualaza.lib.ui.laf.TableHeaderRenderer;

import java.awt.BorderLayout;
import java.awt.FontMetrics;
import java.awt.Rectangle;
import java.awt.event.MouseListener;

import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JTable;
import javax.swing.ListSelectionModel;
import javax.swing.border.Border;
import javax.swing.border.CompoundBorder;
import javax.swing.border.LineBorder;
import javax.swing.event.ListSelectionListener;
import javax.swing.table.JTableHeader;

public class SingleObjectTablePanel extends JPanel
{
  protected JScrollPane mScrollPane;
  protected SingleObjectTable table;
  protected SingleObjectTableModel model;
  protected JPanel midPanel;

 public SingleObjectTablePanel() {
   this(false);
 }

	public SingleObjectTablePanel(boolean sortable) {
		//create the table
		table = new SingleObjectTable(sortable);
    table.setShowGrid(false);
    table.setRowHeight(16);
    table.setShowHorizontalLines(true);
    table.setShowVerticalLines(false);
    table.getTableHeader().setDefaultRenderer(new TableHeaderRenderer());
    model = (SingleObjectTableModel)table.getModel();

    //setup the scroll pane
    midPanel = new JPanel();
    midPanel.setLayout(new BorderLayout(0, 0));
    // Because the view is midPanel rather than the table, JTable does not attach its header to the
    // scroll pane automatically, so it is set explicitly further down.
    mScrollPane = new JScrollPane(midPanel);

    mScrollPane.setBorder(new CompoundBorder(
            new LineBorder(LookAndFeelManager.titleBorderLine),
            new LineBorder(LookAndFeelManager.mainPanelBackgroundColor, 2)));


    FontMetrics fm;
    midPanel.add(table, BorderLayout.CENTER);
    midPanel.setOpaque(true);

    JTableHeader header = table.getTableHeader();
    header.setReorderingAllowed(false);

    mScrollPane.setColumnHeaderView(header);
    fm = getFontMetrics(getFont());
    // Each scroll-arrow step moves one text line, using the height of the panel's font.
    mScrollPane.getVerticalScrollBar().setUnitIncrement(fm.getHeight());
    setLayout(new BorderLayout(5, 5));
    add(mScrollPane, BorderLayout.CENTER);
	}

  public void setScrollBorder(Border border) {
    mScrollPane.setBorder(border);
  }

  public void addListSelectionListener(ListSelectionListener listener) {
    table.getSelectionModel().addListSelectionListener(listener);
  }

  public void removeListSelectionListener(ListSelectionListener listener) {
    table.getSelectionModel().removeListSelectionListener(listener);
  }

  public void setMutlipleSelection(boolean multipleSelection) {
    // Multiple selection here means a single contiguous range, not arbitrary rows.
    table.getSelectionModel().setSelectionMode(multipleSelection ? ListSelectionModel.SINGLE_INTERVAL_SELECTION :
            ListSelectionModel.SINGLE_SELECTION);
  }

  public JTable getTable() {
    return this.table;
  }

  public void removeSelectedRow() {
    // getSelectedRow returns -1 when nothing is selected, so a row must be selected before this is
    // called.
    int index = table.getSelectedRow();
    table.removeRow(index);
  }

	public void clear() { DeleteAllItems(); }
	public void DeleteAllItems() { table.removeAllRows(); }
	public void DeleteItem(int index) { table.removeRow(index); }
	public void DeleteItems(int[] indexes) { table.removeRows(indexes); }
	public int GetItemCount() { return table.getRowCount(); }

	public void ensureVisible(int index) {
		// Uses the first column's cell, including spacing. The scroll request travels up through
		// midPanel to the viewport.
		Rectangle rect = table.getCellRect(index, 0, true);
		table.scrollRectToVisible(rect);
	}

  public void addMouseListener(MouseListener listener) {
    // Registers on the table rather than the panel, so these listeners receive clicks on the rows.
    table.addMouseListener(listener);
  }

  public void removeMouseListener(MouseListener listener) {
    table.removeMouseListener(listener);
}

  public int getSelectedIndex() {
    return table.getSelectedRow();
  }

  public void setSelectedIndex(int index) {
    // Replaces the whole selection with this one row.
    table.getSelectionModel().setSelectionInterval(index, index);
  }

  public int[] getSelectedIndexes() {
    return table.getSelectedRows();
  }



}
