/*
 * Builds a preferences tab page holding two inner tabs: the reduction settings, which receive the
 * GridReducer passed in, come first, and the proxy settings come second. Each settings panel is
 * wrapped in a FillPanel before it is added. The page reports its translated title and a labeled
 * icon to TabPage through getTitle and getKey.
 */
package com.qualaza.pfep.ui.preferences;

import com.qualaza.lib.a.a.a.GridReducer;
import com.qualaza.lib.ui.Messages;
import com.qualaza.lib.ui.laf.RoundedTitleBorder;
import com.qualaza.lib.ui.widgets.FillPanel;
import com.qualaza.lib.ui.widgets.ImageLoader;
import com.qualaza.lib.ui.widgets.LabeledIcon;
import com.qualaza.lib.ui.widgets.TabPage;
import com.qualaza.pfep.ui.UiText;

import java.awt.GridLayout;

import javax.swing.JPanel;
import javax.swing.JTabbedPane;
import javax.swing.border.CompoundBorder;
import javax.swing.border.EmptyBorder;

public final class PreferencesPanel extends TabPage {
	/**
	 * Built once per page and returned by getKey, with the same translated text that getTitle
	 * returns.
	 */
	private LabeledIcon	header5		= new LabeledIcon(	Messages.translate(UiText.PREFERENCES),
														ImageLoader.loadIcon("main/images/new/logo_preferences.png"));
	private JTabbedPane tabs		= new JTabbedPane();

	@Override
	protected final String getTitle() {
		return Messages.translate(UiText.PREFERENCES);
	}

	@Override
	protected final LabeledIcon getKey() {
		return this.header5;
	}

	public PreferencesPanel(GridReducer owner) {
		// The proxy panel gets a rounded titled border outside a 10-pixel inset. The reduction
		// panel gets only the inset because it draws its own titled groups.
		JPanel proxy = new ProxyPanel();
		RoundedTitleBorder b1 = RoundedTitleBorder.createSecondary(Messages.translate(UiText.PROXY_PREF));
		EmptyBorder b2 = new EmptyBorder(10, 10, 10, 10);
		proxy.setBorder(new CompoundBorder(b1, b2));

		JPanel reduction = new ReductionPanel(owner);
		reduction.setBorder(new EmptyBorder(10, 10, 10, 10));

		this.tabs.add(Messages.translate(UiText.REDUCTION_PREFERENCES),
						new FillPanel(reduction));
		this.tabs.add(Messages.translate(UiText.NETWORK_PREF),
						new FillPanel(proxy));

		// A 1x1 grid makes the tabbed pane fill the whole content area inherited from TabPage.
		this.contentPanel.setLayout(new GridLayout(1, 1));
		this.contentPanel.add(this.tabs);
	}
}
