package com.qualaza.lib.util;

/**
 * A string helper for string functionnalities.
 * 
 * 
 */
public class StringHelper
{

	/**
	 * Trim the string from the left.
	 * 
	 * @param string
	 *            the string to trim.
	 * @return the string trimed.
	 */
	public static String trimLeft(String string)
	{
		String result = "";

		int index = -1;
		for (int i = 0; (index == -1) && (i < string.length()); i++)
		{
			if (string.charAt(i) != ' ')
			{
				index = i;
			}
		}

		if (index != -1)
		{
			result = string.substring(index);
		}

		return result;
	}
}
