/*
 * Edits the HTTP/HTTPS proxy settings, loads them from the settings store's "PROXY" section and
 * applies them to the whole JVM. The constructor fills the fields, applies the stored settings at
 * once and disables Save. Key releases in any field, through ProxyKeyListener, or toggling the
 * checkbox enable Save again. Saving writes the five values back, re-applies the system properties
 * and the default authenticator, and disables Save again.
 */
package com.qualaza.pfep.ui.preferences;

import com.qualaza.lib.util.AppUtils;
import com.qualaza.lib.ui.MessageKey;
import com.qualaza.lib.ui.Messages;
import com.qualaza.lib.ui.laf.LookAndFeelDefaults;
import com.qualaza.lib.ui.widgets.MatrixLayout;
import com.qualaza.lib.ui.widgets.NumericDocument;
import com.qualaza.lib.storage.SettingsStore;
import com.qualaza.pfep.ui.UiText;

import java.awt.BorderLayout;
import java.awt.FlowLayout;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.net.Authenticator;
import java.util.Properties;

import javax.swing.AbstractButton;
import javax.swing.JButton;
import javax.swing.JCheckBox;
import javax.swing.JLabel;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JPasswordField;
import javax.swing.JTextField;

public final class ProxyPanel extends JPanel
							implements ActionListener {
	/**
	 * When it is unchecked, the four text fields become read-only and applyProxySettings clears
	 * the proxy properties.
	 */
	private JCheckBox	useProxyCheck;
	private JTextField	hostField;
	private JTextField	portField;
	/**
	 * These three fields are package-visible so ProxyAuthenticator can read the credentials when
	 * they are requested and ProxyKeyListener can enable Save.
	 */
	JTextField			loginField;
	JPasswordField		passwordField;
	JButton				saveButton;

	public ProxyPanel() {
		this.useProxyCheck = new JCheckBox(Messages.translate(UiText.PROXY_SET));
		this.hostField = new JTextField(15);
		this.hostField.setHorizontalAlignment(JTextField.TRAILING);
		this.portField = new JTextField(15);
		this.portField.setHorizontalAlignment(JTextField.TRAILING);
		this.portField.setDocument(new NumericDocument());
		this.loginField = new JTextField(15);
		this.loginField.setHorizontalAlignment(JTextField.TRAILING);
		this.passwordField = new JPasswordField(15);
		this.passwordField.setHorizontalAlignment(JTextField.TRAILING);
		this.saveButton = AppUtils.createValidateButton();
		this.saveButton.setHorizontalAlignment(AbstractButton.CENTER);

		this.setLayout(new BorderLayout(5, 5));

		JPanel fieldspanel = new JPanel(new MatrixLayout(4, 2, 5));
		fieldspanel.setBackground(LookAndFeelDefaults.whiteColor);
		fieldspanel.add(new JLabel(Messages.translate(UiText.PROXY_HOST)));
		fieldspanel.add(this.hostField);
		fieldspanel.add(new JLabel(Messages.translate(UiText.PROXY_PORT)));
		fieldspanel.add(this.portField);
		fieldspanel.add(new JLabel(Messages.translate(UiText.PROXY_USER)));
		fieldspanel.add(this.loginField);
		fieldspanel.add(new JLabel(Messages.translate(UiText.PROXY_PASS)));
		fieldspanel.add(this.passwordField);

		JPanel settings = new JPanel(new BorderLayout(5, 5));
		settings.setBackground(LookAndFeelDefaults.whiteColor);
		settings.add(this.useProxyCheck, BorderLayout.NORTH);
		settings.add(fieldspanel, BorderLayout.CENTER);

		this.add(settings, BorderLayout.CENTER);

		JPanel bottompanel = new JPanel(new FlowLayout(FlowLayout.RIGHT, 0, 0));
		bottompanel.setBackground(LookAndFeelDefaults.whiteColor);
		bottompanel.add(this.saveButton);
		this.add(bottompanel, BorderLayout.SOUTH);

		// One handler serves both the save button and the checkbox; actionPerformed tells them
		// apart by the event source.
		this.saveButton.addActionListener(this);
		this.useProxyCheck.addActionListener(this);
		// A single listener instance is shared by all four fields because it only enables the save
		// button.
		ProxyKeyListener kl = new ProxyKeyListener(this);
		this.hostField.addKeyListener(kl);
		this.portField.addKeyListener(kl);
		this.loginField.addKeyListener(kl);
		this.passwordField.addKeyListener(kl);

		try {
			SettingsStore store = SettingsStore.getInstance();

			// Missing keys fall back to proxy off and empty text, so with nothing stored the form
			// opens blank and read-only.
			Properties p = store.load("PROXY");
			String s = p.getProperty("USES_PROXY", "false");
			this.useProxyCheck.setSelected("true".equals(s));
			s = p.getProperty("PROXY_HOST", "");
			this.hostField.setText(s);
			s = p.getProperty("PROXY_PORT", "");
			this.portField.setText(s);
			s = p.getProperty("PROXY_LOGIN", "");
			this.loginField.setText(s);
			// the password is stored in encoded form
			s = p.getProperty("PROXY_PASSWORD", "");
			// A decoding failure is caught here on its own, so the password field stays empty
			// while the rest of the setup still runs.
			try {
				byte[] data = AppUtils.decompress(s.getBytes("UTF-8"));
				s = new String(data, "UTF-8");
				this.passwordField.setText(s);
			} catch (Exception pe) {
				AppUtils.logException(pe);
			}

			// Editability follows the loaded checkbox, the stored settings reach the JVM at
			// startup, and Save is disabled last so the panel opens unchanged. If loading throws
			// earlier, none of these steps run.
			this.updateFieldsEditable();
			this.applyProxySettings();
			this.saveButton.setEnabled(false);
		} catch (Exception e) {
			AppUtils.logException(e);
		}
	}

	// Pushes the proxy settings into the JVM-wide system properties and authenticator
	private void applyProxySettings() {
		// The same host and port text go to both http and https. An empty port field gives an
		// empty port property.
		if (this.useProxyCheck.isSelected()) {
			System.setProperty("http.proxyHost", this.hostField.getText());
			System.setProperty("http.proxyPort", this.portField.getText());
			System.setProperty("http.proxySet", "true");
			System.setProperty("https.proxyHost", this.hostField.getText());
			System.setProperty("https.proxyPort", this.portField.getText());
			System.setProperty("https.proxySet", "true");

			// Each apply replaces any previous default authenticator with a new one bound to this
			// panel.
			Authenticator.setDefault(new ProxyAuthenticator(this));
		} else {
			// Disabling writes empty host and port values and proxySet=false instead of removing
			// the properties, and then removes the default authenticator.
			System.setProperty("http.proxyHost", "");
			System.setProperty("http.proxyPort", "");
			System.setProperty("http.proxySet", "false");
			System.setProperty("https.proxyHost", "");
			System.setProperty("https.proxyPort", "");
			System.setProperty("https.proxySet", "false");

			Authenticator.setDefault(null);
		}
	}

	/**
	 * All four fields are editable only while the checkbox is selected.
	 */
	private void updateFieldsEditable() {
		this.hostField.setEditable(this.useProxyCheck.isSelected());
		this.portField.setEditable(this.useProxyCheck.isSelected());
		this.loginField.setEditable(this.useProxyCheck.isSelected());
		this.passwordField.setEditable(this.useProxyCheck.isSelected());
	}

	@Override
	public final void actionPerformed(ActionEvent e) {
		Object s = e.getSource();
		if (s == this.saveButton) {
			try {
				Properties p = new Properties();
				// These keys match the ones read in the constructor, so the saved values load back
				// into the same fields the next time the panel is built.
				p.setProperty("USES_PROXY", this.useProxyCheck.isSelected() ? "true" : "false");
				p.setProperty("PROXY_HOST", this.hostField.getText());
				p.setProperty("PROXY_PORT", this.portField.getText());
				p.setProperty("PROXY_LOGIN", this.loginField.getText());
				// The password is compressed and turned into a UTF-8 string, which mirrors the
				// decompress step in the constructor.
				String pwd = new String(this.passwordField.getPassword());
				byte[] data = AppUtils.compress(pwd.getBytes("UTF-8"));
				pwd = new String(data, "UTF-8");
				p.setProperty("PROXY_PASSWORD", pwd);

				SettingsStore.getInstance().save("PROXY", p);

				// Settings are applied only after the store save succeeds. If it throws, the JVM
				// settings and the enabled Save button stay as they were and the exception message
				// is shown.
				this.applyProxySettings();
				this.saveButton.setEnabled(false);
				JOptionPane.showMessageDialog(	this,
												Messages.translate(UiText.PREFERENCE_STORE_SUCCESS),
												Messages.translate(MessageKey.INFORMATION),
												JOptionPane.INFORMATION_MESSAGE);
			} catch (Exception ee) {
				AppUtils.logException(ee);
				JOptionPane.showMessageDialog(	this,
												ee.getMessage(),
												Messages.translate(MessageKey.ERROR),
												JOptionPane.ERROR_MESSAGE);
			}
		} else if (s == this.useProxyCheck) {
			// Toggling the checkbox changes which fields are editable at once, but nothing reaches
			// the JVM until Save.
			this.updateFieldsEditable();
			this.saveButton.setEnabled(true);
		}
	}

}
