/*
 * Turns button events into popup show and hide calls on a ListPopupButton: a release on the
 * owner's list makes the popup visible, and a press on the owner toggles it.
 */
package com.qualaza.lib.ui.laf;

import com.qualaza.lib.ui.util.event.ButtonEvent;
import com.qualaza.lib.ui.util.event.ButtonEventType;
import com.qualaza.lib.ui.util.event.ButtonListener;

final class ButtonEventHandler implements ButtonListener {

    private ListPopupButton owner = null;

    ButtonEventHandler(ListPopupButton owner) {
        this.owner = owner;
    }

    @Override
    public final void onButtonEvent(ButtonEvent event) {
        if (event.getState() == ButtonEventType.RELEASED) {
            if (event.getSource() == this.owner.list) {
                ListPopupButton.setPopupVisible(this.owner, true);
            }
        } else if (event.getState() == ButtonEventType.PRESSED) {
            if (event.getSource() == this.owner) {
                long timestamp = System.currentTimeMillis();
                // Hides when the popup is open or was closed less than 100 ms ago, a time
                // DropdownPopup stamps on the owner when hiding, so a press that has just
                // dismissed the popup does not reopen it.
                if (this.owner.popup.isShowing() || (timestamp - this.owner.timestamp < 100)) {
                    ListPopupButton.setPopupVisible(this.owner, false);
                } else {
                    ListPopupButton.showPopup(this.owner);
                }
            }
        }
    }

}
