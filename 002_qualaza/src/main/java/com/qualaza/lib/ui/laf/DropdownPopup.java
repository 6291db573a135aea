/*
 * Popup menu for a ListPopupButton that, on each visibility change, either stamps the owner with
 * the hide time or scrolls the owner's list to the current selection.
 */
package com.qualaza.lib.ui.laf;

import javax.swing.JPopupMenu;

final class DropdownPopup extends JPopupMenu {

    private ListPopupButton owner = null;

    DropdownPopup(ListPopupButton owner) {
        super();

        this.owner = owner;
    }

    @Override
    public final void setVisible(boolean visible) {
        super.setVisible(visible);

        if (!visible) {
            this.owner.timestamp = System.currentTimeMillis();
        } else {
            this.owner.list.setSelectedValue(this.owner.selectedItem, true);
        }
    }


}
