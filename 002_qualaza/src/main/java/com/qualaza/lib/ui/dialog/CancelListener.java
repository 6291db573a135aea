/*
 * Cancel-button handler for ProgressDialog: the first press while the dialog is active clears
 * active and raises cancelled; it closes the window only when no progressInfo is set.
 */
package com.qualaza.lib.ui.dialog;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

final class CancelListener implements ActionListener {
    private ProgressDialog dialog;

    CancelListener(ProgressDialog dialog) {
        this.dialog = dialog;
    }

    @Override
    public final void actionPerformed(ActionEvent ae) {
        if (dialog.active) {
            dialog.active = false;
            dialog.cancelled = true;
            if (dialog.progressInfo == null) {
                dialog.dispose();
            }
        }
    }
}
