/*
 * Embeds a LivescorePanel as the live-score feature in the feature panel framework and relays
 * events to it. Showing and hiding the feature are forwarded to the panel, with the GridUpdater
 * passed on each show. Grid download and grid change events set the panel's grid-updated flag and
 * refresh its actions. The panel's actions also populate an external menu.
 */
package com.qualaza.pfep.ui.livescore;

import com.qualaza.lib.business.logic.lotofoot.LotoFootStudio;
import com.qualaza.lib.ui.ResourceManager;
import com.qualaza.lib.ui.lotofoot.event.GridEvent;
import com.qualaza.lib.ui.lotofoot.event.GridListener;
import com.qualaza.lib.ui.toolbox.ContentShortcut;
import com.qualaza.lib.ui.toolbox.FeaturePanel;
import com.qualaza.lib.ui.toolbox.ImageUtilities;
import com.qualaza.pfep.ui.ResourceKeyApp;
import com.qualaza.pfep.ui.grid.GridUpdater;
import com.qualaza.pfep.ui.grid.event.GridDownloadEvent;
import com.qualaza.pfep.ui.grid.event.GridDownloadListener;
import com.qualaza.pfep.util.QualazaLotoFootClient;

import java.awt.BorderLayout;

import javax.swing.Action;
import javax.swing.JMenu;
import javax.swing.JMenuItem;

public class LivescoreFeaturePanel extends FeaturePanel implements GridDownloadListener, GridListener {
	private ContentShortcut shortcut;

	private LivescorePanel livescorePanel;
	
	private GridUpdater gridUpdater;
	
	public LivescoreFeaturePanel(GridUpdater gridUpdater, LotoFootStudio lfs, QualazaLotoFootClient pfc, boolean accountLimited) {
		super();
		this.gridUpdater = gridUpdater;
		
		shortcut = new ContentShortcut(
				ResourceManager.getString(ResourceKeyApp.LIVESCORE),
				ImageUtilities.getIcon("main/images/new/logo_livescore.png"));
		
		livescorePanel = new LivescorePanel(lfs, pfc, accountLimited);
		
		contentPane.add(livescorePanel, BorderLayout.NORTH);
	}

	@Override
	protected Action[] getActionSet() {
		// No action set is provided for this feature; the menu actions come from fillLivescoreMenu
		// instead.
		return null;
	}

	@Override
	protected String getPanelName() {
		return ResourceManager.getString(ResourceKeyApp.LIVESCORE);
	}

	@Override
	protected ContentShortcut getShortcut() {
		return shortcut;
	}
	
	@Override
	protected void onFeatureShown() {
		livescorePanel.onFeatureShown(gridUpdater);
	}
	
	@Override
	protected void onFeatureHidden() {
		livescorePanel.onFeatureHidden();
	}

	@Override
	public void onGridDownloadEvent(GridDownloadEvent e) {
		// Only LOADED downloads mark the grid as updated; other download event types are ignored.
		if (e.getType() == GridDownloadEvent.Type.LOADED) {
			livescorePanel.setGridUpdated(true);
			livescorePanel.updateActions();
		}
	}

	@Override
	public void onMatchChanged(GridEvent e) {
		// Other event types leave the grid-updated flag unchanged, but actions are still refreshed
		// below.
		switch (e.getType()) {
			case UPDATED_GRID:
				livescorePanel.setGridUpdated(true);
				break;
			case RESET:
				livescorePanel.setGridUpdated(false);
				break;
		}
		livescorePanel.updateActions();
	}
	

	/**
	 * Adds a new item for each action on every call, so calling it twice on the same menu
	 * duplicates the entries.
	 */
	public void fillLivescoreMenu(JMenu menu) {
		for (Action action : livescorePanel.getLivescoreActions()) {
			menu.add(new JMenuItem(action));
		}
	}
}
