/*
 * Action that loads a grid chosen in a download dialog into a GridGeneratorPanel. It fires a
 * vetoable WILL_LOAD event through the panel, shows the dialog, and on a real selection copies the
 * grid's game type, price, name, game info and size into the panel and its controller. It then
 * fires LOADED. It works directly on the panel's package-private fields.
 */
package com.qualaza.pfep.ui.grid;

import com.qualaza.lib.core.common.CommonUtils;
import com.qualaza.lib.core.data.grid.ConditionBean;
import com.qualaza.lib.core.data.grid.ConditionItem;
import com.qualaza.lib.ui.MessageKey;
import com.qualaza.lib.ui.Messages;
import com.qualaza.pfep.ui.PfepMessageKey;
import com.qualaza.pfep.ui.grid.event.GridEvent;
import com.qualaza.pfep.ui.grid.event.GridEventType;

import java.awt.Window;
import java.awt.event.ActionEvent;

import javax.swing.AbstractAction;
import javax.swing.JOptionPane;
import javax.swing.SwingUtilities;

public final class DownloadAction
	extends AbstractAction
{
	/**
	 * The panel whose listeners, server session, controller and widgets this action reads and
	 * updates.
	 */
	private GridGeneratorPanel panel;
	
	public DownloadAction(GridGeneratorPanel gridPanel)
	{
		super(Messages.get(PfepMessageKey.DOWNLOAD));
		panel = gridPanel;
	}
	
	@Override
	public final void actionPerformed(ActionEvent actionevent1)
	{
		// Listeners get WILL_LOAD before the dialog opens; if any of them vetoes it, no dialog is
		// shown and nothing changes.
		GridEvent gridevent = new GridEvent(this, GridEventType.WILL_LOAD);
	
		panel.fireGridEvent(gridevent);
	
		if (!gridevent.isVetoed()) {
			Window window = SwingUtilities.getWindowAncestor(panel);
			

			DownloadCenterDialog downloadCenterDialog;
			CommonUtils.showDialog(downloadCenterDialog = new DownloadCenterDialog(
							 panel.gridServer, window), window);
			// A cancelled dialog gives null, so everything below is skipped and the current grid
			// stays loaded.
			ConditionBean gridToLoad = (downloadCenterDialog.isCancelled())
						? null :
						downloadCenterDialog.getSelectedGrid();

			
			if (null != gridToLoad) {
				
				boolean editable;
				// In the limited version the user is told first, refresh is disabled, and the grid
				// is limited before any of its values are copied.
				if (!panel.gridServer.isFullVersion()) {
					String titleMsg = Messages.get(MessageKey.INFORMATION);
					JOptionPane.showMessageDialog(
											   window,
											   Messages.get(PfepMessageKey
															.MESSAGE_DOWNLOAD_GRID_LIMITED),
											   titleMsg,
											   JOptionPane.INFORMATION_MESSAGE);
					panel.refreshButton.setEnabled(false);
					gridToLoad.limit();
				}
				
				// The price goes through the text field into the shared ConditionItem price via
				// priceChanged before loadGrid runs, because loadGrid rewrites the field from that
				// shared value.
				ConditionItem.setGameType(gridToLoad.getGameType());
				panel.priceField.setText(Double.toString(gridToLoad.getPrice()));
				panel.priceChanged(true);

				panel.gridNameField.setText(gridToLoad.getName() + " (MAJ " +
									  CommonUtils.formatDate(gridToLoad.getUpdateDate().toLowerCase()) +
									  ")");
				panel.detailsPanel.setGameInfo(gridToLoad.getGameInfo());
				editable = gridToLoad.isUpdatable();
				// Refresh stays enabled only when the grid is updatable and the session is the
				// full version.
				editable = panel.gridServer.isFullVersion() && editable;
				panel.refreshButton.setEnabled(editable);
				panel.controller.setGrid(gridToLoad, true);
				panel.gridView.setGridSize(gridToLoad.getGridSize());
				panel.loadGrid();
				gridevent = new GridEvent(this, GridEventType.LOADED);
				
				panel.fireGridEvent(gridevent);

				panel.detailsPanel.validate();
			}
		}
	}
}
