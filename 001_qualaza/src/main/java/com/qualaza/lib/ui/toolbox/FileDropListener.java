package com.qualaza.lib.ui.toolbox;

import java.io.File;

/**
 * Interface for file-drop listeners.
 *
 */
public interface FileDropListener {
	/**
	 * Callback for onFileDropped.
	 * Called when a file is dropped on a component supporting file-drop.
	 * @param files list of files dropped on component
	 */
	public void onFileDropped( File[] files);
}
