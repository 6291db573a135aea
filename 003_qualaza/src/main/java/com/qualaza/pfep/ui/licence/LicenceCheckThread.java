package com.qualaza.pfep.ui.licence;

import com.qualaza.lib.core.util.AppSupport;

import java.util.Vector;

import javax.swing.SwingUtilities;

/**
 * The Class LicenceCheckThread.
 */
final class LicenceCheckThread extends Thread {

  /** The licence panel. */
  LicenceDialog2 dialog;

  /**
   * Instantiates a new licence check thread.
   *
   * @param window the licence panel
   */
  LicenceCheckThread(final LicenceDialog2 window) {
    super();
    this.dialog = window;
  }

  @Override
  public void run() {
    // holds an element when the check failed
    final Vector errorMessage = new Vector();
    try {
      this.dialog.licence.checkLicence();
    }
    catch (final Exception e) {
      AppSupport.logError(e);
      errorMessage.add(new Object());
    }
    finally {
      // Cleared in finally, so a failed check also allows a new one. The result is then handled on
      // the event thread.
      this.dialog.checking = false;
      SwingUtilities.invokeLater(new LicenceCheckResultTask(this, errorMessage));
    }
  }
}
