package com.qualaza.lib.util;

import static org.junit.Assert.*;

import java.io.ByteArrayInputStream;
import java.io.InputStreamReader;

import org.junit.Test;

/**
 * How the text imports read their files (odds file of job 23, percentage file of job 16, contest
 * and grid imports): a number skips what precedes it and eats one separator, the rest of the line
 * follows, and a last line break adds no empty line before the end.
 */
public class TextFileReadingRulesTest {
	private static InputStreamReader file(String text) throws Exception {
		return new InputStreamReader(new ByteArrayInputStream(text.getBytes("ASCII")), "ASCII");
	}

	@Test
	public void numbersLinesAndEnd() throws Exception {
		InputStreamReader odds = file("1;1,50;3,60;6,00;\r\n12 2;3;4;");
		assertEquals(1, ImportExportUtilities.readNumber(odds));
		assertEquals("1,50;3,60;6,00;\r", ImportExportUtilities.ReadLine(odds));
		assertEquals(12, ImportExportUtilities.readNumber(odds));
		assertEquals("2;3;4;", ImportExportUtilities.ReadLine(odds));
		assertEquals(-1, ImportExportUtilities.readNumber(odds));
		assertEquals(ImportExportUtilities.sEOF, ImportExportUtilities.ReadLine(odds));

		InputStreamReader percentages = file(" x050,050\r\n100");
		assertEquals(50, ImportExportUtilities.readNumber(percentages));
		assertEquals(50, ImportExportUtilities.readNumber(percentages));
		assertEquals(100, ImportExportUtilities.readNumber(percentages));
		assertEquals(-1, ImportExportUtilities.readNumber(percentages));

		InputStreamReader lines = file("a;b\n");
		assertEquals("a;b", ImportExportUtilities.ReadLine(lines));
		assertEquals(ImportExportUtilities.sEOF, ImportExportUtilities.ReadLine(lines));
	}

	@Test
	public void anEmptyLineIsNoEnd() throws Exception {
		InputStreamReader lines = file("a;b\n\nc;d\n");
		assertEquals("a;b", ImportExportUtilities.ReadLine(lines));
		assertEquals("", ImportExportUtilities.ReadLine(lines));
		assertEquals("c;d", ImportExportUtilities.ReadLine(lines));
		assertEquals(ImportExportUtilities.sEOF, ImportExportUtilities.ReadLine(lines));
	}
}
