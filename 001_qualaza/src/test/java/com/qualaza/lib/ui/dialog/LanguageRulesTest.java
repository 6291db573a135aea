/*
 * Exercises ResourceManager.init against the LANGUAGE preference group, and the first-run
 * DialogLanguageChoice. Each case first sets Italian, so a French result shows that init or the
 * dialog changed the locale. The saved group is read at the start and put back in finally, because
 * the singleton's preferences outlive the test.
 */
package com.qualaza.lib.ui.dialog;

import static org.junit.Assert.*;

import com.qualaza.lib.data.PreferenceManager;
import com.qualaza.lib.data.PreferenceManager.Preference;
import com.qualaza.lib.ui.ResourceManager;
import com.qualaza.pfep.ui.grid.AppDriver;

import java.util.Locale;
import java.util.Properties;

import javax.swing.JButton;

import org.junit.Test;

/**
 * Job 1's fallback: a saved language the program does not know, or none, reads as French (with
 * none, the first-run dialog is due), and the dialog preselects the current language, French for
 * one it does not list.
 */
public class LanguageRulesTest {

	/**
	 * Clicks the dialog's first button without touching the radio buttons, so the preselected
	 * language is the one saved. It then returns the language code stored in the LANGUAGE group.
	 */
	private static String okSaves() throws Exception {
		DialogLanguageChoice dialog = new DialogLanguageChoice(null, "Language");
		AppDriver.all(dialog.getContentPane(), JButton.class).get(0).doClick();
		return PreferenceManager.getInstance().getPreferences(Preference.LANGUAGE).getProperty(ResourceManager.DEFAULT_LANGUAGE);
	}

	@Test
	public void unknownLanguageReadsAsFrench() throws Exception {
		ResourceManager resources = ResourceManager.getInstance();
		Properties before = PreferenceManager.getInstance().getPreferences(Preference.LANGUAGE);
		try {
			resources.setCurrentLocale(Locale.ITALIAN);
			// An empty group means no language is saved, so init falls to French and reports that
			// no language was chosen.
			PreferenceManager.getInstance().setPreferences(Preference.LANGUAGE, new Properties());
			resources.init();
			assertFalse(resources.isLanguageChosen());
			assertEquals(Locale.FRENCH, resources.getCurrentLocale());

			resources.setCurrentLocale(Locale.ITALIAN);
			Properties german = new Properties();
			// "de" is not a language the program lists, so init falls back to French, as it does
			// with no entry at all.
			german.setProperty(ResourceManager.DEFAULT_LANGUAGE, "de");
			PreferenceManager.getInstance().setPreferences(Preference.LANGUAGE, german);
			resources.init();
			assertEquals(Locale.FRENCH, resources.getCurrentLocale());

			resources.setCurrentLocale(Locale.ITALIAN);
			assertEquals("it", okSaves());
			// German is not listed, so the dialog preselects French, saves "fr" and switches the
			// current locale to French.
			resources.setCurrentLocale(Locale.GERMAN);
			assertEquals("fr", okSaves());
			assertEquals(Locale.FRENCH, resources.getCurrentLocale());
		} finally {
			PreferenceManager.getInstance().setPreferences(Preference.LANGUAGE, before);
		}
	}
}
