/*
 * Posts the dialog's prepared XML document to the export API with the session id, reads status,
 * message and prono_url from the reply, and picks the outcome. It reads the dialog's config,
 * document, openGameCheck and showResult fields and writes its message, then always queues
 * FinishTask on the Swing thread.
 */
package com.qualaza.pfep.ui.grid;

import com.qualaza.lib.core.common.Utils;
import com.qualaza.lib.ui.MessageKey;
import com.qualaza.lib.ui.Messages;

import java.awt.Desktop;
import java.io.IOException;
import java.net.URL;

import javax.swing.SwingUtilities;

import org.w3c.dom.Document;

public final class UploadThread extends Thread {
   ExportDialog dialog;

   public UploadThread(ExportDialog dialog) {
      this.dialog = dialog;
   }

   @Override
   public final void run() {
      try {
         // Posts the prepared export document and reacts to the server's status
         Document response = Utils.postDocument(this.dialog.config.getBaseUrl() + "/fr/pfep/api/export_to_espace_client.php?sid=" + this.dialog.config.getSessionId(), this.dialog.document);
         // Each item(0) expects the element to exist; a missing element throws
         // NullPointerException, which the generic catch only logs.
         String status = response.getElementsByTagName("status").item(0).getTextContent();
         String message = response.getElementsByTagName("message").item(0).getTextContent();
         response.getElementsByTagName("pfep_user_prono_id").item(0).getTextContent();
         String pronoUrl = response.getElementsByTagName("prono_url").item(0).getTextContent();
         this.dialog.message = message;
         // For "ok" with the checkbox set and showResult true, the game URL opens in the browser
         // and the dialog is disposed; without the checkbox, SuccessTask is queued. Any status
         // other than "ok" or "warning" queues the error task.
         if(status.equals("ok")) {
            if(this.dialog.openGameCheck.isSelected() && this.dialog.showResult) {
               try {
                  URL url = new URL(pronoUrl);
                  Desktop.getDesktop().browse(url.toURI());
                  this.dialog.dispose();
               } catch (Exception e) {
                  Utils.logError(e);
               }
            } else if(this.dialog.showResult) {
               SwingUtilities.invokeLater(new SuccessTask(this));
            }
         } else if(status.equals("warning")) {
            SwingUtilities.invokeLater(new WarningCloseTask(this));
         } else {
            SwingUtilities.invokeLater(new ErrorCloseTask(this));
         }
      } catch (IOException e) {
         // A failed post is logged and reported with a download error message.
         Utils.logError(e);
         String title = Messages.get(MessageKey.ERROR);
         String text = Messages.get(com.qualaza.pfep.ui.Messages.ERROR_DOWNLOADING_GRID);
         ExportDialog.showMessage(this.dialog, text, title, 0);
      } catch (Exception e) {
         Utils.logError(e);

      } finally {
         // Queued on every path, success or failure, so the dialog's upload state is always handed
         // back to the Swing thread.
         SwingUtilities.invokeLater(new FinishTask(this));
      }

   }
}
