/*
 * Wraps a LotoFootGridPanel as a feature panel and forwards grid updates, archive loading,
 * listener registration, the option panel and most menu filling to it. The grid menu is the only
 * menu it fills itself, with four inner actions. Each action calls a public OnMenu method, which
 * forwards to the matching file operation on the wrapped panel, so menu entries and direct callers
 * share one path. The shortcut and the panel name both use the GAMES resource string.
 */
package com.qualaza.pfep.ui.grid;

import com.qualaza.lib.business.logic.lotofoot.LotoFootStudio;
import com.qualaza.lib.ui.ResourceManager;
import com.qualaza.lib.ui.lotofoot.event.GridListener;
import com.qualaza.lib.ui.toolbox.ContentShortcut;
import com.qualaza.lib.ui.toolbox.FeaturePanel;
import com.qualaza.lib.ui.toolbox.ImageUtilities;
import com.qualaza.pfep.ui.ResourceKeyApp;
import com.qualaza.pfep.ui.grid.event.GridDownloadListener;
import com.qualaza.pfep.util.QualazaLotoFootClient;

import java.awt.BorderLayout;
import java.awt.event.ActionEvent;

import javax.swing.AbstractAction;
import javax.swing.Action;
import javax.swing.JMenu;
import javax.swing.JMenuItem;
import javax.swing.JPanel;

public class GridFeaturePanel extends FeaturePanel implements GridUpdater {

	/**
	 * Built once in the constructor, so getShortcut returns the same instance on every call.
	 */
	private ContentShortcut shortcut;
	private LotoFootGridPanel mainGridPanel;

	
	public GridFeaturePanel(QualazaLotoFootClient qualazaLotoFootClient, boolean limited) {
		shortcut = new ContentShortcut(
				ResourceManager.getString(ResourceKeyApp.GAMES),
				ImageUtilities.getIcon("main/images/new/logo_pronostics.png")); //$NON-NLS-1$
		
		contentPane.setLayout(new BorderLayout(5,5));
		// The client and the limited flag pass through unchanged; beyond this panel and the
		// shortcut, the class keeps no state of its own.
		mainGridPanel = new LotoFootGridPanel(qualazaLotoFootClient, limited);
		contentPane.add(mainGridPanel, BorderLayout.CENTER);
	}
	
	@Override
	public void updateGrid() {
		mainGridPanel.updateGrid();
	}
	
	@Override
	protected JPanel getOptionPanel() {
		return mainGridPanel.getOptionPanel();
	}

	public void loadGrid(String archivePath) {
		mainGridPanel.LoadArchive(archivePath);
	}
	
	public LotoFootStudio getLotoFootStudio() {
		return mainGridPanel.getLotoFootStudio();
	}
	
	public void addGridLoadListener(GridDownloadListener listener) {
		mainGridPanel.addGridLoadListener(listener);
	}

	public void removeGridLoadListener(GridDownloadListener listener) {
		mainGridPanel.removeGridLoadListener(listener);
	}

	public void addGridListener(GridListener listener) {
		mainGridPanel.addGridListener(listener);
	}

	public void removeGridListener(GridListener listener) {
		mainGridPanel.removeGridListener(listener);
	}
	
	@Override
	protected Action[] getActionSet() {
		// Returns an empty array, so this panel contributes no actions through the feature-panel
		// action set; its commands are reached through the menus.
		return new Action[]{};
	}

	/**
	 * Appends New, Load, Save and Save As in that order after any existing entries, so calling it
	 * twice on the same menu adds the four entries again.
	 */
	public void fillGridMenu(JMenu gridMenu){
		// Contextual entries
		gridMenu.add(new JMenuItem(new NewGridAction()));
		gridMenu.add(new JMenuItem(new LoadGridAction()));
		gridMenu.add(new JMenuItem(new SaveGridAction()));
		gridMenu.add(new JMenuItem(new SaveGridAsAction()));		
	}
	
	public void fillEditionMenu(JMenu editionMenu){
		mainGridPanel.fillEditionMenu(editionMenu);
	}
	
	public void fillFilterMenu(JMenu filterMenu){
		mainGridPanel.fillFilterMenu(filterMenu);
	}
	
	public void fillReductionMenu(JMenu reductionMenu){
		mainGridPanel.fillReductionMenu(reductionMenu);
	}

	public void fillFinalSystem(JMenu finalSystem){
		mainGridPanel.fillFinalSystem(finalSystem);
	}
	@Override
	protected String getPanelName() {
		return ResourceManager.getString(ResourceKeyApp.GAMES);
	}

	@Override
	protected ContentShortcut getShortcut() {
		return shortcut;
	}
	
	/**
	 * Answers from the wrapped panel; this class keeps no modified flag of its own.
	 */
	public boolean isModified() {
		return mainGridPanel.isModified();
	}
	
	/**
	 * Newの定義
	 */
	public class NewGridAction extends AbstractAction {
		/**
		 * Being an inner class lets the handler reach the enclosing panel; the label is read from
		 * the resource bundle once, when the action is built.
		 */
		public NewGridAction() {
			super(ResourceManager.getString(ResourceKeyApp.MENU_NEW));
		}
		@Override
		public void actionPerformed(ActionEvent evt){
			OnMenuNew();
		}	
	}
	
	/**
	 * Saveの定義
	 */
	public class SaveGridAction extends AbstractAction {
		public SaveGridAction() {
			super(ResourceManager.getString(ResourceKeyApp.MENU_SAVE));
		}
		
		@Override
		public void actionPerformed(ActionEvent evt){
			OnMenuFileSave();
		}
	}
	
	/**
	 * SaveAs定義
	 */
	public class SaveGridAsAction extends AbstractAction {
		public SaveGridAsAction() {
			super(ResourceManager.getString(ResourceKeyApp.MENU_SAVEAS));
		}
		@Override
		public void actionPerformed(ActionEvent evt){
			OnMenuFileSaveAs();
		}
	}
	
	/**
	 * Loadの定義
	 */
	public class LoadGridAction extends AbstractAction {
		public LoadGridAction() {
			super(ResourceManager.getString(ResourceKeyApp.MENU_LOAD));
		}
		@Override
		public void actionPerformed(ActionEvent evt){
			OnMenuFileOpen();
		}
	}
	
	/**
	 * These are public, so callers outside the menus reach the same operations as the menu
	 * entries; each forwards straight to the wrapped panel.
	 */
	public void OnMenuNew(){
		mainGridPanel.OnMenuFileNew();
	}
	
	public void OnMenuFileSave(){
		mainGridPanel.OnMenuFileSave();
	}
	
	public void OnMenuFileSaveAs(){
		mainGridPanel.OnMenuFileSaveAs();
	}
	
	public void OnMenuFileOpen() {
		mainGridPanel.OnMenuFileOpen();
	}
}
