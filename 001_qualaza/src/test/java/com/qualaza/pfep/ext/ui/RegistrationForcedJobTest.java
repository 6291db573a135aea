/*
 * Starts the full edition with a listener that answers each registration dialog as it shows,
 * either by cancelling it or by pressing OK on the code as it stands, and that closes any message
 * box in between. The start ends in a trapped System.exit, so the test reads the exit status and
 * counts the registration dialogs shown.
 */
package com.qualaza.pfep.ext.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.fail;

import com.qualaza.lib.data.PreferenceManager;
import com.qualaza.lib.data.PreferenceManager.Preference;
import com.qualaza.pfep.ext.ui.license.DialogRegisterChecksum;
import com.qualaza.pfep.ui.JobTestSupport;

import java.awt.AWTEvent;
import java.awt.Toolkit;
import java.awt.event.AWTEventListener;
import java.awt.event.ComponentEvent;
import java.util.Properties;
import java.util.concurrent.atomic.AtomicInteger;

import javax.swing.JDialog;
import javax.swing.JOptionPane;
import javax.swing.SwingUtilities;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;

/**
 * Job 3: the full edition started without a licence forces the registration dialog; cancelling it
 * or failing three times quits. System.exit is trapped so the test JVM survives.
 */
public class RegistrationForcedJobTest {

	private AtomicInteger exit;

	@Before
	public void setUp() throws Exception {
		Properties language = new Properties();
		language.setProperty("language.default", "fr");
		PreferenceManager.getInstance().setPreferences(Preference.LANGUAGE, language);
		// Trapped in each test; tearDown removes the security manager so the trap does not outlive
		// the test.
		exit = JobTestSupport.trapExit();
	}

	@After
	public void tearDown() {
		System.setSecurityManager(null);
	}

	@Test
	public void cancellingRegistrationQuits() {
		assertEquals(1, startAndAnswer(false));
	}

	@Test
	public void threeWrongCodesQuit() {
		assertEquals(3, startAndAnswer(true));
	}

	/** Starts MainExtended; answers each registration dialog with an empty code or a cancel. */
	private int startAndAnswer(boolean wrongCode) {
		AtomicInteger shown = new AtomicInteger();
		AWTEventListener user = event -> {
			Object window = event.getSource();
			if (event.getID() != ComponentEvent.COMPONENT_SHOWN) {
				return;
			}
			if (window instanceof DialogRegisterChecksum) {
				shown.incrementAndGet();
				DialogRegisterChecksum dialog = (DialogRegisterChecksum) window;
				// invokeLater lets the showing event finish before the modal dialog is answered
				// from the event queue.
				SwingUtilities.invokeLater(wrongCode ? dialog::OnOK : dialog::cancel);
			} else if (window instanceof JDialog && ((JDialog) window).getContentPane().getComponent(0) instanceof JOptionPane) {
				// Message boxes shown between attempts are dismissed so they do not hold the
				// start.
				SwingUtilities.invokeLater(((JDialog) window)::dispose);
			}
		};
		Toolkit.getDefaultToolkit().addAWTEventListener(user, AWTEvent.COMPONENT_EVENT_MASK);
		try {
			new MainExtended();
			fail("the program went on without a licence");
		} catch (SecurityException trapped) {
			// -1 is the status the start quits with in both cases.
			assertEquals(-1, exit.get());
		} finally {
			// The listener is global to the toolkit, so it is removed even when an assertion
			// fails.
			Toolkit.getDefaultToolkit().removeAWTEventListener(user);
		}
		return shown.get();
	}
}
