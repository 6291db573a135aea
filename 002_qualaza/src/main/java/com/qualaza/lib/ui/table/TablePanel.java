/*
 * Wraps a DataTable in a bordered scroll pane and exposes selection, row removal, scrolling and
 * mouse listening as calls on that table. The table sits inside an intermediate panel rather than
 * directly in the viewport, so the header is attached to the scroll pane by hand. The model field
 * refers to the same DataModel that the table uses.
 */
package com.qualaza.lib.ui.table;

import com.qualaza.lib.ui.laf.HeaderCellRenderer;
import com.qualaza.lib.ui.laf.LookAndFeelDefaults;

import java.awt.BorderLayout;
import java.awt.FontMetrics;
import java.awt.Rectangle;
import java.awt.event.MouseListener;

import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JTable;
import javax.swing.ListSelectionModel;
import javax.swing.border.CompoundBorder;
import javax.swing.border.LineBorder;
import javax.swing.event.ListSelectionListener;
import javax.swing.table.JTableHeader;

public class TablePanel extends JPanel {
 protected JScrollPane scrollPane;
 protected DataTable table = new DataTable();
 protected DataModel model;
 private javax.swing.JPanel jPanel1;

 public TablePanel() {
  this(false);
 }

 private TablePanel(final boolean horizontal) {
  table.setShowGrid(false);
  table.setRowHeight(16);
  table.setShowHorizontalLines(true);
  table.setShowVerticalLines(false);
  table.getTableHeader().setDefaultRenderer(new HeaderCellRenderer());
  model = (DataModel) table.getModel();
  jPanel1 = new javax.swing.JPanel();

  jPanel1.setLayout(new java.awt.BorderLayout(0, 0));
  scrollPane = new JScrollPane(jPanel1);

  scrollPane.setBorder(new CompoundBorder(new LineBorder(
     LookAndFeelDefaults.borderLight), new LineBorder(
     LookAndFeelDefaults.whiteColor, 2)));

  jPanel1.add(table, java.awt.BorderLayout.CENTER);
  jPanel1.setOpaque(true);

  final JTableHeader header = table.getTableHeader();
  header.setReorderingAllowed(false);
  // Needed because JTable installs its header automatically only when it is the viewport's direct
  // view.
  scrollPane.setColumnHeaderView(header);
  final FontMetrics fm = getFontMetrics(getFont());
  // Scrolls one text line per arrow click, using the panel's font height.
  scrollPane.getVerticalScrollBar().setUnitIncrement(fm.getHeight());

  this.setLayout(new BorderLayout(5, 5));
  this.add(scrollPane, BorderLayout.CENTER);
 }

 public void addSelectionListener(final ListSelectionListener l) {
  table.getSelectionModel().addListSelectionListener(l);
 }

 public void setMultipleSelection(boolean isMultiple) {
  // True allows one contiguous range of rows; false allows a single row.
  table.getSelectionModel().setSelectionMode(
     isMultiple ? ListSelectionModel.SINGLE_INTERVAL_SELECTION
        : ListSelectionModel.SINGLE_SELECTION);
 }

 public JTable getTable() {
  return table;
 }

 public void clear() {
  table.clearRows();
 }

 public void reset() {
  table.clearRows();
 }

 public void removeRow(final int index) {
  table.removeRow(index);
 }

 public int getRowCount() {
  return table.getRowCount();
 }

 public void scrollToRow(int row) {
  // The rectangle of column 0, including spacing, gives the row's vertical position;
  // scrollRectToVisible passes it up through the enclosing panel to the scroll pane.
  Rectangle cellRect = table.getCellRect(row, 0, true);
  table.scrollRectToVisible(cellRect);
 }

 /**
  * Listeners are added to the table, not the panel, so mouse events arrive in table coordinates
  * and the panel itself receives none from this registration.
  */
 @Override
 public void addMouseListener(MouseListener l) {
  table.addMouseListener(l);
 }

 @Override
 public void removeMouseListener(MouseListener l) {
  table.removeMouseListener(l);
 }

 public int getSelectedRow() {
  return table.getSelectedRow();
 }

 public void selectRow(int i) {
  // Replaces any existing selection with row i alone.
  table.getSelectionModel().setSelectionInterval(i, i);
 }

 public int[] getSelectedRows() {
  return table.getSelectedRows();
 }

}
