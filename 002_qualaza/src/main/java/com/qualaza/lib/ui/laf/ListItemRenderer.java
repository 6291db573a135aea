package com.qualaza.lib.ui.laf;

import java.awt.Component;

import javax.swing.DefaultListCellRenderer;
import javax.swing.JList;
import javax.swing.UIManager;

/**
 * List cell renderer using the button font and the owner's label formatter.
 */
public final class ListItemRenderer extends DefaultListCellRenderer {

    private ListPopupButton owner = null;

    public ListItemRenderer(ListPopupButton owner) {
        this.owner = owner;
    }

    /**
     * Each call reuses this one renderer; the owner's textFormatter must be set before the list
     * paints.
     */
    @Override
    public final Component getListCellRendererComponent(JList list, Object value, int index, boolean isSelected, boolean cellHasFocus) {
        // we do this so all other operations on the component happen as
        // normal.
        Component c = super.getListCellRendererComponent(list, value, index, isSelected, cellHasFocus);
        // Overrides the list font so items match the button text.
        c.setFont(UIManager.getFont("Button.font"));

        String label = this.owner.textFormatter.format(value);
        // Replaces the text set by super; this works because DefaultListCellRenderer returns
        // itself as c.
        this.setText(label);
        return c;
    }

}
