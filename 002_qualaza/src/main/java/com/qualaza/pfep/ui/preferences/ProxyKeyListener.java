/*
 * Enables the panel's save button on any key release in a proxy field, which marks the settings as
 * changed.
 */
package com.qualaza.pfep.ui.preferences;

import java.awt.event.KeyAdapter;
import java.awt.event.KeyEvent;

final class ProxyKeyListener extends KeyAdapter {
    private ProxyPanel proxyPanel;

	ProxyKeyListener(ProxyPanel panel) {
    	this.proxyPanel = panel;
	}

	@Override
    public final void keyReleased(KeyEvent e) {
		this.proxyPanel.saveButton.setEnabled(true);
	}
}
