/*
 * Mouse listener on the conditions table: a multi-click release opens the condition editor, and a
 * right-button release selects the row under the pointer if needed, rebuilds the popup menu and
 * shows it there.
 */
package com.qualaza.pfep.ui.combi1x2;

import java.awt.Point;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;

/**
 * Ecouteur pour la table de conditions
 */
final class TablePopupListener extends MouseAdapter
{
    /**
     * Panneau propriétaire
     */
    private ConditionsPanel owner;

    /**
     * Constructeur
     * 
     * @param owner
     *            Panneau
     */
    TablePopupListener(final ConditionsPanel owner)
    {
        super();
        this.owner = owner;
    }

    @Override
    public final void mouseReleased(final MouseEvent event)
    {
        // The double click returns at once, so a right-button double click edits instead of
        // opening the menu.
        if (event.getClickCount() > 1)
        {
            owner.editCondition();
            return;
        }
        if (event.getButton() == MouseEvent.BUTTON3)
        {
            final int rowIndex = owner.table.getTable().rowAtPoint(new Point(event.getX(), event.getY()));
            // An unselected row joins the selection with Ctrl held and otherwise replaces it; a
            // row already selected keeps the current multi-row selection.
            if (!owner.table.getTable().isRowSelected(rowIndex))
            {
                if (event.isControlDown())
                {
                    owner.table.getTable().getSelectionModel().addSelectionInterval(rowIndex, rowIndex);
                }
                else
                {
                    owner.table.getTable().getSelectionModel().setSelectionInterval(rowIndex, rowIndex);
                }
            }
            owner.setMenu();
            owner.popupMenu.show(owner.table.getTable(), event.getX(), event.getY());
        }
    }
}
