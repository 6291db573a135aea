package com.qualaza.lib.ui.widgets;

import java.io.File;

/**
 * Interface that abstracts file drag and drop support.
 */
public interface FileDropHandler {
	
	/**
	 * Handles a file drop event using the files
	 * specified.
	 */
	void handleFiles(File[] files);
}
