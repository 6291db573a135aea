package com.qualaza.lib.ui.toolbox;

import java.awt.Desktop;
import java.awt.event.ActionEvent;
import java.net.URL;

import javax.swing.AbstractAction;

import com.qualaza.lib.util.LogHelper;

/**
 * Action that is used for navigating to a link from a hyperlink.
 */
public class UrlAction extends AbstractAction {
	private String url;

	public UrlAction(String menuItemName, String url) {
		super(menuItemName);
		this.url = url;
	}

	@Override
	public void actionPerformed(ActionEvent event) {
		// Malformed urls, a platform without Desktop support and browser launch errors are all
		// logged rather than thrown.
		try {
			URL realUrl = new URL(this.url);
			Desktop.getDesktop().browse(realUrl.toURI());
		} catch (Exception exception) {
			LogHelper.log(exception);
		}
	}
}
