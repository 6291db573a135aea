/*
 * Downloads the grid selected in DownloadCenterDialog on a background thread. It stops without
 * action when nothing is selected or the session lacks a full licence, and it fetches only grids
 * that require it. The failure and grid-key messages are posted to the event thread with
 * invokeAndWait. Whatever happens, the finally block queues DownloadEndTask on the event thread.
 */
package com.qualaza.pfep.ui.grid;

import com.qualaza.lib.core.model.grid.ConditionBean;
import com.qualaza.lib.core.util.CommonUtils;
import com.qualaza.lib.ui.Localizer;
import com.qualaza.lib.ui.MessageKey;
import com.qualaza.pfep.service.ApiSession;

import javax.swing.JOptionPane;
import javax.swing.SwingUtilities;

/**
 * Thread used to download the selected grid.
 * 
 */
public final class GridDownloadThread extends Thread {

	DownloadCenterDialog dialog;

	public GridDownloadThread(DownloadCenterDialog dialog) {
		super();
		this.dialog = dialog;
	}

	public final void run() {
		try {
			ConditionBean selectedGrid = dialog.getSelectedGrid();
			if (selectedGrid != null) {
				ApiSession session = dialog.session;
				if (!session.isFullLicence()) {
					return;
				}
				// Download grid
				boolean gridIsDownloaded = true;
				if (selectedGrid.requiresDownload()) {
					gridIsDownloaded = session.fetchGrid(selectedGrid);
				}
				// A failed fetch shows its task but does not stop the key check below.
				if (!gridIsDownloaded) {
					SwingUtilities.invokeAndWait(new FetchFailedTask(this));
				}
				String gridKey = selectedGrid.getGridData().getKey();
				if (!"".equals(gridKey)) {
					SwingUtilities.invokeAndWait(new GridMessageTask(this, gridKey));
				}
			}
		} catch (Throwable e) {
			CommonUtils.logError(e);
			String title = Localizer.get(MessageKey.ERROR);
			JOptionPane.showMessageDialog(dialog, e.getMessage(), title, JOptionPane.ERROR_MESSAGE);
		} finally {
			SwingUtilities.invokeLater(new DownloadEndTask(this));
		}
	}

}
