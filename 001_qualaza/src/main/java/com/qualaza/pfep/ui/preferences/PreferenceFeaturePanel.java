/*
 * Builds the preferences screen as a tabbed pane that fills the inherited contentPane through a
 * 1x1 grid, so the tabs take the whole area. It has a reduction-engine tab followed by a network
 * tab, and each panel is wrapped in a CenteredPanel. The shortcut is built once in the constructor
 * and handed back by getShortcut. getActionSet returns an empty array, so this screen adds no
 * actions of its own.
 */
package com.qualaza.pfep.ui.preferences;

import com.qualaza.lib.business.logic.lotofoot.LotoFootStudio;
import com.qualaza.lib.ui.ResourceManager;
import com.qualaza.lib.ui.laf.CustomTitledBorder;
import com.qualaza.lib.ui.toolbox.CenteredPanel;
import com.qualaza.lib.ui.toolbox.ContentShortcut;
import com.qualaza.lib.ui.toolbox.FeaturePanel;
import com.qualaza.lib.ui.toolbox.ImageUtilities;
import com.qualaza.pfep.ui.ResourceKeyApp;

import java.awt.GridLayout;

import javax.swing.Action;
import javax.swing.JPanel;
import javax.swing.JTabbedPane;
import javax.swing.border.Border;
import javax.swing.border.CompoundBorder;
import javax.swing.border.EmptyBorder;

public class PreferenceFeaturePanel extends FeaturePanel {
	private ContentShortcut shortcut;
	private JTabbedPane tabbedPane;

	public PreferenceFeaturePanel(final LotoFootStudio lotoFootStudio){
		shortcut = new ContentShortcut(ResourceManager.getString(ResourceKeyApp.PREFERENCES), ImageUtilities.getIcon("main/images/new/logo_preferences.png"));
		tabbedPane = new JTabbedPane();
		JPanel proxyPanel = new ProxyPreferencePanel();
		Border externBorder = CustomTitledBorder.getOptionBorder(ResourceManager.getString(ResourceKeyApp.PROXY_PREF));
		Border internBorder = new EmptyBorder(10, 10, 10, 10);
		// The proxy panel gets a titled option border outside a 10-pixel inner margin, while the
		// engine panel below gets only the margin.
		proxyPanel.setBorder(new CompoundBorder(externBorder, internBorder));

		JPanel enginePanel = new ReductionEnginePreferencePanel(lotoFootStudio);
		internBorder = new EmptyBorder(10, 10, 10, 10);
		enginePanel.setBorder(internBorder);
		tabbedPane.add(ResourceManager.getString(ResourceKeyApp.REDUCTION_PREFERENCES), new CenteredPanel(enginePanel));

		// Added second, so the network tab follows the reduction tab even though its panel was
		// built first.
		tabbedPane.add(ResourceManager.getString(ResourceKeyApp.NETWORK_PREF), new CenteredPanel(proxyPanel));

		contentPane.setLayout(new GridLayout(1, 1));
		contentPane.add(tabbedPane);
	}

	protected Action[] getActionSet() {
		return new Action[]{ };
	}

	protected String getPanelName() {
		return ResourceManager.getString(ResourceKeyApp.PREFERENCES);
	}

	protected ContentShortcut getShortcut() {
		return shortcut;
	}

}
