package com.qualaza.lib.util;

/**
 * Progress listener.
 */
public interface ProgressListener {
	
	/**
	 * Affiche un message à l'utilisateur.
	 * @param title
	 * @param message
	 * @param task
	 */
	void showMessage(String title, String message, Task task);
	
	/**
	 * Met à jour le pourcentage de progression.
	 * @param percent
	 */
	void setProgress(int percent);
	
	/**
	 * Defines the max value.
	 * @param max
	 */
	void setMaximum(int max);
	
	/**
	 * Updates the position of the progress bar.
	 * @param value
	 */
	void setValue(int value);
	
	/**
	 * Dispose the progress bar.
	 */
	void dispose();

	/**
	 * Gets whether the operation has been cancelled.
	 * @return {@code boolean}
	 */
	boolean isCancelled();
}
