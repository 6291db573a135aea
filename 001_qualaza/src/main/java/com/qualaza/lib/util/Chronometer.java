/*
 * Measures whole wall-clock seconds elapsed since the last Reset; before any Reset the start is
 * zero.
 */
package com.qualaza.lib.util;

import java.util.Date;

public class Chronometer {

  private long mStartChronoNbSec;

  public long GetTimeSecond() {
    Date time = new Date();
    return time.getTime() / 1000;
  }

  public void Reset() {
    mStartChronoNbSec = GetTimeSecond();
  }

  public boolean IsSecondLimitReached(long nbSec) {
    // Strictly greater: with nbSec 5 this is true only from 6 elapsed seconds on.
    if (GetNbSecond() > nbSec)
      return true;
    return false;
  }

  public long GetNbSecond() {
    return GetTimeSecond() - mStartChronoNbSec;
  }
}
