package com.qualaza.pfep.ui.licence;

import com.qualaza.pfep.service.ApiSession;

/**
 * The Class AppState.
 */
public final class AppState {

  /** The instance. */
  private static AppWindow instance = null;

  /**
   * Gets the shared application window.
   *
   * @return the shared application window
   */
  public static AppWindow getInstance() {
    // Returns null until setInstance has been called.
    return instance;
  }

  /**
   * Sets the shared application window.
   *
   * @param v the new instance
   */
  public static void setInstance(final AppWindow v) {
    instance = v;
  }

  /**
   * Checks if is licensed, checking the licence first when it is not known yet.
   *
   * @param lic the lic
   * @return true, if is licensed
   */
  public static boolean isLicensed(final ApiSession lic) {
    // The licence is checked only when its state is not yet known, so later calls reuse the
    // result. The check runs on the caller's thread.
    if (!lic.isLicenceKnown()) {
      lic.checkLicence();
    }
    return lic.isFullLicence();
  }
}
