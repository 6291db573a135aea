package com.qualaza.lib.util;

import java.math.BigDecimal;

/**
 * A value helper tool for value management.
 * 
 * 
 */
public class ValueHelper
{

	/**
	 * Get the string representation of the double value.
	 * 
	 * @param value
	 *            the value.
	 * @return the string.
	 */
	public static String doubleToString(double value)
	{
		BigDecimal big = BigDecimal.valueOf(value);
		return big.toString();
	}

	/**
	 * Parse a double from the given string.
	 * 
	 * @param text
	 *            the text to parse.
	 * @return the number, 0 if the text is "-".
	 */
	public static double parseDouble(String text)
	{
		double result = 0;

		if (!"-".equals(text))
		{
			result = Double.parseDouble(text);
		}

		return result;
	}

}
