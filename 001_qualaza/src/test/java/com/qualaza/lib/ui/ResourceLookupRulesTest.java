package com.qualaza.lib.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.qualaza.lib.data.PreferenceManager;
import com.qualaza.lib.data.PreferenceManager.Preference;

import java.util.Locale;
import java.util.Properties;

import org.junit.Test;

/**
 * Strings every job shows: a key no bundle holds shows its own name (formatted too), a missing
 * bundle is skipped, and a language change reloads every registered bundle in the new language;
 * a language the program does not know reads its French files and is sent as "fr".
 */
public class ResourceLookupRulesTest {

	@Test
	public void lookupFollowsLanguageAndFallsBackToKey() throws Exception {
		ResourceManager resources = ResourceManager.getInstance();
		Properties before = PreferenceManager.getInstance().getPreferences(Preference.LANGUAGE);
		try {
			resources.setCurrentLocale(Locale.FRENCH);
			resources.addBundleName("main/properties/resources");
			resources.addBundleName("no/such/bundle");
			assertTrue(ResourceManager.getString(ResourceKey.URL_DOCUMENTATION).endsWith("/fr/documentation.pdf"));
			assertEquals("NO_SUCH_KEY", ResourceManager.getString("NO_SUCH_KEY"));
			assertEquals("NO_SUCH_KEY 3", ResourceManager.getString("NO_SUCH_KEY %d", 3));

			resources.setCurrentLocale(Locale.ENGLISH);
			assertEquals("en", resources.getLanguage());
			assertTrue(ResourceManager.getString(ResourceKey.URL_DOCUMENTATION).endsWith("/en/documentation.pdf"));
			assertTrue(ResourceManager.getString("URL_QUALAZA_HOME").endsWith("/en/"));

			resources.setCurrentLocale(Locale.GERMAN);
			assertEquals("fr", resources.getLanguage());
			assertTrue(ResourceManager.getString("URL_QUALAZA_HOME").endsWith("/fr/"));
		} finally {
			PreferenceManager.getInstance().setPreferences(Preference.LANGUAGE, before);
		}
	}
}
