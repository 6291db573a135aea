/*
 * Accepts drops that offer a file list, copies the entries into a File array, hands it to the
 * FileDropHandler and then reports the drop as complete. Drops without that flavor are rejected.
 * Any exception, including one thrown by the handler, is logged. The drop then ends as failed if
 * it was accepted, or is rejected if it was not.
 */
package com.qualaza.lib.ui.widgets;

import com.qualaza.lib.util.AppUtils;

import java.awt.datatransfer.DataFlavor;
import java.awt.datatransfer.Transferable;
import java.awt.dnd.DnDConstants;
import java.awt.dnd.DropTargetAdapter;
import java.awt.dnd.DropTargetDropEvent;
import java.io.File;
import java.util.Iterator;
import java.util.List;
import java.util.Vector;

/**
 * Implementation of file drag-and-drop support.
 */
final class FileDropListener extends DropTargetAdapter {

	private final FileDropHandler target;
	
	FileDropListener(FileDropHandler handler) {
        target = handler;
    }

	public final void drop(DropTargetDropEvent e) {
        boolean accepted = false;
        try {
            Transferable tr = e.getTransferable();
            if (tr.isDataFlavorSupported(DataFlavor.javaFileListFlavor)) {
				e.acceptDrop(DnDConstants.ACTION_COPY_OR_MOVE);
				accepted = true;
				Object obj = tr.getTransferData(DataFlavor.javaFileListFlavor);
				// Data that is not a List skips the handler, but the drop is still reported as
				// successful.
				if (obj instanceof List) {
					List fileList = (List) obj;
					Iterator iter = fileList.iterator();
					Vector files = new Vector();
					while (iter.hasNext()) {
						// Any element that is not a File throws here, and the drop is then
						// completed as failed.
						File file = (File) iter.next();
						files.addElement(file);
					}
					File[] fileArray = new File[files.size()];
					files.toArray(fileArray);
					target.handleFiles(fileArray);
				}
				e.getDropTargetContext().dropComplete(true);
            } else {
				e.rejectDrop();
            }
        } catch (Exception exception) {
			AppUtils.logException(exception);
			if (accepted) {
				e.getDropTargetContext().dropComplete(false);
			} else {
				e.rejectDrop();
			}
        }
    }
}
