package com.qualaza.lib.util;

/**
 * This interface enable one instance to communicate with another to set a
 * number to that other.
 * 
 *
 */
public interface NumberSelector
{

	/**
	 * Set the number to the listener.
	 */
	public boolean SetNumber(int number);

	/**
	 * Set the number to the listener.
	 */
	public boolean SetNumbers(int number1, int number2, int number3);
}
