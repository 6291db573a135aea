/*
 * Counts, off the event thread, the grids among the dialog's items that pass the dialog's
 * condition, using the application settings and the given default value. It writes the count into
 * the dialog's resultValue and closes the progress dialog when the count returns.
 */
package com.qualaza.pfep.ui.condition;

import com.qualaza.lib.core.AbstractFilter;
import com.qualaza.lib.util.AppUtils;
import com.qualaza.lib.ui.dialog.ProgressDialog;

final class SolveThread extends Thread {
    private ConditionCombiDialog dialog;
    private final ProgressDialog progressDialog;

    SolveThread(final ConditionCombiDialog conditionCombiDialog, final ProgressDialog dialog) {
        super();
        this.dialog = conditionCombiDialog;
        this.progressDialog = dialog;
    }

    @Override
    public final void run() {
        // Only the first slot is filled with the condition, and 1 is passed with the array.
        AbstractFilter[] filters = new AbstractFilter[2];
        filters[0] = dialog.condition;
        dialog.resultValue = AppUtils.getSettings().countFilteredGrids(dialog.items, dialog.defaultValue,
                filters, 1, progressDialog);

        progressDialog.dispose();
    }
}
