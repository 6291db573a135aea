/*
 * Runs on the Swing event thread after an "ok" upload status: shows the server message stored on
 * the dialog as information, then disposes the dialog.
 */
package com.qualaza.pfep.ui.grid;

import com.qualaza.lib.ui.MessageKey;
import com.qualaza.lib.ui.Messages;

final class SuccessTask implements Runnable {
   private UploadThread uploadThread;

   SuccessTask(UploadThread uploadThread) {
      this.uploadThread = uploadThread;
   }

   @Override
   public final void run() {
      String title = Messages.get(MessageKey.INFORMATION);
      ExportDialog.showMessage(this.uploadThread.dialog, this.uploadThread.dialog.message, title, 1);
      this.uploadThread.dialog.dispose();
   }
}
