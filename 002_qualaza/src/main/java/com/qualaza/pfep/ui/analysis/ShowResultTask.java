/*
 * Posted after an "ok" response with browser opening off; shows the dialog's serverMessage in a
 * modal information box, then disposes the dialog once the box is closed.
 */
package com.qualaza.pfep.ui.analysis;

import com.qualaza.lib.ui.Messages;
import com.qualaza.lib.ui.MessageKey;

import javax.swing.JOptionPane;

final class ShowResultTask
  implements Runnable
{
  private UploadThread thread;
  
  ShowResultTask(UploadThread thread)
  {
    this.thread = thread;
  }
  
  @Override
  public final void run()
  {
    String title = Messages.translate(MessageKey.INFORMATION);
    JOptionPane.showMessageDialog(this.thread.dialog, this.thread.dialog.serverMessage, title, 1);
    
    this.thread.dialog.dispose();
  }
}
