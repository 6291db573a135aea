/*
 * Posted by UploadThread when it finishes; clears the dialog's thread reference so a new upload
 * can start, and restores the default cursor.
 */
package com.qualaza.pfep.ui.analysis;

import java.awt.Cursor;

final class ResetCursorTask
  implements Runnable
{
  private UploadThread thread;
  
  ResetCursorTask(UploadThread thread)
  {
    this.thread = thread;
  }
  
  @Override
  public final void run()
  {
    this.thread.dialog.uploadThread = null;
    this.thread.dialog.setCursor(Cursor.getPredefinedCursor(0));
  }
}
