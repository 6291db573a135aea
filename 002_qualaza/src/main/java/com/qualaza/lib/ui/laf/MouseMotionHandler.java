/*
 * Forwards every mouse move to ListPopupButton.handleMouseMoved with its owner, while drags fall
 * to the adapter's empty default.
 */
package com.qualaza.lib.ui.laf;

import java.awt.event.MouseEvent;
import java.awt.event.MouseMotionAdapter;

final class MouseMotionHandler extends MouseMotionAdapter {

    private ListPopupButton owner = null;

    MouseMotionHandler(ListPopupButton owner) {
        this.owner = owner;
    }

    @Override
    public final void mouseMoved(MouseEvent e) {
        ListPopupButton.handleMouseMoved(this.owner, e);
    }

}
