/*
 * Edits HTTP and HTTPS proxy settings, stores them in the PROXY preference set, and pushes them
 * into JVM-wide system properties and the default Authenticator. The constructor builds the form
 * and loads the stored values. It then runs checkFields to match editability to the checkbox, and
 * calls apply so the stored settings take effect at startup before it disables the button. A key
 * release in any field, or a toggle of the checkbox, re-enables the button. Pressing the button
 * runs save, which writes the properties, calls apply again and reports the outcome in a dialog.
 * The form fields are the only state, and apply, save and checkFields all read from them.
 */
package com.qualaza.pfep.ui.preferences;

import com.qualaza.lib.data.PreferenceManager;
import com.qualaza.lib.ui.ResourceKey;
import com.qualaza.lib.ui.ResourceManager;
import com.qualaza.lib.ui.laf.ButtonFactory;
import com.qualaza.lib.ui.laf.LookAndFeelManager;
import com.qualaza.lib.ui.toolbox.ExtendedGridLayout;
import com.qualaza.lib.ui.toolbox.NumericDocument;
import com.qualaza.lib.util.Base64Helper;
import com.qualaza.lib.util.LogHelper;
import com.qualaza.pfep.ui.ResourceKeyApp;

import java.awt.BorderLayout;
import java.awt.FlowLayout;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.KeyAdapter;
import java.awt.event.KeyEvent;
import java.net.Authenticator;
import java.net.PasswordAuthentication;
import java.util.Properties;

import javax.swing.JButton;
import javax.swing.JCheckBox;
import javax.swing.JLabel;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JPasswordField;
import javax.swing.JTextField;

@SuppressWarnings("serial")
public class ProxyPreferencePanel extends JPanel implements ActionListener {
	private JButton apply;
	private JCheckBox usesProxy;
	private JTextField proxyHost, proxyPort, proxyLogin;
	private JPasswordField proxyPassword;

	/**
	 * The preference set name and the keys inside it; the constructor and save must use the same
	 * strings, or stored values won't load back.
	 */
	private static final String PROXY_PREFERENCE_FILE = "PROXY";
	private static final String USES_PROXY = "USES_PROXY";
	private static final String PROXY_HOST = "PROXY_HOST";
	private static final String PROXY_PORT = "PROXY_PORT";
	private static final String PROXY_LOGIN = "PROXY_LOGIN";
	private static final String PROXY_PASSWORD = "PROXY_PASSWORD";

	public ProxyPreferencePanel(){
		super();
		usesProxy = new JCheckBox(ResourceManager.getString(ResourceKeyApp.PROXY_SET));
		proxyHost = new JTextField(15);
		proxyHost.setHorizontalAlignment(JTextField.RIGHT);
		proxyPort = new JTextField(15);
		proxyPort.setHorizontalAlignment(JTextField.RIGHT);
		proxyPort.setDocument(new NumericDocument());
		proxyLogin = new JTextField(15);
		proxyLogin.setHorizontalAlignment(JTextField.RIGHT);
		proxyPassword = new JPasswordField(15);
		proxyPassword.setHorizontalAlignment(JTextField.RIGHT);
		apply = ButtonFactory.getValidateButton();
		apply.setHorizontalAlignment(JButton.CENTER);
		this.setLayout(new BorderLayout(5, 5));
		JPanel parameterPanel = new JPanel(new ExtendedGridLayout(4, 2, 5));
		parameterPanel.setBackground(LookAndFeelManager.mainPanelBackgroundColor);
		parameterPanel.add(new JLabel(ResourceManager.getString(ResourceKeyApp.PROXY_HOST)));
		parameterPanel.add(proxyHost);
		parameterPanel.add(new JLabel(ResourceManager.getString(ResourceKeyApp.PROXY_PORT)));
		parameterPanel.add(proxyPort);
		parameterPanel.add(new JLabel(ResourceManager.getString(ResourceKeyApp.PROXY_USER)));
		parameterPanel.add(proxyLogin);
		parameterPanel.add(new JLabel(ResourceManager.getString(ResourceKeyApp.PROXY_PASS)));
		parameterPanel.add(proxyPassword);

		JPanel centerPanel = new JPanel(new BorderLayout(5, 5));
		centerPanel.setBackground(LookAndFeelManager.mainPanelBackgroundColor);
		centerPanel.add(usesProxy, BorderLayout.NORTH);
		centerPanel.add(parameterPanel, BorderLayout.CENTER);
		this.add(centerPanel, BorderLayout.CENTER);

		JPanel toolbar = new JPanel(new FlowLayout(FlowLayout.RIGHT, 0, 0));
		toolbar.setBackground(LookAndFeelManager.mainPanelBackgroundColor);
		toolbar.add(apply);
		this.add(toolbar, BorderLayout.SOUTH);

		apply.addActionListener(this);
		usesProxy.addActionListener(this);

		// Any key release marks the form dirty by re-enabling the button, even one that changes no
		// text.
		KeyAdapter ka = new KeyAdapter(){
			public void keyReleased(KeyEvent e) {
				apply.setEnabled(true);
			}
		};
		proxyHost.addKeyListener(ka);
		proxyPort.addKeyListener(ka);
		proxyLogin.addKeyListener(ka);
		proxyPassword.addKeyListener(ka);

		// init values from file
		try {
			Properties props = PreferenceManager.getInstance().getPreferences(PROXY_PREFERENCE_FILE);
			// Missing keys fall back to defaults, proxy off and empty strings, so a first run
			// shows a blank, non-editable form.
			String value = props.getProperty(USES_PROXY, "false");
			usesProxy.setSelected("true".equals(value));
			value = props.getProperty(PROXY_HOST, "");
			proxyHost.setText(value);
			value = props.getProperty(PROXY_PORT, "");
			proxyPort.setText(value);
			value = props.getProperty(PROXY_LOGIN, "");
			proxyLogin.setText(value);
			value = props.getProperty(PROXY_PASSWORD, "");
			// The password is stored Base64-encoded; a decode failure is logged on its own so the
			// remaining steps and apply still run.
			try {
				proxyPassword.setText(Base64Helper.convertBase64StringToString(value));
			} catch(Exception ex){
				LogHelper.log(ex);
			}
			checkFields();
			apply();
			// Disabled last because the loaded values already match what is stored.
			apply.setEnabled(false);
		} catch(Exception ex){
			LogHelper.log(ex);
		}

	}

	private void apply() {
		if(usesProxy.isSelected()){
			// One host and port serve both HTTP and HTTPS; these are process-wide system
			// properties read by java.net connections.
			System.setProperty("http.proxyHost", proxyHost.getText());
			System.setProperty("http.proxyPort", proxyPort.getText());
			System.setProperty("http.proxySet", "true");

			System.setProperty("https.proxyHost", proxyHost.getText());
			System.setProperty("https.proxyPort", proxyPort.getText());
			System.setProperty("https.proxySet", "true");

			// The Authenticator reads the login and password fields when a credential is
			// requested, not when apply runs.
			Authenticator.setDefault(new Authenticator() {
				protected PasswordAuthentication getPasswordAuthentication(){
					return new PasswordAuthentication(proxyLogin.getText(), proxyPassword.getPassword());
				}
			});
		} else {
			// Turning the proxy off sets empty strings rather than removing the properties, and
			// drops the default Authenticator.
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
	 * Builds all five keys from the current form, so every stored value reflects what is on
	 * screen.
	 */
	private void save() {
		try {
			Properties props = new Properties();
			props.setProperty(USES_PROXY, usesProxy.isSelected() ? "true" : "false");
			props.setProperty(PROXY_HOST, proxyHost.getText());
			props.setProperty(PROXY_PORT, proxyPort.getText());
			props.setProperty(PROXY_LOGIN, proxyLogin.getText());
			// The password chars become a String and are Base64-encoded, matching the decode in
			// the constructor.
			props.setProperty(PROXY_PASSWORD, Base64Helper.convertStringToBase64String(new String(proxyPassword.getPassword())));
			PreferenceManager.getInstance().setPreferences(PROXY_PREFERENCE_FILE, props);
			apply();
			apply.setEnabled(false);
			String message = ResourceManager.getString(ResourceKeyApp.PREFERENCE_STORE_SUCCESS);
			String info = ResourceManager.getString(ResourceKey.INFORMATION);
			JOptionPane.showMessageDialog(this, message, info, JOptionPane.INFORMATION_MESSAGE);
		} catch(Exception ex){
			LogHelper.log(ex);
			String error = ResourceManager.getString(ResourceKey.ERROR);
			JOptionPane.showMessageDialog(this, ex.getMessage(), error, JOptionPane.ERROR_MESSAGE);
		}
	}

	/**
	 * Fields stay visible and keep their text when the proxy is off; only editing is blocked.
	 */
	private void checkFields(){
		proxyHost.setEditable(usesProxy.isSelected());
		proxyPort.setEditable(usesProxy.isSelected());
		proxyLogin.setEditable(usesProxy.isSelected());
		proxyPassword.setEditable(usesProxy.isSelected());
	}

	public void actionPerformed(ActionEvent e) {
		Object source = e.getSource();
		if(source == apply){
			save();
		} else if(source == usesProxy){
			checkFields();
			apply.setEnabled(true);
		}
	}
}
