package com.qualaza.test;

import static org.junit.Assert.assertTrue;

import java.io.ByteArrayOutputStream;
import java.io.PrintStream;

import org.junit.Test;

/**
 * Job 48: TestGrid.main reduces its fixed grid (three doubles, one wrong result allowed at 90%) and
 * prints the price of the reduced system.
 */
public class TestGridJobTest {

	@Test
	public void printsThePriceOfTheReducedGrid() {
		PrintStream console = System.out;
		ByteArrayOutputStream printed = new ByteArrayOutputStream();
		System.setOut(new PrintStream(printed, true));
		try {
			TestGrid.main(new String[0]);
		} finally {
			System.setOut(console);
		}
		// two grids cover the eight outcomes of three doubles with one wrong result
		assertTrue(printed.toString(), printed.toString().contains("test2, price= 2.0"));
	}
}
