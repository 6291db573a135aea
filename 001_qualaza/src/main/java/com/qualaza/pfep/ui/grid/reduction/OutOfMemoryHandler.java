package com.qualaza.pfep.ui.grid.reduction;

import java.awt.Component;
import java.awt.Window;

import javax.swing.JOptionPane;

import com.qualaza.lib.ui.ResourceKey;
import com.qualaza.lib.ui.ResourceManager;
import com.qualaza.pfep.ui.ResourceKeyApp;

/**
 * Out of memory handler of the reduction and of the filters: closes the progress dialog, then
 * shows the out-of-memory message.
 */
public final class OutOfMemoryHandler implements Runnable {

        private Component panel;
        private Window progressDialog;

        /**
         * Constructor.
         */
        public OutOfMemoryHandler(Component panel, Window progressDialog) {
                this.panel = panel;
                this.progressDialog = progressDialog;
        }
        
        /**
         * Run.
         */
        @Override
        public final void run() {
                // Runs on the event thread. The worker's finally block may already have disposed
                // this dialog, and it is disposed here before the message.
                progressDialog.dispose();
                final String title = ResourceManager.getString(ResourceKey.ERROR);
                // The panel is the parent, so the message appears over it.
                JOptionPane.showMessageDialog(panel, 
                                ResourceManager.getString(ResourceKeyApp.ERROR_OUT_OF_MEMORY), title, JOptionPane.ERROR_MESSAGE);
        }
        
}
