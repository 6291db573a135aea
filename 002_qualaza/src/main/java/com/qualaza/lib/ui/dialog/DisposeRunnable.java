/*
 * Runs on the event thread and closes the ProgressDialog through disposeWindow if it is still
 * showing.
 */
package com.qualaza.lib.ui.dialog;

final class DisposeRunnable implements Runnable {
    private ProgressDialog dialog;

    DisposeRunnable(ProgressDialog dialog) {
        this.dialog = dialog;
    }

    @Override
    public final void run() {
        if (dialog.isShowing()) {
            dialog.disposeWindow();
        }
    }
}
