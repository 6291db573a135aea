/*
 * Handles right clicks on the dialog's selected list: it selects the row under the pointer, then
 * opens the remove popup there, so the remove action works on that row.
 */
package com.qualaza.pfep.ui.condition;

import java.awt.Point;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;

final class ListPopupAdapter extends MouseAdapter {
    private ConditionCombiDialog dialog;

    ListPopupAdapter(final ConditionCombiDialog conditionCombiDialog) {
        super();
        this.dialog = conditionCombiDialog;
    }

    @Override
    public final void mouseReleased(final MouseEvent e) {
        if (e.getButton() == MouseEvent.BUTTON3) {
            // locationToIndex gives the cell nearest the point, not only a cell that contains it.
            int index = dialog.selectedList.locationToIndex(new Point(e.getX(), e.getY()));
            dialog.selectedList.getSelectionModel().setSelectionInterval(index, index);
            dialog.popupMenu.show(dialog.selectedList, e.getX(), e.getY());
        }
    }
}
