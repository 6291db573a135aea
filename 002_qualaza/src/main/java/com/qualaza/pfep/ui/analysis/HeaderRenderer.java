package com.qualaza.pfep.ui.analysis;

import java.awt.Component;

import javax.swing.JTable;
import javax.swing.table.DefaultTableCellRenderer;

/** This class defines a table cell renderer. */
public final class HeaderRenderer extends DefaultTableCellRenderer { 
	/* Data */
	/* Text */
	private String text;

	/** 
	 * Creates a new renderer
	 * @param model owner panel
	 * @param nam header text
	 */
	public HeaderRenderer(final DialogInitializer model, final String nam) {
		super();
	    this.text = nam;
	}

	/* (non-Javadoc)
	 * @see javax.swing.table.DefaultTableCellRenderer#getTableCellRendererComponent(javax.swing.JTable, java.lang.Object, boolean, boolean, int, int)
	 */
	@Override
	public final Component getTableCellRendererComponent(final JTable table, final Object value,
            final boolean isSelected, final boolean hasFocus, final int row, final int column) {
        // The header always shows the text given at construction, ignoring the value the table
        // passes.
        setText((String)text);
        // The renderer returns itself, so one instance is reconfigured on each call.
        return this;
    }	
}
