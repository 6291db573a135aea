/*
 * Lets a component accept dragged files: addFileDropListener attaches a DropTarget whose adapter
 * takes file-list drops, copies the items into a File array and passes it to the listener. Other
 * drops are rejected, and a failure completes an accepted drop as unsuccessful.
 */
package com.qualaza.lib.ui.toolbox;

import com.qualaza.lib.util.LogHelper;

import java.awt.Component;
import java.awt.datatransfer.DataFlavor;
import java.awt.datatransfer.Transferable;
import java.awt.dnd.DnDConstants;
import java.awt.dnd.DropTarget;
import java.awt.dnd.DropTargetAdapter;
import java.awt.dnd.DropTargetDropEvent;
import java.io.File;
import java.util.Iterator;
import java.util.List;
import java.util.Vector;

/**
 * Handler for File-Drop
 *
 */
public class FileDropHandler {
	/**
	 * Constructor
	 */
	private FileDropHandler() {
	}

	/**
	 * Adds a file-drop listener to the component
	 * @param component component on which to allow file-drop
	 * @param listener the listener to be notified when a file is dropped on the specified component
	 */
	public static void addFileDropListener( Component component, final FileDropListener listener) {
		DropTargetAdapter dropTargetAdapter = new DropTargetAdapter() {
			public void drop(DropTargetDropEvent evt) {
				boolean accepted = false;
				try {
					Transferable t = evt.getTransferable();

					if(t.isDataFlavorSupported(DataFlavor.javaFileListFlavor)) {
						// acceptDrop must precede getTransferData; accepted tells the catch block
						// whether to fail the drop or reject it.
						evt.acceptDrop( DnDConstants.ACTION_COPY_OR_MOVE);
						accepted = true;

						Object data;
						data = t.getTransferData(DataFlavor.javaFileListFlavor);
						if (data instanceof List<?>) {
							List<?> listFiles = (List<?>)data;
							Iterator<?> iterator = listFiles.iterator();
							Vector<File> temp = new Vector<File>();

							while (iterator.hasNext()) {
								// A non-File element throws ClassCastException, caught below, so
								// the listener is not called.
								File file = (File) iterator.next();
								temp.addElement(file);
							}
							File[] files = new File[temp.size()];
							temp.toArray(files);
							listener.onFileDropped( files);
						}

						// Also reached when data is not a List, reporting success without
						// notifying the listener.
						evt.getDropTargetContext().dropComplete(true);
					} else {
						evt.rejectDrop();
					}

				} catch (Exception e) {
					LogHelper.log(e);
					if (accepted) {
						evt.getDropTargetContext().dropComplete(false);
					} else {
						evt.rejectDrop();
					}
				}
			}
		};

		new DropTarget( component, DnDConstants.ACTION_COPY, dropTargetAdapter);
	}
}
