package com.qualaza.lib.util;

/**
 * The listener interface for receiving progress events.
 */
public interface ProgressListener2
{
	
	/**
	 * Gets the status.
	 *
	 * @return the status
	 */
	public abstract int getStatus();

	/**
	 * Check status.
	 *
	 * @param max the max
	 * @param current the current
	 * @return the int
	 */
	public abstract int checkStatus(int max, int current);

	/**
	 * Report progress.
	 *
	 * @param max the max
	 * @param current the current
	 * @return the int
	 */
	public abstract int reportProgress(int max, int current);
}
