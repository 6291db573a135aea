/*
 * Moves a ListPopupButton's selection one step with the up and down arrow keys, acting on key
 * release.
 */
package com.qualaza.lib.ui.laf;

import java.awt.event.KeyAdapter;
import java.awt.event.KeyEvent;

final class KeyNavigationHandler extends KeyAdapter {

    private ListPopupButton owner = null;

    KeyNavigationHandler(ListPopupButton owner) {
        this.owner = owner;
    }

    @Override
    public final void keyReleased(KeyEvent e) {
        // With zero or one item there is nowhere to move, so the keys are ignored.
        if (this.owner.listModel.size() <= 1) {
            return;
        }
        if (e.getKeyCode() == KeyEvent.VK_UP) {
            // The selection is compared by reference with the first item. For example, with three
            // items and the third selected, Up selects index 1.
            if (this.owner.selectedItem != this.owner.listModel.get(0)) {
                int index = this.owner.listModel.indexOf(this.owner.selectedItem);
                this.owner.setSelectedIndex(index - 1);
            }
        } else if (e.getKeyCode() == KeyEvent.VK_DOWN) {
            if (this.owner.selectedItem != this.owner.listModel.get(this.owner.listModel.size() - 1)) {
                int index = this.owner.listModel.indexOf(this.owner.selectedItem);
                this.owner.setSelectedIndex(index + 1);
            }
        }
    }

}
