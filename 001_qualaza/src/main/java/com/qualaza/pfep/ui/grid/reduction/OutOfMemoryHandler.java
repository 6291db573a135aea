package com.qualaza.pfep.ui.reduction;

import javax.swing.JOptionPane;

import com.qualaza.lib.ui.MessageKey;
import com.qualaza.lib.ui.Messages;
import com.qualaza.pfep.ui.UiText;

/**
 * Out of memory handler.
 */
final class OutOfMemoryHandler implements Runnable {

        private ReductionWorker worker;

        /**
         * Constructor.
         */
        OutOfMemoryHandler(ReductionWorker worker) {
                this.worker = worker;
        }
        
        /**
         * Run.
         */
        @Override
        public final void run() {
                // Runs on the event thread. The worker's finally block may already have disposed
                // this dialog, and it is disposed here before the message.
                ReductionDialog pd = worker.progressDialog;
                pd.dispose();
                final String title = Messages.translate(MessageKey.ERROR);
                // The panel is the parent, so the message appears over it.
                JOptionPane.showMessageDialog(worker.panel, 
                                Messages.translate(UiText.ERROR_OUT_OF_MEMORY), title, JOptionPane.ERROR_MESSAGE);
        }
        
}
