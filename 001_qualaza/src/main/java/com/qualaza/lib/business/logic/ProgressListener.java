package com.qualaza.lib.business.logic;

/**
 * This interface is used to report progression of long tasks and get information about cancellation.
 * The classes implementing this interface must display a dialog progress bar.
 */
public interface ProgressListener
{
  /**
   * Display the progress dialog
   *
   * @param title
   * @param unit
   * @param cancellableAction
   */
  void start (String title, String unit, CancellableAction cancellableAction);

  /**
   * Set the max value to the progress bar
   *
   * @param nb
   */
  void setMaxProgress (int nb);

  /**
   * Set the value to progress bar
   *
   * @param nb
   */
  void setProgress (int nb);

  /**
   * Set the value to text number
   *
   * @param nb
   */
  void setNumber (int nb);

  /**
   * Close the dialog
   */
  void dispose ();

  /**
   * If cancel was clicked during the task. Always false if there is no cancel button.
   */
  boolean isCancelled ();
}
