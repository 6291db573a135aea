/*
 * Drives the PreferenceManager singleton. getPreferences returns a group's Properties by name,
 * setPreferences stores one, and the static read helpers turn a string entry into an int, double,
 * boolean, String or enum, or return the given default when the key is absent. The groups live in
 * the shared singleton, so each test uses group names of its own.
 */
package com.qualaza.lib.data;

import static org.junit.Assert.*;

import com.qualaza.lib.business.model.PrintOption.PrintMode;
import com.qualaza.lib.ui.lotofoot.BitmapExtended.DriverMode;

import java.util.Properties;

import org.junit.Test;

/**
 * The preference groups the settings jobs rest on: a group never saved gives every reader its
 * default, a saved group reads back through the typed readers, and saving replaces the group.
 */
public class PreferenceManagerRulesTest {
	@Test
	public void savedGroupReadsBackAndMissingGroupFallsBack() throws Exception {
		PreferenceManager manager = PreferenceManager.getInstance();
		Properties none = manager.getPreferences("NEVER_SAVED");
		assertTrue(none.isEmpty());
		// A group that was never saved comes back empty rather than null, so each reader falls
		// back to its default.
		assertEquals(16, PreferenceManager.readInt(none, "n", 16));
		assertTrue(PreferenceManager.readBoolean(none, "b", true));
		assertEquals(DriverMode.SCREEN, PreferenceManager.readDriverMode(none, "d", DriverMode.SCREEN));

		Properties saved = new Properties();
		saved.setProperty("n", "-3");
		saved.setProperty("x", "0.25");
		// FALSE in capitals must still read as false in readBoolean.
		saved.setProperty("b", "FALSE");
		// The value holds an accent, spaces and an equals sign, and all of them must survive the
		// save and the read.
		saved.setProperty("s", "Saint-\u00c9tienne = 1");
		saved.setProperty("d", "VECTOR_PRINTER");
		saved.setProperty("p", "CUSTOM_GRID");
		manager.setPreferences("RULES", saved);
		Properties read = manager.getPreferences("RULES");
		assertEquals(-3, PreferenceManager.readInt(read, "n", 16));
		assertEquals(0.25, PreferenceManager.readDouble(read, "x", 4.0), 0);
		assertFalse(PreferenceManager.readBoolean(read, "b", true));
		assertEquals("Saint-\u00c9tienne = 1", PreferenceManager.readString(read, "s", "N"));
		assertEquals(DriverMode.VECTOR_PRINTER, PreferenceManager.readDriverMode(read, "d", DriverMode.SCREEN));
		assertEquals(PrintMode.CUSTOM_GRID, PreferenceManager.readPrintMode(read, "p", PrintMode.ONE));

		Properties replaced = new Properties();
		replaced.setProperty("n", "4");
		// The second save holds only "n", so "s" is gone afterwards and readString falls back to
		// its default "N".
		manager.setPreferences("RULES", replaced);
		read = manager.getPreferences("RULES");
		assertEquals(4, PreferenceManager.readInt(read, "n", 16));
		assertEquals("N", PreferenceManager.readString(read, "s", "N"));
	}
}
