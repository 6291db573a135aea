package com.qualaza.lib.business.logic;

public interface CancellableAction extends Runnable
{
  /**
   * Cancel the action
   */
  void cancel ();
}
