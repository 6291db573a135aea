/*
 * Two tests drive preference panels and read their effects back, with every message box answered
 * OK. The proxy test fills the proxy panel and applies it, then checks the stored Base64 password,
 * the http.proxyPort system property, and what a fresh panel shows. The reduction test chooses the
 * optimized setting and saves it. It then sets the engine's iteration limits to 1 so that only a
 * reload from preferences can bring the expected 1000 and 10000.
 */
package com.qualaza.pfep.ui.preferences;

import static org.junit.Assert.assertEquals;

import com.qualaza.lib.business.logic.ReductorCoreEngine;
import com.qualaza.lib.business.logic.lotofoot.LotoFootStudio;
import com.qualaza.lib.business.model.lotofoot.LotoFootGridFactoryHelper;
import com.qualaza.lib.business.model.lotofoot.LotoFootGridFactoryLimited;
import com.qualaza.lib.data.PreferenceManager;
import com.qualaza.lib.ui.ResourceManager;
import com.qualaza.pfep.ui.JobTestSupport;
import com.qualaza.pfep.ui.ResourceKeyApp;
import com.qualaza.pfep.ui.grid.AppDriver;

import java.util.Base64;
import java.util.List;
import java.util.Properties;

import javax.swing.JButton;
import javax.swing.JCheckBox;
import javax.swing.JOptionPane;
import javax.swing.JPasswordField;
import javax.swing.JTextField;
import javax.swing.SwingUtilities;

import org.junit.Test;

/**
 * Job 8: proxy settings are saved, with the password in Base64, and read back. Job 9: the
 * reduction-engine settings are saved and read back.
 */
public class PreferencesJobTest {

	@Test
	public void proxySettingsAreSavedAndReadBack() throws Exception {
		JobTestSupport.answerOptionPanes(JOptionPane.OK_OPTION);
		ProxyPreferencePanel panel = new ProxyPreferencePanel();
		List<JTextField> fields = AppDriver.all(panel, JTextField.class); // host, port, login, password
		JCheckBox usesProxy = AppDriver.all(panel, JCheckBox.class).get(0);
		// Unticking first makes the following click always end with the box ticked, whatever state
		// was stored from an earlier run.
		if (usesProxy.isSelected()) {
			usesProxy.doClick();
		}
		usesProxy.doClick(); // ticked, and the validate button enabled
		fields.get(0).setText("localhost");
		fields.get(1).setText("3128");
		fields.get(2).setText("user");
		// The non-ASCII letter makes the check depend on the password being encoded as UTF-8
		// before Base64.
		fields.get(3).setText("p\u00e4sswort");
		// The first button applies the settings; it runs on the event thread because it may raise
		// a message box.
		SwingUtilities.invokeAndWait(AppDriver.all(panel, JButton.class).get(0)::doClick);

		Properties saved = PreferenceManager.getInstance().getPreferences("PROXY");
		assertEquals(Base64.getEncoder().encodeToString("p\u00e4sswort".getBytes("UTF-8")), saved.getProperty("PROXY_PASSWORD"));
		assertEquals("3128", System.getProperty("http.proxyPort"));
		// A new panel reads the stored preferences, so the decoded password must match the typed
		// one.
		ProxyPreferencePanel reread = new ProxyPreferencePanel();
		assertEquals("p\u00e4sswort", new String(AppDriver.all(reread, JPasswordField.class).get(0).getPassword()));
		assertEquals("localhost", AppDriver.all(reread, JTextField.class).get(0).getText());
	}

	@Test
	public void reductionEngineSettingsAreSavedAndReadBack() throws Exception {
		JobTestSupport.answerOptionPanes(JOptionPane.OK_OPTION);
		LotoFootGridFactoryHelper.setLotoFootGridFactory(LotoFootGridFactoryLimited.getInstance());
		ReductionEnginePreferencePanel panel = new ReductionEnginePreferencePanel(new LotoFootStudio());
		String optimized = ResourceManager.getString(ResourceKeyApp.BUTTON_REDUCTION_OPTIMIZED);
		// Clicks every button labelled with the optimized text, so more than one match is
		// harmless.
		for (JButton button : AppDriver.all(panel, JButton.class)) {
			if (optimized.equals(button.getText())) {
				button.doClick();
			}
		}
		// The last button found in the panel is clicked to save the choice.
		AppDriver.all(panel, JButton.class).get(AppDriver.all(panel, JButton.class).size() - 1).doClick();

		// Setting both limits to 1 first makes the asserts fail unless LoadFromPreferences
		// overwrites them.
		ReductorCoreEngine.SetNbMaxStepIteration(1);
		ReductorCoreEngine.SetNbMaxTotalIteration(1);
		ReductorCoreEngine.LoadFromPreferences();
		assertEquals(1000, ReductorCoreEngine.GetNbMaxStepIteration());
		assertEquals(10000, ReductorCoreEngine.GetNbMaxTotalIteration());
	}
}
