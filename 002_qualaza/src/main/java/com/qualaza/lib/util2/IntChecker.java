/*
 * Callback type for validating an int, either alone or within given bounds.
 */
package com.qualaza.lib.util2;

public interface IntChecker
{
	public boolean isValid(int value);
	public boolean isValidRange(int value, int minValue, int maxValue);
}
