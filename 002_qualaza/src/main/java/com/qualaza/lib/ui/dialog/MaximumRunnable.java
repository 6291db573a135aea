/*
 * Carries a number to the event dispatch thread and sets it as the maximum of the ProgressDialog's
 * progress bar.
 */
package com.qualaza.lib.ui.dialog;

final class MaximumRunnable implements Runnable {
    private ProgressDialog dialog;
    private final int maximum;

    MaximumRunnable(ProgressDialog dialog, int maximum) {
        this.dialog = dialog;
        this.maximum = maximum;
    }

    @Override
    public final void run() {
        dialog.progressBar.setMaximum(maximum);
    }

}
