/*
 * Renders JTable header cells so that the header forms one strip with rounded outer ends.
 * getTableCellRendererComponent stores the table and column index on this single label and returns
 * it, and paintComponent then uses them to tell whether the cell is the only, first, middle or
 * last column. Only the outer corners are rounded. Preferred height is fixed at 20 pixels.
 */
package com.qualaza.lib.ui.laf;

import java.awt.Component;
import java.awt.Dimension;
import java.awt.Font;
import java.awt.FontMetrics;
import java.awt.Graphics;
import java.awt.Graphics2D;
import java.awt.RenderingHints;

import javax.swing.JLabel;
import javax.swing.JTable;
import javax.swing.table.TableCellRenderer;

public class TableHeaderRenderer extends JLabel implements TableCellRenderer {
// ============================== FIELDS ======================================
    private int column;
    private JTable table;
// ============================== METHODS =====================================

    public Dimension getPreferredSize() {
        Dimension res = super.getPreferredSize();
        res.height = 20;
        return res;
    }
    public Component getTableCellRendererComponent(JTable table,
                                                   Object value,
                                                   boolean isSelected,
                                                   boolean hasFocus,
                                                   int row,
                                                   int column) {
        this.column = column;
        this.table = table;
        setText(value.toString());
        return this;
    }

    public void paintComponent(Graphics gr) {
        Graphics2D g = (Graphics2D)gr;
        g.setRenderingHint(RenderingHints.KEY_ANTIALIASING, RenderingHints.VALUE_ANTIALIAS_ON);
        int columnCount = table.getColumnCount();
        Dimension size = getSize();
        Font font = getFont();
        FontMetrics fm = getFontMetrics(font);

        // The cell is first filled with the panel background, so that color shows around the
        // rounded corners.
        g.setColor(LookAndFeelManager.mainPanelBackgroundColor);
        g.fillRect(0, 0, size.width-1, size.height-1);

        g.setColor(LookAndFeelManager.tableHeaderBackground);
        if(column == 0 && columnCount == 1) {
            g.fillRoundRect(0, 0, size.width-1, size.height-2, 6, 6);
            g.drawRoundRect(0, 0, size.width-1, size.height-2, 6, 6);
        }
        else if(column == 0 && columnCount > 1) {
            g.fillRoundRect(0, 0, size.width, size.height-2, 6, 6);
            g.drawRoundRect(0, 0, size.width, size.height-2, 6, 6);
            g.fillRect(size.width-10, 0, 10, size.height-1);
        }
        else if(column > 0 && column < columnCount-1) {
            g.fillRect(0, 0, size.width, size.height-1);
        }
        else {
            g.fillRect(0, 0, 11, size.height-1);
            g.fillRoundRect(0, 0, size.width-1, size.height-2, 6, 6);
            g.drawRoundRect(0, 0, size.width-1, size.height-2, 6, 6);
        }
        g.setColor(LookAndFeelManager.tableHeaderForeground);
        // The text goes at x 2 with its baseline at the ascent, so it sits at the top of the cell.
        g.drawString(getText(), 2, fm.getAscent());
    }
}
