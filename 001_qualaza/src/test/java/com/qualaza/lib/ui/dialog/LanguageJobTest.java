package com.qualaza.lib.ui.dialog;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.qualaza.lib.ui.ResourceManager;
import com.qualaza.pfep.ui.MainLimited;
import com.qualaza.pfep.ui.ResourceKeyApp;
import com.qualaza.pfep.ui.grid.AppDriver;

import java.io.File;
import java.io.FileInputStream;
import java.util.Locale;
import java.util.Properties;

import javax.swing.JButton;
import javax.swing.JRadioButton;

import org.junit.Test;

/**
 * Job 1: the language chosen in the first-run dialog, or later in the Language menu, is saved in
 * the preference folder.
 */
public class LanguageJobTest {

	@Test
	public void chosenLanguageIsSavedInPreferenceFolder() throws Exception {
		File file = new File(System.getProperty("user.home"), ".qualaza/LANGUAGE.txt");
		DialogLanguageChoice dialog = new DialogLanguageChoice(null, "Language");
		// French, English, Italian, as the flags show them.
		AppDriver.all(dialog.getContentPane(), JRadioButton.class).get(1).setSelected(true);
		AppDriver.all(dialog.getContentPane(), JButton.class).get(0).doClick();

		assertEquals("en", saved(file));
		assertEquals(Locale.ENGLISH, ResourceManager.getInstance().getCurrentLocale());
		assertTrue(ResourceManager.getInstance().isLanguageChosen());

		// the program's Language menu (the restart notice it shows is closed)
		AppDriver.start();
		AppDriver.menu(MainLimited.LanguageAction.class, ResourceManager.getString(ResourceKeyApp.LANGUAGE_ITALIAN));
		assertEquals("it", saved(file));
	}

	private static String saved(File file) throws Exception {
		Properties saved = new Properties();
		try (FileInputStream in = new FileInputStream(file)) {
			saved.load(in);
		}
		return saved.getProperty(ResourceManager.DEFAULT_LANGUAGE);
	}
}
