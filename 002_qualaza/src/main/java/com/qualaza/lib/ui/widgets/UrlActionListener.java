/*
 * Opens a fixed URL in the desktop browser each time its button fires.
 */
package com.qualaza.lib.ui.widgets;

import java.awt.Desktop;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.net.URL;

import com.qualaza.lib.util.AppUtils;

/**
 * Listener that opens the URL of a link button in the browser.
 */
final class UrlActionListener implements ActionListener {
	private final String url;

	UrlActionListener(LinkButton button, String buttonUrl) {
		this.url = buttonUrl;
	}

	@Override
	public final void actionPerformed(ActionEvent event) {
		try {
			// A malformed URL, missing desktop support or a browse failure is logged, and the
			// press then has no visible effect.
			URL realUrl = new URL(this.url);
			Desktop.getDesktop().browse(realUrl.toURI());
		} catch (Exception exception) {
			AppUtils.logException(exception);
		}
	}
}
