/*
 * Supplies proxy credentials by reading the ProxyPanel's login and password fields each time the
 * JVM asks, so it returns whatever the fields hold at that moment.
 */
package com.qualaza.pfep.ui.preferences;

import java.net.Authenticator;
import java.net.PasswordAuthentication;

final class ProxyAuthenticator extends Authenticator {
    private ProxyPanel proxyPanel;

	ProxyAuthenticator(ProxyPanel panel) {
    	this.proxyPanel = panel;
	}

	@Override
    protected final PasswordAuthentication getPasswordAuthentication() {
		return new PasswordAuthentication(	this.proxyPanel.loginField.getText(),
											this.proxyPanel.passwordField.getPassword());
	}
}
