/*
 * Sends the export dialog's prepared XML request to the server in the background and acts on the
 * reply. The reply's status decides the outcome: "ok" either opens the returned URL in the browser
 * and closes the dialog, or posts ShowResultTask. "warning" posts ShowWarningTask, and any other
 * status posts ShowErrorTask. Every path ends by posting ResetCursorTask, which clears the
 * dialog's uploadThread field.
 */
package com.qualaza.pfep.ui.analysis;

import com.qualaza.lib.util.AppUtils;
import com.qualaza.lib.ui.Messages;
import com.qualaza.lib.ui.MessageKey;
import com.qualaza.pfep.ui.UiText;

import java.awt.Desktop;
import java.io.IOException;
import java.net.URL;

import javax.swing.JOptionPane;
import javax.swing.SwingUtilities;

import org.w3c.dom.Document;

public final class UploadThread
  extends Thread
{
  /**
   * Shared with the posted tasks, which reach the dialog's fields through this reference.
   */
  ExportDialog2 dialog;
  
  public UploadThread(ExportDialog2 dialog)
  {
    this.dialog = dialog;
  }
  
  @Override
  public final void run()
  {
    try
    {
      // The session id travels as the sid query parameter of the export address under the
      // session's base URL.
      String url = this.dialog.session.getBaseUrl() + "/fr/pfep/api/export_to_espace_client.php?sid=" + this.dialog.session.getSessionId();
      
      Document document = AppUtils.uploadDocument(url, this.dialog.uploadDocument);
      
      // All four tags must be present; a missing one makes item(0) return null, so getTextContent
      // throws NullPointerException, which the generic handler below only logs.
      String status = document.getElementsByTagName("status").item(0).getTextContent();
      String message = document.getElementsByTagName("message").item(0).getTextContent();
      document.getElementsByTagName("pfep_user_prono_id").item(0).getTextContent();
      String pronosUrl = document.getElementsByTagName("prono_url").item(0).getTextContent();
      
      // Stored before any task is posted so ShowResultTask can display it.
      this.dialog.serverMessage = message;
      // Only "ok" with the open-URL box ticked opens the browser and disposes the dialog directly;
      // a failure there is only logged and the dialog stays open.
      if (status.equals("ok")) {
        if (this.dialog.openUrlCheckBox.isSelected()) {
          try
          {
            URL openBrowserUrl = new URL(pronosUrl);
            Desktop.getDesktop().browse(openBrowserUrl.toURI());
            
            this.dialog.dispose();
          }
          catch (Exception ex)
          {
            AppUtils.logException(ex);
          }
        } else {
          SwingUtilities.invokeLater(new ShowResultTask(this));
        }
      } else if (status.equals("warning")) {
        SwingUtilities.invokeLater(new ShowWarningTask(this));
      } else {
        SwingUtilities.invokeLater(new ShowErrorTask(this));
      }
    }
    catch (IOException ex)
    {
      // A network or read failure is logged and reported with the grid download error text.
      AppUtils.logException(ex);
      
      String title = Messages.translate(MessageKey.ERROR);
      String message = Messages.translate(UiText.ERROR_DOWNLOADING_GRID);
      JOptionPane.showMessageDialog(this.dialog, message, title, 0);
    }
    catch (Exception ex)
    {
      AppUtils.logException(ex);
    }
    finally
    {
      // Runs on every path, so the wait cursor and the uploadThread reference are always reset.
      SwingUtilities.invokeLater(new ResetCursorTask(this));
    }
  }
}
