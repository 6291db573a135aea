/*
 * Runnable that ReductionWorker posts to the Swing event thread after a computation throws. It
 * closes the worker's reduction dialog, then shows the exception message in an error box over the
 * worker's panel.
 */
package com.qualaza.pfep.ui.reduction;

import javax.swing.JOptionPane;

import com.qualaza.lib.ui.MessageKey;
import com.qualaza.lib.ui.Messages;

/**
 * Error handler.
 */
final class ReductionErrorHandler implements Runnable {

        private ReductionWorker worker;
        /**
         * The exception whose message becomes the dialog text; the worker has already logged it
         * before posting this handler.
         */
        private final Exception error;

        /**
         * Constructor.
         */
        ReductionErrorHandler(ReductionWorker worker, Exception error) {
                this.worker = worker;
                this.error = error;
        }
        
        /**
         * Run.
         */
        @Override
        public final void run() {
                ReductionDialog pd = worker.progressDialog;
                pd.dispose();
                final String title = Messages.translate(MessageKey.ERROR);
                JOptionPane.showMessageDialog(worker.panel, 
                                error.getMessage(), title, JOptionPane.ERROR_MESSAGE);
        }
        
}
