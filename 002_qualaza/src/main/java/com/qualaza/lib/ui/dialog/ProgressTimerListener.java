/*
 * On each 100 ms timer tick, copies progressValue onto the bar and sets the label to the task
 * name, a colon and remaining, for example "Export: 12".
 */
package com.qualaza.lib.ui.dialog;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

final class ProgressTimerListener implements ActionListener {
    private ProgressDialog dialog;

    ProgressTimerListener(ProgressDialog dialog) {
        this.dialog = dialog;
    }

    @Override
    public final void actionPerformed(ActionEvent e) {
        dialog.progressBar.setValue(dialog.progressValue);
        dialog.messageLabel.setText(dialog.taskName + ": " + dialog.remaining);
    }
}
