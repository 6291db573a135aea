/*
 * Converts logical layout coordinates and lengths into integer pixel values using per-instance
 * margins and scales, while the static screen scales (default 4) are shared process-wide and
 * persisted through PreferenceManager. A new instance copies the current static scales with zero
 * margins, so later changes to the static values reach an existing instance only when
 * SetScreenLayoutInfo is called again. The screen variants treat 4 as the neutral scale and divide
 * by it.
 */
package com.qualaza.lib.util;

import com.qualaza.lib.data.PreferenceManager;

import java.io.IOException;
import java.util.Properties;

public class CDCLayoutInfo {
  public static final String REGISTRY_SCALE_X = "scaleX";
  public static final String REGISTRY_SCALE_Y = "scaleY";

  private double mMarginX, mMarginY;
  private double mScaleX, mScaleY;

  /**
   * Shared by every instance and every static helper; a value of 4 maps one logical unit to itself
   * on screen.
   */
  private static double sScreenScaleX = 4, sScreenScaleY = 4;

  public CDCLayoutInfo() {
    SetScreenLayoutInfo();
  }

  public void setMarginX(double marginX) {
    mMarginX = marginX;
  }

  public void setMarginY(double marginY) {
    mMarginY = marginY;
  }

  public void setScaleX(double scaleX) {
    mScaleX = scaleX;
  }

  public void setScaleY(double scaleY) {
    mScaleY = scaleY;
  }

  public double GetMarginX() {
    return mMarginX;
  }

  public double GetMarginY() {
    return mMarginY;
  }

  public double GetScaleX() {
    return mScaleX;
  }

  public double GetScaleY() {
    return mScaleY;
  }

  /**
   * Adds the margin before scaling and truncates toward zero: margin 2, pos 10 and scale 8 give
   * (2+10)*8 = 96.
   */
  public int GetRealX(double posX) {
    return (int) ((((mMarginX + posX) * mScaleX)));
  }

  public int GetRealY(double posY) {
    return (int) ((((mMarginY + posY) * mScaleY)));
  }

  public int GetRealLengthX(double length) {
    return (int) (length * mScaleX);
  }

  public int GetRealLengthY(double length) {
    return (int) (length * mScaleY);
  }

  public int GetRealScreenX(double posX) {
    return (int) GetDoubleRealScreenX(posX);
  }

  public int GetRealScreenY(double posY) {
    return (int) GetDoubleRealScreenY(posY);
  }

  /**
   * Same transform divided by 4: margin 2, pos 10 and scale 8 give 96/4 = 24; at scale 4 the
   * shortcut returns 12, which equals 12*4/4.
   */
  public double GetDoubleRealScreenX(double posX) {
    if (mScaleX != 4)
      return (((mMarginX + posX) * mScaleX) / 4f);

    return mMarginX+posX;
  }

  public double GetDoubleRealScreenY(double posY) {
    if (mScaleY != 4)
      return (((mMarginY + posY) * mScaleY) / 4f);

    return mMarginY + posY;
  }

  public static void SetScreenScaleX(double scaleX) {
    sScreenScaleX = scaleX;
  }

  public static void SetScreenScaleY(double scaleY) {
    sScreenScaleY = scaleY;
  }
  
  public static double GetScreenScaleX() {
    return sScreenScaleX;
  }
  
  public static double GetScreenScaleY() {
    return sScreenScaleY;
  }

  /**
   * Uses the static screen scale, not the instance scale: with scale 6, a length of 10 gives 60/4
   * = 15.
   */
  public static int GetScreenTextX(double lengthX) {
    if (sScreenScaleX != 4)
      return (int) ((sScreenScaleX * lengthX) / 4f);

    return (int) lengthX;
  }

  public static int GetScreenTextY(double lengthY) {
    if (sScreenScaleY != 4)
      return (int) ((lengthY * sScreenScaleY) / 4f);

    return (int) lengthY;
  }

  public static int GetScreenLengthX(double lengthX) {
    if (sScreenScaleX != 4)
      return (int) ((sScreenScaleX * lengthX) / 4f);

    return (int) lengthX;
  }

  public static int GetScreenLengthY(double lengthY) {
    if (sScreenScaleY != 4)
      return (int) ((lengthY * sScreenScaleY) / 4f);

    return (int) lengthY;
  }

  public void SetLayoutInfo(double marginX, double marginY, double scaleX, double scaleY) {
    mMarginX = marginX;
    mMarginY = marginY;
    mScaleX = scaleX;
    mScaleY = scaleY;
  }

  public void SetScreenLayoutInfo() {
    SetLayoutInfo(0, 0, sScreenScaleX, sScreenScaleY);
  }

  public static void SaveToPreferences() throws IOException {
    Properties props = new Properties();
    props.setProperty(REGISTRY_SCALE_X, Double.toString(sScreenScaleX));
    props.setProperty(REGISTRY_SCALE_Y, Double.toString(sScreenScaleY));
    // Stores both values as decimal strings under the CDC_LAYOUT preference group.
    PreferenceManager.getInstance().setPreferences(PreferenceManager.Preference.CDC_LAYOUT, props);
  }

  public static void LoadFromPreferences() throws IOException {
    Properties props = PreferenceManager.getInstance().getPreferences(PreferenceManager.Preference.CDC_LAYOUT);
    // Passes 4.0 as the fallback, matching the initial static value.
    sScreenScaleX = PreferenceManager.readDouble(props, REGISTRY_SCALE_X, 4.0);
    sScreenScaleY = PreferenceManager.readDouble(props, REGISTRY_SCALE_Y, 4.0);
  }

}
