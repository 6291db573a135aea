/*
 * Paints table header cells as one rounded slate-gray bar across all columns, with ivory text. The
 * table calls getTableCellRendererComponent for each header cell, which stores the column index
 * and table. paintComponent then picks the shape from that index and the column count, rounding
 * only the outer ends.
 */
package com.qualaza.lib.ui.laf;

import java.awt.Component;
import java.awt.Dimension;
import java.awt.FontMetrics;
import java.awt.Graphics;
import java.awt.Graphics2D;
import java.awt.RenderingHints;

import javax.swing.JLabel;
import javax.swing.JTable;
import javax.swing.table.TableCellRenderer;

/**
 * Render cell header with rounded edge.
 * 
 */
public final class HeaderCellRenderer extends JLabel implements TableCellRenderer {

    private int columnIndex;
    private JTable table = null;

    @Override
    public final Dimension getPreferredSize() {
        Dimension size = super.getPreferredSize();
        // The height is fixed at 20 pixels, while the width still comes from the label's own
        // preferred size.
        size.height = 20;
        return size;
    }

    @Override
    public final Component getTableCellRendererComponent(JTable table, Object value, boolean isSelected, boolean hasFocus, int row, int column) {
        this.columnIndex = column;
        this.table = table;
        this.setText(value.toString());
        return this;
    }

    @Override
    public final void paintComponent(Graphics graphic) {
        Graphics2D g = (Graphics2D) graphic;
        g.setRenderingHint(RenderingHints.KEY_ANTIALIASING, RenderingHints.VALUE_ANTIALIAS_ON);

        int columnCount = this.table.getColumnCount();
        Dimension size = this.getSize();
        FontMetrics metrics = this.getFontMetrics(this.getFont());
        g.setColor(LookAndFeelDefaults.whiteColor);
        g.fillRect(0, 0, size.width - 1, size.height - 1);
        g.setColor(LookAndFeelDefaults.slateGray);
        // With three columns, index 0 takes the rounded-left branch, index 1 the plain middle
        // rectangle and index 2 the last-column branch; with two columns, index 1 goes straight to
        // the last-column branch.
        if (this.columnIndex == 0 && columnCount == 1) {
            // only one column
            // draw rounded
            g.fillRoundRect(0, 0, size.width - 1, size.height - 2, 6, 6);
            g.drawRoundRect(0, 0, size.width - 1, size.height - 2, 6, 6);
        } else if (this.columnIndex == 0 && columnCount > 1) {
            // first column of more than one
            // draw rounded (left) not (right)
            g.fillRoundRect(0, 0, size.width, size.height - 2, 6, 6);
            g.drawRoundRect(0, 0, size.width, size.height - 2, 6, 6);
            // right side of the same column without rounding
            g.fillRect(size.width - 10, 0, 10, size.height - 1);
        } else if (this.columnIndex > 0 && this.columnIndex < columnCount - 1) {
            // in the middle of 3 or more columns
            g.fillRect(0, 0, size.width, size.height - 1);
        } else {
            // last column: square on the left, rounded on the right
            g.fillRect(0, 0, 11, size.height - 1);
            // The 11-pixel square drawn first covers the left corners, so only the right end of
            // the last column shows rounding.
            g.fillRoundRect(0, 0, size.width - 1, size.height - 2, 6, 6);
            g.drawRoundRect(0, 0, size.width - 1, size.height - 2, 6, 6);
        }
        g.setColor(LookAndFeelDefaults.ivoryWhite);
        // Text starts 2 pixels in, with its baseline at the font ascent, so the glyphs sit at the
        // top of the cell.
        g.drawString(this.getText(), 2, metrics.getAscent());
    }

}
