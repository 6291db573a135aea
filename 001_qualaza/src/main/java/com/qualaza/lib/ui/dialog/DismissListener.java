/*
 * Closes the ImageDialog it was given whenever a mouse button is released over the component it
 * listens to; entering and leaving do nothing.
 */
package com.qualaza.lib.ui.dialog;

import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;

final class DismissListener extends MouseAdapter {
    private ImageDialog dialog;

    DismissListener(ImageDialog dialog) {
        this.dialog = dialog;
    }

    @Override
    public final void mouseEntered(MouseEvent e) {
    }

    @Override
    public final void mouseExited(MouseEvent e) {
    }

    @Override
    public final void mouseReleased(MouseEvent e) {
        dialog.dispose();
    }
}
